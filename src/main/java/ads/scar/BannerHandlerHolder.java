/*
 * Pairs a banner handler with its event target. listenerProxy is built with this holder and type
 * 0, so every banner event it receives reaches scarBannerHandler.
 */
package ads.scar;

import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;

public final class BannerHandlerHolder extends AdHolderAbstract
{
    public final BannerAdHandler bannerAdHandler;
    public final ScarBannerAdHandler scarBannerHandler;
    /**
     * This is created during field setup, before the constructor body assigns the handlers. It
     * reads them only when events arrive.
     */
    public final AdListenerAdapter listenerProxy = new AdListenerAdapter(this, 0);

    public BannerHandlerHolder(ScarBannerAdHandler scarBannerAdHandler, BannerAdHandler bannerAdHandler)
    {
        this.scarBannerHandler = scarBannerAdHandler;
        this.bannerAdHandler = bannerAdHandler;
    }
}
