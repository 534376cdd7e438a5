/*
 * Scrolls binding.r by the vertical distance of a finger drag, storing the last raw Y in the
 * activity's touchY field between touch events.
 */
package touch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.MediumPianikaActivity

/** Dragging the activity's scroll button (kind 1) scrolls the page by the drag; a tap still clicks it. */
class PianoTouchListener(private val kind: Int, private val activity: MediumPianikaActivity) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> activity.touchY = event.rawY
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger up by 30 px gives touchY − rawY = 30, so the view scrolls by
                // +30; the fraction is dropped by toInt.
                activity.binding.r.scrollBy(0, (activity.touchY - event.rawY).toInt())
                activity.touchY = event.rawY
            }
        }
        // The event is never consumed, so the view's own touch handling, and with it a tap's
        // click, still runs.
        return false
    }
}
