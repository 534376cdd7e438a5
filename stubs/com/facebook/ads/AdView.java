// Stand-in for Facebook Audience Network's banner view: an empty layout; loadAd reports "no fill"
// through the listener given to buildLoadAdConfig().withAdListener(...).
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private final String placementId;
    private boolean destroyed;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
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

    public AdLoadConfig.Builder<AdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    /**
     * onError runs inside this call, while the real Audience Network reports a load's result
     * later.
     */
    public void loadAd(AdLoadConfig<AdListener> config) {
        if (config.listener != null) {
            config.listener.onError(this, AdError.NO_FILL);
        }
    }
}
