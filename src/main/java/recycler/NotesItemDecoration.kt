/*
 * Gives every row the same margins, converting dp to pixels with the screen density read once at
 * construction.
 */
package recycler

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Spacing around the rows of a note list: 8dp on each side, 4dp above and below. */
class NotesItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val density = context.resources.displayMetrics.density

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // toInt truncates: at density 2.625, 8dp gives 21 px and 4dp gives 10 px.
        outRect.set((8 * density).toInt(), (4 * density).toInt(), (8 * density).toInt(), (4 * density).toInt())
    }
}
