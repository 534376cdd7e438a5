/*
 * Forwards every touch on a key view to PianikaKidsFragment.playNote, passing that key's sound
 * name and the raw MotionEvent. playNote therefore sees each action of the gesture and decides
 * what to play.
 */
package app.binding

import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.fragment.PianikaKidsFragment

class KidsTouchHandler(
    val fragment: PianikaKidsFragment,
    val kind: Int
) : View.OnTouchListener {
    /**
     * Kinds 0 to 6 pick audio1 to audio7, and any other kind picks audio8. Returning false leaves
     * the event unconsumed, so the view's own onTouchEvent still runs.
     */
    override fun onTouch(v: View, m: MotionEvent): Boolean = when (kind) {
        0 -> {
            fragment.playNote(fragment.instrument, "audio1", m)
            false
        }
        1 -> {
            fragment.playNote(fragment.instrument, "audio2", m)
            false
        }
        2 -> {
            fragment.playNote(fragment.instrument, "audio3", m)
            false
        }
        3 -> {
            fragment.playNote(fragment.instrument, "audio4", m)
            false
        }
        4 -> {
            fragment.playNote(fragment.instrument, "audio5", m)
            false
        }
        5 -> {
            fragment.playNote(fragment.instrument, "audio6", m)
            false
        }
        6 -> {
            fragment.playNote(fragment.instrument, "audio7", m)
            false
        }
        else -> {
            fragment.playNote(fragment.instrument, "audio8", m)
            false
        }
    }
}
