package get.follower.follow4follow.instagram.like4like.activity.sticker

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

/**
 * Something drawn on the StickerView. It draws itself in its own box, 0..getWidth() by
 * 0..getHeight(); matrix places that box on the canvas (move, scale and mirror).
 */
abstract class Sticker {
    val matrix = Matrix()

    abstract fun getWidth(): Int

    abstract fun getHeight(): Int

    abstract fun draw(canvas: Canvas)

    // The sticker's box as it stands on the canvas.
    fun getMappedBounds(): RectF {
        val bounds = RectF(0f, 0f, getWidth().toFloat(), getHeight().toFloat())
        matrix.mapRect(bounds)
        return bounds
    }

    fun contains(x: Float, y: Float): Boolean {
        val inverse = Matrix()
        if (!matrix.invert(inverse)) return false
        val point = floatArrayOf(x, y)
        inverse.mapPoints(point)
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight()
    }
}
