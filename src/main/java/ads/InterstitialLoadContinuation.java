/*
 * Coroutine body that starts loading one full-screen ad for an AdManager, taking the FAN path or
 * an AdMob interstitial depending on the Android API level. invoke creates a fresh instance and
 * runs invokeSuspend once. Exceptions thrown while starting a load are caught and passed to
 * AdManager.reportError, and AdMob load results arrive later through AdLoadCallback.
 */
package ads;

import android.os.Build;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import sdk.AdSdkBuilder;
import sdk.FanSdkBuilder;

public final class InterstitialLoadContinuation extends SuspendLambda implements Function2<Object, Object, Object> {

    public final AdManager adManager;

    public InterstitialLoadContinuation(AdManager adManager, Continuation completion) {
        super(2, completion);
        this.adManager = adManager;
    }

    /**
     * Each call makes a new instance bound to the same AdManager and the given completion.
     */
    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new InterstitialLoadContinuation(this.adManager, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        InterstitialLoadContinuation continuation = (InterstitialLoadContinuation) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if obj carries a failed Result, before any ad work starts.
        ResultKt.throwOnFailure(obj);
        AdManager adManager = this.adManager;
        // API 26 and 27 go through the FAN path instead of AdMob interstitials
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            try {
                FanSdkBuilder fanSdkBuilder = adManager.fanSdkBuilder;
                // With no FanSdkBuilder, or one that is not enabled, nothing is loaded on these
                // API levels and no error is reported.
                if (fanSdkBuilder != null && fanSdkBuilder.enabled) {
                    adManager.loadFanAd();
                }
            } catch (Exception e) {
                adManager.reportError("adtrace fbb :" + e.getMessage());
            }
        } else {
            int status = AdManager.status;
            adManager.getClass();
            try {
                AdRequest.Builder callback = new AdRequest.Builder();
                AdRequest adRequest = callback.build();
                AdSdkBuilder adSdkBuilder = adManager.adSdkBuilder;
                // With no AdSdkBuilder the ad unit id is empty, as for the banner.
                InterstitialAd.load(adManager, adSdkBuilder != null ? adSdkBuilder.adUnitId : "", adRequest, new AdLoadCallback(adManager, 0));
            } catch (Exception e) {
                adManager.reportError("adtrace inters :" + e.getMessage());
            }
        }
        return Unit.INSTANCE;
    }
}
