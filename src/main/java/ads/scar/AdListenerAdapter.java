/*
 * Forwards ad view events to a handler, chosen by adType. Type 0 expects a BannerHandlerHolder
 * owner and calls its scarBannerHandler. Any other type expects a LegacyBannerListener owner and
 * calls its scarHandler. BannerHandlerHolder builds one with type 0 and itself as owner, and
 * BannerAdHandler.performLoad sets that instance as the view's ad listener. Every event maps to
 * the method of the same kind on the handler. A load failure first takes the AdView out of its
 * container and then reports the error code and message.
 */
package ads.scar;

import adsapi.AdEventListener;
import adsapi.AdFailure;

import legacyscar.LegacyBannerAdHandler;
import legacyscar.LegacyBannerListener;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

public final class AdListenerAdapter extends AdEventListener
{
    /**
     * Picks the branch in every callback. 0 means the owner is a BannerHandlerHolder, and any
     * other value means a LegacyBannerListener. A mismatch throws ClassCastException when the
     * first event arrives.
     */
    public final int adType;
    /**
     * Left untyped so both holder kinds fit. Each callback casts it again, so it must match adType
     * for as long as this listener is attached.
     */
    public final Object owner;

    public AdListenerAdapter(Object owner, int adType)
    {
        super();
        this.adType = adType;
        this.owner = owner;
    }

    @Override
    public final void onClosed()
    {
        // Only the case-0 path names the banner holder. Every non-zero type falls to the legacy
        // cast.
        switch(this.adType)
        {
            case 0:
                BannerHandlerHolder bannerHandlerHolder = (BannerHandlerHolder) this.owner;
                bannerHandlerHolder.scarBannerHandler.onAdClosed();
                break;
            default:
                LegacyBannerListener baseAdListener = (LegacyBannerListener) this.owner;
                baseAdListener.scarHandler.onAdClosed();
                break;
        }
    }

    @Override
    public final void onFailedToLoad(AdFailure error)
    {
        switch(this.adType)
        {
            case 0:
                BannerHandlerHolder bannerHandlerHolder = (BannerHandlerHolder) this.owner;
                BannerAdHandler bannerAdHandler = bannerHandlerHolder.bannerAdHandler;
                ViewGroup container = bannerAdHandler.bannerContainer;
                // The view is removed only when both the container and the view exist. If either
                // is null, the removal is skipped, but the failure is still reported below.
                if(container != null)
                {
                    AdView adView = bannerAdHandler.adView;
                    if(adView != null)
                    {
                        // Removal happens before the handler hears of the failure, so the handler
                        // never sees the failed view still inside its container.
                        container.removeView(adView);
                    }
                }
                com.unity3d.scar.adapter.common.d_2 scarBannerHandler = bannerHandlerHolder.scarBannerHandler;
                int errorCode = error.code;
                // The cast assumes message holds a String. Any other type throws
                // ClassCastException here, and the handler is then never told of the failure.
                String errorMsg = (String) error.message;
                scarBannerHandler.onAdFailedToLoad(errorCode, errorMsg);
                break;
            default:
                LegacyBannerListener baseAdListener = (LegacyBannerListener) this.owner;
                LegacyBannerAdHandler baseAdViewHandler = baseAdListener.bannerHandler;
                // The legacy handler keeps its own container and view fields. The same null rules
                // apply as in case 0.
                ViewGroup container2 = baseAdViewHandler.bannerContainer;
                if(container2 != null)
                {
                    AdView adView2 = baseAdViewHandler.adView;
                    if(adView2 != null)
                    {
                        container2.removeView(adView2);
                    }
                }
                com.unity3d.scar.adapter.common.d_2 scarListener = baseAdListener.scarHandler;
                int errorCode2 = error.code;
                String errorMsg2 = (String) error.message;
                // Gets the same code and message pair as the case-0 handler, so both handler kinds
                // see one error format.
                scarListener.onAdFailedToLoad(errorCode2, errorMsg2);
                break;
        }
    }

    @Override
    public final void onImpression()
    {
        switch(this.adType)
        {
            case 0:
                BannerHandlerHolder bannerHandlerHolder = (BannerHandlerHolder) this.owner;
                bannerHandlerHolder.scarBannerHandler.onAdImpression();
                break;
            default:
                LegacyBannerListener baseAdListener = (LegacyBannerListener) this.owner;
                baseAdListener.scarHandler.onAdImpression();
                break;
        }
    }

    @Override
    public final void onLoaded()
    {
        switch(this.adType)
        {
            case 0:
                BannerHandlerHolder bannerHandlerHolder = (BannerHandlerHolder) this.owner;
                bannerHandlerHolder.scarBannerHandler.onAdLoaded();
                break;
            default:
                LegacyBannerListener baseAdListener = (LegacyBannerListener) this.owner;
                baseAdListener.scarHandler.onAdLoaded();
                break;
        }
    }

    @Override
    public final void onOpened()
    {
        switch(this.adType)
        {
            case 0:
                BannerHandlerHolder bannerHandlerHolder = (BannerHandlerHolder) this.owner;
                bannerHandlerHolder.scarBannerHandler.onAdOpened();
                break;
            default:
                LegacyBannerListener baseAdListener = (LegacyBannerListener) this.owner;
                baseAdListener.scarHandler.onAdOpened();
                break;
        }
    }

    @Override
    public final void onAdClicked()
    {
        switch(this.adType)
        {
            case 0:
                BannerHandlerHolder bannerHandlerHolder = (BannerHandlerHolder) this.owner;
                bannerHandlerHolder.scarBannerHandler.onAdClicked();
                break;
            default:
                LegacyBannerListener baseAdListener = (LegacyBannerListener) this.owner;
                baseAdListener.scarHandler.onAdClicked();
                break;
        }
    }
}
