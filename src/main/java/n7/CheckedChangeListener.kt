/*
 * Every check change, from a tap or set from code, is written straight to the sheet's preferences
 * with apply.
 */
package n7

import android.widget.CompoundButton
import sound.recorder.widget.ui.bottomSheet.BottomSheetSetting

/** The settings sheet's animation box: writes the boolean "animation". */
class CheckedChangeListener(val kind: Int, val sheet: BottomSheetSetting) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        sheet.preferences.edit().putBoolean("animation", checked).apply()
    }
}
