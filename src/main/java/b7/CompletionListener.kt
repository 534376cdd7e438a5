package b7

import android.media.MediaPlayer
import app.recorder.SoundRecorderViewModel
import sound.recorder.widget.R
import sound.recorder.widget.ui.activity.PlayerActivityWidget

/**
 * End of playback. Kind 0: PlayerActivityWidget shows play and stops its ticker; 1: the view model's player
 * (the song list's): its completion shows, and the keyboard screens' one-time setup flag (finished) stays theirs.
 */
class CompletionListener(private val target: Any, private val kind: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        if (kind == 0) {
            val widget = target as PlayerActivityWidget
            widget.binding.playButton.background = widget.resources.getDrawable(R.drawable.play_circle_24px, widget.theme)
            widget.handler.removeCallbacks(widget.runnable)
            return
        }
        val viewModel = target as SoundRecorderViewModel
        viewModel.handler.removeCallbacks(viewModel.lifecycleCallback)
        viewModel.postPlaybackState(false, false)
        viewModel.completionLive.value = true
    }
}
