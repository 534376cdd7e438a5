package listeners

import android.view.View
import app.notes.NotesFragment
import galremex.music.instrument.ui.fragment.PianikaBesarFragment

/**
 * PianikaBesarFragment's buttons: 0 the colour picker (hidden), 1 the node button, 2 the note list (the
 * notes sheet; a note used there comes back to the running text).
 */
class ButtonClickListener(private val fragment: PianikaBesarFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            2 -> try {
                NotesFragment().show(fragment.requireActivity().supportFragmentManager, "notes")
            } catch (e: Exception) {
                fragment.showError(e.message)
            }
        }
    }
}
