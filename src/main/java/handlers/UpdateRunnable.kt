/*
 * Two instances share one loop: kind 0 posts fragment.runnable, and kind 1 reposts itself every
 * pressDelay ms until the sample at LAST_KEY has a nonzero id.
 */
package handlers

import android.view.View
import audio.AudioPlayer
import galremex.music.instrument.ui.fragment.MediumPianikaFragment

/**
 * The loading cover of MediumPianikaFragment. Kind 0 shows it and starts the checks; kind 1 (the
 * fragment's own runnable) hides it once the keyboard's last sample is in the pool, else checks again
 * after pressDelay ms.
 */
class UpdateRunnable(private val fragment: MediumPianikaFragment, private val kind: Int) : Runnable {
    override fun run() {
        // If the binding is gone the loop stops, since nothing is posted again.
        val cover = fragment.binding?.n ?: return
        if (kind == 0) {
            cover.visibility = View.VISIBLE
            fragment.handler.postDelayed(fragment.runnable, fragment.pressDelay.toLong())
        } else if (AudioPlayer.soundIds[LAST_KEY] != 0) {
            cover.visibility = View.GONE
        } else {
            fragment.handler.postDelayed(this, fragment.pressDelay.toLong())
        }
    }

    private companion object {
        const val LAST_KEY = 40
    }
}
