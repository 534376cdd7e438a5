package ads;

import android.os.RemoteException;
import android.util.Log;

import com.google.ads.mediation.AbstractAdViewAdapter;
import com.google.android.gms.internal.ads.gr;
import com.google.android.gms.internal.ads.hb;

import checks.ThreadGuard;
import errors.AdError;
import fullscreen.ScreenContentCallback;
import gmascar.InterstitialAdHolder;
import gmascar.RewardedAdHolder;
import logging.AdLog;
import mediation.MediationListener;
import ads.scar.InterstitialHandlerHolder;
import ads.scar.RewardedHandlerHolder;
import sound.recorder.widget.ui.activity.ListRecordActivity;

/**
 * The type sets how target is cast: 0 AdManager, 1 ListRecordActivity, 2 MediationListener, 3
 * InterstitialHandlerHolder, 4 RewardedHandlerHolder, 5 InterstitialAdHolder, 6 RewardedAdHolder.
 * A mismatched pair throws ClassCastException at the first callback.
 */
public final class AdCallbackAdapter extends ScreenContentCallback {

    public final int type;

    public final Object target;

    /**
     * This constructor always sets type 2. The adapter argument is not stored.
     */
    public AdCallbackAdapter(AbstractAdViewAdapter abstractAdViewAdapter, MediationListener listener) {
        super();
        this.type = 2;
        this.target = listener;
    }

    @Override
    public void onClicked() {
        int kind = this.type;
        Object obj = this.target;
        // Types 0 and 2 ignore clicks, and so does any value outside 1 to 6.
        switch (kind) {
            case 1:
                Log.d("yametere", "Ad was clicked.");
                return;
            case 3:
                ((InterstitialHandlerHolder) obj).scarInterstitialHandler.onAdClicked();
                return;
            case 4:
                ((RewardedHandlerHolder) obj).scarRewardedHandler.onAdClicked();
                return;
            case 5:
                ((InterstitialAdHolder) obj).scarInterstitialHandler.onAdClicked();
                return;
            case 6:
                ((RewardedAdHolder) obj).scarRewardedHandler.onAdClicked();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onDismissed() {
        int kind = this.type;
        Object obj = this.target;
        // Here and in onShown, the default branch casts to RewardedAdHolder. So type 6 and any
        // other value take that path.
        switch (kind) {
            case 0:
                AdManager adManager = (AdManager) obj;
                adManager.getClass();
                // The ad reference is cleared before onInterstitialClosed runs.
                adManager.interstitialAd = null;
                adManager.onInterstitialClosed();
                return;
            case 1:
                Log.d("yametere", "Ad dismissed fullscreen content.");
                ((ListRecordActivity) obj).interstitialAd = null;
                return;
            case 2: {
                gr listener = (gr) (MediationListener) obj;
                // The main-thread check comes before anything is logged or forwarded.
                ThreadGuard.requireMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdClosed.");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((hb) listener.y).c();
                } catch (RemoteException e) {
                    // A RemoteException is logged and not rethrown, so the callback still returns
                    // normally.
                    AdLog.error("#007 Could not call remote method.", e);
                }
                return;
            }
            case 3:
                ((InterstitialHandlerHolder) obj).scarInterstitialHandler.onAdClosed();
                return;
            case 4:
                ((RewardedHandlerHolder) obj).scarRewardedHandler.onAdClosed();
                return;
            case 5:
                ((InterstitialAdHolder) obj).scarInterstitialHandler.onAdClosed();
                return;
            default:
                ((RewardedAdHolder) obj).scarRewardedHandler.onAdClosed();
                return;
        }
    }

    @Override
    public void onShowFailed(AdError adError) {
        int kind = this.type;
        Object obj = this.target;
        switch (kind) {
            case 0:
                // Type 0 only reports the error. Unlike type 1, it keeps interstitialAd.
                String message = "AdMob Inters Ad Failed to Show: " + (String) adError.message;
                AdManager adManager = (AdManager) obj;
                adManager.reportError(message);
                return;
            case 1:
                Log.d("yametere", "Ad failed to show fullscreen content.");
                ((ListRecordActivity) obj).interstitialAd = null;
                return;
            case 3:
                ((InterstitialHandlerHolder) obj).scarInterstitialHandler.onAdFailedToShow(adError.code, adError.toString());
                return;
            case 4:
                ((RewardedHandlerHolder) obj).scarRewardedHandler.onAdFailedToShow(adError.code, adError.toString());
                return;
            case 5:
                ((InterstitialAdHolder) obj).scarInterstitialHandler.onAdFailedToShow(adError.code, adError.toString());
                return;
            case 6:
                ((RewardedAdHolder) obj).scarRewardedHandler.onAdFailedToShow(adError.code, adError.toString());
                return;
            default:
                return;
        }
    }

    @Override
    public void onImpression() {
        int kind = this.type;
        Object obj = this.target;
        switch (kind) {
            case 1:
                Log.d("yametere", "Ad recorded an impression.");
                return;
            case 3:
                ((InterstitialHandlerHolder) obj).scarInterstitialHandler.onAdImpression();
                return;
            case 4:
                ((RewardedHandlerHolder) obj).scarRewardedHandler.onAdImpression();
                return;
            case 5:
                ((InterstitialAdHolder) obj).scarInterstitialHandler.onAdImpression();
                return;
            case 6:
                ((RewardedAdHolder) obj).scarRewardedHandler.onAdImpression();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onShown() {
        int kind = this.type;
        Object obj = this.target;
        switch (kind) {
            case 0:
                AdManager adManager = (AdManager) obj;
                adManager.getClass();
                // Type 0 drops its reference to the ad as soon as the ad is shown.
                adManager.interstitialAd = null;
                return;
            case 1:
                Log.d("yametere", "Ad showed fullscreen content.");
                return;
            case 2: {
                gr listener = (gr) (MediationListener) obj;
                ThreadGuard.requireMainThread("#008 Must be called on the main UI thread.");
                AdLog.debug("Adapter called onAdOpened.");
                try {
                    if (false) {
                        throw (RemoteException) null;
                    }
                    ((hb) listener.y).b();
                } catch (RemoteException e) {
                    AdLog.error("#007 Could not call remote method.", e);
                }
                return;
            }
            case 3:
                ((InterstitialHandlerHolder) obj).scarInterstitialHandler.onAdOpened();
                return;
            case 4:
                ((RewardedHandlerHolder) obj).scarRewardedHandler.onAdOpened();
                return;
            case 5:
                ((InterstitialAdHolder) obj).scarInterstitialHandler.onAdOpened();
                return;
            default:
                ((RewardedAdHolder) obj).scarRewardedHandler.onAdOpened();
                return;
        }
    }

    /**
     * Callers must pair type with a target of the class listed for it above.
     */
    public AdCallbackAdapter(Object obj, int type) {
        super();
        this.type = type;
        this.target = obj;
    }
}
