/*
 * Draws 32 equal keys and reports one pressed key at a time to a keys.KeyListener. scrollToPercent
 * shifts the content with scrollTo, and keyAt adds scrollX back so a touch hits the key drawn
 * under it. pressed is the one shared state, changed by touches and highlighted by onDraw.
 */
package galremex.music.instrument.pianikamedium.keyboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import keys.KeyListener

/**
 * The pianika keyboard: 32 keys in sample order (white and black as the samples run), at least
 * MIN_KEY_DP wide each; when they do not fit, the view shows a part of them, moved by scrollToPercent.
 */
class PianoKeyBoardZaif @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private var keyListener: KeyListener = KeyListener()
    private val paint = Paint()
    /**
     * -1 means no key. Only event.x, the first pointer, is followed.
     */
    private var pressed = -1
    private var percent = 0

    fun setKeyListener(listener: KeyListener) {
        keyListener = listener
    }

    /**
     * Keys share the width equally but never shrink below MIN_KEY_DP: at density 2 that is 80 px,
     * so on a 1000 px view the row is 2560 px long.
     */
    private fun keyWidth(): Float = maxOf(width / KEYS.toFloat(), MIN_KEY_DP * resources.displayMetrics.density)

    /** Scrolls the keys: 0 shows the lowest, 100 the highest. */
    fun scrollToPercent(percent: Int) {
        this.percent = percent
        // hidden is how far the row runs past the view, 2560 - 1000 = 1560, so percent 50 scrolls
        // to x 780; when all keys fit it is 0.
        val hidden = (keyWidth() * KEYS - width).coerceAtLeast(0f)
        scrollTo((hidden * percent / 100).toInt(), 0)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        // hidden depends on the width, so the stored percent is applied again after every resize.
        scrollToPercent(percent)
    }

    /** The key under x (view coordinates), or -1. */
    fun keyAt(x: Float): Int = ((x + scrollX) / keyWidth()).toInt().takeIf { x >= 0 && it in 0 until KEYS } ?: -1

    override fun onDraw(canvas: Canvas) {
        val w = keyWidth()
        for (i in 0 until KEYS) {
            paint.color = when {
                i == pressed -> Color.rgb(255, 193, 7)
                BLACK[i] -> Color.rgb(33, 33, 33)
                else -> Color.WHITE
            }
            canvas.drawRect(i * w + 1, 0f, (i + 1) * w - 1, height.toFloat(), paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val key = keyAt(event.x)
                // Sliding onto another key releases the old one before pressing the new one;
                // sliding off the row only releases.
                if (key != pressed) {
                    if (pressed >= 0) keyListener.onKeyReleased(pressed)
                    pressed = key
                    if (key >= 0) keyListener.onKeyPressed(key)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (pressed >= 0) keyListener.onKeyReleased(pressed)
                pressed = -1
                invalidate()
            }
        }
        return true
    }

    companion object {
        const val KEYS = 32
        private const val MIN_KEY_DP = 40
        /** Which keys are black, in sample order (black_N / asywalul_hitamN). */
        private val BLACK = BooleanArray(KEYS) { it in intArrayOf(1, 4, 6, 9, 11, 13, 16, 18, 21, 23, 25, 28, 30) }
    }
}
