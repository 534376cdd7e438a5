package b7

import android.media.MediaPlayer
import app.recorder.SoundRecorderViewModel

/** End of playback. Kind 1: the view model's player. */
class CompletionListener(private val target: Any, private val kind: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        val viewModel = target as SoundRecorderViewModel
        viewModel.handler.removeCallbacks(viewModel.lifecycleCallback)
        viewModel.postPlaybackState(false, false)
        viewModel.markFinished()
    }
}
