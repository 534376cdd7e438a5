package tasks

import app.recorder.SoundRecorderViewModel

/** The view model's progress ticker: publishes the player's position while it plays. */
class IndexedRunnable(private val target: Any, private val kind: Int) : Runnable {
    override fun run() {
        val viewModel = target as SoundRecorderViewModel
        val player = viewModel.player ?: return
        try {
            viewModel.progress.value = player.currentPosition
            if (player.isPlaying) viewModel.handler.postDelayed(this, 100L)
        } catch (e: IllegalStateException) {
            SoundRecorderViewModel.logError(e.message)
        }
    }
}
