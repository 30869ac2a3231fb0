/*
 * Runs a photo editor screen where the user places drawable stickers and text stickers over a
 * picked photo, then saves or shares the composed view for a coin cost. initViews sets up three
 * horizontal pickers for stickers, fonts and colors, whose adapters call back into this activity.
 * The bottom radio group switches between the sticker picker and the font and color pickers.
 * StickerView reports selection, removal and taps through the listener methods, which keep the
 * parallel stickers and stickerBeans lists and the adapter highlight counts in step. The top
 * buttons move between an editing mode and a locked save mode; saving runs through showSaveDialog,
 * PermissionsUtils and onImageSaved.
 */
package get.follower.follow4follow.instagram.like4like.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.bumptech.glide.Glide

import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.adapter.CallBack
import get.follower.follow4follow.instagram.like4like.adapter.ColorAdapter
import get.follower.follow4follow.instagram.like4like.adapter.FontAdapter
import get.follower.follow4follow.instagram.like4like.adapter.StickerAdapter
import get.follower.follow4follow.instagram.like4like.activity.sticker.DrawableSticker
import get.follower.follow4follow.instagram.like4like.activity.sticker.Sticker
import get.follower.follow4follow.instagram.like4like.activity.sticker.StickerView
import get.follower.follow4follow.instagram.like4like.activity.sticker.TextSticker
import get.follower.follow4follow.instagram.like4like.base.BaseActivity
import get.follower.follow4follow.instagram.like4like.b.ColorRepository
import get.follower.follow4follow.instagram.like4like.b.FontRepository
import get.follower.follow4follow.instagram.like4like.b.StickerData
import get.follower.follow4follow.instagram.like4like.photo.PermissionsUtils
import get.follower.follow4follow.instagram.like4like.util.TextInputHelper
import get.follower.follow4follow.instagram.like4like.photo.InstagramShare

import kotlinx.android.synthetic.main.activity_sticker_and_text.*

class StickerAndTextActivity : BaseActivity(), RadioGroup.OnCheckedChangeListener, CallBack, StickerView.StickerListener, PermissionsUtils.PermissionsCallback {
    // Created on first use by findCachedView; maps view ids to the views found for them.
    private var viewCache:HashMap<Int,View?>?=null
    // Built while the activity is constructed, so its messages run on that thread's looper; its
    // only job is clearing lastTapTime.
    private val handler = MessageHandler()
    // Time in milliseconds of the last single tap on a text sticker; 0 means no tap is pending.
    private var lastTapTime = 0L
    private val doubleTapInterval = 500L
    // The text sticker that the font, color and text edits act on; it is assigned when rb_text is
    // checked or a text sticker is selected, and reading it before either throws.
    private lateinit var textSticker: TextSticker
    // The last chosen font and color, reapplied to every new text sticker created in
    // onCheckedChanged.
    private var typeface: Typeface? = null
    private var textColor: String? = null
    private lateinit var photoWindow: PhotoWindow
    // Set by onImagePath and cleared by the delete action; decides whether a tap on the photo
    // opens the picker or photoWindow.
    private var photoPath: String? = null
    private val stickers = ArrayList<Sticker>()
    // Picker items for the added stickers, appended by onStickerBeanAdded; onStickerSelected reads
    // them to find which picker entry to highlight.
    private val stickerBeans = ArrayList<StickerData.StickerItem>()
    private lateinit var permissionsUtils: PermissionsUtils
    private lateinit var stickerAdapter: StickerAdapter
    // Set by the save and share buttons before the dialog opens, and read later in onImageSaved to
    // choose between sharing and a toast.
    private var shareMode = false

    @SuppressLint("ResourceType")
    private fun initListsAndPhotoWindow() {
        // All three pickers scroll horizontally, and onCheckedChanged decides which of them are
        // visible.
        recycler_sticker.layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        stickerAdapter = StickerAdapter(this, StickerData.getStickerItems(), R.layout.sticker_layout_item)
        recycler_sticker.adapter = stickerAdapter
        recycler_font.layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        recycler_font.adapter = FontAdapter(this, FontRepository().getFonts(), R.layout.fonts_item)
        recycler_color.layoutManager = LinearLayoutManager(this, LinearLayout.HORIZONTAL, false)
        recycler_color.adapter = ColorAdapter(this, ColorRepository().getColors(), R.layout.color_item)
        photoWindow = PhotoWindow(this)
        // permissionsUtils is assigned later in initViews; this works because the listener only
        // runs on a later click.
        photoWindow.setChangePhotoListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                permissionsUtils.pickPhoto()
                photoWindow.dismiss()
            }
        })

        photoWindow.setDeletePhotoListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Resource 0 clears the image, but the click listener stays on image_photo, so the
                // next tap sees photoPath null and opens the picker.
                image_photo.setImageResource(0)
                photoPath = null
                photoWindow.dismiss()
            }
        })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sticker_and_text
    }

    // Looks a view up once and keeps it in viewCache. A missing id stores null, which reads the
    // same as absent, so that id is searched again on each call.
    override fun findCachedView(id: Int): View? {
        if (this.viewCache == null) {
            this.viewCache = HashMap()
        }
        var view:View? = this.viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            this.viewCache!!.put(id, view)
        }
        return view
    }
    // Only drawable stickers are kept, so stickers and stickerBeans stay index for index.
    override fun addSticker(sticker: Sticker) {
        if (sticker is DrawableSticker) stickers.add(sticker)
    }

    // The color string is stored so later text stickers get it too. Color.parseColor throws on a
    // string it cannot parse, and colorItem.color must not be null.
    override fun onTextColorPicked(colorItem: ColorRepository.ColorItem) {
        textColor = colorItem.color!!
        textSticker.setTextColor(Color.parseColor(textColor))
        textSticker.update()
        sticker_view.invalidate()
    }

    override fun onFontPicked(fontItem: FontRepository.FontItem) {
        // The font is loaded from the assets fonts folder; for example, fontFile "a.ttf" gives
        // "fonts/a.ttf".
        typeface = Typeface.createFromAsset(assets, "fonts/" + fontItem.fontFile)
        textSticker.setTypeface(typeface)
        textSticker.update()
        sticker_view.invalidate()
    }

    override fun onStickerBeanAdded(bean: StickerData.StickerItem) {
        // The bean is appended before the sticker is handed to sticker_view. It lines up with its
        // entry in stickers as long as each DrawableSticker reaches addSticker in the same order.
        // resId must not be null.
        stickerBeans.add(bean)
        val drawable = ContextCompat.getDrawable(this, bean.resId!!)
        val drawableSticker = DrawableSticker(drawable)
        sticker_view.addSticker(drawableSticker)
    }

    override fun onImagePath(path: String) {
        photoPath = path
        // The photo click listener is attached only once a photo is loaded, so before that
        // image_photo ignores taps and image_add is the way to pick one.
        Glide.with(this).load(path).into(image_photo)
        image_photo.setOnClickListener(this)
    }

    override fun onImageSaved(desPath: String, success: Boolean) {
        // Switches to the UI thread because the save was started with saveViewInBackground, so
        // this result may arrive off the main thread.
        runOnUiThread(object : Runnable {
            override fun run() {
                hideProgress()
                if (success) {
                    // The cost is read from the gold string resource and charged only on success.
                    // A resource of "10" calls addGold(-10), and a non-numeric value makes toInt
                    // throw.
                    addGold(-getString(R.string.gold).toInt())
                    if (shareMode) {
                        // In share mode a successful save is handed to InstagramShare with no toast.
                        // Every other outcome, failure included, shows the path.
                        InstagramShare.openOrShare(desPath, this@StickerAndTextActivity, "1")
                        return
                    }
                }
                Toast.makeText(this@StickerAndTextActivity, desPath, Toast.LENGTH_SHORT).show()
            }
        })
    }

    // A shared do-nothing listener for the Cancel button; the dialog still closes by itself when
    // the button is pressed.
    private class NoOpClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {}
        companion object {
            val instance = NoOpClickListener()
        }
    }

    override fun initViews() {
        setStatusBarColor(R.color.colorF6F6F6)
        rg_bottom.setOnCheckedChangeListener(this)
        setBackVis(R.mipmap.back_ic_b_75)
        setSettingVis(R.mipmap.next_ic_b_75)

        initListsAndPhotoWindow()
        // rb_frame is checked after the group listener is set, so onCheckedChanged shows the
        // sticker picker whenever this changes the check state.
        rb_frame.isChecked=true

        sticker_view.setStickerListener(this)
        setClickListeners(image_edit_cancel,image_edit_done,rl_add_text_sticker,image_add,ll_save_now,ll_share)
        // The template drawable comes from the "tem" extra; with no extra, resource 0 leaves
        // image_sticker empty.
        image_sticker.setImageResource(intent.getIntExtra("tem", 0))

        permissionsUtils = PermissionsUtils.create(this)
    }

    // Resets the tap timestamp once the double-tap window has passed
    inner class MessageHandler : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 1) {
                lastTapTime = 0
            }
        }
    }

    override fun onStickerRemoved(sticker: Sticker) {
        // The bean is removed at the sticker's index before the sticker itself is removed, because
        // after stickers.remove that index would be gone or shifted. For example, with stickers
        // [A,B,C], removing B drops stickerBeans[1] and then B, leaving both lists aligned as
        // [A,C]. All picker highlights are then cleared.
        if (sticker is DrawableSticker) stickerBeans.removeAt(stickers.indexOf(sticker))
        stickers.remove(sticker)
        for (item in stickerAdapter.items) {
            item.count = 0
        }
        stickerAdapter.notifyDataSetChanged()
    }

    override fun onStickerZoomed(sticker: Sticker) {
    }

    override fun onStickerFlipped(sticker: Sticker) {
    }

    override fun onStickerDragged(sticker: Sticker) {
    }

    override fun onStickerSelected(sticker: Sticker) {
        Log.e("sticker", "sticker")
        if (sticker is TextSticker) {
            // Double-tap detection: the first tap records its time and schedules message 1 to
            // reset it after 500 ms, and a second tap inside that window opens the text editor.
            // Taps at 1000 and 1300 differ by 300, which is under 500, so they open it. A tap at
            // 1600 comes after the reset set lastTapTime to 0, so it counts as a new first tap.
            val currentTime = System.currentTimeMillis()
            if (currentTime - lastTapTime < doubleTapInterval) {
                rl_add_text_sticker.visibility = View.VISIBLE
                TextInputHelper().showKeyboard(edit_sticker)
                // Back and next are detached while the text panel is open; image_edit_cancel,
                // image_edit_done and onBackPressed attach them again.
                image_back.setOnClickListener(null)
                image_setting.setOnClickListener(null)

            } else {
                lastTapTime = currentTime
                handler.sendEmptyMessageDelayed(1, doubleTapInterval)
            }
            // A text sticker matches no picker entry, so every highlight is cleared, and
            // textSticker now points at it so font, color and text edits go to this sticker.
            for (item in stickerAdapter.items) {
                item.count = 0
            }
            textSticker = sticker

        } else {
            // Walks stickers to find the position of the selected sticker. It then highlights the
            // picker entry whose resId equals that of the bean at the same index and gives every
            // other entry count 0.
            var index = 0
            for (item in stickers) {
                if (item == sticker) {
                    for (st in stickerAdapter.items) {
                        st.count = if (st.resId == stickerBeans[index].resId) 1 else 0
                    }
                }
                index++
            }
        }
        stickerAdapter.notifyDataSetChanged()
    }

    override fun onStickerTouched(sticker: Sticker) {
    }

    fun showSaveDialog(type: String) {
        val builder = AlertDialog.Builder(this)
        var msg: String
        var positiveLabel: String
        var positiveOnClick: DialogInterface.OnClickListener
        // hasEnoughGold chooses between starting a paid save and sending the user to ShopActivity;
        // the charge itself happens in onImageSaved, only after a successful save.
        if (hasEnoughGold()) {
            msg = " Photo will Cost " + getString(R.string.gold) + " Coins"
            positiveLabel = "OK"
            positiveOnClick = object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    // The progress shown here is hidden in onImageSaved.
                    showProgress()
                    permissionsUtils.saveViewInBackground(sticker_view, true)
                }
            }
        } else {
            msg = "You don’t have enough coins, would like get more?"
            positiveLabel = "OK"
            positiveOnClick = object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    startActivity(Intent(this@StickerAndTextActivity, ShopActivity::class.java))
                }
            }
        }
        builder.setMessage(msg)
        builder.setPositiveButton(positiveLabel, positiveOnClick)
        builder.setNegativeButton(" CANCEL", NoOpClickListener.instance)
        builder.show()
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results to permissionsUtils so it can finish requests it made, such as the photo
        // pick started by pickPhoto.
        permissionsUtils.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // Back steps out one layer at a time: save mode returns to editing, an open text panel
        // closes, and only otherwise does the activity finish.
        if (rl_save.visibility == View.VISIBLE) {
            sticker_view.setLocked(false)
            rl_sticker_text.visibility = View.VISIBLE
            rl_save.visibility = View.GONE
            // Color 0 is transparent, which undoes the white background set when save mode was
            // entered.
            image_photo.setBackgroundColor(0)
            setSettingVis(R.mipmap.next_ic_b_75)
        } else if (rl_add_text_sticker.visibility == View.VISIBLE) {
            rl_add_text_sticker.visibility = View.GONE
            image_back.setOnClickListener(this)
            image_setting.setOnClickListener(this)
        } else {
            finish()
        }
    }

    @SuppressLint("ResourceAsColor")
    override fun onClick(v: View?) {
        // v must not be null; ids not listed here fall through to the empty else branch.
        when (v!!.id) {
            R.id.image_add -> {
                permissionsUtils.pickPhoto()
            }
            R.id.image_edit_cancel -> {
                TextInputHelper().hideKeyboard(edit_sticker)
                image_back.setOnClickListener(this)
                image_setting.setOnClickListener(this)
                rl_add_text_sticker.visibility = View.GONE
            }
            R.id.image_edit_done -> {
                TextInputHelper().hideKeyboard(edit_sticker)
                image_back.setOnClickListener(this)
                image_setting.setOnClickListener(this)
                rl_add_text_sticker.visibility = View.GONE
                // Only Done copies the typed text into the sticker; Cancel leaves the sticker's
                // text as it was.
                textSticker.setText(edit_sticker.text.toString())
                textSticker.update()
                sticker_view.invalidate()
            }
            R.id.image_back -> {
                // Mirrors onBackPressed except for the text panel, which needs no case here
                // because image_back has no listener while that panel is open.
                if (rl_save.visibility == View.VISIBLE) {
                    sticker_view.setLocked(false)
                    rl_sticker_text.visibility = View.VISIBLE
                    rl_save.visibility = View.GONE
                    image_photo.setBackgroundColor(0)
                    setSettingVis(R.mipmap.next_ic_b_75)
                } else {
                    finish()
                }
            }
            R.id.image_setting -> {
                // The first press enters save mode, locking the stickers and drawing a white
                // background behind the photo. A second press, now on the home icon, ends the
                // activity with result code 100.
                if (rl_save.visibility == View.VISIBLE) {
                    setResult(100)
                    finish()
                } else {
                    rl_sticker_text.visibility = View.GONE
                    rl_save.visibility = View.VISIBLE
                    sticker_view.setLocked(true)
                    image_photo.setBackgroundColor(Color.WHITE)
                    setSettingVis(R.mipmap.collage_home_ic)
                }
            }
            R.id.ll_save_now -> {
                shareMode = false
                showSaveDialog("Save")

            }
            R.id.image_photo -> {
                // Reachable only after onImagePath attached this listener; after a delete,
                // photoPath is null and the tap opens the picker again.
                if (photoPath == null) {
                    permissionsUtils.pickPhoto()
                } else {
                    photoWindow.showAtCenter(base_view)
                }
            }
            R.id.ll_share -> {
                shareMode = true
                showSaveDialog("Share")
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        permissionsUtils.release()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        permissionsUtils.onRequestPermissionsResult(requestCode, grantResults)
    }

    @SuppressLint("ResourceAsColor")
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rb_frame -> {
                recycler_sticker.visibility = View.VISIBLE
                recycler_color.visibility = View.GONE
                recycler_font.visibility = View.GONE
            }
            R.id.rb_text -> {
                // Each time rb_text is checked, a new TextSticker is added with the last font and
                // color, so switching tabs back and forth adds more text stickers. These are not
                // put in stickers, since addSticker keeps only drawable ones.
                for (st in stickerAdapter.items) {
                    st.count = 0
                }
                stickerAdapter.notifyDataSetChanged()
                recycler_sticker.visibility = View.GONE
                recycler_color.visibility = View.VISIBLE
                recycler_font.visibility = View.VISIBLE
                textSticker = TextSticker(this)
                textSticker.setText("Double Tap Enter Text")
                typeface?.let { textSticker.setTypeface(it) }
                textColor?.let { textSticker.setTextColor(Color.parseColor(it)) }
                textSticker.update()
                sticker_view.addSticker(textSticker)

            }
        }
    }
}
