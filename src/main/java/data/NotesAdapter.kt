/*
 * Binds a fixed list of Note objects into note_list_row rows. Each body is first tried as a
 * Gson-encoded Note, and that note's title and body win over the row's own when present.
 */
package data

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import galremex.music.instrument.R

/** Rows of notes: title, body and time. A JSON body (a stored Note) is shown by its own fields. */
class NotesAdapter(private val notes: ArrayList<Note>) : RecyclerView.Adapter<NotesAdapter.NoteViewHolder>() {

    class NoteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val note: TextView = view.findViewById(R.id.note)
        val timestamp: TextView = view.findViewById(R.id.timestamp)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NoteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.note_list_row, parent, false))

    override fun onBindViewHolder(holder: NoteViewHolder, position: Int) {
        val item = notes[position]
        // A body that does not parse as a Note is caught and leaves stored null, so the row's own
        // title and body are shown.
        val stored = try {
            Gson().fromJson(item.note, Note::class.java)
        } catch (e: Exception) {
            null
        }
        // Each field falls back on its own: JSON with a body but no title shows the row's title.
        holder.title.text = stored?.title ?: item.title
        holder.note.text = stored?.note ?: item.note
        // The time always comes from the row, never from the JSON.
        holder.timestamp.text = item.timestamp
    }

    override fun getItemCount() = notes.size
}
