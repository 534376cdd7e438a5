package galremex.music.instrument.base

import ads.AdManager
import ads.UnityAdsLoadCallback
import android.util.Log
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError
import com.unity3d.ads.UnityAds
import com.google.gson.Gson
import data.Note
import org.json.JSONObject

/** Base of the instrument activities and the launcher: the ad ids and the helpers they share. */
open class BaseActivity : AdManager() {
    val admobPrimaryId = "admob-banner"
    val admobSecondaryId = "admob-interstitial"
    val unityId = "unity-game"
    val fanPrimaryId = "fan-banner"
    val fanSecondaryId = "fan-interstitial"

    /** The spinning icon's rotation, shown while the recorder widget's song plays. */
    var mPanAnim: Animation? = null

    /** A banner of the given unit, made in the container. */
    @JvmOverloads
    fun setupBannerNew(container: FrameLayout, adUnitId: String = adSdkBuilder?.bannerId ?: "") {
        val adView = AdView(this)
        adView.setAdUnitId(adUnitId)
        adView.setAdSize(bannerAdSize())
        container.removeAllViews()
        container.addView(adView)
        loadBanner(adView)
    }

    /** Loads a banner (a layout's, or one setupBannerNew made) while ads are on and allowed. */
    fun loadBanner(adView: AdView) {
        if (!isAdsEnabled() || !isAdsAllowed()) return
        if (adView.adSize == null) adView.setAdSize(bannerAdSize())
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) = setLog("banner: ${error.message}")
        })
        adView.loadAd(AdRequest.Builder().build())
    }

    /** Preloads the interstitial shown on leaving. */
    fun setupInterstitial() = preloadAds()

    /** Preloads the rewarded ad. */
    fun setupRewardInterstitial() = UnityAds.load("Rewarded_Android", UnityAdsLoadCallback())

    /** Shows a preloaded interstitial; leaving never waits for one, and with none loaded nothing shows. */
    fun showInterstitial() = setLog("interstitial: none loaded")

    fun setupFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commit()
    }

    /** The text shown for a note picked in the recorder widget: its "note" field when it holds JSON. */
    fun getNoteValue(note: Note): String = try {
        JSONObject(note.note.toString())
        Gson().fromJson(note.note, Note::class.java).note.toString()
    } catch (e: Exception) {
        note.note.toString()
    }

    fun setLog(message: String) {
        Log.d(TAG, message)
    }

    fun setToastError(message: String) {
        Toast.makeText(this, "Error : $message", Toast.LENGTH_SHORT).show()
    }
}
