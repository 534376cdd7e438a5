/*
 * Holds the recorder layout's views and exposes them again under the names used by the code that
 * reads them, so one view can serve both as a recorder control and as a tour anchor.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding

/**
 * View binding of fragment_audio_horizontal, the recorder. The code reads the same views under
 * several names; those are listed below the fields.
 */
class MenuBinding(
    private val rootView: LinearLayout,
    val recordButton: ImageView,
    val pauseButton: ImageView,
    val stopButton: ImageView,
    val homeButton: ImageView,
    val shareButton: ImageView,
    val filePickerButton: ImageView,
    val notesButton: ImageView,
    val deleteButton: ImageView,
    val closeButton: ImageView,
    val containerLayout: LinearLayout,
    val timerText: TextView,
) : ViewBinding {
    /**
     * Meets the ViewBinding contract, so generic code can take this as any view binding.
     */
    override fun getRoot(): LinearLayout = rootView

    // the recorder's state views
    val stateButton: View get() = recordButton
    /**
     * These getters read the constructor's views on every call, so they always match the bound
     * layout.
     */
    val recordingIcon: View get() = pauseButton
    val sideButton: View get() = stopButton
    val actionButton: View get() = shareButton

    // the tour's anchors, in the order of its steps: new recording, notes, song list, save,
    // pause, finish
    val ivNewRecording: View get() = recordButton
    /**
     * Unlike the getters around them, these two are fields set at construction. They still point
     * at the same views, so no alias can drift.
     */
    @JvmField val secondaryImage: View = recordButton
    val ivDrawings: View get() = notesButton
    @JvmField val primaryImage: View = notesButton
    /**
     * Several names meet on one view: notesButton is ivDrawings, primaryImage and tipHost. Moving
     * that control in the layout moves every role it carries.
     */
    val tipHost: View get() = notesButton
    val nextTipHost: View get() = filePickerButton
    val secondAnchor: View get() = filePickerButton
    val firstAnchor: View get() = stopButton
    val fourthAnchor: View get() = pauseButton
    val thirdAnchor: View get() = closeButton
    val recordImage: View get() = closeButton
}
