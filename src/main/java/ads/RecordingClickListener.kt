/*
 * Sends clicks from tip balloons and from the note rename dialog through one listener, casting its
 * untyped fields according to kind. Kinds 0 to 2 dismiss the current balloon and post a runnable
 * on a MenuBinding view that shows the next tip. Any other kind hides the keyboard and closes
 * NoteEditDialogFragment. If a record fragment is set, it then launches a save of the recording
 * under the typed name.
 */
package ads

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.lifecycle.viewModelScope
import app.notes.NoteEditDialogFragment
import app.recorder.SaveRecordingCoroutine
import com.skydoves.balloon.Balloon
import binding.MenuBinding
import com.google.android.material.textfield.TextInputEditText
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

// One listener shared by several buttons; kind selects which behaviour runs.
class RecordingClickListener(
    private val target: Any,
    private val owner: Any,
    private val view: Any,
    private val kind: Int
) : View.OnClickListener {

    /**
     * Builds the rename listener: kind 3 reaches the else branch, with the edit text as owner and
     * the clicked view as view.
     */
    constructor(fragment: NoteEditDialogFragment, view: View, noteEditText: TextInputEditText) : this(
        fragment,
        noteEditText,
        view,
        3
    )

    override fun onClick(v: View) {
        when (kind) {
            // Kind 0 shows view's balloon through BalloonAnchorRunnable. Kinds 1 and 2 take the
            // balloon from a Ref holder, and ViewUpdateRunnable kinds 1 and 0 show it above
            // secondAnchor and firstAnchor.
            0 -> {
                (target as Balloon).dismiss()
                val z = owner as MenuBinding
                (z.tipHost as ImageView).post(BalloonAnchorRunnable(view as Balloon, z, 0))
            }

            1 -> {
                (target as Balloon).dismiss()
                val z = owner as MenuBinding
                (z.nextTipHost as ImageView).post(ViewUpdateRunnable(view as Ref.ObjectRef<*>, z, 1))
            }

            2 -> {
                ((target as Ref.ObjectRef<*>).element as Balloon).dismiss()
                val z = owner as MenuBinding
                (z.secondAnchor as ImageView).post(ViewUpdateRunnable(view as Ref.ObjectRef<*>, z, 0))
            }

            else -> {
                val clickedView = view as View
                val fragment = target as NoteEditDialogFragment
                val context = fragment.context
                // A fragment with no context skips hiding the keyboard instead of failing on the
                // cast.
                val imm = (if (context != null) context.getSystemService(Context.INPUT_METHOD_SERVICE) else null) as InputMethodManager?
                imm?.hideSoftInputFromWindow(clickedView.windowToken, 0)

                val newName = (owner as TextInputEditText).text.toString()
                // For example, currentContent "take1" with "take2" typed sets expanded to true;
                // nothing here resets it to false.
                if (newName != fragment.currentContent) fragment.expanded = true

                fragment.dismiss()

                // The path joins initialContent, the new name and ".mp3", so "/rec/" and "take2"
                // give "/rec/take2.mp3".
                fragment.recordFragment?.let { rf ->
                    val filePath = fragment.initialContent + newName + ".mp3"
                    val renamed = fragment.expanded
                    // Saving is skipped when h() returns null; the fragment's values are read
                    // before launch, so the coroutine uses what it held at click time.
                    if (rf.h() != null) {
                        val viewModel = rf.viewModel
                        val activity = rf.N()
                        val dirPath = rf.dirPath
                        val originalName = rf.fileName
                        // Saves the recording under its new name in the view model's scope.
                        viewModel.viewModelScope.launch {
                            SaveRecordingCoroutine(activity, renamed, dirPath, newName, originalName, viewModel, filePath)
                        }
                    }
                }
            }
        }
    }
}
