package app.notes

import android.content.DialogInterface

/** Note editor buttons: 0 is the save button (its click is taken over by NoteSaveClickListener), 1 cancels. */
internal class DialogButtonListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        if (kind == 1) dialog.cancel()
    }
}
