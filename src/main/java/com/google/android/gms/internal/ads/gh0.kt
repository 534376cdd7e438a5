package com.google.android.gms.internal.ads

import android.content.Context
import data.Note
import data.NotesDatabaseHelper

/** The notes database under the name NoteFragment and BottomSheetNote use, with their short calls; the project's own, not an ads class. */
class gh0(context: Context?) : NotesDatabaseHelper(context) {
    fun a(): List<Note> = getAllNotes()

    fun b(id: Int) = deleteById(id)

    fun c(id: Int, content: String, newTitle: String): Int = updateById(id, content, newTitle)

    fun d(note: Note): String = insertNote(note)
}
