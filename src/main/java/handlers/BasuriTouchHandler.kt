/*
 * Keeps the drag state in the fragment's touchStartX and touchStartY, which hold the last finger
 * position seen.
 */
package handlers

import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.fragment.PianikaBasuriFragment

/**
 * Kind 0: dragging buttonPicker scrolls the basuri page by the finger's vertical movement. The
 * press and release go on to the button, so a tap still clicks it.
 */
class BasuriTouchHandler(private val fragment: PianikaBasuriFragment, private val kind: Int) : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val root = fragment.binding?.root ?: return false
        return when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                fragment.touchStartX = event.rawX
                fragment.touchStartY = event.rawY
                false
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving the finger up by 30 px gives 30 and scrolls root 30 px down; the stored
                // position then advances, so each move scrolls only by its own step.
                root.scrollBy(0, (fragment.touchStartY - event.rawY).toInt())
                fragment.touchStartX = event.rawX
                fragment.touchStartY = event.rawY
                true
            }
            else -> false
        }
    }
}
