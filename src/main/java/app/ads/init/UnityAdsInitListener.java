/*
 * Logs the Unity Ads initialization outcome under the "UnityAds" tag, at debug level on completion
 * and at error level on failure.
 */
package app.ads.init;

import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsInitListener implements IUnityAdsInitializationListener {
    @Override
    public void onInitializationComplete() {
        Log.d("UnityAds", "Initialization Complete");
    }

    @Override
    public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        // Only the message text is logged; the error enum value is dropped.
        Log.e("UnityAds", "Initialization Failed: " + message);
    }
}
