/*
 * Calls the widget's own updateAmplitude, with kind choosing the class. The fragment must be the
 * class kind names, or the cast throws ClassCastException; other kinds do nothing.
 */
package timing

import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalNew
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentVertical

/** A widget's next waveform sample: runs its updateAmplitude again (6 Horizontal, 8 HorizontalNew, 9 Vertical). */
class TimerTick(private val kind: Int, private val fragment: BaseFragmentWidget) : Runnable {
    override fun run() {
        when (kind) {
            6 -> (fragment as VoiceRecordFragmentHorizontal).updateAmplitude()
            8 -> (fragment as VoiceRecordFragmentHorizontalNew).updateAmplitude()
            9 -> (fragment as VoiceRecordFragmentVertical).updateAmplitude()
        }
    }
}
