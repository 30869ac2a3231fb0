/*
 * onCreate sets the content view and then runs initViews, so subclasses look up views in initViews
 * and not earlier. The title buttons and any views given to setClickListeners all report to the
 * one onClick that subclasses override. The coin balance lives in the private preferences file
 * PREFS under KEY_GOLD, and addGold and hasEnoughGold read and write it there.
 */
package get.follower.follow4follow.instagram.like4like.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.ads.module.ProgressDialogHelper
import get.follower.follow4follow.instagram.like4like.R

/**
 * Shows getLayoutId() and then calls initViews(). Also holds the coin balance, which is kept on
 * the device, and the progress dialog.
 */
abstract class BaseActivity : Activity(), View.OnClickListener {

    abstract fun getLayoutId(): Int

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
        initViews()
    }

    // Clicks on the title buttons and on the views given to setClickListeners come here.
    override fun onClick(v: View?) {
    }

    /**
     * Open so a subclass can serve views from a cache. The default lookup returns null for an
     * absent id, and the cast in showTitleButton then throws.
     */
    open fun findCachedView(id: Int): View? {
        return findViewById(id)
    }

    fun setStatusBarColor(colorRes: Int) {
        window.statusBarColor = ContextCompat.getColor(this, colorRes)
    }

    fun setBackVis(iconRes: Int) {
        showTitleButton(R.id.image_back, iconRes)
    }

    fun setSettingVis(iconRes: Int) {
        showTitleButton(R.id.image_setting, iconRes)
    }

    private fun showTitleButton(id: Int, iconRes: Int) {
        val button = findCachedView(id) as ImageView
        button.setImageResource(iconRes)
        button.visibility = View.VISIBLE
        button.setOnClickListener(this)
    }

    fun setClickListeners(vararg views: View) {
        for (view in views) {
            view.setOnClickListener(this)
        }
    }

    fun showProgress() {
        ProgressDialogHelper.showProgress(this, "Please wait...")
    }

    fun hideProgress() {
        ProgressDialogHelper.dismissProgress()
    }

    fun addGold(amount: Int) {
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        // A missing balance counts as 0, so a first credit of 100 stores 100. apply() updates the
        // in-memory value at once and writes to disk in the background.
        prefs.edit().putInt(KEY_GOLD, prefs.getInt(KEY_GOLD, 0) + amount).apply()
    }

    // One save costs R.string.gold coins.
    fun hasEnoughGold(): Boolean {
        // The price string is parsed on every call, and a value that is not an integer makes toInt
        // throw NumberFormatException. Example: a balance of 30 against a price of 50 gives false.
        return getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_GOLD, 0) >= getString(R.string.gold).toInt()
    }

    companion object {
        private const val PREFS = "coins"
        private const val KEY_GOLD = "gold"
    }
}
