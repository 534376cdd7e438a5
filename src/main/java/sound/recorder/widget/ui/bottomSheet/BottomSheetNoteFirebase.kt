package sound.recorder.widget.ui.bottomSheet

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.WindowCompat
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.firebase.firestore.FirebaseFirestore
import databinding.FragmentNoteBinding
import data.Note
import data.Note as NoteModel
import data.NotesAdapter
import recycler.NotesItemDecoration
import recycler.RecyclerItemClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.gms.tasks.TaskExecutors
import notice.KeyListener

/**
 * Read-only sheet of notes from the Firestore collection "not". A long press returns a note to the
 * caller.
 */
class BottomSheetNoteFirebase : BottomSheetDialogFragment() {

    /** getActivity() under the name this sheet's code calls. */
    fun E(): androidx.fragment.app.FragmentActivity? = activity

    private lateinit var binding: FragmentNoteBinding
    private var adapter: NotesAdapter? = null

    private val notes = ArrayList<NoteModel>()

    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val collectionName = "not"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNoteBinding.inflate(layoutInflater)
        if (activity != null) {
            try {
                (dialog as? BottomSheetDialog)?.behavior?.state = 3
                (dialog as? BottomSheetDialog)?.behavior?.let { bottomSheetBehavior ->
                    bottomSheetBehavior.isDraggable = false
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    dialog?.window?.let {
                        WindowCompat.setDecorFitsSystemWindows(it, false)
                    }
                } else {
                    @Suppress("DEPRECATION")
                    dialog?.window?.setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                    )
                }
                // Loading is asynchronous. The list is built only after the query succeeds.
                loadNotes()
                // Notes cannot be added from this sheet.
                binding.fab.visibility = View.GONE
                binding.toolbarButton.setOnClickListener {
                    dismiss()
                }
            } catch (e: Exception) {
                val activity = E()
                val message = e.message.toString()
                if (activity != null) {
                    KeyListener.make(activity, message, 2, true).show()
                }
            }
        }
        return binding.root
    }


    private fun setupNoteList() {
        if (activity != null) {
            adapter = NotesAdapter(notes)
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.addItemDecoration(
                NotesItemDecoration(
                    E() as Context
                )
            )
            binding.recyclerView.adapter = adapter
            // The empty text follows the loaded list size.
            binding.emptyView.visibility = if (notes.size > 0) View.GONE else View.VISIBLE

            // Handle item click events using RecyclerItemClickListener
            binding.recyclerView.addOnItemTouchListener(
                RecyclerItemClickListener(
                    activity,
                    binding.recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                        }

                        override fun onItemLongClick(view: View?, position: Int) {
                            val noteData =
                                notes[position].note.toString()
                            val title = notes[position].title.toString()

                            val bundle = Bundle()
                            bundle.putString("noteData", noteData)
                            bundle.putString("noteTitle", title)
                            // The listener reads "noteData" and "noteTitle" under the request key
                            // "key".
                            setFragmentResult("key", bundle)
                            dismiss()
                        }
                    }
                )
            )
        }
    }

    private fun loadNotes() {
        if (activity != null) {
            try {
                val task = firestore
                    .collection(collectionName)
                    .get()
                val executor = TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor) {
                    it.documents.forEach { doc ->
                        val docId = doc.id
                        // Missing fields become empty strings, so every NoteModel gets non-null
                        // text.
                        val note = doc["note"] ?: ""
                        val docTime = doc["docTime"] ?: ""
                        val title = doc["title"] ?: ""
                        notes.add(NoteModel(docId, note.toString(), docTime.toString(), title.toString()))
                    }
                    // The adapter is built once, with all documents already added.
                    setupNoteList()
                }
                task.addOnFailureListener(executor) {
                }
            } catch (e: Exception) {
                Toast.makeText(E(), e.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val NONE = 0
    }

}
