/*
 * Holds process-wide song player state in static fields; each activity that opens calls
 * initialize, which swaps in a new player and resets the state.
 */
package player

import android.app.Activity
import android.media.MediaPlayer
import audio.AudioPlayer

/** The instrument activities' players: the song player (its state, the player, the song it plays) and the keyboard's samples. */
object PlayerManager {
    @JvmField var state = 0
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField var currentPlayer: String? = null

    /** A fresh song player for the activity that opens, on its music stream; the keyboard samples load once. */
    @JvmStatic
    fun initialize(activity: Activity) {
        // The previous activity's player is released first, so it cannot keep playing or hold its
        // resources.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        currentPlayer = null
        state = 0
        activity.volumeControlStream = android.media.AudioManager.STREAM_MUSIC
        AudioPlayer.getInstance().attach(activity)
    }
}
