package app.ads.init;

import app.functions.BinaryFunction;

import app.coroutines.scope.TaskScope;

import app.coroutines.base.SuspendTask;
import app.coroutines.resume.SuspendCallback;
import app.lang.EmptyResult;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.measurement.u1_2;

import galremex.music.instrument.GameApp;

/**
 * One-shot suspend task that initializes the Mobile Ads SDK with the app instance.
 */
public final class AdMobInitCoroutine extends SuspendTask implements BinaryFunction {
    public final GameApp app;

    public AdMobInitCoroutine(GameApp app, SuspendCallback completion) {
        // Arity 2 matches invoke, which takes a scope and a continuation.
        super(2, completion);
        this.app = app;
    }

    @Override
    public final SuspendCallback create(Object value, SuspendCallback completion) {
        // The scope argument is ignored; each start gets a fresh instance.
        return new AdMobInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdMobInitCoroutine) create((TaskScope) p1, (SuspendCallback) p2)).invokeSuspend(EmptyResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u1_2.E(result);
        try {
            // Exceptions are caught and logged, so a failed init never propagates. The result is
            // then a boxed Log return value instead of EmptyResult.
            MobileAds.initialize(this.app, new AdMobInitListener());
            return EmptyResult.INSTANCE;
        } catch (Exception e) {
            return new Integer(Log.e("MyApp", "Error initializing AdMob: " + e.getMessage()));
        }
    }
}
