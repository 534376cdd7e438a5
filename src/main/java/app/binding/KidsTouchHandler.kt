package app.binding

import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.fragment.PianikaKidsFragment

class KidsTouchHandler(
    val fragment: PianikaKidsFragment,
    val kind: Int
) : View.OnTouchListener {
    override fun onTouch(v: View, m: MotionEvent): Boolean = when (kind) {
        0 -> {
            fragment.playNote(fragment.extras, tag = "audio1", motionEvent = m)
            false
        }
        1 -> {
            fragment.playNote(fragment.extras, tag = "audio2", motionEvent = m)
            false
        }
        2 -> {
            fragment.playNote(fragment.extras, tag = "audio3", motionEvent = m)
            false
        }
        3 -> {
            fragment.playNote(fragment.extras, tag = "audio4", motionEvent = m)
            false
        }
        4 -> {
            fragment.playNote(fragment.extras, tag = "audio5", motionEvent = m)
            false
        }
        5 -> {
            fragment.playNote(fragment.extras, tag = "audio6", motionEvent = m)
            false
        }
        6 -> {
            fragment.playNote(fragment.extras, tag = "audio7", motionEvent = m)
            false
        }
        else -> {
            fragment.playNote(fragment.extras, tag = "audio8", motionEvent = m)
            false
        }
    }
}
