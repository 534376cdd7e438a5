package note

/** A note: its text (which may itself be the JSON of a NoteModel), its time and title. */
data class NoteModel(val id: String?, val note: String?, val time: String?, val title: String?)
