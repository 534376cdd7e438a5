/*
 * Starts an asynchronously prepared MediaPlayer once it is ready, then publishes its duration and
 * playing state and schedules lifecycleCallback.
 */
package app.recorder

import android.media.MediaPlayer

internal class PlayerPreparedListener(
    private val viewModel: SoundRecorderViewModel, // outer instance
    private val player: MediaPlayer // captured variable
) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer?) {
        player.start()
        val totalDuration = player.duration

        viewModel.position.value = totalDuration
        viewModel.postPlaybackState(
            true, true
        )
        // handler is lateinit, and startPlayback assigns it before it registers this listener, so
        // it is set by the time this runs.
        viewModel.handler.post(viewModel.lifecycleCallback)
    }
}
