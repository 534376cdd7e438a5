package app.ads.init;

import app.functions.BinaryFunction;

import app.coroutines.scope.TaskScope;

import app.coroutines.base.SuspendTask;
import app.coroutines.resume.SuspendCallback;
import app.lang.EmptyResult;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.internal.measurement.u1_2;

import galremex.music.instrument.GameApp;

/**
 * One-shot suspend task that initializes Audience Network with the app instance.
 */
public final class AudienceNetworkInitCoroutine extends SuspendTask implements BinaryFunction {
    public final GameApp app;

    public AudienceNetworkInitCoroutine(GameApp app, SuspendCallback completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final SuspendCallback create(Object value, SuspendCallback completion) {
        return new AudienceNetworkInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AudienceNetworkInitCoroutine) create((TaskScope) p1, (SuspendCallback) p2)).invokeSuspend(EmptyResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u1_2.E(result);
        try {
            // Any exception is caught and logged, never rethrown. Either way the result is the
            // Integer returned by Log, so callers must not depend on its type or value.
            AudienceNetworkAds.initialize(this.app);
            return new Integer(Log.d("MyApp", "Audience Network Ads initialized successfully"));
        } catch (Exception e) {
            return new Integer(Log.e("MyApp", "Error initializing Audience Network Ads: " + e.getMessage()));
        }
    }
}
