/*
 * Playback controls that a widget exposes to the song sheet.
 */
package session

/** A recorder widget, asked by the song sheet to play or stop a song. */
interface RecordingSessionListener {
    fun startPlayback(path: String?)
    fun stopPlayback()
}
