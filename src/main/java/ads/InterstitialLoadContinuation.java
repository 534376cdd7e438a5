package ads;

import android.os.Build;

import com.google.android.gms.internal.measurement.u1_2;

import app.bridge.CallbackAdapter;
import continuation.Resumable;
import fullscreen.AdRequestInfo;
import functions.TwoArgFunction;
import interstitial.InterstitialLoader;
import scope.TaskScope;
import sdk.AdSdkBuilder;
import sdk.FanSdkBuilder;
import suspend.SuspendBlock;
import unit.UnitValue;

/**
 * This suspend block loads one interstitial for adManager. create copies it with a new completion.
 */
public final class InterstitialLoadContinuation extends SuspendBlock implements TwoArgFunction {

    public final AdManager adManager;

    public InterstitialLoadContinuation(AdManager adManager, Resumable completion) {
        super(2, completion);
        this.adManager = adManager;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        return new InterstitialLoadContinuation(this.adManager, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance runs at once with Unit, and the result is always Unit.
        InterstitialLoadContinuation continuation = (InterstitialLoadContinuation) create((TaskScope) obj, (Resumable) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u1_2.E(obj);
        AdManager adManager = this.adManager;
        // API 26 and 27 go through the FAN path instead of AdMob interstitials
        if (Build.VERSION.SDK_INT == 26 || Build.VERSION.SDK_INT == 27) {
            try {
                FanSdkBuilder fanSdkBuilder = adManager.fanSdkBuilder;
                // FAN loads only when its builder exists and is enabled. Otherwise nothing loads
                // on these API levels.
                if (fanSdkBuilder != null && fanSdkBuilder.enabled) {
                    adManager.loadFanAd();
                }
            } catch (Exception e) {
                // Failures are reported through reportError instead of being thrown.
                adManager.reportError("adtrace fbb :" + e.getMessage());
            }
        } else {
            int status = AdManager.status;
            adManager.getClass();
            try {
                CallbackAdapter callback = new CallbackAdapter(1);
                AdRequestInfo adRequest = new AdRequestInfo(callback);
                AdSdkBuilder adSdkBuilder = adManager.adSdkBuilder;
                // With no AdSdkBuilder, String.valueOf passes the text "null" as the ad unit id.
                InterstitialLoader.load(adManager, String.valueOf(adSdkBuilder != null ? adSdkBuilder.adUnitId : null), adRequest, new AdLoadCallback(adManager, 0));
            } catch (Exception e) {
                adManager.reportError("adtrace inters :" + e.getMessage());
            }
        }
        return UnitValue.INSTANCE;
    }
}
