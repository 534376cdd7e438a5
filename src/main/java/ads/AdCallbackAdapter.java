package ads;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * The type sets how target is cast: 0 AdManager, the only type the app shows ads with.
 * A mismatched pair throws ClassCastException at the first callback.
 */
public final class AdCallbackAdapter extends FullScreenContentCallback {

    public final int type;

    public final Object target;

    @Override
    public void onAdClicked() {
        // Type 0 ignores clicks.
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        int kind = this.type;
        Object obj = this.target;
        switch (kind) {
            case 0:
                AdManager adManager = (AdManager) obj;
                adManager.getClass();
                // The ad reference is cleared before onInterstitialClosed runs.
                adManager.interstitialAd = null;
                adManager.onInterstitialClosed();
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        int kind = this.type;
        Object obj = this.target;
        switch (kind) {
            case 0:
                // Type 0 only reports the error, and keeps interstitialAd.
                String message = "AdMob Inters Ad Failed to Show: " + (String) adError.getMessage();
                AdManager adManager = (AdManager) obj;
                adManager.reportError(message);
                return;
            default:
                return;
        }
    }

    @Override
    public void onAdImpression() {
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        int kind = this.type;
        Object obj = this.target;
        switch (kind) {
            case 0:
                AdManager adManager = (AdManager) obj;
                adManager.getClass();
                // Type 0 drops its reference to the ad as soon as the ad is shown.
                // It is no longer loaded either.
                adManager.interstitialAd = null;
                adManager.isInterstitialLoaded = false;
                return;
            default:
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
