/*
 * A bottom sheet that shows a note's text for editing and hands its two buttons to click
 * listeners, which get this fragment, its view and the input field. All setup runs only while the
 * fragment has both a context and an activity. Otherwise the inflated view is returned with no
 * text and no listeners.
 */
package app.notes

import ads.RecordingClickListener
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import app.list.ClickActionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.textfield.TextInputEditText
import sound.recorder.widget.R
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif

class NoteEditDialogFragment(
    val initialContent: String? = null,
    var currentContent: String? = null,
    val recordFragment: VoiceRecordFragmentHorizontalZaif? = null
) : BottomSheetDialogFragment() {
    var expanded = false

    /**
     * Closing the editor only dismisses the sheet; nothing is cleared or saved here.
     */
    fun clearEditor() = dismiss()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_note_input, container)
        val noteInput: TextInputEditText = view.findViewById(R.id.noteInput)

        // Check for non-null context and activity
        val ctx: Context? = context
        val act: Activity? = activity
        if (ctx != null && act != null) {
            // Safe cast to BottomSheetDialog, then expand the sheet
            val bottomSheet: BottomSheetDialog? = dialog as? BottomSheetDialog
            // The sheet opens fully expanded rather than peeking. The resize mode shrinks the
            // window so the soft keyboard does not cover the input.
            bottomSheet?.behavior?.state = BottomSheetBehavior.STATE_EXPANDED
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            // Masking uiMode keeps only the night bits; in night mode the text is forced to black.
            val currentNightMode = ctx.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            if (currentNightMode == Configuration.UI_MODE_NIGHT_YES) {
                noteInput.setTextColor(Color.parseColor("#000000"))
            }

            val inputText: String = currentContent.toString()
            val delimiter = ".mp3"

            // Only the text before the first ".mp3" is kept. For example, "memo.mp3 rest" becomes
            // "memo". Text without ".mp3" splits into one item, so list[0] always exists. The
            // trimmed value also replaces currentContent.
            val list = inputText.split(delimiter)
            currentContent = list[0]
            noteInput.setText(currentContent)

            val okButton: Button = view.findViewById(R.id.record)
            val cancelButton = view.findViewById<Button>(R.id.save)




            okButton.setOnClickListener(RecordingClickListener(this, view, noteInput))
            cancelButton.setOnClickListener(ClickActionListener(2, this, view))
        }
        return view
    }
}
