/*
 * A self-reposting progress ticker whose target depends on kind: 17 expects PlayerActivityWidget
 * and any other kind a SoundRecorderViewModel. A target of the wrong type makes the cast throw.
 */
package tasks

import app.recorder.SoundRecorderViewModel
import sound.recorder.widget.ui.activity.PlayerActivityWidget

/**
 * The view model's progress ticker: publishes the player's position while it plays. Kind 17:
 * PlayerActivityWidget's seek bar follows its player every progressIntervalMillis.
 */
class IndexedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        if (kind == 17) {
            val widget = target as PlayerActivityWidget
            widget.binding.seekBar.progress = widget.mediaPlayer.currentPosition
            // This loop reposts unconditionally, so it keeps running until the callback is removed
            // from handler.
            widget.handler.postDelayed(this, widget.progressIntervalMillis)
            return
        }
        val viewModel = target as SoundRecorderViewModel
        val player = viewModel.player ?: return
        try {
            viewModel.progress.value = player.currentPosition
            // Reposts only while playing, so the loop ends by itself once playback stops. At 100
            // ms it updates ten times a second.
            if (player.isPlaying) viewModel.handler.postDelayed(this, 100L)
        } catch (e: IllegalStateException) {
            SoundRecorderViewModel.logError(e.message)
        }
    }
}
