/*
 * Keeps a static reference to the running GameActivity, so code without a Context can reach it.
 */
package holder

import com.google.android.gms.ads.AdRequest
import galremex.music.instrument.ui.activity.GameActivity

/**
 * The running GameActivity, set by it in onCreate and cleared in onDestroy; screens reach its ad
 * slots through it.
 */
object GameActivityHolder {
    @JvmField
    var activity: GameActivity? = null

    /** The held activity's AdMob banner asks for a fresh ad (on leaving the song list). */
    @JvmStatic
    fun refresh() {
        // With no held activity or no banner, the call does nothing.
        activity?.bannerAdView?.loadAd(AdRequest.Builder().build())
    }
}
