/*
 * Loads a banner into a container view. BaseAdHandler.load builds the request and calls
 * performLoad. performLoad adds the AdView to bannerContainer, sizes it to adWidth by adHeight,
 * sets the unit id and the holder's listener proxy, and then starts the load. adHolder must be a
 * BannerHandlerHolder.
 */
package ads.scar;

import adsapi.AdDimensions;
import adsapi.AdViewBase;
import adsapi.LoadRequest;

import scaradapter.AdMetadata;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.services.banners.BannerView;

public final class BannerAdHandler extends BaseAdHandler
{
    public BannerView bannerContainer;
    public AdView adView;
    public int adWidth;
    public int adHeight;

    @Override
    public final void performLoad(LoadRequest adRequest)
    {
        // If the container or the view is null, nothing loads and no callback fires, so the caller
        // hears nothing back.
        if(this.bannerContainer != null)
        {
            AdViewBase view = this.adView;
            if(view != null)
            {
                this.bannerContainer.addView(view);
                // Width and height are used as they are. With both fields left at 0, the request
                // asks for a 0 by 0 size.
                view.setAdSize(new AdDimensions(this.adWidth, this.adHeight));
                view.setAdUnitId(this.adConfig.adUnitId);
                // Events then go through AdListenerAdapter type 0, which takes this view back out
                // of the container if the load fails.
                view.setAdListener(((BannerHandlerHolder) this.adHolder).listenerProxy);
                view.loadRequest(adRequest);
            }
        }
    }

    public BannerAdHandler(Context context, AdMetadata adConfig, Object adSource, com.unity3d.scar.adapter.common.c_2 adBridgeListener, int adType)
    {
        super(context, adConfig, adSource, adBridgeListener, adType);
    }
}
