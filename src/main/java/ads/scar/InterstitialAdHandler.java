/*
 * Loads and shows a fullscreen ad of one of two kinds, chosen by adType2. Type 0 loads through
 * FullscreenAd.load and shows the stored FullscreenAd. Any other type passes the request to hd.a
 * and later calls b on the stored hd object with the RewardedHandlerHolder's showListener. The
 * base class always receives type 0, so load always builds its request from the SwitchCallback
 * source, whatever adType2 is.
 */
package ads.scar;

import adsapi.LoadRequest;

import dispatch.SwitchCallback;

import fullscreen.FullscreenAd;

import scaradapter.AdMetadata;
import scaradapter.ShowableAd;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.internal.ads.hd;

public final class InterstitialAdHandler extends BaseAdHandler implements ShowableAd
{
    /**
     * Selects the kind here. A second field is needed because the inherited adType is fixed at 0.
     */
    public final int adType2;

    public InterstitialAdHandler(Context context, AdMetadata adConfig, SwitchCallback adSource, com.unity3d.scar.adapter.common.c_2 adBridgeListener, int adType)
    {
        super(context, adConfig, adSource, adBridgeListener, 0);
        this.adType2 = adType;
    }

    @Override
    public final void show(Activity activity)
    {
        switch(this.adType2)
        {
            case 0:
                Object interstitialLoadListener = this.loadCallbackHolder;
                // A null holder means no load has finished. A failure built from adConfig goes to
                // adListener.handleError instead of showing.
                if(interstitialLoadListener != null)
                {
                    ((FullscreenAd) interstitialLoadListener).show(activity);
                }
                else
                {
                    com.unity3d.scar.adapter.common.a_2 error = com.unity3d.scar.adapter.common.a_2.a(this.adConfig);
                    this.adListener.handleError(error);
                }
                break;
            default:
                Object rewardedLoadListener = this.loadCallbackHolder;
                if(rewardedLoadListener != null)
                {
                    ((hd) rewardedLoadListener).b(activity, ((RewardedHandlerHolder) this.adHolder).showListener);
                }
                else
                {
                    com.unity3d.scar.adapter.common.a_2 error2 = com.unity3d.scar.adapter.common.a_2.a(this.adConfig);
                    this.adListener.handleError(error2);
                }
                break;
        }
    }

    @Override
    public final void performLoad(LoadRequest adRequest)
    {
        switch(this.adType2)
        {
            case 0:
                String adId = this.adConfig.adUnitId;
                // adHolder must be an InterstitialHandlerHolder for type 0. Its loadListener
                // receives the result.
                FullscreenAd.load(this.context, adId, adRequest, ((InterstitialHandlerHolder) this.adHolder).loadListener);
                break;
            default:
                String adId2 = this.adConfig.adUnitId;
                // For other types, adHolder must be a RewardedHandlerHolder. Its AdLoadCallback
                // stores the loaded ad in loadCallbackHolder.
                hd.a(this.context, adId2, adRequest, ((RewardedHandlerHolder) this.adHolder).loadListener);
                break;
        }
    }
}
