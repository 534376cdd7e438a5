/*
 * Pauses the view model's active MediaRecorder, or shows an error when the platform is older than
 * API 24. After pausing it sets messageLive to true on the main thread and only then marks the
 * model paused. Any exception is logged and leaves paused unchanged.
 */
package app.recorder

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import galremex.music.instrument.GameApp

internal suspend fun PauseRecordingCoroutine(
    viewModel: SoundRecorderViewModel
) {
    // With no recorder there is nothing to pause, so the function returns without touching any
    // state.
    val mediaRecorder = viewModel.recorder ?: return
    try {
        val sdkInt = Build.VERSION.SDK_INT
        // MediaRecorder.pause() needs API 24.
        val minSdk = 24
        if (sdkInt < minSdk) {
            val context = GameApp.instance
            val resId = 2131951711
            val text = context.getString(resId).toString()
            viewModel.showError(text)
            return
        }

        mediaRecorder.pause()

        val dispatcher = Dispatchers.Main
        withContext(dispatcher) {
            viewModel.messageLive.value = true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        val message = e.message
        SoundRecorderViewModel.logError(message)
        return
    }
    // This line runs only when pause() and the messageLive update both succeeded, because the
    // below-24 path and the catch both return first.
    viewModel.paused = true
}
