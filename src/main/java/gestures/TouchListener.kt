/*
 * Scrolls the fragment binding's p by the finger's vertical drag, tracked in raw screen
 * coordinates so the button's own position does not change the measured movement.
 */
package gestures

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.fragment.MediumPianikaFragment

/** Dragging the scroll button (kind 1) scrolls the page by the drag; a tap still clicks it. */
class TouchListener(private val kind: Int, private val fragment: MediumPianikaFragment) : View.OnTouchListener {
    private var lastY = 0f

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                fragment.binding?.p?.scrollBy(0, (lastY - event.rawY).toInt())
                lastY = event.rawY
            }
        }
        // Returning false lets the view handle every event too, so a tap still reaches its click
        // listener.
        return false
    }
}
