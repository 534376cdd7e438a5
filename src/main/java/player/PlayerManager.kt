package player

import android.app.Activity
import android.media.MediaPlayer

/** The instrument activities' song player: its state, the player and the song it plays. */
object PlayerManager {
    @JvmField var state = 0
    @JvmField var mediaPlayer: MediaPlayer? = null
    @JvmField var currentPlayer: String? = null

    /** A fresh player for the activity that opens; the songs play on its music stream. */
    @JvmStatic
    fun initialize(activity: Activity) {
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer()
        currentPlayer = null
        state = 0
        activity.volumeControlStream = android.media.AudioManager.STREAM_MUSIC
    }
}
