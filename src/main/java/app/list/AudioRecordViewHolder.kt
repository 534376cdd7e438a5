/*
 * Holds the four views of one audio record row and forwards taps and long presses on the whole row
 * to the adapter's RecordItemListener by position. The arrow icon's listener is set by the adapter
 * on bind, not here.
 */
package app.list

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import recycler.RecyclerViewHolder
import sound.recorder.widget.R

class AudioRecordViewHolder(
    val adapter: AudioRecordAdapter,
    itemView: View
) : RecyclerViewHolder(itemView),
    View.OnClickListener,
    View.OnLongClickListener {

    val tvName: TextView = itemView.findViewById(R.id.tvName)
    val tvDate: TextView = itemView.findViewById(R.id.tvDate)
    val checkBox: CheckBox = itemView.findViewById(R.id.checkBox)
    val ivArrow: ImageView = itemView.findViewById(R.id.ivArrow)

    init {
        itemView.setOnClickListener(this)
        itemView.setOnLongClickListener(this)
    }

    override fun onClick(view: View?) {

        val pos = adapterPosition

        // A position of -1 is skipped, so such a tap reaches no listener.
        if (pos != -1) {
            adapter.listener.onItemClick(pos)
        }

    }

    override fun onLongClick(view: View?): Boolean {

        val pos = adapterPosition

        if (pos != -1) {
            adapter.listener.onItemLongClick(pos)
        }

        // Returning true marks the long press as consumed, so no ordinary click follows it.
        return true
    }

}
