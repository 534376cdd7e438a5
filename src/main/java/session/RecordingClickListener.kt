/*
 * One class serves every button, with kind picking the action. Kinds 2, 4, 5 and 7 have no branch
 * of their own and all go through checkAudioPermission.
 */
package session

import android.view.View
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalNew

/**
 * The HorizontalNew widget's buttons: 0 record / pause / resume, 1 done (save dialog), 2 list, 3 delete
 * (cancel dialog), 4 song, 5 cover, 6 setting (stops the song), 7 note.
 */
class RecordingClickListener(private val fragment: VoiceRecordFragmentHorizontalNew, private val kind: Int) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        val f = fragment
        // binding!! throws if a click arrives after the view is destroyed.
        val b = f.binding!!
        when (kind) {
            // Bound property references let clickRecord read and update the fragment's recorder,
            // isRecording and isPaused fields in place.
            0 -> f.clickRecord(
                f.recordAudioLauncher, f::recorder, f::isRecording, f::isPaused, f.timer,
                b.k, b.f, b.d, b.c, f::pauseRecording, f::updateAmplitude
            )
            1 -> f.showSaveDialog()
            3 -> f.showCancelDialog()
            6 -> f.stopPlayback()
            else -> f.checkAudioPermission()
        }
    }
}
