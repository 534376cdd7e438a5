package app.dialog

import android.content.DialogInterface
import galremex.music.instrument.ui.fragment.PianikaBasuriFragment
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio1
import galremex.music.instrument.ui.fragment.PianikaFragmentAudio2

/**
 * The history dialog's OK: clears the screen's note history, the text its note field shows
 * (kind 3 the basuri screen, kind 4 the first pianika screen, kind 5 the second).
 */
class DialogClickListener(val fragment: Any, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            3 -> (fragment as PianikaBasuriFragment).pianikaViewModel.progressView.value = ""
            4 -> (fragment as PianikaFragmentAudio1).getViewModel().progressView.value = ""
            5 -> (fragment as PianikaFragmentAudio2).getViewModel().progressView.value = ""
        }
    }
}
