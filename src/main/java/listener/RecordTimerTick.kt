/*
 * Keeps its own seconds counter and the recorder it last saw, and runs on the fragment's handler,
 * posting itself back there.
 */
package listener

import android.media.MediaRecorder
import android.view.View
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

/**
 * The recorder's timer tick (kind 28): shows the recorded time and reposts itself every second
 * while recording. Pauses stop the posts, so paused time is not counted; a new recorder starts
 * again from zero.
 */
class RecordTimerTick(private val fragment: VoiceRecordFragmentHorizontalZaif, private val kind: Int) : Runnable {
    private var seconds = 0
    private var recorder: MediaRecorder? = null

    override fun run() {
        // Without a binding the tick ends without reposting, so counting stops until something
        // posts it again.
        val timer = fragment.binding?.timerText ?: return
        if (fragment.viewModel.recorder !== recorder) {
            recorder = fragment.viewModel.recorder
            seconds = 0
        }
        timer.visibility = View.VISIBLE
        // 75 seconds shows as "01:15"; past 99 minutes the minute field grows wider.
        timer.text = String.format("%02d:%02d", seconds / 60, seconds % 60)
        seconds++
        fragment.handler.postDelayed(this, 1000L)
    }
}
