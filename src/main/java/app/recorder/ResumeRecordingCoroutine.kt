/*
 * Resumes the view model's paused MediaRecorder. On the main thread it then posts a single-use
 * true to nameLive and sets messageLive back to false, reversing the pause flag. paused is cleared
 * only if all of this succeeds.
 */
package app.recorder

import android.os.Build
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ResumeRecordingCoroutine(viewModel: SoundRecorderViewModel) {
    val mediaRecorder = viewModel.recorder ?: return
    try {
        val sdkInt = Build.VERSION.SDK_INT
        // MediaRecorder.resume() needs API 24.
        val minSdk = 24
        // Below API 24 this returns silently, unlike the pause path, which shows an error.
        if (sdkInt < minSdk) return

        mediaRecorder.resume()

        val mainDispatcher = Dispatchers.Main
        withContext(mainDispatcher) {
            viewModel.nameLive.value = SingleUseValue(true)
            viewModel.messageLive.value = false
        }
    } catch (e: Exception) {
        e.printStackTrace()
        val message = e.message
        SoundRecorderViewModel.logError(message)
        return
    }
    viewModel.paused = false
}
