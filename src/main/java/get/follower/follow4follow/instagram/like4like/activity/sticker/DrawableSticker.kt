/*
 * Wraps a drawable that may be null as a sticker whose box is the drawable's intrinsic size. A
 * null drawable gives a 0 by 0 box and draws nothing.
 */
package get.follower.follow4follow.instagram.like4like.activity.sticker

import android.graphics.Canvas
import android.graphics.drawable.Drawable

// Draws its drawable at the drawable's own size.
class DrawableSticker(val drawable: Drawable?) : Sticker() {

    override fun getWidth(): Int {
        return drawable?.intrinsicWidth ?: 0
    }

    override fun getHeight(): Int {
        return drawable?.intrinsicHeight ?: 0
    }

    override fun draw(canvas: Canvas) {
        drawable?.setBounds(0, 0, getWidth(), getHeight())
        drawable?.draw(canvas)
    }
}
