/*
 * Saves the note typed into a dialog. The body field (dialog) and the title field (p) must both be
 * non-empty. Then the AlertDialog is dismissed, and either the note at index note is updated in
 * place or a new row is inserted and read back. In both cases the owner's list, adapter and empty
 * view are refreshed.
 */
package app.notes

import android.app.AlertDialog
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.google.gson.Gson
import model.Note
import sound.recorder.widget.R
import toast.StyledToast

internal class NoteSaveClickListener(
    private val dialog: EditText,
    private val owner: NotesFragment,
    private val position: android.app.AlertDialog,
    private val p: EditText,
    private val isEdit: Boolean,
    private val editingNote: Note?,
    private val note: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        val dialog: EditText = dialog
        val position: AlertDialog = this.position
        val owner: NotesFragment = owner

        // An empty body or title stops the save and leaves the dialog open.
        if (TextUtils.isEmpty(dialog.text.toString())) {
            val ctx = owner.context
            val message: String = ctx?.getString(R.string.error_not_found_data).toString()
            if (ctx != null) {
                StyledToast.makeText(ctx, message, 2).show()
            }
            return
        } else if (TextUtils.isEmpty(p.text.toString())) {
            val ctx = owner.context
            val message: String = ctx?.getString(R.string.user_not_found_data).toString()
            if (ctx != null) {
                StyledToast.makeText(ctx, message, 2).show()
            }
            return
        }
        position.dismiss()
        val note: Note = Note()
        note.title = p.text.toString()
        note.note = dialog.text.toString()
        // The title and body are packed into JSON, and that string is what the "note" column
        // stores.
        val toJson: String = Gson().toJson(note)
        var insertId: Long? = null
        // Editing needs both isEdit and a non-null editingNote; otherwise the input is inserted as
        // a new note.
        if (isEdit && editingNote != null) {
            val title: String = p.text.toString()
            // The list item itself is changed: its note field becomes the JSON and its title the
            // raw title text.
            val modifiedNote: Note = run {
                val it: Note = owner.notes[this.note]
                val block: Note.() -> Unit = {
                    this.note = toJson
                    this.title = title
                }
                block(it)
                it
            }
            val db: SQLiteDatabase = owner.dbHelper!!.writableDatabase
            val cv: ContentValues = ContentValues()
            // Only the "note" column is written, so the title reaches the database only inside the
            // JSON.
            cv.put("note", modifiedNote.note)
            db.update("notes", cv, "id = ?", arrayOf(modifiedNote.id.toString()))
            this.owner.notes.set(this.note, modifiedNote)
            val adapter = this.owner.adapter!!
            adapter.notifyItemChanged(this.note)

            this.owner.updateEmptyView()
        } else {
            val timestamp: String = p.text.toString()

            val db: android.database.sqlite.SQLiteDatabase? = owner.dbHelper?.writableDatabase
            if (db != null) {
                val cv: ContentValues = ContentValues()
                cv.put("note", toJson)
                // SQLiteDatabase.insert returns the new row id, or -1 on error.
                val insertResult = db.insert("notes", (null as String?), cv)
                db.close()
                insertId = insertResult
            }

            val helper: android.database.sqlite.SQLiteOpenHelper? = owner.dbHelper
            if (helper != null) {
                // A non-null helper means the insert above ran, so insertId has been set.
                val id = insertId!!
                val idString: String? = id.toString()
                // The new row is read back by id to get its id and timestamp into a fresh Note.
                val retrievedNote = helper.readableDatabase.query(
                    "notes",
                    arrayOf("id", "note", "timestamp"),
                    "id=?",
                    arrayOf(idString),
                    (null as String?),
                    (null as String?),
                    (null as String?),
                    (null as String?)
                )
                retrievedNote?.moveToFirst()
                val id1 = retrievedNote.getInt(retrievedNote.getColumnIndex("id"))
                val left = retrievedNote.getString(retrievedNote.getColumnIndex("note"))
                val timestamp = retrievedNote.getString(retrievedNote.getColumnIndex("timestamp"))
                val note = Note()
                note.id = id1
                note.note = left
                note.timestamp = timestamp
                retrievedNote.close()
                val result: Note? = note
                if (result != null) {
                    // New notes go to index 0, the top of the list, and the whole adapter is
                    // refreshed.
                    this.owner.notes.add(0, result)
                    val ctx1 = owner.context
                    if (ctx1 != null) {
                        StyledToast.makeText(ctx1, "Note Success Add", 1).show()
                    }
                    val adapter = owner.adapter
                    adapter?.notifyDataSetChanged()
                    owner.updateEmptyView()
                }
            }
        }

    }
}
