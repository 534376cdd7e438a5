/*
 * Shows notes stored in a local SQLite table in a bottom-sheet dialog, and adds or edits them
 * through an alert dialog. onCreateView sets up the sheet and its window, calls loadNotes, and
 * wires the floating action button and the toolbar button to NotesButtonListener. loadNotes reads
 * all rows, newest first, into the notes list and builds the RecyclerView around it. It then calls
 * updateEmptyView, which counts the table's rows again. Row touches go to an ItemHolder, and
 * showOptionsDialog offers three choices handled by NoteOptionsClickListener. showNoteDialog
 * builds the add or edit dialog and gives its positive button a NoteSaveClickListener.
 */
package app.notes

import androidx.recyclerview.widget.DefaultItemAnimator
import H2.m_2
import callbacks.ItemHolder
import data.Note
import data.NotesAdapter
import data.NotesDatabaseHelper
import databinding.FragmentNoteBinding
import recycler.NotesItemDecoration
import recycler.RecyclerItemTouchListener
import android.app.AlertDialog
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import org.json.JSONObject

class NotesFragment : m_2() {

    lateinit var adapter: NotesAdapter
    lateinit var binding: FragmentNoteBinding
    /**
     * Created by loadNotes; updateEmptyView dereferences it with !!, so it must not run before
     * loadNotes.
     */
    var dbHelper: NotesDatabaseHelper? = null
    /**
     * The adapter built in loadNotes and the listeners that take a position all refer to this
     * list.
     */
    val notes = ArrayList<Note>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentNoteBinding.inflate(layoutInflater)
        // Without a context, nothing is loaded or wired and the bare inflated root is
        // returned.
        if (context != null && activity != null) {
            try {
                (dialog as? BottomSheetDialog)?.behavior?.state = 3
                (dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
                if (Build.VERSION.SDK_INT >= 30) {
                    ((this.G0)?.window)?.let { dialogWindow ->
                        WindowCompat.setDecorFitsSystemWindows(dialogWindow, false)
                    }
                } else {
                    ((this.G0)?.window)?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                }
                // A failed load is reported in its own toast, so the button listeners below are
                // still set.
                try {
                    loadNotes()
                } catch (e: Exception) {
                    showToast(e.message.toString())
                }
                (binding.fab as FloatingActionButton).setOnClickListener(NotesButtonListener(this, 0))
                (binding.toolbarButton as ImageView).setOnClickListener(NotesButtonListener(this, 1))
            } catch (e: Exception) {
                Toast.makeText(context, e.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        return binding.root as RelativeLayout
    }

    fun loadNotes() {
        // Opens "notes_db" at version 3; NotesDatabaseHelper decides how that version is created
        // or upgraded.
        dbHelper = NotesDatabaseHelper(context, "notes_db", null, 3)
        val notes = notes
        // Rows go into this separate list and are added to notes in a single step after the cursor
        // is closed.
        val drawer = ArrayList<Note>()
        val db: SQLiteDatabase = dbHelper!!.writableDatabase
        // DESC puts the row with the largest timestamp at position 0 in notes.
        val selectQuery = "SELECT  * FROM notes ORDER BY timestamp DESC"
        val c: Cursor = db.rawQuery(selectQuery, null)
        // moveToFirst returns false on an empty table, so the loop is skipped and no rows are
        // added.
        if (c.moveToFirst()) {
            do {
                val note = Note()
                note.id = c.getInt(c.getColumnIndex("id"))
                note.content = c.getString(c.getColumnIndex("note"))
                // Only id, content and timestamp are read from each row; title is not set here.
                note.timestamp = c.getString(c.getColumnIndex("timestamp"))
                drawer.add(note)
            } while (c.moveToNext())
        }
        c.close()
        db.close()
        notes.addAll(drawer)
        adapter = NotesAdapter(notes)
        val mLayoutManager = LinearLayoutManager(context)
        (binding.recyclerView as RecyclerView).layoutManager = mLayoutManager
        val itemAnimator = DefaultItemAnimator()
        (binding.recyclerView as RecyclerView).itemAnimator = itemAnimator
        // The !! throws if the fragment has no context; onCreateView's catch turns that into a
        // toast.
        val decoration = NotesItemDecoration(context!!)
        (binding.recyclerView as RecyclerView).addItemDecoration(decoration)
        (binding.recyclerView as RecyclerView).adapter = adapter
        updateEmptyView()
        (binding.recyclerView as RecyclerView).addOnItemTouchListener(
            RecyclerItemTouchListener(
                context,
                binding.recyclerView as RecyclerView,
                ItemHolder(this, 23)
            )
        )
    }

    /**
     * Counts rows with its own query instead of using notes.size, so the result follows the table.
     * For example, 0 rows shows the empty view and 2 rows hide it.
     */
    fun updateEmptyView() {
        val cursor: Cursor = dbHelper!!.readableDatabase.rawQuery("SELECT  * FROM notes", null)
        val noteCount: Int = cursor.count
        cursor.close()
        if (noteCount > 0) {
            (binding.emptyView as TextView).visibility = View.GONE
        } else {
            (binding.emptyView as TextView).visibility = View.VISIBLE
        }
    }

    fun showToast(message: String) {
        // A period is always appended, so "Disk full" is shown as "Disk full.".
        Toast.makeText(context, "$message.", Toast.LENGTH_SHORT).show()
    }

    /**
     * shouldUpdate chooses the title and the positive label between two string resources, and only
     * when it is true are the fields prefilled from note. Position is passed on to the save
     * listener.
     */
    fun showNoteDialog(shouldUpdate: Boolean, note: Note?, position: Int) {
        val layoutInflaterAndroid = LayoutInflater.from(context)
        val view: View = layoutInflaterAndroid.inflate(2131558543, null)
        val alertDialogBuilderUserInput = AlertDialog.Builder(context)
        alertDialogBuilderUserInput.setView(view)
        val inputNote: EditText = view.findViewById(2131362317)
        val inputTitle: EditText = view.findViewById(2131362518)
        val dialogTitle: TextView = view.findViewById(2131362068)
        dialogTitle.text = context?.getString(if (!shouldUpdate) 2131951778 else 2131951777)
        // JSONObject throws on content that is not JSON, which sends control to the catch. There
        // the fields are filled straight from note; for JSON content they come from a Note that
        // Gson decodes from it.
        if (shouldUpdate && note != null) {
            try {
                JSONObject(note.content.toString())
                val noteJson = note.content
                val noteObject = Gson().fromJson(noteJson, Note::class.java) as Note
                inputNote.setText(noteObject.content)
                inputTitle.setText(noteObject.title)
            } catch (_: Exception) {
                inputNote.setText(note.content)
                inputTitle.setText(note.title)
            }
        }
        // setCancelable(false) stops the dialog from being dismissed with back or a tap outside,
        // so only its buttons close it.
        alertDialogBuilderUserInput.setCancelable(false).setPositiveButton(context?.getString(if (!shouldUpdate) 2131951960 else 2131952024), DialogButtonListener(0)).setNegativeButton(context?.getString(2131951668), DialogButtonListener(1))
        val alertDialog = alertDialogBuilderUserInput.create()
        alertDialog.show()
        // The button can only be fetched after show(). Its listener replaces the one passed to the
        // builder, so the save click is handled by NoteSaveClickListener.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(NoteSaveClickListener(inputNote, this, alertDialog, inputTitle, shouldUpdate, note, position))
    }

    companion object {
        @JvmStatic
        fun showOptionsDialog(fragment: NotesFragment, position: Int) {
            try {
                fragment.context?.let { fragmentContext ->
                    val items = arrayOf<CharSequence>(
                        fragmentContext.getString(2131952027),
                        fragmentContext.getString(2131951730),
                        fragmentContext.getString(2131951709)
                    )
                    val builder = AlertDialog.Builder(fragmentContext)
                    builder.setTitle(fragmentContext.getString(2131951672))
                    builder.setItems(items, NoteOptionsClickListener(fragment, position))
                    builder.show()
                }
            } catch (e: Exception) {
                fragment.showToast(e.message.toString())
            }
        }
    }
}
