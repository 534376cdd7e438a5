package app.notes

import android.view.View

/** The notes sheet's buttons: kind 0 (fab) opens a new note, kind 1 (close) dismisses the sheet. */
internal class NotesButtonListener(private val fragment: NotesFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> fragment.showNoteDialog(false, null, -1)
            1 -> fragment.dismiss()
        }
    }
}
