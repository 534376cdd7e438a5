/*
 * Lets the recorder widget on screen learn which song title was picked.
 */
package callbacks

/** The recorder widget now showing, told the title of the song picked in the sheet. */
interface RecorderListener {
    fun onTrackSelected(title: String?)
}
