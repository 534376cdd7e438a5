/*
 * Looks up the views of activity_pianika_basuri once, when the binding is built from its root. The
 * activity then reads them as plain fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import galremex.music.instrument.R

/** View binding of activity_pianika_basuri (PianikaBasuriActivity). */
class ActivityPianikaBasuriBinding(val root: RelativeLayout) {
    /**
     * Kotlin checks each lookup against the non-null field type, so a layout lacking any of these
     * ids fails while the binding is built.
     */
    @JvmField val backgroundView: View = root.findViewById(R.id.backgroundView)
    @JvmField val imagePreview: ImageView = root.findViewById(R.id.imagePreview)
    @JvmField val logo: ImageView = root.findViewById(R.id.logo)
    @JvmField val noteLabel: TextView = root.findViewById(R.id.noteLabel)
    @JvmField val panImage: ImageView = root.findViewById(R.id.panImage)
    @JvmField val leftButton: Button = root.findViewById(R.id.leftButton)
    @JvmField val rightButton: Button = root.findViewById(R.id.rightButton)
    /**
     * A FrameLayout, the kind of container setupBannerNew fills with an AdView.
     */
    @JvmField val bannerID: FrameLayout = root.findViewById(R.id.bannerID)
    @JvmField val fragmentContainer: FrameLayout = root.findViewById(R.id.fragmentContainer)
    /**
     * The field name differs from its layout id, fragmentFileViewer.
     */
    @JvmField val fileViewerContainer: FrameLayout = root.findViewById(R.id.fragmentFileViewer)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActivityPianikaBasuriBinding(
            inflater.inflate(R.layout.activity_pianika_basuri, null, false) as RelativeLayout
        )
    }
}
