/*
 * Shows the notes of one Firestore collection in a bottom-sheet dialog and lets the user pick one.
 * onCreateView inflates the layout, sets up the sheet and its window, hides the floating action
 * button and starts loadNotesFromFirestore, whose success and failure are handled by TaskListener
 * objects on the main thread. setupRecyclerView binds the notes list to a NotesAdapter and sends
 * row touches to a ClickHandler. pickNote reads an entry of the same list by position and hands it
 * to AppState.noteListener.
 */
package app.notes

import androidx.recyclerview.widget.DefaultItemAnimator
import databinding.FragmentNoteBinding
import H2.m_2
import data.Note
import data.NotesAdapter
import recycler.NotesItemDecoration
import recycler.RecyclerItemTouchListener
import ads.ButtonClickListener
import handlers.ClickHandler
import listeners.TaskListener
import receivers.NoteReceiver
import results.SuccessCallback
import state.AppState
import toast.StyledToast
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskExecutors
import androidx.core.view.WindowCompat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.QuerySnapshot
import java.util.concurrent.Executor

class CloudNotesFragment : m_2() {

	lateinit var adapter: NotesAdapter
	lateinit var binding: FragmentNoteBinding
	val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()
	/**
	 * pickNote looks entries up by the position of a touched row, so the order of this list must
	 * match the order of the adapter's rows.
	 */
	val notes = ArrayList<Note>()

	/**
	 * Name of the Firestore collection that loadNotesFromFirestore reads in full.
	 */
	val filterValue = "not"

	override fun onCreateView(
		inflater: LayoutInflater,
		container: ViewGroup?,
		savedInstanceState: Bundle?,
	): View {
		binding = FragmentNoteBinding.inflate(layoutInflater)
		// Setup runs only when h() returns non-null; otherwise the bare inflated root is returned.
		h()?.let {
			try {
				(dialog as? BottomSheetDialog)?.behavior?.state = 3
				(dialog as? BottomSheetDialog)?.behavior?.isDraggable = false
				// From API 30 the dialog window is drawn edge to edge; on older versions it
				// resizes for the soft keyboard instead.
				if (Build.VERSION.SDK_INT >= 30) {
					((this.G0)?.window)?.let { dialogWindow ->
						WindowCompat.setDecorFitsSystemWindows(dialogWindow, false)
					}
				} else {
					((this.G0)?.window)?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
				}
				// Any exception in this block, the query start included, ends up as a toast with
				// the exception's message.
				loadNotesFromFirestore()
				(binding.fab as FloatingActionButton).visibility = View.GONE
				(binding.toolbarButton as ImageView).setOnClickListener(ButtonClickListener(this, 6))
			} catch (e: Exception) {
				val activity = h()
				// A null message becomes the text "null" here.
				val message = e.message.toString()
				if (activity != null) {
					StyledToast.makeText(activity, message, 2).show()
				}
			}
		}
		return binding.root as RelativeLayout
	}

	fun loadNotesFromFirestore() {
		if (h() != null) {
			try {
				// get() reads every document in the collection once; the result arrives later
				// through the listeners, after this method has returned.
				val task: Task<QuerySnapshot> = firestore.collection(filterValue).get()
				val onLoaded = SuccessCallback(this, 8)
				val successListener = TaskListener(onLoaded, 13)
				val executor: Executor = TaskExecutors.MAIN_THREAD
				// Both listeners run on the main thread.
				task.addOnSuccessListener(executor, successListener)
				task.addOnFailureListener(executor, TaskListener(this, 14))
			} catch (e: Exception) {
				Toast.makeText(h(), e.message.toString(), Toast.LENGTH_SHORT).show()
			}
		}
	}

	/**
	 * Needs binding, so it can only run after onCreateView. The empty view is chosen from
	 * notes.size at the time of the call: 0 notes shows it, 1 or more hides it.
	 */
	fun setupRecyclerView() {
		if (h() != null) {
			adapter = NotesAdapter(notes)
			val mLayoutManager = LinearLayoutManager(activity)
			(binding.recyclerView as RecyclerView).layoutManager = mLayoutManager
			val itemAnimator = DefaultItemAnimator()
			(binding.recyclerView as RecyclerView).itemAnimator = itemAnimator
			val decoration = NotesItemDecoration(h()!!)
			(binding.recyclerView as RecyclerView).addItemDecoration(decoration)
			(binding.recyclerView as RecyclerView).adapter = adapter
			if (notes.size > 0) {
				(binding.emptyView as TextView).visibility = View.GONE
			} else {
				(binding.emptyView as TextView).visibility = View.VISIBLE
			}
			(binding.recyclerView as RecyclerView).addOnItemTouchListener(
				RecyclerItemTouchListener(
					h(),
					binding.recyclerView as RecyclerView,
					ClickHandler(this, 24)
				)
			)
		}
	}

	companion object {
		@JvmStatic
		fun pickNote(fragment: CloudNotesFragment, position: Int) {
			val user = AppState.noteListener
			val note = fragment.notes
			try {
				note.get(position)
				val pos: Note = note.get(position)
				if (user != null) {
					(user as NoteReceiver).onNote(pos)
				}
				fragment.U()
			} catch (_: Exception) {
			}
		}
	}
}
