package clicks

import android.media.MediaPlayer
import android.view.View
import callbacks.RecorderStopListener

/**
 * The spinning song icon's click (kind 1 Basuri, 5 Medium, 6 Melodica activity): stops the recorder
 * widget's song and the host's spinning icon.
 */
class PlayerClickListener(private val player: MediaPlayer, private val kind: Int, private val host: RecorderStopListener) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        try {
            if (player.isPlaying) player.stop()
        } catch (e: IllegalStateException) {
            // Already released by the widget.
        }
        host.onPlaybackFinished()
    }
}
