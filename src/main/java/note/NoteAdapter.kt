package note

import data.NotesAdapter

/** The notes list adapter (data.NotesAdapter) under the name the widget's note sheets use. */
typealias NoteAdapter = NotesAdapter
