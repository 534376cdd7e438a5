/*
 * Finds every view of activity_pianika once, when the binding is built around the inflated root,
 * and exposes them as Java-visible fields for the activity.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import galremex.music.instrument.R

/** View binding of activity_pianika (SimplePianikaActivity). */
class ActivityPianikaBinding(val root: RelativeLayout) {
    /**
     * Kotlin checks each lookup result against the non-null field type, so a missing id throws
     * while the binding is built rather than on first use.
     */
    @JvmField val backgroundLayout: RelativeLayout = root.findViewById(R.id.backgroundLayout)
    @JvmField val animationView: View = root.findViewById(R.id.animationView)
    @JvmField val logo: ImageView = root.findViewById(R.id.logo)
    /**
     * Typed as AdView, the type BaseActivity.loadBanner takes. Here the banner sits in the layout
     * instead of being created in code.
     */
    @JvmField val bannerID: AdView = root.findViewById(R.id.bannerID)
    @JvmField val fragmentContainer: FrameLayout = root.findViewById(R.id.fragmentContainer)
    @JvmField val galremexButton: Button = root.findViewById(R.id.galremexButton)
    @JvmField val fluteButton: Button = root.findViewById(R.id.fluteButton)
    @JvmField val xylophoneButton: Button = root.findViewById(R.id.xylophoneButton)
    @JvmField val tomButton: Button = root.findViewById(R.id.tomButton)
    @JvmField val longDrumButton: Button = root.findViewById(R.id.longDrumButton)
    @JvmField val machineButton: Button = root.findViewById(R.id.machineButton)
    /**
     * The eight note buttons are separate fields, so code that handles them all must name each
     * one.
     */
    @JvmField val noteButton1: Button = root.findViewById(R.id.noteButton1)
    @JvmField val noteButton2: Button = root.findViewById(R.id.noteButton2)
    @JvmField val noteButton3: Button = root.findViewById(R.id.noteButton3)
    @JvmField val noteButton4: Button = root.findViewById(R.id.noteButton4)
    @JvmField val noteButton5: Button = root.findViewById(R.id.noteButton5)
    @JvmField val noteButton6: Button = root.findViewById(R.id.noteButton6)
    @JvmField val noteButton7: Button = root.findViewById(R.id.noteButton7)
    @JvmField val noteButton8: Button = root.findViewById(R.id.noteButton8)

    companion object {
        // JvmStatic lets Java call ActivityPianikaBinding.inflate directly. The null parent drops
        // the XML root's layout parameters, and a root other than a RelativeLayout throws on the
        // cast.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityPianikaBinding(inflater.inflate(R.layout.activity_pianika, null, false) as RelativeLayout)
    }
}
