/*
 * Reacts to one banner's load result; on failure the banner is detached and cleared from the
 * manager's bannerAdView only when that field still holds this banner, so a newer banner is left
 * alone.
 */
package listener

import android.util.Log
import android.widget.FrameLayout
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import ads.AdManager

/** An AdMob banner (GameActivity's, an instrument screen's): shown once loaded, taken out of its container when the load fails. */
class AdViewListener(
    val adView: AdView,
    val activity: AdManager,
    val container: FrameLayout,
) : AdListener() {
    override fun onAdLoaded() {
        container.visibility = android.view.View.VISIBLE
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        // The tag "ADS_AdMob" groups these failures in the log.
        Log.e("ADS_AdMob", "Banner failed to load: ${error.message}")
        container.removeView(adView)
        if (activity.bannerAdView === adView) activity.bannerAdView = null
    }
}
