/*
 * Dispatches a MediumPianikaFragment button press by kind; kinds other than 0, 1 and 3 do nothing.
 */
package handlers

import android.view.View
import app.notes.NotesFragment
import sound.recorder.widget.ui.bottomSheet.BottomSheetSetting
import galremex.music.instrument.ui.fragment.MediumPianikaFragment

/**
 * MediumPianikaFragment's buttons: 0 the scroll button (the page moves down one screen), 1 the note
 * list (the notes sheet; a note used there comes back to the note field), 3 the colour picker (the
 * settings sheet, whose colour row recolours the screen).
 */
class ClickListener(private val fragment: MediumPianikaFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            // Adds p's height to its current scrollY, so each press moves one view height; nothing
            // happens once the binding is gone.
            0 -> fragment.binding?.p?.let { it.scrollTo(0, it.scrollY + it.height) }
            1 -> try {
                NotesFragment().show(fragment.requireActivity().supportFragmentManager, "notes")
            } catch (e: Exception) {
                fragment.showError(fragment.activity, e.message.toString())
            }
            3 -> BottomSheetSetting().show(fragment.requireActivity().supportFragmentManager, "settings")
        }
    }
}
