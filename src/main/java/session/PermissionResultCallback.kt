/*
 * Once the permission is granted, repeats the action that needed it, choosing by the fragment's
 * concrete class and by kind. Fragments of any other class do nothing, and neither do unlisted
 * kinds.
 */
package session

import androidx.activity.result.ActivityResultCallback
import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalNew
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentVertical

/**
 * A widget's permission results: 0 (microphone) presses record again once granted, 1 is ignored, 2 (audio
 * files) opens the song list once granted. A denial does nothing.
 */
class PermissionResultCallback(private val fragment: BaseFragmentWidget, private val kind: Int) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        if (!granted) return
        when (val f = fragment) {
            is VoiceRecordFragmentVertical -> when (kind) {
                // If the view binding is already gone, no click happens.
                0 -> f.binding?.rlRecord?.performClick()
                // The two widgets name their song-list action differently: showSongSheet here,
                // showSongList below.
                2 -> f.showSongSheet()
            }
            is VoiceRecordFragmentHorizontalNew -> when (kind) {
                0 -> f.binding?.l?.performClick()
                2 -> f.showSongList()
            }
        }
    }
}
