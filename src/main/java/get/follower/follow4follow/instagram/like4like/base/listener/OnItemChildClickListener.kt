/*
 * Reports a click on a row's child view with the row position and an optional item.
 */
package get.follower.follow4follow.instagram.like4like.base.listener

import android.view.View

interface OnItemChildClickListener<T> {
    fun onChildClick(view: View?, position: Int, t: T?)
}
