/*
 * Shows notes from the Firestore collection "not" in a non-draggable bottom sheet, with the add
 * button hidden and no writes. onCreateView configures the dialog and calls loadNotes, which
 * fetches the whole collection asynchronously. Only when the fetch succeeds does setupNoteList
 * build the adapter and set the empty view from the filled notes list. A long press on a row sends
 * that note's text and title to the host through setFragmentResult under "key" and closes the
 * sheet. Fetch failures appear as a toast.
 */
package sound.recorder.widget.ui.bottomSheet

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import com.google.firebase.firestore.FirebaseFirestore
import databinding.FragmentNoteBinding
import data.Note
import androidx.core.view.WindowCompat
import note.NoteAdapter
import data.Note as NoteModel
import recycler.RecyclerItemClickListener
import recycler.SpacingItemDecoration
import sheet.SheetDialog
import com.google.android.gms.tasks.TaskExecutors
import notice.KeyListener

class BottomSheetNoteFirebase : BottomSheetDialogFragment() {

    /** getActivity() under the name this sheet's code calls. */
    fun E(): androidx.fragment.app.FragmentActivity? = activity

    /** getDialog() under the name this sheet's code reads. */
    val J0: android.app.Dialog? get() = dialog

    private lateinit var binding: FragmentNoteBinding
    private var adapter: NoteAdapter? = null

    /**
     * Filled only by the success listener in loadNotes; setupNoteList reads it afterwards.
     */
    private val notes = ArrayList<NoteModel>()

    /**
     * getInstance runs when the fragment is constructed, so FirebaseApp must already be
     * initialized at that point.
     */
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
    private val collectionName = "not"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentNoteBinding.inflate(layoutInflater)
        // Without an attached activity the bare layout is returned and nothing is fetched.
        if (E() != null) {
            try {
                (J0 as? SheetDialog)?.behavior?.state = 3
                (J0 as? SheetDialog)?.behavior?.let { bottomSheetBehavior ->
                    bottomSheetBehavior.isDraggable = false
                }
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
                loadNotes()
                // Hidden because this sheet offers no way to add a note.
                binding.fab.visibility = View.GONE
                binding.toolbarButton.setOnClickListener {
                    dismiss()
                }
            } catch (e: Exception) {
                val activity = E()
                val message = e.message.toString()
                if (activity != null) {
                    // A setup failure is shown through KeyListener with 2, and only while the
                    // activity exists.
                    KeyListener.make(activity, message, 2, true).show()
                }
            }
        }
        return binding.root
    }


    /**
     * Runs after the fetch has succeeded, so the adapter receives the complete list. The empty
     * view is set from that list's size and is not recomputed in this class.
     */
    private fun setupNoteList() {
        if (E() != null) {
            adapter = NoteAdapter(notes)
            binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
            binding.recyclerView.itemAnimator = DefaultItemAnimator()
            binding.recyclerView.addItemDecoration(
                SpacingItemDecoration(
                    E() as Context
                )
            )
            binding.recyclerView.adapter = adapter
            binding.emptyView.visibility = if (notes.size > 0) View.GONE else View.VISIBLE

            // Handle item click events using RecyclerItemClickListener
            binding.recyclerView.addOnItemTouchListener(
                RecyclerItemClickListener(
                    E(),
                    binding.recyclerView, object : RecyclerItemClickListener.OnItemClickListener {
                        override fun onItemClick(view: View?, position: Int) {
                        }

                        // There is no options menu: a long press returns the note at once, with
                        // the text under "noteData" and the title under "noteTitle".
                        override fun onItemLongClick(view: View?, position: Int) {
                            val noteData =
                                notes[position].note.toString()
                            val title = notes[position].title.toString()

                            val bundle = Bundle()
                            bundle.putString("noteData", noteData)
                            bundle.putString("noteTitle", title)
                            setFragmentResult("key", bundle)
                            dismiss()
                        }
                    }
                )
            )
        }
    }

    private fun loadNotes() {
        if (E() != null) {
            try {
                val task = firestore
                    .collection(collectionName)
                    .get()
                // The listeners run on the main thread, so the list and views can be touched
                // directly.
                val executor = TaskExecutors.MAIN_THREAD
                task.addOnSuccessListener(executor) {
                    it.documents.forEach { doc ->
                        val docId = doc.id
                        // A missing field becomes empty text through ?:, so a document without
                        // note, docTime or title still yields a row. The document id becomes the
                        // note id.
                        val note = doc["note"] ?: ""
                        val docTime = doc["docTime"] ?: ""
                        val title = doc["title"] ?: ""
                        notes.add(NoteModel(docId, note.toString(), docTime.toString(), title.toString()))
                    }
                    // setupNoteList checks E() again, because the fetch may finish after the
                    // fragment has detached.
                    setupNoteList()
                }
                task.addOnFailureListener(executor) {
                    // The failure toast is shown only while the fragment is attached.
                    if (E() != null) Toast.makeText(E(), it.message.toString(), Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Catches errors thrown while building the query; errors from the fetch itself
                // arrive in the failure listener above.
                Toast.makeText(E(), e.message.toString(), Toast.LENGTH_SHORT).show()
            }
        }
    }

    companion object {
        const val NONE = 0
    }

}
