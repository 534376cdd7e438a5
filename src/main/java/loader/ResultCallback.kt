/*
 * Takes the boolean answer of a permission request and calls the fragment by kind; every kind
 * other than 0 takes the storage path.
 */
package loader

import androidx.activity.result.ActivityResultCallback
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

/**
 * The recorder's permission answers. Kind 0, the microphone: granted opens the confirm dialog.
 * Kind 1, storage: granted opens the song list, refused points to the app's settings.
 */
class ResultCallback(private val fragment: VoiceRecordFragmentHorizontalZaif, private val kind: Int) :
    ActivityResultCallback<Boolean> {
    override fun onActivityResult(granted: Boolean) {
        when (kind) {
            // A refused microphone request does nothing.
            0 -> if (granted) fragment.showPermissionDialog()
            else -> if (granted) fragment.openSongList() else fragment.showSettingsDialog()
        }
    }
}
