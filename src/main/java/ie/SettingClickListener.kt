/*
 * Acts on a tap on one settings row chosen by kind: kind 0 opens a list dialog whose choice is
 * stored as the background colour, and any other kind flips the animation check box.
 */
package ie

import android.app.AlertDialog
import android.graphics.Color
import android.view.View
import galremex.music.instrument.R
import sound.recorder.widget.ui.bottomSheet.BottomSheetSetting

/** The settings sheet's rows: 0 background colour (a choice of plain colours), 1 animation (toggles the box). */
class SettingClickListener(val sheet: BottomSheetSetting, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            // The chosen position indexes COLOURS, so picking the third name stores COLOURS[2]
            // under "backgroundColor"; apply() writes it without blocking the tap.
            0 -> AlertDialog.Builder(sheet.requireContext()).setTitle(R.string.settings_background)
                .setItems(R.array.background_colour_names) { _, which ->
                    sheet.preferences.edit().putInt("backgroundColor", COLOURS[which]).apply()
                }.show()
            else -> sheet.binding.cbAnimation.toggle()
        }
    }

    /**
     * COLOURS must have at least as many entries as the names array, or picking a later name
     * throws ArrayIndexOutOfBoundsException.
     */
    companion object {
        /** In the order of the names in R.array.background_colour_names. */
        @JvmField
        val COLOURS = intArrayOf(Color.WHITE, Color.BLACK, 0xFF1565C0.toInt(), 0xFF2E7D32.toInt(), 0xFFFF9800.toInt(), 0xFFF48FB1.toInt())
    }
}
