/*
 * Handles clicks for several dialogs and popups by kind: kinds 0 and 3 apply a language chosen
 * with two radio buttons, kind 1 closes a popup and then either updates the recording view or ends
 * the session, and kind 2 emails typed feedback. onClick casts the five generic slots back, so
 * each kind must be built through the constructor that fills the slots with the types it expects,
 * or a ClassCastException follows.
 */
package app.binding

import android.app.Dialog
import android.content.Context
import android.content.res.Configuration
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import ads.RecordFragment
import ads.ViewUpdateRunnable as RecordRunnable
import com.skydoves.balloon.Balloon as PopupHelper
import databinding.MenuBinding as VoiceRecordBinding
import kotlin.jvm.internal.Ref
import java.util.Locale
import settings.DataSession
import sdk.RecordingWidgetConfig as RecordState
import sound.recorder.widget.ui.fragment.VoiceRecordFragmentHorizontalZaif
import util.AppUtils

class DialogClickListener private constructor(
    val kind: Int,
    val primary: Any,
    val secondary: Any,
    val tertiary: Any,
    val context: Any,
    val dialog: Any,
) : View.OnClickListener {

    constructor(button: RadioButton, language: Ref.ObjectRef<String>, button2: RadioButton, fragment: RecordFragment, dialog2: Dialog, kind: Int) : this(
        kind, button, language, button2, fragment, dialog2,
    )

    /**
     * Third goes before second: primary gets first, secondary third, tertiary second, context
     * fourth; for kind 2 that is EditText, subject text, RecordFragment, sender text.
     */
    constructor(first: Any, second: Any, third: Any, fourth: Any, dialog2: Dialog, kind: Int) : this(
        kind, first, third, second, fourth, dialog2,
    )

    /**
     * Always kind 1; the value reference goes into the dialog slot, which kind 1 reads as a Ref,
     * not a Dialog.
     */
    constructor(popupRef: Ref.ObjectRef<*>, state: RecordState, binding: VoiceRecordBinding, zaif: VoiceRecordFragmentHorizontalZaif, valueRef: Ref.ObjectRef<*>) : this(
        1, state, popupRef, binding, zaif, valueRef,
    )

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val radioButton = primary as RadioButton
                val language = secondary as Ref.ObjectRef<String>
                val radioButton2 = tertiary as RadioButton
                val dialog = dialog as Dialog

                if (radioButton.isChecked) language.element = "id"
                // Checked after the first button, so "en" wins when both are checked; with neither
                // checked the existing element stays.
                if (radioButton2.isChecked) language.element = "en"
                // An empty code only dismisses the dialog; otherwise a code such as "en" is saved
                // under languageCode, made the default Locale and the resource configuration, and
                // the activity is recreated.
                if (language.element.length > 0) {
                    val settings = context as RecordFragment
                    settings.releaseResources()
                    val editor = AppUtils.getPreferences().edit()
                    editor.putString("languageCode", language.element)
                    editor.apply()
                    val locale = Locale(language.element)
                    Locale.setDefault(locale)
                    val configuration = Configuration()
                    configuration.locale = locale
                    settings.resources.updateConfiguration(configuration, settings.resources.displayMetrics)
                    settings.requireActivity().recreate()
                }
                dialog.dismiss()
            }
            1 -> {
                ((secondary as Ref.ObjectRef<*>).element as PopupHelper).dismiss()
                val state = primary as RecordState
                if (state.active) {
                    val binding = tertiary as VoiceRecordBinding
                    val imageView: View = binding.recordImage
                    val valueRef = dialog as Ref.ObjectRef<*>
                    // Posting queues the runnable on recordImage's message queue, so it runs on
                    // the UI thread later rather than inside this click.
                    imageView.post(RecordRunnable(valueRef, binding, 2))
                } else {
                    (context as VoiceRecordFragmentHorizontalZaif).releaseResources()
                    DataSession.close()
                }
            }
            2 -> {
                val editText = primary as EditText
                val feedback = editText.getText().toString().trim()
                val length = feedback.length
                val fragment = tertiary as RecordFragment
                // Whitespace-only input such as "   " trims to length 0: a snackbar appears and
                // the dialog stays open.
                if (length == 0) {
                    val fragmentContext = fragment.context
                    // Without a context the safe call yields null and toString turns it into the
                    // text "null".
                    fragment.showSnackbar(2, fragmentContext?.getString(2131951820).toString())
                } else {
                    val subject = "Feed Back ".plus(secondary as String)
                    // Feedback "Great" with sender "X" gives a body of Great, four line breaks,
                    // then "from X".
                    val body = feedback + "\n\n\n\nfrom " + (context as String)
                    // A failed send shows the exception message as a toast, and the dialog is
                    // still dismissed.
                    try {
                        AppUtils.sendEmail(fragment.requireContext(), subject, body)
                    } catch (e: Exception) {
                        fragment.showToast(e.message.toString())
                    }
                    (dialog as Dialog).dismiss()
                }
            }
            3 -> {
                val radioButton = primary as RadioButton
                val language = secondary as Ref.ObjectRef<String>
                val radioButton2 = tertiary as RadioButton
                val dialog = dialog as Dialog

                if (radioButton.isChecked) language.element = "id"
                if (radioButton2.isChecked) language.element = "en"
                if (language.element.length > 0) {
                    val settings = context as RecordFragment
                    settings.releaseResources()
                    val editor = AppUtils.getPreferences().edit()
                    editor.putString("languageCode", language.element)
                    editor.apply()
                    val locale = Locale(language.element)
                    Locale.setDefault(locale)
                    val configuration = Configuration()
                    configuration.locale = locale
                    settings.resources.updateConfiguration(configuration, settings.resources.displayMetrics)
                    settings.requireActivity().recreate()
                }
                dialog.dismiss()
            }
        }
    }
}
