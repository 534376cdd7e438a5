/*
 * Passes only the tapped row's adapter position, not its view.
 */
package sd

/** A tapped row of the video sheet's grid. */
interface OnItemClickListener {
    fun onItemClick(position: Int)
}
