/*
 * Hands every touch event to the fragment's handleTuneTouch, shifted from the 0-based key to the
 * 1-based tune.
 */
package qd

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.fragment.SimpleMelodicaFragment

/** Key index (0..7) of SimpleMelodicaFragment: its tune is index + 1 (tunesSoundMap keys 1..8). */
class KeyTouchListener(private val fragment: SimpleMelodicaFragment, private val index: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        fragment.handleTuneTouch(event, index + 1)
        // Returning false keeps the event unconsumed, so the button's own touch handling and click
        // still run.
        return false
    }
}
