/*
 * One callback, called with the data.Note the user picked.
 */
package listener

import data.Note

/** A screen that takes the note picked in the notes sheet. */
interface NoteSelectionListener {
    fun onNoteSelected(note: Note)
}
