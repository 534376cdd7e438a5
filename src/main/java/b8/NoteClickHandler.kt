package b8

import android.view.View
import recycler.RecyclerItemClickListener

/** Row callbacks of the read-only note list (NoteFragment): rows are only shown. */
class NoteClickHandler : RecyclerItemClickListener.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
    }

    override fun onItemLongClick(view: View?, position: Int) {
    }
}
