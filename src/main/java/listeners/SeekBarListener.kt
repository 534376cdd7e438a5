/*
 * Scrolls the fragment's keyboard to the bar's percent on every progress change, whether from the
 * user or from code; the touch start and stop events do nothing.
 */
package listeners

import android.widget.SeekBar
import galremex.music.instrument.R
import galremex.music.instrument.pianikamedium.keyboard.PianoKeyBoardZaif
import galremex.music.instrument.ui.fragment.PianikaBesarFragment

/** Kind 0: PianikaBesarFragment's seek bar moves its keyboard across the keys (0 lowest, 100 highest). */
class SeekBarListener(private val kind: Int, private val fragment: PianikaBesarFragment) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // With no view, or no keyboard in it, the change is dropped.
        fragment.view?.findViewById<PianoKeyBoardZaif>(R.id.keyboard)?.scrollToPercent(progress)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
