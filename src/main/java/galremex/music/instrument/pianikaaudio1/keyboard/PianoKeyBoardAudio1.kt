/*
 * Draws the keys from geometry computed on each call and turns touch events into KeyListener press
 * and release calls. keyRect places a key from the count of white keys below it, and keyAt tests
 * black keys before white ones. held maps each touching pointer to its key, so drawing and release
 * read the same record, and every touch event updates held and then invalidates so onDraw repaints
 * with held keys highlighted.
 */
package galremex.music.instrument.pianikaaudio1.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseIntArray
import android.view.MotionEvent
import android.view.View

/**
 * The 32-key pianika keyboard (F to the C two and a half octaves up: 19 white keys, 13 black),
 * drawn in code. Keys are numbered 1..32 from the lowest note. Each finger that touches a key
 * reports it to the key listener; lifting the finger reports the key's release.
 */
open class PianoKeyBoardAudio1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    /** What the keys do; the screen sets it. */
    interface KeyListener {
        fun onKeyPressed(key: Int)
        fun onKeyReleased(key: Int)
    }

    private var keyListener: KeyListener? = null
    /** Pointer id to the key it holds down. */
    private val held = SparseIntArray()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    fun setKeyListener(listener: KeyListener?) {
        keyListener = listener
    }

    private fun whiteWidth() = width.toFloat() / WHITE_KEYS

    /** The key's outline: white keys span the height, black keys sit on the boundaries, 3/5 high. */
    private fun keyRect(key: Int): RectF {
        val w = whiteWidth()
        val whitesBefore = (1 until key).count { !isBlack(it) }
        // A black key is 0.6 of a white key wide, centred on the boundary at whitesBefore * w:
        // with width 190 (w 10), key 4 (G#) has two white keys below it and spans x 17 to 23.
        return if (isBlack(key)) RectF(whitesBefore * w - w * 0.3f, 0f, whitesBefore * w + w * 0.3f, height * 0.6f)
        else RectF(whitesBefore * w, 0f, (whitesBefore + 1) * w, height.toFloat())
    }

    /** The key under the point (black keys lie on top), or 0 when there is none. */
    private fun keyAt(x: Float, y: Float): Int =
        (1..KEYS).firstOrNull { isBlack(it) && keyRect(it).contains(x, y) }
            ?: (1..KEYS).firstOrNull { !isBlack(it) && keyRect(it).contains(x, y) } ?: 0

    override fun onDraw(canvas: Canvas) {
        // White keys are painted first and black keys over them, the same order keyAt tests in
        // reverse.
        for (black in listOf(false, true)) {
            for (key in (1..KEYS).filter { isBlack(it) == black }) {
                val rect = keyRect(key)
                val down = held.indexOfValue(key) >= 0
                paint.style = Paint.Style.FILL
                paint.color = if (down) Color.rgb(255, 193, 7) else if (black) Color.BLACK else Color.WHITE
                canvas.drawRect(rect, paint)
                paint.style = Paint.Style.STROKE
                paint.color = Color.DKGRAY
                canvas.drawRect(rect, paint)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val index = event.actionIndex
        val pointer = event.getPointerId(index)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN -> {
                val key = keyAt(event.getX(index), event.getY(index))
                if (key != 0) {
                    // A touch that starts on no key is not recorded; MOVE is not handled, so a
                    // finger keeps its first key until it lifts.
                    held.put(pointer, key)
                    keyListener?.onKeyPressed(key)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> release(pointer)
            // Cancel releases the first held pointer again and again until none remain, so each
            // held key gets one release call.
            MotionEvent.ACTION_CANCEL -> while (held.size() > 0) release(held.keyAt(0))
        }
        invalidate()
        return true
    }

    private fun release(pointer: Int) {
        // get gives 0 for an unknown pointer, and 0 is never a key, so a pointer that was never
        // recorded reports nothing.
        val key = held.get(pointer)
        held.delete(pointer)
        if (key != 0) keyListener?.onKeyReleased(key)
    }

    companion object {
        const val KEYS = 32
        const val WHITE_KEYS = 19
        /** From F upwards: F F# G G# A A# B C C# D D# E. */
        private val BLACK = booleanArrayOf(false, true, false, true, false, true, false, false, true, false, true, false)

        /**
         * Keys repeat every 12 from F: key 13 maps to index 0 (F), and key 32 to index 7 (C).
         */
        fun isBlack(key: Int) = BLACK[(key - 1) % 12]
    }
}
