// Stand-in for Facebook Audience Network's AudienceNetworkAds (the SDK is not on Maven Central; an ad
// service is not rebuilt): initialize sets nothing up.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
