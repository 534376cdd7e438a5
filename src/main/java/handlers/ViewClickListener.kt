package handlers

import android.Manifest
import android.content.pm.PackageManager
import android.view.View
import androidx.core.content.ContextCompat
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal

/**
 * The Horizontal widget's buttons: 0 record / pause / resume, 1 done (save dialog), 2 list, 3 delete
 * (cancel dialog), 4 song, 5 cover, 6 setting (stops the song), 7 note.
 */
class ViewClickListener(private val fragment: VoiceRecordFragmentHorizontal, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val f = fragment
        when (kind) {
            0 -> when {
                f.isRecording && !f.isPaused -> {
                    f.mediaRecorder?.pause()
                    f.isPaused = true
                    f.pauseRecording()
                }
                f.isRecording -> {
                    f.mediaRecorder?.resume()
                    f.isPaused = false
                    f.timer.start()
                    f.binding!!.recordText.visibility = View.GONE
                    f.updateAmplitude()
                }
                ContextCompat.checkSelfPermission(f.requireContext(), Manifest.permission.RECORD_AUDIO) !=
                    PackageManager.PERMISSION_GRANTED -> f.recordPermissionLauncher.launch(Manifest.permission.RECORD_AUDIO)
                else -> try {
                    f.mediaRecorder = f.startRecorder()
                    f.isRecording = true
                    f.isPaused = false
                    f.timer.start()
                    f.binding!!.recordText.visibility = View.GONE
                    f.binding!!.listBtn.visibility = View.GONE
                    f.binding!!.doneBtn.visibility = View.VISIBLE
                    f.binding!!.deleteBtn.visibility = View.VISIBLE
                    f.binding!!.deleteBtn.isClickable = true
                    f.updateAmplitude()
                } catch (e: Exception) {
                    f.showErrorDialog(f.activity, e.message.toString())
                }
            }
            1 -> f.showStopDialog()
            3 -> f.showCancelDialog()
            6 -> f.stopPlayback()
            else -> f.requestPermissionAndStart()
        }
    }
}
