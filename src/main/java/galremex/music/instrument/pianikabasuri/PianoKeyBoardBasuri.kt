/*
 * Turns touches on a drawn flute into hole press and release calls on a KeyListener. Each
 * pointer's hole is fixed at touch-down by keyAt and kept in held until that pointer lifts or the
 * gesture is cancelled. onDraw reads held to light the covered holes, and every touch event ends
 * with invalidate.
 */
package galremex.music.instrument.pianikabasuri

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View

/**
 * The basuri (flute) drawn in code: a body with ten finger holes in a row, numbered 1..10 from the
 * left. Each finger that covers a hole reports it to the key listener; lifting it reports the release.
 */
open class PianoKeyBoardBasuri @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** What the holes do; the screen sets it. */
    interface KeyListener {
        fun onKeyPressed(key: Int)
        fun onKeyReleased(key: Int)
    }

    private var keyListener: KeyListener? = null
    /** Pointer id to the hole it covers. */
    private val held = SparseIntArray()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setKeyListener(listener: KeyListener?) {
        keyListener = listener
    }

    /** The hole under the x position (each hole owns a tenth of the width), or 0 outside the view. */
    fun keyAt(x: Float): Int = if (x < 0 || x >= width) 0 else (x / width * HOLES).toInt() + 1

    override fun onDraw(canvas: Canvas) {
        paint.color = Color.rgb(161, 110, 60)
        canvas.drawRect(0f, height * 0.25f, width.toFloat(), height * 0.75f, paint)
        val slot = width.toFloat() / HOLES
        for (hole in 1..HOLES) {
            paint.color = if (held.indexOfValue(hole) >= 0) Color.rgb(255, 193, 7) else Color.rgb(40, 26, 13)
            // Hole centres sit mid-slot: with width 500 each slot is 50, so hole 1 is at x 25 and
            // hole 10 at x 475; the radius is a fifth of the smaller of slot and height.
            canvas.drawCircle((hole - 0.5f) * slot, height / 2f, minOf(slot, height.toFloat()) * 0.2f, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = event.actionIndex
        val pointer = event.getPointerId(index)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val key = keyAt(event.getX(index))
                if (key != 0) {
                    held.put(pointer, key)
                    keyListener?.onKeyPressed(key)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> release(pointer)
            // Cancel releases held pointers one at a time until none remain, so each covered hole
            // gets exactly one release call.
            MotionEvent.ACTION_CANCEL -> while (held.size() > 0) release(held.keyAt(0))
        }
        invalidate()
        return true
    }

    private fun release(pointer: Int) {
        // get gives 0 for an unknown pointer, and 0 is never a hole, so a touch that began outside
        // the view releases nothing.
        val key = held.get(pointer)
        held.delete(pointer)
        if (key != 0) keyListener?.onKeyReleased(key)
    }

    companion object {
        const val HOLES = 10
    }
}
