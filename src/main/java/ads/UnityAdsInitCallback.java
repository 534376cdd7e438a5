/*
 * Logs the outcome of Unity Ads initialization under the tag "UnityAds": debug on success, error
 * with the message on failure, without the error value.
 */
package ads;

import android.util.Log;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

public final class UnityAdsInitCallback implements IUnityAdsInitializationListener {

    @Override
    public final void onInitializationComplete() {
        Log.d("UnityAds", "Initialization Complete");
    }

    @Override
    public final void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
        Log.e("UnityAds", "Initialization Failed: " + message);
    }

}
