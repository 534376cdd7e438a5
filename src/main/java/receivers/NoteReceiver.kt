/*
 * Declares the single callback that a note-receiving screen implements.
 */
package receivers

import data.Note

/** A screen that takes the note picked in the cloud notes sheet. */
interface NoteReceiver {
    fun onNote(note: Note)
}
