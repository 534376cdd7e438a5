package recycler

/** The note lists' tap listener (RecyclerItemClickListener) under the name the notes fragments use. */
typealias RecyclerItemTouchListener = RecyclerItemClickListener
