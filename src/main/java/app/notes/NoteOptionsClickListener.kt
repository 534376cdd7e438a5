/*
 * Acts on the choice made in a note's options dialog for the note at a fixed list position. Choice
 * 0 passes the note to the registered selection listener and dismisses the owner, 1 reopens the
 * note dialog in edit mode, and 2 deletes the note. Other indexes do nothing.
 */
package app.notes

import android.content.DialogInterface
import listener.NoteSelectionListener
import model.Note
import registry.ListenerRegistry

internal class NoteOptionsClickListener(
    private val owner: NotesFragment,
    private val position: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val owner: NotesFragment = owner
        val i: Int = position

        when (which) {
            0 -> {
                val note = owner.notes[i]
                val l = note as Note
                val a = ListenerRegistry.noteListener
                if (a != null) {
                    (a as NoteSelectionListener).onNoteSelected(l)
                }

                owner.dismiss()
            }

            1 -> {
                val editNote = owner.notes[i]
                val note = editNote as Note
                owner.showNoteDialog(true, note, i)
            }

            2 -> {
                try {
                    val databaseOperation = owner.dbHelper
                    val notesList = owner.notes
                    // With no database helper the row is not deleted, but the note is still
                    // removed from the list below.
                    if (databaseOperation != null) {
                        val db = databaseOperation.writableDatabase
                        db.delete("notes", "id = ?", arrayOf(notesList[i].id.toString()))
                        db.close()
                    }
                    // The list is changed before notifyItemRemoved, using the same index, so the
                    // adapter drops the matching row.
                    notesList.removeAt(i)
                    val adapter = owner.adapter
                    adapter?.notifyItemRemoved(i) // Safe call
                    owner.updateEmptyView()
                } catch (e: Exception) {

                    // Any failure, such as an index that is out of range, ends as a toast with the
                    // exception message.
                    owner.showToast(e.message.toString())
                }
            }

            else -> {
            }
        }
    }
}
