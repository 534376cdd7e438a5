/*
 * Stops, resets and releases the view model's recorder and clears the reference. It then posts a
 * single-use true to saveState on the main thread. With no recorder it does nothing, and any other
 * exception is only logged.
 */
package app.recorder

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StopRecordingCoroutine(
    viewModel: SoundRecorderViewModel,
) {
    try {
        val mediaRecorder = viewModel.recorder
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop()
            } catch (e: RuntimeException) {
                // stop() throws when nothing was recorded yet; the recorder is still freed below.
                SoundRecorderViewModel.logError(e.message)
            }
            mediaRecorder.reset()
            mediaRecorder.release()
            // The reference is cleared before saveState is posted, so observers reacting to the
            // save see no recorder.
            viewModel.recorder = null

            val mainDispatcher = Dispatchers.Main
            withContext(mainDispatcher) {
                viewModel.saveState.value = SingleUseValue(true)
            }
        }
    } catch (e: Exception) {
        val message = e.message
        SoundRecorderViewModel.logError(message)
    }
}
