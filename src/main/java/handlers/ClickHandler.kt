/*
 * Turns both a tap and a long press on a row into CloudNotesFragment.pickNote with the row
 * position; any kind other than 24 makes both calls do nothing.
 */
package handlers

import android.view.View
import app.notes.CloudNotesFragment
import recycler.RecyclerItemClickListener

/** Row callbacks of the cloud notes sheet (kind 24): a tap or a long press picks the note. */
class ClickHandler(private val fragment: CloudNotesFragment, private val kind: Int) : RecyclerItemClickListener.OnItemClickListener {
    override fun onItemClick(view: View?, position: Int) {
        if (kind == 24) CloudNotesFragment.pickNote(fragment, position)
    }

    override fun onItemLongClick(view: View?, position: Int) {
        if (kind == 24) CloudNotesFragment.pickNote(fragment, position)
    }
}
