/*
 * Keeps a sliding window of amplitudes sized to the view's width and repaints on every change.
 * Each bar is barWidth wide with an equal gap after it; its height scales the sample against
 * 32767, and it is centred vertically.
 */
package sound.recorder.widget.tools

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Draws the recorder's amplitudes as bars, newest on the right. */
class RecorderWaveformView(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val amplitudes = ArrayList<Int>()
    private val paint = Paint().apply { color = Color.WHITE }
    private val barWidth = 6f

    fun addAmplitude(amplitude: Int?) {
        // A null sample is stored as 0.
        amplitudes.add(amplitude ?: 0)
        // At 600 px wide, 600 / 12 = 50 bars fit. Before layout the width is 0, so nothing is
        // trimmed.
        val maxBars = (width / (barWidth * 2)).toInt()
        while (maxBars > 0 && amplitudes.size > maxBars) amplitudes.removeAt(0)
        invalidate()
    }

    fun clearAmplitudes() {
        amplitudes.clear()
        invalidate()
    }

    /** clearAmplitudes under the name the widget variants call. */
    fun clear() = clearAmplitudes()

    override fun onDraw(canvas: Canvas) {
        amplitudes.forEachIndexed { i, a ->
            val h = (a / 32767f).coerceIn(0.02f, 1f) * height
            val x = i * barWidth * 2
            canvas.drawRect(x, (height - h) / 2, x + barWidth, (height + h) / 2, paint)
        }
    }
}
