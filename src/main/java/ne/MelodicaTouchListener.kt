/*
 * Passes every touch on one key to the activity together with that key's index.
 */
package ne

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.SimpleMelodicaActivity

/** Key [keyIndex] (0 low DO .. 7 high DO) plays or releases its sample; the button's own handling goes on. */
class MelodicaTouchListener(private val activity: SimpleMelodicaActivity, private val keyIndex: Int) :
    View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View?, event: MotionEvent): Boolean {
        activity.handleKeyTouch(event, keyIndex)
        // Returning false leaves the event unconsumed, so the button still shows its pressed state
        // and gets clicks.
        return false
    }
}
