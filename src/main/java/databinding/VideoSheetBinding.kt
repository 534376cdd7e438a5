/*
 * Wraps the fragment_video layout for both the video fragment and the video sheet. bind takes the
 * NestedScrollView root and finds the close button, progress bar and list.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import sound.recorder.widget.R

/** View binding of layout fragment_video, shared by FragmentVideo and BottomSheetVideo. */
class VideoSheetBinding(
    @JvmField val root: NestedScrollView,
    @JvmField val closeButton: ImageView,
    @JvmField val progressBar: ProgressBar,
    @JvmField val recyclerView: RecyclerView
) {
    /**
     * A Java-style getter matching the root field.
     */
    fun getRoot(): NestedScrollView = root

    // The views under the names FragmentVideo and its fetch task use, as plain Views they cast.
    val y: View get() = root
    /**
     * These return the same objects as the typed fields, widened to View. Each read goes back to
     * the field, so they never differ.
     */
    val z: View get() = closeButton
    val A: View get() = progressBar
    val B: View get() = recyclerView

    companion object {
        @JvmStatic
        @JvmOverloads
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false) =
            bind(inflater.inflate(R.layout.fragment_video, parent, attachToParent))

        @JvmStatic
        fun bind(view: View) = VideoSheetBinding(
            view as NestedScrollView,
            view.findViewById(R.id.videoClose),
            view.findViewById(R.id.videoProgress),
            view.findViewById(R.id.videoList)
        )
    }
}
