/*
 * Hides the keyboard, hands the typed name to the sheet's listener and dismisses the sheet, even
 * when no listener is set.
 */
package ie

import android.view.View
import com.google.android.material.textfield.TextInputEditText
import sound.recorder.widget.ui.bottomSheet.BottomSheet

/** OK of the name sheet: saves the recording under the typed name (renamed when it changed), then closes. */
class OkClickListener(private val sheet: BottomSheet, private val rootView: View, private val input: TextInputEditText) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        sheet.hideKeyboard(rootView)
        val name = input.text.toString()
        // Name "a" with dirPath "d/" saves as "d/a.mp3"; the last argument is true only when the
        // typed name differs from fileName.
        sheet.listener?.saveRecording(sheet.dirPath + name + ".mp3", name, name != sheet.fileName)
        sheet.dismiss()
    }
}
