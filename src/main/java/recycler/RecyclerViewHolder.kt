package recycler

import androidx.recyclerview.widget.RecyclerView

/** RecyclerView's ViewHolder under the name the record and video lists use. */
typealias RecyclerViewHolder = RecyclerView.ViewHolder
