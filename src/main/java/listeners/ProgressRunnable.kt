/*
 * When run, reads the fragment's seek bar position and scrolls its keyboard to that percent;
 * without a view it does nothing.
 */
package listeners

import android.widget.SeekBar
import galremex.music.instrument.R
import galremex.music.instrument.pianikamedium.keyboard.PianoKeyBoardZaif
import galremex.music.instrument.ui.fragment.PianikaBesarFragment

/** PianikaBesarFragment's keyboard takes its seek bar's position (kinds 0 and 1). */
class ProgressRunnable(private val fragment: PianikaBesarFragment, private val kind: Int) : Runnable {
    override fun run() {
        val root = fragment.view ?: return
        // Both ids must be in the fragment's view, else findViewById gives null and this call
        // throws NullPointerException.
        root.findViewById<PianoKeyBoardZaif>(R.id.keyboard).scrollToPercent(root.findViewById<SeekBar>(R.id.seekBar).progress)
    }
}
