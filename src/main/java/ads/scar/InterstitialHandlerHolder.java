/*
 * Pairs an interstitial handler with its SCAR handler. It also creates the callbacks that refer
 * back to this holder: an InterstitialLoadCallback of type 1, which
 * InterstitialAdHandler.performLoad passes to FullscreenAd.load, and an AdCallbackAdapter of type
 * 3.
 */
package ads.scar;

import ads.AdCallbackAdapter;
import callbacks.InterstitialLoadCallback;

import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;

public final class InterstitialHandlerHolder extends AdHolderAbstract
{
    public final InterstitialAdHandler interstitialAdHandler;
    public final ScarInterstitialAdHandler scarInterstitialHandler;
    /**
     * It is built during field setup and holds this holder, so it can reach both handlers once
     * they are assigned.
     */
    public final InterstitialLoadCallback loadListener = new InterstitialLoadCallback(this, 1);
    public final AdCallbackAdapter failListener = new AdCallbackAdapter(this, 3);

    public InterstitialHandlerHolder(ScarInterstitialAdHandler scarInterstitialAdHandler, InterstitialAdHandler interstitialAdHandler)
    {
        this.scarInterstitialHandler = scarInterstitialAdHandler;
        this.interstitialAdHandler = interstitialAdHandler;
    }
}
