/*
 * Logs Unity Ads load results under "UnityAds": the placement id at debug level on success, and
 * the placement id with the message at error level on failure.
 */
package ads;

import android.util.Log;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsLoadCallback implements IUnityAdsLoadListener {

        @Override
        public final void onUnityAdsAdLoaded(String placementId) {
            Log.d("UnityAds", "Ad Loaded: " + placementId);
        }

        @Override
        public final void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            Log.e("UnityAds", "Failed to load: " + placementId + " - " + message);
        }
}
