/*
 * Pairs a rewarded handler with its SCAR handler and creates three callbacks that refer back to
 * this holder. loadListener is an AdLoadCallback of type 0 and reports loads to
 * scarRewardedHandler. dismissListener is attached to each loaded ad. showListener is passed along
 * when InterstitialAdHandler.show shows the ad.
 */
package ads.scar;

import ads.AdCallbackAdapter;

import dispatch.SwitchCallback;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public final class RewardedHandlerHolder extends AdHolderAbstract
{
    /**
     * This must be built with a non-zero adType, so that performLoad and show take the paths that
     * cast adHolder to this holder.
     */
    public final InterstitialAdHandler rewardedAdHandler;
    public final ScarRewardedAdHandler scarRewardedHandler;
    public final AdLoadCallback loadListener = new AdLoadCallback(this, 0);
    public final SwitchCallback showListener = new SwitchCallback(this, 25);
    public final AdCallbackAdapter dismissListener = new AdCallbackAdapter(this, 4);

    public RewardedHandlerHolder(ScarRewardedAdHandler scarRewardedAdHandler, InterstitialAdHandler rewardedAdHandler)
    {
        this.scarRewardedHandler = scarRewardedAdHandler;
        this.rewardedAdHandler = rewardedAdHandler;
    }
}
