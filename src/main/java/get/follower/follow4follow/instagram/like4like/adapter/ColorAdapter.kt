/*
 * Shows a list of color swatches, each drawn as a circle with a stroke overlay on the selected
 * one, and keeps a single selection. The host context must implement CallBack. Binding a selected
 * row reports its color through onTextColorPicked, so a tap reaches the host only when the
 * refreshed row is rebound. lastPos remembers the previous pick, so each tap redraws just two
 * rows.
 */
package get.follower.follow4follow.instagram.like4like.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import get.follower.follow4follow.instagram.like4like.R
import get.follower.follow4follow.instagram.like4like.base.BaseAdapter
import get.follower.follow4follow.instagram.like4like.base.BaseViewHolder
import get.follower.follow4follow.instagram.like4like.base.listener.OnItemChildClickListener
import get.follower.follow4follow.instagram.like4like.b.ColorRepository.ColorItem
import java.util.ArrayList

class ColorAdapter(context : Context?, data : ArrayList<ColorItem>?, layoutId : Int) :
        BaseAdapter<ColorItem>(context, data, layoutId),OnItemChildClickListener<Any> {

    /**
     * The cast throws at construction if the context does not implement CallBack.
     */
    private var callback = context as CallBack
    /**
     * This starts at 0, so the first tap also refreshes row 0 even if some other row was selected.
     */
    private var lastPos = 0

    override fun convert(holder: BaseViewHolder?, item: ColorItem?, position: Int) {

        Glide.with(mContext)
                .load(ColorDrawable(Color.parseColor(item!!.color!!)))
                .apply(RequestOptions.bitmapTransform(CircleCrop()))
                .into(holder!!.getView(R.id.iv_over) as ImageView)

        // A selected row calls the callback again every time it is rebound, for example after
        // scrolling.
        if (item.selected == 1) {
            callback.onTextColorPicked(item)
            holder.setVisibility(R.id.iv_stroke_over,View.VISIBLE)
        } else {
            holder.setVisibility(R.id.iv_stroke_over,View.GONE)
        }

        holder.setOnItemChildClickListener(this,R.id.iv_over)

    }

    override fun onChildClick(view: View?, position: Int, t: Any?) {
        when(view!!.id){
            R.id.iv_over ->{
                // After this loop, only the tapped index holds selected == 1.
                for ((i,color) in mData.withIndex()) {
                    color.selected = if(i==position) 1
                    else 0
                }
                notifyItemChanged(position)
                // For example, tapping row 4 after row 2 rebinds rows 4 and 2. Tapping the same
                // row twice rebinds it twice.
                notifyItemChanged(lastPos)
                lastPos = position
            }
        }
    }
}
