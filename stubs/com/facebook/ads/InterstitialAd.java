// Stand-in for Facebook Audience Network's InterstitialAd: loadAd reports "no fill" through the
// listener given to buildLoadAdConfig().withAdListener(...); it is never loaded, so show() shows nothing.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private boolean destroyed;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /**
     * onError runs inside this call, while the real Audience Network reports a load's result
     * later.
     */
    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        if (config.listener != null) {
            config.listener.onError(this, AdError.NO_FILL);
        }
    }
}
