package app.ads.init;

import app.functions.BinaryFunction;

import app.coroutines.scope.TaskScope;

import app.coroutines.base.SuspendTask;
import app.coroutines.resume.SuspendCallback;
import app.lang.EmptyResult;

import android.util.Log;

import com.google.android.gms.internal.measurement.u1_2;
import com.unity3d.ads.UnityAds;

import galremex.music.instrument.GameApp;

/**
 * One-shot suspend task that starts Unity Ads initialization with the app instance.
 */
public final class UnityAdsInitCoroutine extends SuspendTask implements BinaryFunction {
    public final GameApp app;

    public UnityAdsInitCoroutine(GameApp app, SuspendCallback completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final SuspendCallback create(Object value, SuspendCallback completion) {
        return new UnityAdsInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UnityAdsInitCoroutine) create((TaskScope) p1, (SuspendCallback) p2)).invokeSuspend(EmptyResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u1_2.E(result);
        try {
            // The false argument turns test mode off. Success or failure is reported to
            // UnityAdsInitListener, not through this return value.
            UnityAds.initialize(this.app, "YOUR_UNITY_GAME_ID", false, new UnityAdsInitListener());
            return EmptyResult.INSTANCE;
        } catch (Exception e) {
            return new Integer(Log.e("MyApp", "Error initializing AdMob: " + e.getMessage()));
        }
    }
}
