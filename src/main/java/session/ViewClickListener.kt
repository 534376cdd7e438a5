/*
 * One click listener for the Vertical widget, with kind choosing the action. Kinds 2, 4, 5 and 7
 * share the fallback through requestAudioPermission.
 */
package session

import android.view.View
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentVertical

/**
 * The Vertical widget's buttons: 0 record / pause / resume, 1 done (save dialog), 2 list, 3 delete
 * (cancel dialog), 4 song, 5 cover, 6 setting (stops the song), 7 note.
 */
class ViewClickListener(private val fragment: VoiceRecordFragmentVertical, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val f = fragment
        // binding!! throws if a click arrives after the view is destroyed.
        val b = f.binding!!
        when (kind) {
            // Bound property references let clickRecord read and update the fragment's recorder,
            // isRecording and isPaused fields in place.
            0 -> f.clickRecord(
                f.micPermissionLauncher, f::recorder, f::isRecording, f::isPaused, f.timer,
                b.recordText, b.listBtn, b.doneBtn, b.deleteBtn, f::pauseRecording, f::updateAmplitude
            )
            1 -> f.showSaveDialog()
            3 -> f.showCancelDialog()
            6 -> f.stopPlayback()
            else -> f.requestAudioPermission()
        }
    }
}
