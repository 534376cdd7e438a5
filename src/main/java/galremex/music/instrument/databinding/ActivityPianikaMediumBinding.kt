/*
 * Wraps an inflated activity_pianika_medium root and looks up each child view once, when it is
 * built, into a public field, so screens reach the views without their own findViewById calls.
 * Build it through inflate, which inflates the layout without attaching it to parent, so the
 * caller must still add root to a view tree itself.
 */
package galremex.music.instrument.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentContainerView
import galremex.music.instrument.R

/**
 * The view binding of layout activity_pianika_medium (MediumPianikaActivity): pianika_medium's views with the
 * container p in place of its recorder widget.
 */
class ActivityPianikaMediumBinding(val root: RelativeLayout) {
    /**
     * Every lookup runs in the constructor into a non-null field, so the layout must hold each id
     * below or construction fails.
     */
    @JvmField val c: FrameLayout = root.findViewById(R.id.bannerID)
    @JvmField val d: EditText = root.findViewById(R.id.et_note)
    @JvmField val e: FragmentContainerView = root.findViewById(R.id.fragmentFileViewer)
    @JvmField val f: AppCompatButton = root.findViewById(R.id.iv_colorPicker)
    @JvmField val g: AppCompatButton = root.findViewById(R.id.iv_node)
    @JvmField val i: ImageView = root.findViewById(R.id.ivScroll)
    @JvmField val j: ImageView = root.findViewById(R.id.ivStop)
    @JvmField val l: RelativeLayout = root.findViewById(R.id.layoutRoot)
    @JvmField val m: RelativeLayout = root.findViewById(R.id.linearBacground)
    @JvmField val p: FragmentContainerView = root.findViewById(R.id.recorderWidget)
    @JvmField val r: ScrollView = root.findViewById(R.id.scrollView)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            ActivityPianikaMediumBinding(inflater.inflate(R.layout.activity_pianika_medium, parent, false) as RelativeLayout)
    }
}
