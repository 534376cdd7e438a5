package callbacks

import android.view.View
import app.notes.NotesFragment
import recycler.RecyclerItemClickListener

/** Row callbacks of the notes sheet (kind 23): a long press opens the note's options. */
class ItemHolder(private val fragment: NotesFragment, private val kind: Int) : RecyclerItemClickListener.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
    }

    override fun onItemLongClick(view: View?, position: Int) {
        if (kind == 23) NotesFragment.showOptionsDialog(fragment, position)
    }
}
