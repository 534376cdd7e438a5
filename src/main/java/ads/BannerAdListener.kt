/*
 * Receives Audience Network banner callbacks for an AdManager. Error and load events build a
 * status message from the placement ID, and clicks and impressions are ignored.
 */
package ads

import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.AdListener

class BannerAdListener(private val owner: AdManager) : AdListener {
    override fun onError(ad: Ad, adError: AdError) {
        owner.javaClass
        val message = "Banner error loaded id = " + ad.placementId + " ---> " + adError.errorMessage
    }

    override fun onAdLoaded(ad: Ad) {
        owner.javaClass
        val message = "Banner Successfully Loaded id = " + ad.placementId
    }

    override fun onAdClicked(ad: Ad) {}
    override fun onLoggingImpression(ad: Ad) {}
}
