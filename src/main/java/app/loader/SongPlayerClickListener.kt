/*
 * Handles clicks on the song player's controls, with one listener per control chosen by kind. Kind
 * 0 leaves the screen after restoring ads and refreshing the session. Kind 1 hides and stops the
 * player, kinds 2 and 3 resume and pause it, and any other kind opens the volume dialog. The
 * dialog is wired to the updaters that store and apply the chosen volumes.
 */
package app.loader

import android.view.View
import androidx.navigation.fragment.findNavController
import app.dialog.RecorderDialogs
import session.GameSession
import sound.recorder.widget.ui.fragment.FragmentListSong

/** Click handlers of the song player's controls, chosen by [kind]. */
class SongPlayerClickListener(
    private val song: FragmentListSong,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (kind) {
            0 -> {
                GameSession.activity?.setAdVisible(true)
                GameSession.refresh()
                song.findNavController().navigateUp()
            }
            1 -> {
                // binding may be null once the view is gone, but the player is still stopped and
                // the animation ended.
                song.binding?.let { it.playerLayout.visibility = View.GONE }
                song.getViewModel().stopPlayer()
                song.stopAnimation()
            }
            2 -> {
                with(song.getViewModel()) {
                    // With no player in the view model, a resume or pause click does nothing.
                    player?.let {
                        it.start()
                        val duration = it.duration
                        position.value = duration
                        // Playback state is posted before lifecycleCallback is queued on the
                        // handler, so that callback runs after the new state is set.
                        postPlaybackState(true, true)
                        handler.post(lifecycleCallback)
                    }
                }
            }
            3 -> {
                with(song.getViewModel()) {
                    player?.let {
                        it.pause()
                        postPlaybackState(false, true)
                    }
                }
            }
            else -> {
                try {
                    // Updater kind 2 applies the music volume to the player, and kind 3 forwards
                    // the audio volume to the registered audio-data handler.
                    RecorderDialogs.showVolumeDialog(
                        song.requireContext(),
                        song.musicVolume,
                        song.audioVolume,
                        SongPlayerUiUpdater(song, 2),
                        SongPlayerUiUpdater(song, 3),
                    )
                } catch (ex: Exception) {
                    // Any exception, such as requireContext throwing on a detached fragment,
                    // becomes a toast instead of a crash.
                    song.showToast(ex.message.toString())
                }
            }
        }
    }
}
