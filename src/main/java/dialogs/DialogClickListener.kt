/*
 * Closes the dialog it is set on, whatever button index arrives; a null dialog is ignored.
 */
package dialogs

import android.content.DialogInterface

/** "No" of the widget's confirm dialogs: closes the dialog. */
class DialogClickListener(private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }
}
