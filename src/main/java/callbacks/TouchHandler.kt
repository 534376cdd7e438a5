/*
 * Scrolls a pianika screen's root view up and down as the finger drags the scroll button. The last
 * raw Y and X are stored back on the screen itself, so each event measures from the one before it.
 */
package callbacks

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio1
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio2

/**
 * The scroll button's drag: the screen follows the finger (kind 1 the first pianika screen,
 * kind 2 the second). Returns false, so a touch without movement stays a click.
 */
class TouchHandler(val fragment: Any, val kind: Int) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        when (kind) {
            // Every event, ACTION_DOWN included, stores the new rawY, so a drag starts from where
            // the finger went down. Any kind other than 1 or 2 does nothing.
            1 -> (fragment as PianikaFragmentAudio1).run { startY = drag(binding?.root, startY, event); startX = event.rawX }
            2 -> (fragment as PianikaFragmentAudio2).run { startY = drag(binding?.root, startY, event); startX = event.rawX }
        }
        return false
    }

    /** Scrolls the root by the finger's movement since the last event; returns the new start. */
    private fun drag(root: View?, startY: Float, event: MotionEvent): Float {
        // Raw screen coordinates are used so the root's own scrolling does not shift the measured
        // position. A finger moving from 500 to 460 gives scrollBy(0, 40), so the content follows
        // the finger upward.
        if (event.actionMasked == MotionEvent.ACTION_MOVE) root?.scrollBy(0, (startY - event.rawY).toInt())
        return event.rawY
    }
}
