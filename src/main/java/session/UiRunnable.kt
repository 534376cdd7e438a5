/*
 * Posted work: for kind 0 it calls playSong on whichever of the three widget classes the fragment
 * is. Other kinds and other fragment classes do nothing.
 */
package session

import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontal
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalNew
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentVertical

/** Work a widget posts to its handler: kind 0 plays the song at path in the widget's own player. */
class UiRunnable(private val fragment: BaseFragmentWidget, private val path: String?, private val kind: Int) : Runnable {
    override fun run() {
        // The path goes to playSong unchanged, even when it is null.
        if (kind != 0) return
        when (val f = fragment) {
            is VoiceRecordFragmentHorizontal -> f.playSong(path)
            is VoiceRecordFragmentHorizontalNew -> f.playSong(path)
            is VoiceRecordFragmentVertical -> f.playSong(path)
        }
    }
}
