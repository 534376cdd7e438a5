package ads

import android.util.Log
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener

class InterstitialListener(private val owner: AdManager) : InterstitialAdListener {
    override fun onError(ad: Ad?, adError: AdError?) {
        Log.e("ADS_FAN", "Interstitial failed to load: " + adError?.errorMessage)
    }

    /**
     * Only this callback sets the ready flag; errors leave it unchanged.
     * Dismissal clears it.
     */
    override fun onAdLoaded(ad: Ad) {
        Log.d("ADS_FAN", "Interstitial is loaded and ready to be displayed!")
        owner.isFanInterstitialReady = true
    }

    override fun onAdClicked(ad: Ad) {}
    override fun onLoggingImpression(ad: Ad) {}
    override fun onInterstitialDisplayed(ad: Ad) {
        owner.javaClass
        val message = "show Interstitial success " + ad.placementId
    }

    /**
     * Drops the dismissed instance and starts the next load at once, so a new interstitial is
     * requested after every dismissal.
     * The ready flag is cleared with the instance.
     */
    override fun onInterstitialDismissed(ad: Ad) {
        owner.fanInterstitial = null
        owner.isFanInterstitialReady = false
        Log.d("ADS_FAN", "Interstitial dismiss")
        owner.loadInterstitial()
    }
}
