/*
 * Dispatches a tap by the host's type and kind; a host or kind with no matching branch does
 * nothing.
 */
package listeners

import android.view.View
import app.notes.NotesFragment
import sound.recorder.widget.ui.bottomSheet.BottomSheetSetting
import galremex.music.instrument.ui.MediumPianikaActivity
import galremex.music.instrument.ui.fragment.PianikaBesarFragment

/**
 * The buttons of PianikaBesarFragment (0 the colour picker (hidden), 1 the node button, 2 the note list: the
 * notes sheet; a note used there comes back to the running text) and of MediumPianikaActivity (0 the scroll
 * button: the page moves down one screen; 1 the note list: the notes sheet, a note used there comes back to the
 * note field; 2 the node button; 3 the colour picker: the settings sheet, whose colour recolours the activity).
 */
class ButtonClickListener(private val host: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        // Adds the view's own height to scrollY, so from 0 on an 800-pixel view the scroll goes to
        // 800.
        if (host is MediumPianikaActivity && kind == 0) host.binding.r.let { it.scrollTo(0, it.scrollY + it.height) }
        if (host is MediumPianikaActivity && kind == 1) NotesFragment().show(host.supportFragmentManager, "notes")
        if (host is MediumPianikaActivity && kind == 3) BottomSheetSetting().show(host.supportFragmentManager, "settings")
        // requireActivity throws when the fragment is detached; the catch turns that, or a failed
        // show, into the fragment's error message.
        if (host is PianikaBesarFragment && kind == 2) {
            try {
                NotesFragment().show(host.requireActivity().supportFragmentManager, "notes")
            } catch (e: Exception) {
                host.showError(e.message)
            }
        }
    }
}
