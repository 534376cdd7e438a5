/*
 * Draws a fixed picture with no state: five bars of equal width with equal gaps, standing on the
 * bottom edge.
 */
package sound.recorder.widget.util

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** The "animation" setting's music bars: a row of bars of rising height. */
class MusicAnimationView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint().apply { color = Color.rgb(255, 193, 7) }

    override fun onDraw(canvas: Canvas) {
        val w = width / (BARS * 2f)
        for (i in 0 until BARS) {
            // Bar i reaches (i + 1) / 5 of the height, from 20 % for the first bar to full height
            // for the last. With w a tenth of the width, the last bar ends at 9/10 of it.
            canvas.drawRect(i * 2 * w, height * (1 - (i + 1f) / BARS), i * 2 * w + w, height.toFloat(), paint)
        }
    }

    private companion object {
        const val BARS = 5
    }
}
