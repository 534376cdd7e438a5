/*
 * Runs the AdMob SDK start-up for the app as a coroutine body with no suspension points, so all of
 * the work finishes inside one invokeSuspend call. invoke builds a fresh instance bound to the
 * caller's continuation and runs it at once. Success is reported later by AdMobInitListener when
 * the SDK calls back. An exception thrown by initialize is caught and logged here.
 */
package app.ads.init;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import kotlin.ResultKt;

import galremex.music.instrument.GameApp;

public final class AdMobInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameApp app;

    public AdMobInitCoroutine(GameApp app, Continuation completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AdMobInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AdMobInitCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure carried in the resume value before the SDK is touched.
        ResultKt.throwOnFailure(result);
        try {
            MobileAds.initialize(this.app, new AdMobInitListener());
            return Unit.INSTANCE;
        } catch (Exception e) {
            return new Integer(Log.e("MyApp", "Error initializing AdMob: " + e.getMessage()));
        }
    }
}
