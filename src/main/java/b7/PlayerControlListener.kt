/*
 * Handles clicks on the player screen's controls, where the action code fixed at construction
 * decides the effect: 0 goes back, 1 toggles playback, 2 and 3 seek forward or back by 1000 ms,
 * and any other code steps the playback speed. Seeking moves the player and then the seek bar's
 * progress by the same 1000.
 */
package b7

import android.media.PlaybackParams
import android.view.View
import java.io.IOException
import sound.recorder.widget.R
import sound.recorder.widget.ui.activity.PlayerActivityWidget

/**
 * Each instance serves one action code for its whole life, so every control needs its own
 * listener.
 */
class PlayerControlListener(private val widget: PlayerActivityWidget,
                            private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                widget.onBackPressed()
            }
            1 -> {
                widget.togglePlayback()
            }
            2 -> {
                val player = widget.mediaPlayer
                try {
                    // Example: at 4200 ms this seeks to 5200, and the seek bar's progress then
                    // rises by the same 1000.
                    player.seekTo(player.currentPosition + 1000)
                    widget.binding.seekBar.apply {
                        progress += 1000
                    }
                } catch (ex: IOException) {
                    // Any failure while seeking goes to the widget's v with 3 and the exception
                    // message. If seekTo throws, the seek bar keeps its old progress.
                    widget.v(3, "${ex.message}")
                } catch (ex: IllegalStateException) {
                    widget.v(3, "${ex.message}")
                } catch (ex: java.lang.Exception) {
                    widget.v(3, "${ex.message}")
                }
            }
            3 -> {
                val player = widget.mediaPlayer
                try {
                    // The target is the current position minus 1000, with no clamp in this method,
                    // so 400 ms gives -600.
                    player.seekTo(player.currentPosition - 1000)
                    widget.binding.seekBar.apply {
                        progress -= 1000
                    }
                } catch (ex: IOException) {
                    widget.v(3, "${ex.message}")
                } catch (ex: IllegalStateException) {
                    widget.v(3, "${ex.message}")
                } catch (ex: java.lang.Exception) {
                    widget.v(3, "${ex.message}")
                }
            }
            else -> {
                // Cycle the playback speed: 0.5 -> 1.0 -> 1.5 -> 2.0 -> 0.5
                when (widget.playbackSpeed) {
                    // Only exact matches on these four values change the speed. Any other value is
                    // kept as is and still applied below.
                    0.5f -> widget.playbackSpeed += 0.5f
                    1.0f -> widget.playbackSpeed += 0.5f
                    1.5f -> widget.playbackSpeed += 0.5f
                    2.0f -> widget.playbackSpeed = 0.5f
                }
                try {
                    // If the player rejects the new params, the widget shows the unsupported
                    // message, but the speed field and the chip still show the new value.
                    widget.mediaPlayer.playbackParams = PlaybackParams().setSpeed(widget.playbackSpeed)
                } catch (e: java.lang.Exception) {
                    widget.showMessage(widget.getString(R.string.play_back_speed_is_not_supported))
                }
                widget.binding.chip.text = "x ${widget.playbackSpeed}"
            }
        }
    }
}
