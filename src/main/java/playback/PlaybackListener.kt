/*
 * One callback, called once the song reaches its end.
 */
package playback

/** A recorder widget, told when its song has played to the end. */
interface PlaybackListener {
    fun onPlaybackCompleted()
}
