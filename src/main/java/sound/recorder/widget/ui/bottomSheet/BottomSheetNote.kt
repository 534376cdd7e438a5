/*
 * Shows locally stored notes in a non-draggable bottom sheet, where the user can add, edit, delete
 * or use them. onCreateView configures the dialog and calls setupRecyclerView, which opens
 * NotesDatabaseHelper, loads the stored notes into the notes list and binds that list to a
 * NoteAdapter. A long press on a row opens showNoteOptions. The database, list and adapter are
 * kept in step by hand: each change goes to dbHelper first, then to the list and adapter by
 * position, and updateEmptyView recounts the stored rows. Choosing Use returns the note text to
 * the host through setFragmentResult under "key" and closes the sheet.
 */
package sound.recorder.widget.ui.bottomSheet

import android.app.AlertDialog
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import data.NotesDatabaseHelper
import databinding.FragmentNoteBinding
import com.google.gson.Gson
import androidx.core.view.WindowCompat
import data.Note
import data.Note as NoteModel
import note.NoteAdapter
import org.json.JSONObject
import galremex.music.instrument.R
import recycler.RecyclerItemClickListener
import recycler.SpacingItemDecoration
import sheet.SheetDialog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

class BottomSheetNote : BottomSheetDialogFragment() {

    /** getActivity() under the name this sheet's code calls. */
    fun E(): FragmentActivity? = activity

    /** getDialog() under the name this sheet's code reads. */
    val J0: android.app.Dialog? get() = dialog

    /**
     * Created in setupRecyclerView and closed in onDestroyView. The other methods dereference it
     * with !!, so they must only run after setupRecyclerView has assigned it.
     */
    private var dbHelper: NotesDatabaseHelper? = null
    private var adapter: NoteAdapter? = null
    private lateinit var binding: FragmentNoteBinding

    /**
     * Shadows Fragment's context inside this class. It holds the activity captured in onCreateView
     * and is null until then.
     */
    private var context: FragmentActivity? = null
    /**
     * Positions in this list are the positions passed to the adapter's notifyItem calls, so both
     * must change together.
     */
    private val notes = ArrayList<NoteModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentNoteBinding.inflate(layoutInflater)
        context = E()
        // Both the captured activity and the fragment's own context (getContext) must exist;
        // otherwise the bare layout is returned with nothing wired.
        if (context != null && getContext() != null) {
            try {
                (J0 as? SheetDialog)?.behavior?.state = 3
                (J0 as? SheetDialog)?.behavior?.let { bottomSheetBehavior ->
                    bottomSheetBehavior.isDraggable = false
                }
                // From Android 11 the window is drawn edge to edge. Older versions resize the
                // window for the soft keyboard instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    J0?.window?.let {
                        WindowCompat.setDecorFitsSystemWindows(it, false)
                    }
                } else {
                    @Suppress("DEPRECATION")
                    J0?.window?.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    )
                }
                // A failure while loading notes is shown as a toast, but the buttons below are
                // still wired.
                try {
                    setupRecyclerView()
                } catch (ex: kotlin.Exception) {
                    showToast(ex.message.toString())
                }
                binding.fab.setOnClickListener {
                    // Create mode: no note, and the position is not used.
                    showNoteDialog(false, null, 0)
                }
                binding.toolbarButton.setOnClickListener {
                    dismiss()
                }
            } catch (e: kotlin.Exception) {
                Toast.makeText(context, e.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
        return binding.root
    }

    /** The helper opened with the view is closed with it. */
    override fun onDestroyView() {
        super.onDestroyView()
        // The safe call covers the case where setupRecyclerView never ran.
        dbHelper?.close()
    }

    private fun setupRecyclerView() {
        dbHelper = NotesDatabaseHelper(context)
        // Reads the stored notes into the list the adapter displays.
        notes.addAll(dbHelper!!.getAllNotes())
        adapter = NoteAdapter(notes)
        val layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        binding.recyclerView.addItemDecoration(
            SpacingItemDecoration(
                context as Context
            )
        )
        binding.recyclerView.adapter = adapter

        updateEmptyView()

        // Handle item click events using RecyclerItemClickListener
        binding.recyclerView.addOnItemTouchListener(
            RecyclerItemClickListener(
                context,
                binding.recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
                    override fun onItemClick(view: View?, position: Int) {
                    }

                    // Only long presses act; a plain tap does nothing.
                    override fun onItemLongClick(view: View?, position: Int) {

                        showNoteOptions(position)

                    }
                }
            )
        )
    }

    private fun showNoteOptions(position: Int) {
        try {
            val context = context ?: return
            val options = arrayOf<CharSequence>(
                context.getString(R.string.use_note),
                context.getString(R.string.edit_note),
                context.getString(R.string.delete_not)
            )

            val builder = AlertDialog.Builder(context)
            builder.setTitle(context.getString(R.string.choose))
            // which is the index into options, so 0 is Use, 1 is Edit and 2 is Delete, following
            // the array order. The note is looked up by position when the item is chosen.
            builder.setItems(options) { dialog, which ->
                val item = notes[position]
                when (which) {
                    1 -> { // Edit
                        showNoteDialog(true, item, position)
                    }
                    0 -> { // Use
                        val noteData = item.note.toString()
                        val bundle = Bundle()
                        bundle.putString("noteData", noteData)
                        // The host receives the note text under "noteData" in the "key" result;
                        // nothing is written to the database.
                        setFragmentResult("key", bundle)
                        dismiss()
                    }
                    2 -> { // Delete
                        // The database call is keyed by the note's id. The list and adapter are
                        // updated by position.
                        dbHelper!!.deleteById(item.id)
                        notes.removeAt(position)
                        adapter!!.notifyItemRemoved(position)
                        updateEmptyView()
                        showToast(getString(R.string.note_deleted))
                    }
                }
            }
            builder.show()
        } catch (ex: kotlin.Exception) {
            showToast(ex.message.toString())
        }
    }

    private fun updateEmptyView() {
        // Show the empty message when the notes table has no rows
        val cursor = dbHelper!!.readableDatabase.rawQuery("SELECT  * FROM notes", null)
        val count = cursor.getCount()
        cursor.close()
        binding.emptyView.setVisibility(
            if (count > 0) View.GONE else View.VISIBLE
        )
    }

    private fun showNoteDialog(isEdit: Boolean, note: NoteModel?, position: Int) {
        val inflater = LayoutInflater.from(context)
        val dialogView = inflater.inflate(R.layout.note_dialog, null)
        val builder = AlertDialog.Builder(context)
        builder.setView(dialogView)

        val noteEditText = dialogView.findViewById<EditText>(R.id.note)
        val titleEditText = dialogView.findViewById<EditText>(R.id.title)
        val dialogTitle = dialogView.findViewById<TextView>(R.id.dialog_title)
        dialogTitle.text = if (isEdit) {
            E()?.getString(R.string.lbl_edit_note_title)
        } else {
            E()?.getString(R.string.lbl_new_note_title)
        }
        // The JSONObject only tests whether the stored text is JSON. If it is, Gson's parsed note
        // and title are shown. Plain text throws, and the catch shows the stored text and title as
        // they are.
        if (isEdit && note != null) {
            try {
                val jsonObject = JSONObject(note.note.toString())
                val adModel: Note = Gson().fromJson(note.note, Note::class.java)
                noteEditText.setText(adModel.note)
                titleEditText.setText(adModel.title)

            } catch (e: Exception) {
                noteEditText.setText(note.note)
                titleEditText.setText(note.title)
            }

        }

        // The buttons are created with empty listeners so that they exist. The positive listener
        // is replaced after show(), because getButton returns null before that and AlertDialog's
        // own button listener always dismisses.
        builder
            .setCancelable(false)
            .setPositiveButton(
                if (isEdit) "update" else "save"
            ) { _, _ ->
                // Empty listener; overridden below
            }.setNegativeButton("cancel") { _, _ ->

            }

        val dialog = builder.create()
        dialog.show()

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val content = noteEditText.text.toString().trim()
            val title = titleEditText.text.toString().trim()
            // An empty title keeps the dialog open and saves nothing; empty content is allowed.
            if (title.isNotEmpty()) {
                if (isEdit) {
                    // The update is keyed by the note's id. The list changes only when the
                    // returned count is positive, but the dialog closes either way.
                    val updated = dbHelper!!.updateById(note!!.id, content, title)
                    if (updated > 0) {
                        notes[position].note = content
                        notes[position].title = title
                        adapter!!.notifyItemChanged(position)
                        showToast(getString(R.string.note_updated))
                    }
                } else {
                    // The date pattern comes from a string resource, formatted with the device
                    // locale.
                    val createdAt = SimpleDateFormat(
                        getString(R.string.lbl_date_time_format),
                        Locale.getDefault()
                    ).format(Date())

                    // A random UUID is passed in, but the list keeps the id that insertNote
                    // returns, so later edits and deletes use that id.
                    val id = dbHelper!!.insertNote(
                        NoteModel(UUID.randomUUID().toString(), content, createdAt, title)
                    )
                    val newNote = NoteModel(id, content, createdAt, title)
                    // New notes go to position 0, and the list scrolls there so the note is
                    // visible.
                    notes.add(0, newNote)
                    adapter!!.notifyItemInserted(0)
                    binding.recyclerView.scrollToPosition(0)
                    updateEmptyView()
                }
                dialog.dismiss()
            }
        }
    }

    private fun showToast(message: String) {
        // Uses the captured activity, and appends a period to the message.
        Toast.makeText(context, "$message.", Toast.LENGTH_SHORT).show()
    }

    companion object {
        const val NONE = 0
    }

}
