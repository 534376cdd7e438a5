/*
 * Runs on the dialog's positive button; dialog and which are ignored, and the branch comes from
 * kind alone, so any kind other than 0 cancels.
 */
package handlers

import android.content.DialogInterface
import sound.recorder.widget.base.BaseFragmentWidget
import sound.recorder.widget.listener.RecordingEventListener
import sound.recorder.widget.ui.bottomSheet.BottomSheet
import java.io.File

/**
 * "Yes" of a widget's confirm dialogs: 0 (save) asks for the file name in the name sheet, which then
 * saves through the widget; 1 (cancel) stops the recording and deletes its file.
 */
class ConfirmDialogClickListener(private val fragment: BaseFragmentWidget, private val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // The cast needs fragment to implement RecordingEventListener; otherwise the click throws
        // ClassCastException.
        val listener = fragment as RecordingEventListener
        if (kind == 0) {
            BottomSheet(fragment.dirPath, fragment.fileName, listener).show(fragment.parentFragmentManager, "bottomSheet")
        } else {
            listener.onRecordCanceled()
            // The path is dirPath joined straight to fileName, so dirPath must end with a
            // separator for the right file to go.
            File(fragment.dirPath + fragment.fileName).delete()
        }
    }
}
