/*
 * Observer callbacks that turn view-model values into player views and volumes, one instance per
 * kind. Each kind casts value to the type it expects, so a wrong or null value throws
 * ClassCastException or NullPointerException. Kinds 1, 4 and the last one toggle player
 * visibility, kinds 5 and 6 drive the progress bar and elapsed time, and kinds 2 and 3 store the
 * volumes the dialog reports. Every view access goes through the nullable binding, so updates
 * after the view is destroyed are dropped.
 */
package app.loader

import android.view.View
import audio.AudioDataHandler
import registry.ListenerRegistry
import sound.recorder.widget.ui.fragment.FragmentListSong

/**
 * Observer callbacks of FragmentListSong that update the player views and volumes,
 * chosen by [kind].
 */
class SongPlayerUiUpdater(
    private val song: FragmentListSong,
    private val kind: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            // Any non-null value, true or false, sets the same text, and null leaves the button
            // unchanged.
            0 -> if ((value as Boolean?) != null) song.binding?.let { it.playButton.text = song.requireContext().getString(2131951987) }
            1 -> {
                val visible = value as Boolean
                // true shows the controls and spinning disc in place of playButton, and false
                // reverses all four views and stops the rotation.
                if (visible) {
                    song.binding?.btnOn?.visibility = View.VISIBLE
                    song.binding?.btnPlayPause?.visibility = View.VISIBLE
                    song.binding?.playButton?.visibility = View.GONE
                    song.binding?.discImage?.visibility = View.VISIBLE
                    song.binding?.discImage?.startAnimation(song.rotateAnimation)
                } else {
                    song.binding?.btnOn?.visibility = View.GONE
                    song.binding?.btnPlayPause?.visibility = View.GONE
                    song.binding?.playButton?.visibility = View.VISIBLE
                    song.binding?.discImage?.visibility = View.GONE
                    song.stopAnimation()
                }
            }
            2 -> {
                val volume = value as Float
                song.musicVolume = volume
                // The same volume is set on both channels. musicVolume keeps the new value even if
                // there is no player or setVolume throws, since that exception is ignored.
                song.getViewModel().player?.let {
                    try {
                        it.setVolume(volume, volume)
                    } catch (e: Exception) {
                    }
                }
            }
            3 -> {
                val volume = value as Float
                song.audioVolume = volume
                // audioVolume is stored whether or not a handler is registered, and a registered
                // one must be an AudioDataHandler or the cast throws.
                val handler = ListenerRegistry.onAudioData
                if (handler != null) (handler as AudioDataHandler).onDataUpdated(volume)
            }
            4 -> {
                val visible = value as Boolean
                if (visible) {
                    song.binding?.playerLayout?.visibility = View.VISIBLE
                } else {
                    song.binding?.playerLayout?.visibility = View.GONE
                }
            }
            5 -> {
                // Sets only the maximum, while kind 6 moves the bar within it.
                val max = value as Int
                song.binding?.progressLikeSong?.max = max
            }
            6 -> {
                val progress = value as Int
                song.binding?.let { it.progressLikeSong.progress = progress }
                // The same progress value is shown as text through FragmentListSong.formatTime.
                song.binding?.let { it.currentDuration.text = FragmentListSong.formatTime(progress) }
            }
            else -> {
                // The cast only checks the type, since both true and false hide the player layout
                // and disc.
                value as Boolean
                song.binding?.playerLayout?.visibility = View.GONE
                song.binding?.discImage?.visibility = View.GONE
            }
        }
    }
}
