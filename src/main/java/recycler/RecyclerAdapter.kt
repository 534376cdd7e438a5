package recycler

import androidx.recyclerview.widget.RecyclerView

/** RecyclerView's Adapter of plain ViewHolders under the name the record and video lists use. */
typealias RecyclerAdapter = RecyclerView.Adapter<RecyclerView.ViewHolder>
