/*
 * Wraps a SQLite database of notes. Callers read all rows as Note objects, newest first, and
 * insert, update or delete single rows by their integer id.
 */
package data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The notes database: table notes(id, note, title, timestamp). The notes sheet keeps the title inside
 * the JSON body; the widget's sheet writes it to the title column and finds rows by their id.
 */
class NotesDatabaseHelper(
    context: Context?,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(context, name, factory, version) {

    /**
     * The one-argument form always opens notes_db at version 3 with the default cursor factory.
     */
    constructor(context: Context?) : this(context, "notes_db", null, 3)

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE notes(id INTEGER PRIMARY KEY AUTOINCREMENT, note TEXT, title TEXT, " +
                "timestamp DATETIME DEFAULT CURRENT_TIMESTAMP)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // Any version change drops the table, so every stored note is gone before the empty table
        // is recreated.
        db.execSQL("DROP TABLE IF EXISTS notes")
        onCreate(db)
    }

    /** All notes, newest first. */
    fun getAllNotes(): List<Note> {
        val notes = ArrayList<Note>()
        // The selected column order (id, note, timestamp, title) matches Note's text constructor.
        // use closes the cursor even if reading throws, and an empty table gives an empty list.
        readableDatabase.rawQuery("SELECT id, note, timestamp, title FROM notes ORDER BY id DESC", null).use { c ->
            while (c.moveToNext()) {
                notes.add(Note(c.getString(0), c.getString(1), c.getString(2), c.getString(3)))
            }
        }
        return notes
    }

    fun deleteById(id: Int) {
        writableDatabase.delete("notes", "id = ?", arrayOf(id.toString()))
    }

    /** Rewrites the note with this id; returns how many rows changed. */
    fun updateById(id: Int, content: String, newTitle: String): Int {
        val values = ContentValues()
        values.put("note", content)
        values.put("title", newTitle)
        // Returns 0 when no row has this id.
        return writableDatabase.update("notes", values, "id = ?", arrayOf(id.toString()))
    }

    /** Inserts the note and returns its new row id. */
    fun insertNote(note: Note): String {
        val values = ContentValues()
        values.put("note", note.note)
        values.put("title", note.title)
        // The timestamp is always put, so a null one is stored as NULL rather than taking the
        // column's CURRENT_TIMESTAMP default.
        values.put("timestamp", note.timestamp)
        // SQLite's insert gives -1 on failure, which comes back as the text "-1".
        return writableDatabase.insert("notes", null, values).toString()
    }
}
