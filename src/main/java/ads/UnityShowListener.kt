/*
 * Logs Unity Ads show events for an AdManager. Failures, starts and clicks are logged for any
 * placement.
 */
package ads

import android.util.Log
import com.unity3d.ads.IUnityAdsShowListener
import com.unity3d.ads.UnityAds

class UnityShowListener(private val owner: AdManager) : IUnityAdsShowListener {
    override fun onUnityAdsShowFailure(
        placementId: String?,
        error: UnityAds.UnityAdsShowError?,
        message: String?
    ) {
        Log.e("UnityAds", "Ad Show Failed: $message")
    }

    override fun onUnityAdsShowStart(placementId: String?) {
        Log.d("UnityAds", "Ad Started")
    }

    override fun onUnityAdsShowClick(placementId: String?) {
        Log.d("UnityAds", "Ad Clicked")
    }

    override fun onUnityAdsShowComplete(
        placementId: String?,
        state: UnityAds.UnityAdsShowCompletionState?
    ) {
        // Both checks must pass, e.g. a SKIPPED state on the owner's placement, or COMPLETED on
        // another placement, logs nothing.
        if (placementId == owner.unityPlacementId && state == UnityAds.UnityAdsShowCompletionState.COMPLETED) {
            Log.d("UnityAds", "Ad Completed")
        }
    }
}
