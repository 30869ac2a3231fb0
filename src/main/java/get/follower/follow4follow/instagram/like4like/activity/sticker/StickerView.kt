/*
 * Keeps the stickers in one list whose order is the draw order and, read from the end, the
 * hit-test order, plus one selected sticker in current. onInterceptTouchEvent claims a gesture
 * only at ACTION_DOWN, and only when it lands on a control of current or on any sticker.
 * onTouchEvent then runs the gesture through the touch fields, which each ACTION_DOWN resets. A
 * drag adds deltas to the held sticker's matrix, while a zoom rebuilds the matrix from startMatrix
 * on every move. Listeners are called after the list or matrix has already changed.
 */
package get.follower.follow4follow.instagram.like4like.activity.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import kotlin.math.hypot

/**
 * Holds the photo and the template as child views and draws its stickers over them, so a capture
 * of this view holds all three. A touch on a sticker is taken here: lifting without moving selects
 * it, one finger drags it and two fingers scale it. The selected sticker shows a border with a
 * delete control at its top left and a flip control at its top right. Touches that hit no sticker
 * go on to the child views. While locked, no border or control shows and no touch is taken.
 */
class StickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * addSticker here is a notice sent from StickerView.addSticker once the sticker is already in
     * the list, not a request to add one.
     */
    interface StickerListener {
        fun addSticker(sticker: Sticker)
        fun onStickerRemoved(sticker: Sticker)
        fun onStickerZoomed(sticker: Sticker)
        fun onStickerFlipped(sticker: Sticker)
        fun onStickerDragged(sticker: Sticker)
        fun onStickerSelected(sticker: Sticker)
        fun onStickerTouched(sticker: Sticker)
    }

    private val stickerList = ArrayList<Sticker>()
    /**
     * Selection moves only on a lift without movement, or when a sticker is added or removed, so
     * dragging another sticker leaves current as it was.
     */
    private var current: Sticker? = null
    private var listener: StickerListener? = null
    private var locked = false

    private val density = resources.displayMetrics.density
    /**
     * The radius is used both to draw the control circles and to hit-test them in controlAt; on a
     * density-3 screen it is 36 px.
     */
    private val controlRadius = 12 * density
    /**
     * Pixels a single finger must travel from ACTION_DOWN before the touch counts as a drag; a
     * lift below this distance selects instead.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * density
        color = Color.parseColor("#FF4081")
    }
    private val deletePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E53935") }
    private val flipPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1E88E5") }

    // The touch in progress: the sticker it holds, or the control it pressed.
    private var touched: Sticker? = null
    /**
     * Holds NONE, DELETE or FLIP for the control that ACTION_DOWN landed on.
     */
    private var control = NONE
    private var zooming = false
    private var moved = false
    private var downX = 0f
    private var downY = 0f
    private var lastX = 0f
    private var lastY = 0f
    /**
     * Captured when the second finger goes down; the midpoint then stays fixed as the scale pivot
     * for the whole zoom, even if the fingers slide.
     */
    private var startSpan = 0f
    private var midX = 0f
    private var midY = 0f
    /**
     * The held sticker's matrix at zoom start; it is restored before each scale, so the scale is
     * measured from the start and does not compound move after move.
     */
    private val startMatrix = Matrix()

    /**
     * Exposes the live backing list under a read-only type, so it changes as stickers are added or
     * removed.
     */
    val stickers: List<Sticker>
        get() = stickerList

    fun setStickerListener(listener: StickerListener) {
        this.listener = listener
    }

    // The new sticker is centred, selected and drawn on top.
    fun addSticker(sticker: Sticker) {
        // Uses this view's current size. For example, a 100 by 60 sticker in a 1080 by 1080 view
        // is moved to 490, 510. Before the first layout, width and height are 0, so the sticker's
        // centre lands on the top-left corner.
        sticker.matrix.setTranslate((width - sticker.getWidth()) / 2f, (height - sticker.getHeight()) / 2f)
        // Appending puts the sticker on top when drawn and makes it the first one stickerAt finds.
        stickerList.add(sticker)
        current = sticker
        listener?.addSticker(sticker)
        invalidate()
    }

    fun setLocked(locked: Boolean) {
        this.locked = locked
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Children draw first, then each sticker in list order under its own matrix. The save and
        // restore pair keeps one sticker's transform from leaking into the next.
        super.dispatchDraw(canvas)
        for (sticker in stickerList) {
            canvas.save()
            canvas.concat(sticker.matrix)
            sticker.draw(canvas)
            canvas.restore()
        }
        val selected = current
        if (!locked && selected != null) {
            // mapRect gives the axis-aligned box around the transformed sticker, so after a flip
            // the delete circle still sits at the on-screen left.
            val bounds = selected.getMappedBounds()
            canvas.drawRect(bounds, borderPaint)
            canvas.drawCircle(bounds.left, bounds.top, controlRadius, deletePaint)
            canvas.drawCircle(bounds.right, bounds.top, controlRadius, flipPaint)
        }
    }

    /**
     * Delete is tested before flip, so when the box is narrower than two radii and the circles
     * overlap, a press in the overlap counts as delete. With nothing selected the result is NONE.
     */
    private fun controlAt(x: Float, y: Float): Int {
        val bounds = current?.getMappedBounds() ?: return NONE
        return when {
            hypot(x - bounds.left, y - bounds.top) <= controlRadius -> DELETE
            hypot(x - bounds.right, y - bounds.top) <= controlRadius -> FLIP
            else -> NONE
        }
    }

    // The topmost sticker under the point.
    private fun stickerAt(x: Float, y: Float): Sticker? {
        return stickerList.lastOrNull { it.contains(x, y) }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Controls are checked even where no sticker lies, because the circles reach outside the
        // box. A press on empty space is left to the children.
        return ev.actionMasked == MotionEvent.ACTION_DOWN && !locked &&
                (controlAt(ev.x, ev.y) != NONE || stickerAt(ev.x, ev.y) != null)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (locked) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
                lastX = downX
                lastY = downY
                moved = false
                zooming = false
                control = controlAt(downX, downY)
                // A press on a control leaves touched null, so any movement afterwards drags
                // nothing; only the lift decides what happens.
                if (control == NONE) {
                    // Returning false at ACTION_DOWN means no further events of this gesture are
                    // delivered here.
                    val sticker = stickerAt(downX, downY) ?: return false
                    touched = sticker
                    listener?.onStickerTouched(sticker)
                }
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val sticker = touched
                // A zoom starts only when a second finger joins a sticker already held; a third
                // finger, or a second finger after a control press, changes nothing.
                if (sticker != null && event.pointerCount == 2) {
                    zooming = true
                    startSpan = span(event)
                    midX = (event.getX(0) + event.getX(1)) / 2
                    midY = (event.getY(0) + event.getY(1)) / 2
                    startMatrix.set(sticker.matrix)
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Moves with nothing held, such as after a control press or once a zoom has ended,
                // are consumed and ignored.
                val sticker = touched ?: return true
                if (zooming) {
                    // startSpan is 0 when both fingers went down on one point, and this check then
                    // avoids a division by zero. Example: fingers 200 px apart at the start and
                    // 300 px now give a scale of 1.5 about the starting midpoint.
                    if (event.pointerCount >= 2 && startSpan > 0) {
                        val scale = span(event) / startSpan
                        sticker.matrix.set(startMatrix)
                        sticker.matrix.postScale(scale, scale, midX, midY)
                        moved = true
                        listener?.onStickerZoomed(sticker)
                        invalidate()
                    }
                } else if (moved || hypot(event.x - downX, event.y - downY) > touchSlop) {
                    moved = true
                    sticker.matrix.postTranslate(event.x - lastX, event.y - lastY)
                    lastX = event.x
                    lastY = event.y
                    listener?.onStickerDragged(sticker)
                    invalidate()
                }
            }
            // Lifting one of two fingers ends the zoom; the other finger then moves nothing.
            MotionEvent.ACTION_POINTER_UP -> if (zooming) touched = null
            MotionEvent.ACTION_UP -> {
                val selected = current
                // The action fires only if the lift is on the same control that was pressed, so
                // sliding off the circle cancels it. It acts on current, which a control press
                // never changes.
                if (selected != null && control != NONE && controlAt(event.x, event.y) == control) {
                    if (control == DELETE) remove(selected) else flip(selected)
                } else {
                    val sticker = touched
                    // A lift after a drag or zoom keeps the old selection. A tap on a sticker
                    // selects it, and a tap on the current sticker fires onStickerSelected again.
                    if (sticker != null && !moved) {
                        current = sticker
                        listener?.onStickerSelected(sticker)
                    }
                }
                touched = null
                control = NONE
                invalidate()
            }
            // Leaves moved and zooming as they are and does not redraw; the next ACTION_DOWN
            // clears both flags.
            MotionEvent.ACTION_CANCEL -> {
                touched = null
                control = NONE
            }
        }
        return true
    }

    private fun span(event: MotionEvent): Float {
        // Uses pointer indexes 0 and 1 only, so with three fingers down the third is ignored.
        return hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1))
    }

    private fun remove(sticker: Sticker) {
        // Called only with current from ACTION_UP, so clearing current drops the selection that
        // was just removed. The invalidate that follows there redraws the view.
        stickerList.remove(sticker)
        current = null
        listener?.onStickerRemoved(sticker)
    }

    // Mirrors the sticker left to right within its own box.
    private fun flip(sticker: Sticker) {
        // preScale applies the mirror in the sticker's own box before its existing transform, with
        // the box centre as pivot, so the sticker flips in place. Flipping twice gives back the
        // original transform.
        sticker.matrix.preScale(-1f, 1f, sticker.getWidth() / 2f, sticker.getHeight() / 2f)
        listener?.onStickerFlipped(sticker)
    }

    companion object {
        private const val NONE = 0
        private const val DELETE = 1
        private const val FLIP = 2
    }
}
