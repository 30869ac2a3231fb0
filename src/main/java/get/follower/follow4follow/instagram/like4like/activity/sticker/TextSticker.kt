/*
 * Keeps the text, the paint and a cached size apart. The setters change only the content or the
 * paint, while the size that getWidth and getHeight report, and so the bounds and hit-testing, is
 * recomputed only by update(). Until then the size is 0 by 0 or left over from before.
 */
package get.follower.follow4follow.instagram.like4like.activity.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import kotlin.math.ceil

/**
 * One line of text. setText, setTextColor and setTypeface change what is drawn; update() then
 * sizes the sticker to the text.
 */
class TextSticker(context: Context) : Sticker() {
    private val density = context.resources.displayMetrics.density
    private val padding = 8 * density
    private var content = ""
    private var width = 0
    private var height = 0

    val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 24 * density
    }

    val text: String
        get() = content

    fun setText(text: String) {
        content = text
    }

    fun setTextColor(color: Int) {
        textPaint.color = color
    }

    fun setTypeface(typeface: Typeface?) {
        textPaint.typeface = typeface
    }

    fun update() {
        val metrics = textPaint.fontMetrics
        width = ceil(textPaint.measureText(content) + 2 * padding).toInt()
        // Height comes from the font, not the text: ascent -22 and descent 6 give 28 plus twice
        // the padding, rounded up, whatever the content.
        height = ceil(metrics.descent - metrics.ascent + 2 * padding).toInt()
    }

    override fun getWidth(): Int {
        return width
    }

    override fun getHeight(): Int {
        return height
    }

    override fun draw(canvas: Canvas) {
        // The ascent is negative, so a baseline at padding minus ascent puts the top of the font's
        // ascent at padding inside the box.
        canvas.drawText(content, padding, padding - textPaint.fontMetrics.ascent, textPaint)
    }
}
