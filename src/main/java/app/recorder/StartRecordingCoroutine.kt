/*
 * Sets up a MediaRecorder that records the microphone as AMR-NB in a 3GPP file at directory2 +
 * audioName, creating the directory first. prepare() runs on Dispatchers.IO, and start() runs back
 * on the caller's dispatcher. On success the view model gets the recorder and resultLive becomes
 * true. Any failure is logged and shown through showError.
 */
package app.recorder

import android.media.MediaRecorder
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StartRecordingCoroutine(
    directory2: String,
    audioName: String,
    viewModel2: SoundRecorderViewModel,
) {
    try {
        val parentDir = directory2
        val directory = File(parentDir)
        if (!directory.exists()) directory.mkdirs()

        // No separator is inserted, so directory2 needs a trailing one. Example: "/rec/" and
        // "a.3gp" give "/rec/a.3gp".
        val outputFilePath = parentDir + audioName
        val mediaRecorder = MediaRecorder()
        // The setters run in the order MediaRecorder requires, all before prepare(): source, then
        // output format, then encoder, then output file.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        mediaRecorder.setOutputFile(outputFilePath)
        try {
            val dispatcher = Dispatchers.IO
            withContext(dispatcher) {
                mediaRecorder.prepare()
            }
            mediaRecorder.start()
            // Held before resultLive is set: its observer shows the recording state only when a
            // recorder is there.
            viewModel2.recorder = mediaRecorder
            val resultLive = viewModel2.resultLive
            // setValue needs the main thread, so the caller is expected to run this function on
            // Main.
            resultLive.value = true
        } catch (e: Exception) {
            val message = e.message
            SoundRecorderViewModel.logError(message)
            val errorMsg = e.message ?: "Prepare/start error"
            viewModel2.showError(errorMsg)
            // A recorder that failed to prepare or start is released, not kept.
            mediaRecorder.release()
            return
        }
        viewModel2.recorder = mediaRecorder
    } catch (e: Exception) {
        val message = e.message
        SoundRecorderViewModel.logError(message)
        val errorMsg = e.message ?: "Recorder init error"
        viewModel2.showError(errorMsg)
    }
}
