/*
 * Stops the shared song player if it is playing, then tells the host that playback ended so it can
 * update itself.
 */
package playback

import android.media.MediaPlayer
import android.view.View
import callbacks.RecorderStopListener

/**
 * The spinning stop icon: stops the song player the widget handed the host, and the host hides the
 * icon. kind names the host (1 MediumPianikaFragment, 3 PianikaBesarFragment, 4 SimpleMelodicaFragment).
 */
class CancelClickListener(
    private val player: MediaPlayer,
    private val kind: Int,
    private val host: RecorderStopListener
) : View.OnClickListener {
    override fun onClick(v: View) {
        try {
            // isPlaying or stop on a released player throws IllegalStateException; swallowing it
            // means the host is still told.
            if (player.isPlaying) player.stop()
        } catch (e: IllegalStateException) {
            // already released by the widget
        }
        host.onPlaybackFinished()
    }
}
