/*
 * Builds the notes sheet binding in two steps: inflate turns fragment_note into a view, and bind
 * looks up its children by id and passes them to the private constructor.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import galremex.music.instrument.R

/** View binding of layout fragment_note, the notes sheet. */
class FragmentNoteBinding private constructor(
    @JvmField val root: RelativeLayout,
    @JvmField val recyclerView: RecyclerView,
    @JvmField val emptyView: TextView,
    @JvmField val fab: FloatingActionButton,
    @JvmField val toolbarButton: ImageView
) {
    /**
     * A Java-style getter alongside the root field.
     */
    fun getRoot(): RelativeLayout = root

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_note, parent, attachToParent))

        /**
         * Can also wrap a fragment_note view that is already inflated. Every id must exist, since
         * the constructor's parameters are non-null.
         */
        @JvmStatic
        fun bind(view: View) = FragmentNoteBinding(
            view as RelativeLayout,
            view.findViewById(R.id.recyclerView),
            view.findViewById(R.id.emptyView),
            view.findViewById(R.id.fab),
            view.findViewById(R.id.toolbarButton)
        )
    }
}
