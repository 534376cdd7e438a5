/*
 * Receives the outcome of a fullscreen ad load and routes it by adType. Type 0 expects a
 * RewardedHandlerHolder owner, and any other type expects a LegacyFullscreenHolder. A failure
 * reports the error code and error.toString(). A success notifies the handler, sets the holder's
 * dismissListener into the loaded hd object's c.x, stores the ad in the handler's
 * loadCallbackHolder and then calls the optional LoadListener. InterstitialAdHandler.show reads
 * loadCallbackHolder later, so the ad must be stored before anyone tries to show it.
 */
package ads.scar;

import adsapi.AdFailure;

import fullscreen.FullscreenLoadCallback;

import legacyscar.LegacyFullscreenHolder;

import scaradapter.LoadListener;

import com.google.android.gms.internal.ads.hd;

public final class AdLoadCallback extends FullscreenLoadCallback
{
    public final Object owner;
    public final int adType;

    public AdLoadCallback(Object owner, int adType)
    {
        super();
        this.adType = adType;
        this.owner = owner;
    }

    @Override
    public final void onFailed(AdFailure error)
    {
        switch(this.adType)
        {
            case 0:
                RewardedHandlerHolder rewardedHandlerHolder = (RewardedHandlerHolder) this.owner;
                com.unity3d.scar.adapter.common.d_2 scarRewardedHandler = rewardedHandlerHolder.scarRewardedHandler;
                int errorCode = error.code;
                // Uses toString() rather than a message field, so the text reaching the handler is
                // whatever AdFailure's toString() builds.
                String errorMsg = error.toString();
                scarRewardedHandler.onAdFailedToLoad(errorCode, errorMsg);
                break;
            default:
                LegacyFullscreenHolder baseFullscreenAdLoadCallback = (LegacyFullscreenHolder) this.owner;
                com.unity3d.scar.adapter.common.d_2 scarListener = baseFullscreenAdLoadCallback.scarHandler;
                int errorCode2 = error.code;
                String errorMsg2 = error.toString();
                scarListener.onAdFailedToLoad(errorCode2, errorMsg2);
                break;
        }
    }

    @Override
    public final void onLoaded(Object object)
    {
        switch(this.adType)
        {
            case 0:
                // The loaded object is cast to hd, so only loads that deliver an hd may use this
                // callback.
                hd ad = (hd) object;
                RewardedHandlerHolder rewardedHandlerHolder = (RewardedHandlerHolder) this.owner;
                rewardedHandlerHolder.scarRewardedHandler.onAdLoaded();
                ad.c.x = rewardedHandlerHolder.dismissListener;
                // This is where show() later finds the ad. It is stored before the listener below
                // is called, so a listener that shows at once does not get the not-loaded error.
                rewardedHandlerHolder.rewardedAdHandler.loadCallbackHolder = ad;
                LoadListener baseAdListener = rewardedHandlerHolder.listener;
                // The listener is optional, because BaseAdHandler.load stores it only when one was
                // passed. Without one, only the handler is told.
                if(baseAdListener != null)
                {
                    baseAdListener.onAdLoaded();
                }
                break;
            default:
                hd legacyAd = (hd) object;
                LegacyFullscreenHolder baseFullscreenAdLoadCallback = (LegacyFullscreenHolder) this.owner;
                baseFullscreenAdLoadCallback.scarHandler.onAdLoaded();
                legacyAd.c.x = baseFullscreenAdLoadCallback.dismissListener;
                // The legacy path stores the ad on its own adHandler in the same way, so the same
                // show-time lookup applies.
                baseFullscreenAdLoadCallback.adHandler.loadCallbackHolder = legacyAd;
                LoadListener baseAdListener2 = baseFullscreenAdLoadCallback.listener;
                if(baseAdListener2 != null)
                {
                    baseAdListener2.onAdLoaded();
                }
                break;
        }
    }
}
