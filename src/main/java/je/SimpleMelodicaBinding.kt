/*
 * Looks up, once, every view the simple melodica screen uses from an inflated layout root and
 * keeps them in Java-visible fields, so callers reach them without repeated findViewById calls.
 */
package je

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import galremex.music.instrument.R

/** View binding of activity_simple_melodica (SimpleMelodicaActivity). */
class SimpleMelodicaBinding(@JvmField val root: RelativeLayout) {
    /**
     * Each lookup runs during construction; findViewById returns null for an id absent from the
     * layout, and assigning that to a non-null field throws NullPointerException right here.
     */
    @JvmField val backgroundView: View = root.findViewById(R.id.backgroundView)
    @JvmField val animationView: View = root.findViewById(R.id.animationView)
    @JvmField val logo: ImageView = root.findViewById(R.id.logo)
    @JvmField val bannerContainer: FrameLayout = root.findViewById(R.id.bannerContainer)
    @JvmField val contentContainer: FrameLayout = root.findViewById(R.id.contentContainer)
    /**
     * This field is looked up by R.id.fragmentFileViewer, a name that differs from the field's.
     */
    @JvmField val fileViewerContainer: FrameLayout = root.findViewById(R.id.fragmentFileViewer)
    @JvmField val panView: ImageView = root.findViewById(R.id.panView)
    @JvmField val optionOne: Button = root.findViewById(R.id.optionOne)
    @JvmField val optionTwo: Button = root.findViewById(R.id.optionTwo)
    @JvmField val optionThree: Button = root.findViewById(R.id.optionThree)
    @JvmField val optionFour: Button = root.findViewById(R.id.optionFour)
    @JvmField val optionFive: Button = root.findViewById(R.id.optionFive)
    @JvmField val optionSix: Button = root.findViewById(R.id.optionSix)
    /**
     * The eight key buttons run DO, RE, MI, FA, SOL, LA, SI, high DO, the same order as the eight
     * samples of each option in melodicaSamples.
     */
    @JvmField val keyDo: Button = root.findViewById(R.id.keyDo)
    @JvmField val keyRe: Button = root.findViewById(R.id.keyRe)
    @JvmField val keyMi: Button = root.findViewById(R.id.keyMi)
    @JvmField val keyFa: Button = root.findViewById(R.id.keyFa)
    @JvmField val keySol: Button = root.findViewById(R.id.keySol)
    @JvmField val keyLa: Button = root.findViewById(R.id.keyLa)
    @JvmField val keySi: Button = root.findViewById(R.id.keySi)
    @JvmField val keyDoHigh: Button = root.findViewById(R.id.keyDoHigh)

    companion object {
        // Inflates without attaching to parent, so the caller adds root itself; the cast throws
        // ClassCastException if the layout's root is not a RelativeLayout.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) = SimpleMelodicaBinding(
            inflater.inflate(R.layout.activity_simple_melodica, parent, false) as RelativeLayout
        )
    }
}
