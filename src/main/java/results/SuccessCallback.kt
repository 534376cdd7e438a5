/*
 * Turns each Firestore document into a Note made of its id and its note, docTime and title fields
 * as strings. The list then goes to the fragment that kind picks. target is cast to that
 * fragment's class, so kind and target must match. Other kinds build the notes and keep them
 * nowhere.
 */
package results

import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import app.notes.CloudNotesFragment
import com.google.firebase.firestore.QuerySnapshot
import data.Note
import data.NotesAdapter
import sound.recorder.widget.ui.fragment.NoteFragmentFirebase

/**
 * Takes the documents of the cloud notes collection: kind 8 fills CloudNotesFragment's list, kind 6
 * NoteFragmentFirebase's.
 */
class SuccessCallback(private val target: Any, private val kind: Int) : (QuerySnapshot) -> Unit {
    override fun invoke(snapshot: QuerySnapshot) {
        // A missing field becomes null instead of failing.
        val notes = snapshot.documents.map { doc ->
            Note(doc.id, doc["note"]?.toString(), doc["docTime"]?.toString(), doc["title"]?.toString())
        }
        when (kind) {
            8 -> {
                val fragment = target as CloudNotesFragment
                // Appends rather than replaces: a second snapshot for the same fragment adds its
                // notes after the first.
                fragment.notes.addAll(notes)
                fragment.setupRecyclerView()
            }
            6 -> {
                val fragment = target as NoteFragmentFirebase
                fragment.items.addAll(notes)
                // If the view is destroyed, the notes are still kept in items but no list is
                // built.
                val binding = fragment.binding ?: return
                @Suppress("UNCHECKED_CAST")
                binding.recyclerView.adapter = NotesAdapter(fragment.items as ArrayList<Note>)
                binding.recyclerView.layoutManager = LinearLayoutManager(fragment.requireContext())
                // The empty view follows this snapshot alone: one with no documents shows it even
                // when items already holds notes.
                binding.emptyView.visibility = if (notes.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }
}
