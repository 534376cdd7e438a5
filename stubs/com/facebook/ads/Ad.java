// Stand-in for Facebook Audience Network's Ad (the SDK's ads are not rebuilt).
package com.facebook.ads;

public interface Ad {
    String getPlacementId();

    boolean isAdInvalidated();

    void destroy();
}
