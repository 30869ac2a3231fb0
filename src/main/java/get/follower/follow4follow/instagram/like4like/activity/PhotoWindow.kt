/*
 * Inflates photo_window with no parent view and gives it to PopupWindow at wrap-content size with
 * focusable set, so the popup takes key input while open. Callers attach both button handlers,
 * then call showAtCenter.
 */
package get.follower.follow4follow.instagram.like4like.activity

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import get.follower.follow4follow.instagram.like4like.R

// A popup over the photo with a change and a delete button.
class PhotoWindow(context: Context) : PopupWindow(LayoutInflater.from(context).inflate(R.layout.photo_window, null),
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {

    fun setChangePhotoListener(listener: View.OnClickListener) {
        // The !! throws at once if the layout lacks this id, rather than leaving the button
        // silently without a handler.
        contentView.findViewById<View>(R.id.btn_change_photo)!!.setOnClickListener(listener)
    }

    fun setDeletePhotoListener(listener: View.OnClickListener) {
        contentView.findViewById<View>(R.id.btn_delete_photo)!!.setOnClickListener(listener)
    }

    /**
     * Gravity.CENTER with zero offsets centres the popup in the window that holds the given view,
     * not over the view itself.
     */
    fun showAtCenter(view: View) {
        showAtLocation(view, Gravity.CENTER, 0, 0)
    }
}
