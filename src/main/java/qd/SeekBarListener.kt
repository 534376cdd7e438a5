/*
 * Saves every bar movement to the sheet's preferences at once; touch start and touch stop do
 * nothing.
 */
package qd

import android.widget.SeekBar
import sound.recorder.widget.ui.bottomSheet.BottomSheetSetting

/** The settings sheet's volume bar: writes the int "volume", 0 to 100. */
class SeekBarListener(val kind: Int, val sheet: BottomSheetSetting) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar, progress: Int, fromUser: Boolean) {
        // fromUser is not checked, so positions set from code are saved as well.
        sheet.preferences.edit().putInt("volume", progress).apply()
    }

    override fun onStartTrackingTouch(bar: SeekBar) {}

    override fun onStopTrackingTouch(bar: SeekBar) {}
}
