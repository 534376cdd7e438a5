package listeners

import note.NoteModel

/** An instrument activity that shows the note picked in the recorder widget. */
interface ActivityListener {
    fun onNoteChanged(note: NoteModel)
}
