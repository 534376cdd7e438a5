// Stand-in for Google Mobile Ads' InterstitialAd (the SDK is not on Maven Central; an ad service is
// not rebuilt): every load reports "no fill" through the callback's onAdFailedToLoad. Only a test
// may call setTestFill(true): loads then hand over an ad whose show() displays nothing and reports
// the ad shown and dismissed through its FullScreenContentCallback.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    private static boolean testFill;

    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /**
     * The callback runs before load returns, whereas the real SDK answers on the main thread once
     * the request completes.
     */
    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (testFill) {
            callback.onAdLoaded(new InterstitialAd(adUnitId) {
            });
        } else {
            callback.onAdFailedToLoad(new LoadAdError(LoadAdError.ERROR_CODE_NO_FILL, "No fill"));
        }
    }

    private final String adUnitId;
    private FullScreenContentCallback fullScreenContentCallback;

    InterstitialAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdShowedFullScreenContent();
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}
