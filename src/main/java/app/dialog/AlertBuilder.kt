package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface

/** A yes/no confirmation: the title asks, OK runs positiveListener, Cancel closes. */
class AlertBuilder(val activity: Activity?) {
    private var title: CharSequence? = null
    var positiveListener: DialogInterface.OnClickListener? = null

    fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun show() {
        if (activity == null) return
        AlertDialog.Builder(activity).setTitle(title)
            .setPositiveButton(android.R.string.ok, positiveListener)
            .setNegativeButton(android.R.string.cancel, null).show()
    }
}
