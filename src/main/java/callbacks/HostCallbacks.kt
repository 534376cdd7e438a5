package callbacks

import android.media.MediaPlayer
import androidx.fragment.app.Fragment

/** An instrument screen hosting the recorder widget: told of the widget's song player and its title. */
interface PlayerCallbackHolder {
    fun onMediaPlayerChanged(mediaPlayer: MediaPlayer?)
    fun setSongTitle(title: String?)
    /** onMediaPlayerChanged under the names the widget variants call. */
    fun updatePlayer(mediaPlayer: MediaPlayer?) = onMediaPlayerChanged(mediaPlayer)
    fun setPlayer(mediaPlayer: MediaPlayer?) = onMediaPlayerChanged(mediaPlayer)
    fun onPlayerChanged(mediaPlayer: MediaPlayer?) = onMediaPlayerChanged(mediaPlayer)
    fun onTrackChanged(mediaPlayer: MediaPlayer?) = onMediaPlayerChanged(mediaPlayer)
}

/** An instrument screen that shows the widget's song sheet in its own container. */
interface SongListCallback {
    fun showFragment(fragment: Fragment)
}

/** An instrument screen told when the widget's song has stopped. */
interface RecorderStopListener {
    fun onPlaybackFinished()
    /** onPlaybackFinished under the name the widget variants call. */
    fun onPlaybackStopped() = onPlaybackFinished()
}
