package listeners

import data.Note
import receivers.NoteReceiver

/** The basuri screen's name for taking a picked note; it is a NoteReceiver, as the notes sheet calls it. */
interface ToolbarClickListener : NoteReceiver {
    fun onColorSelected(note: Note?)

    override fun onNote(note: Note) = onColorSelected(note)
}
