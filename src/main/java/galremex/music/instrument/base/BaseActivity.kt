/*
 * Extends AdManager with the ad unit ids and the banner, interstitial, fragment and message
 * helpers the activities call. A banner either goes into a FrameLayout (setupBannerNew) or loads
 * into an AdView the layout already holds (loadBanner).
 */
package galremex.music.instrument.base

import ads.AdManager
import ads.UnityAdsLoadCallback
import android.util.Log
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import data.Note
import com.unity3d.ads.UnityAds
import listener.AdViewListener
import org.json.JSONObject

/** Base of the instrument activities and the launcher: the ad ids and the helpers they share. */
open class BaseActivity : AdManager() {
    val admobPrimaryId = "admob-banner"
    val admobSecondaryId = "admob-interstitial"
    val unityId = UNITY_GAME_ID
    val fanPrimaryId = "fan-banner"
    val fanSecondaryId = "fan-interstitial"

    /** The turning record shown while a song plays. */
    var mPanAnim: Animation? = null

    /** An AdMob banner into the container, when ads are enabled and allowed (as GameActivity's). */
    @JvmOverloads
    fun setupBannerNew(container: FrameLayout, adUnitId: String = adSdkBuilder?.bannerId ?: "") {
        // Both AdManager checks must pass; otherwise the container is left as it was.
        if (!(isAdsEnabled() && isAdsAllowed())) return
        try {
            val adView = AdView(this)
            adView.setAdUnitId(adUnitId)
            adView.setAdSize(bannerAdSize())
            adView.setAdListener(AdViewListener(adView, this, container))
            // Clearing the container first keeps repeated calls from stacking banners. The new
            // view is kept in bannerAdView.
            container.removeAllViews()
            container.addView(adView)
            bannerAdView = adView
            adView.loadAd(AdRequest.Builder().build())
        } catch (e: Exception) {
            // Any failure while building or loading is only logged, so the screen carries on
            // without a banner.
            logError("banner: ${e.message}")
        }
    }

    /** Loads the banner the layout holds; hidden when ads are off or it gets no ad. */
    fun loadBanner(adView: AdView) {
        if (!(isAdsEnabled() && isAdsAllowed())) {
            adView.visibility = android.view.View.GONE
            return
        }
        // An AdView's unit id can be set only once, so an id given in the layout is kept, and the
        // builder's id is used only when none was given.
        if (adView.adUnitId.isEmpty()) adView.setAdUnitId(adSdkBuilder?.bannerId ?: "")
        // This listener replaces any earlier one. A failed load hides the view so no empty banner
        // space is left.
        adView.setAdListener(object : com.google.android.gms.ads.AdListener() {
            override fun onAdFailedToLoad(error: com.google.android.gms.ads.LoadAdError) {
                adView.visibility = android.view.View.GONE
            }
        })
        adView.loadAd(AdRequest.Builder().build())
    }

    fun setupInterstitial() {
        // Loads an interstitial from both sources: AdManager's own loader and Unity's placement.
        loadInterstitial()
        UnityAds.load(unityPlacementId, UnityAdsLoadCallback())
    }

    fun setupRewardInterstitial() {
        UnityAds.load(REWARDED_PLACEMENT_ID, UnityAdsLoadCallback())
    }

    fun setupFragment(containerId: Int, fragment: Fragment) {
        // replace removes whatever fragment the container held, and commit applies the change
        // asynchronously.
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    fun setLog(message: String) {
        Log.d(TAG, message)
    }

    fun setToastError(message: String) {
        Toast.makeText(this, "Error : $message", Toast.LENGTH_SHORT).show()
    }

    /** The text shown for a note picked in the recorder widget: its "note" field when it holds JSON. */
    fun getNoteValue(note: Note): String = try {
        // JSONObject throws on anything that is not a JSON object, which sends plain text to the
        // catch. For {"note":"C D E","title":"x"} the result is C D E; for plain C D E it is the
        // text itself.
        JSONObject(note.note.toString())
        Gson().fromJson(note.note, Note::class.java).note.toString()
    } catch (e: Exception) {
        note.note.toString()
    }

    companion object {
        const val UNITY_GAME_ID = "unity-game"
        const val REWARDED_PLACEMENT_ID = "Rewarded_Android"
    }
}
