package animation

import androidx.recyclerview.widget.DefaultItemAnimator

/** RecyclerView's DefaultItemAnimator under the name the widget's note sheets use. */
typealias ListItemAnimator = DefaultItemAnimator
