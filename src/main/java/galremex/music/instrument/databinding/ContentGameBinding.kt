/*
 * Holds the views of content_game: a RelativeLayout root and six ad-related children, with the
 * AdMob banner also reachable as adView. inflate inflates the layout with no parent and hands the
 * result to bind, which casts the root and looks up each child by id.
 */
package galremex.music.instrument.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import com.google.android.gms.ads.AdView
import galremex.music.instrument.R

/** View binding of content_game: the nav host and GameActivity's ad slots. */
class ContentGameBinding(
    val root: RelativeLayout,
    val adContainer: FrameLayout,
    val adMobView: AdView,
    val bannerContainer: FrameLayout,
    val nativeContainer: FrameLayout,
    val topAdContainer: FrameLayout,
    val bottomAdContainer: FrameLayout,
) {
    /** adMobView under the name the splash screen, the home buttons and the ad loader use. */
    val adView: AdView get() = adMobView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ContentGameBinding =
            bind(inflater.inflate(R.layout.content_game, null, false))

        /**
         * bind needs a RelativeLayout root; any other view fails the cast, so it suits only
         * content_game's root view.
         */
        @JvmStatic
        fun bind(view: View): ContentGameBinding = ContentGameBinding(
            view as RelativeLayout,
            view.findViewById(R.id.adContainer),
            view.findViewById(R.id.adMobView),
            view.findViewById(R.id.bannerContainer),
            view.findViewById(R.id.nativeContainer),
            view.findViewById(R.id.topAdContainer),
            view.findViewById(R.id.bottomAdContainer),
        )
    }
}
