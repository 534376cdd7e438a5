package B0

import androidx.recyclerview.widget.DefaultItemAnimator

/** RecyclerView's DefaultItemAnimator under the name the notes fragments use. */
typealias j_2 = DefaultItemAnimator
