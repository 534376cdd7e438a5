/*
 * Dispatches a click by an integer kind on an untyped target and payload, which the caller must
 * pair correctly or the casts throw ClassCastException. Kind 0 forwards an audio record's icon tap
 * to the adapter's listener. Kind 2 hides the keyboard, deletes a file, clears a note editor and
 * stops recording. Any other kind runs the target lambda and then dismisses the payload dialog.
 */
package app.list

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.viewModelScope
import app.notes.NoteEditDialogFragment
import app.recorder.StopRecordingCoroutine
import android.app.Dialog
import app.data.AudioRecord
import java.io.File
import kotlinx.coroutines.launch

class ClickActionListener(val kind: Int, val target: Any, val payload: Any) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> (target as AudioRecordAdapter).listener.onIconClick(payload as AudioRecord)
            2 -> {
                val anchor = payload as View
                val dialog = target as NoteEditDialogFragment
                // The keyboard is hidden through the anchor view's window token; a missing context
                // makes imm null and the step is skipped.
                val imm = dialog.context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                imm?.hideSoftInputFromWindow(anchor.windowToken, 0)
                // The file written: the prefilled name, shown without ".mp3", with its extension
                val content = dialog.initialContent + dialog.currentContent + ".mp3"
                File(content).delete()
                dialog.clearEditor()
                val recorder = dialog.recordFragment
                recorder?.let {
                    // Exceptions from reading the view model or launching the stop are logged
                    // through the record fragment instead of being thrown; a null recordFragment
                    // skips the stop entirely.
                    try {
                        val vm = it.viewModel
                        vm.viewModelScope.launch { StopRecordingCoroutine(vm) }
                    } catch (e: Exception) {
                        it.logMessage(e.message)
                    }
                }
            }
            else -> {
                (target as () -> Any?).invoke()
                (payload as Dialog).dismiss()
            }
        }
    }
}
