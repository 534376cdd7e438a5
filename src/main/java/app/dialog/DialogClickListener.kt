package app.dialog

import android.content.DialogInterface
import galremex.music.instrument.ui.fragment.PianikaBasuriFragment

/** Confirm of a screen's history dialog. Kind 3: the basuri screen's note text is cleared. */
class DialogClickListener(private val fragment: Any, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        (fragment as PianikaBasuriFragment).pianikaViewModel.progressView.value = ""
    }
}
