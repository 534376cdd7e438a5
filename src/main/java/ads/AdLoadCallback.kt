package ads

import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/**
 * kind 0 means an AdManager target (the only kind the app loads with). A mismatched target throws
 * ClassCastException.
 */
class AdLoadCallback(
    val target: Any,
    val kind: Int
) : InterstitialAdLoadCallback() {

    /**
     * Load failure. For kind 0 the stored ad and its loaded flag are cleared before any retry.
     * The retry goes to Audience Network.
     */
    override fun onAdFailedToLoad(i: LoadAdError) {
        when (kind) {
            0 -> {
                val owner = target as AdManager
                owner.interstitialAd = null
                owner.isInterstitialLoaded = false
                val message = "Interstitial Loaded Failed id = " + owner.adSdkBuilder?.placementId + " ---> " + i.message
                Log.d("Admob", message)
                // Falls back to loadFanAd only when fanSdkBuilder exists and is ready. Errors go
                // to logError instead of propagating.
                try {
                    if (owner.fanSdkBuilder != null && owner.fanSdkBuilder?.isReady == true) {
                        owner.loadFanAd()
                    }
                } catch (e: Exception) {
                    val error = "quill fbb :" + e.message
                    owner.logError(error)
                }
            }
        }
    }

    override fun onAdLoaded(value: InterstitialAd) {
        when (kind) {
            0 -> {
                // The ad and its flag are stored first, so they are set even if the id lookup
                // below fails.
                val loadedAd = value
                val owner = target as AdManager
                owner.interstitialAd = loadedAd
                owner.isInterstitialLoaded = true
                val adId = loadedAd.adUnitId
                val message = "Interstitial loaded successfully " + adId
                Log.d("AdMob", message)
                // Registers a kind-0 AdCallbackAdapter on the newly stored interstitial.
                owner.interstitialAd?.let { interstitial ->
                    val callbackHolder = AdCallbackAdapter(owner, 0)
                    interstitial.fullScreenContentCallback = callbackHolder
                }
            }
        }
    }
}
