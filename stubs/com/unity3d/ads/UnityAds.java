// Stand-in for the Unity Ads SDK (not on Maven Central; an ad service is not rebuilt): initialize
// reports that the ad service can't be reached, every load reports "no fill", and a show reports that
// no ad is ready.
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;

public final class UnityAds {
    public enum UnityAdsInitializationError { INTERNAL_ERROR }

    public enum UnityAdsLoadError { NO_FILL }

    public enum UnityAdsShowError { NOT_READY }

    public enum UnityAdsShowCompletionState { SKIPPED, COMPLETED }

    private UnityAds() {
    }

    public static void initialize(Context context, String gameId, boolean testMode,
                                  IUnityAdsInitializationListener listener) {
        // The listener runs before initialize returns, where the Unity Ads SDK reports later; the
        // game id and test mode are ignored.
        if (listener != null) {
            listener.onInitializationFailed(UnityAdsInitializationError.INTERNAL_ERROR,
                    "Unity Ads is not available in this build");
        }
    }

    /** Initialization never succeeds here. */
    public static boolean isInitialized() {
        return false;
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        if (listener != null) {
            listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, "No fill");
        }
    }

    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        if (listener != null) {
            listener.onUnityAdsShowFailure(placementId, UnityAdsShowError.NOT_READY, "No ad is ready");
        }
    }
}
