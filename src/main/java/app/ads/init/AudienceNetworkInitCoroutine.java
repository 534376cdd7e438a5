/*
 * Starts the Audience Network SDK for the app inside a coroutine body with no suspension points,
 * so initialization runs synchronously within invokeSuspend. invoke creates a new instance tied to
 * the given continuation and runs it immediately with Unit as the resume value.
 */
package app.ads.init;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import android.util.Log;

import com.facebook.ads.AudienceNetworkAds;
import kotlin.ResultKt;

import galremex.music.instrument.GameApp;

public final class AudienceNetworkInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameApp app;

    public AudienceNetworkInitCoroutine(GameApp app, Continuation completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new AudienceNetworkInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((AudienceNetworkInitCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            AudienceNetworkAds.initialize(this.app);
            // Success is logged as soon as initialize returns, without waiting for any SDK
            // callback; the returned Integer is the value Log.d gives back.
            return new Integer(Log.d("MyApp", "Audience Network Ads initialized successfully"));
        } catch (Exception e) {
            // The exception is swallowed and only its message is logged, so the caller sees a
            // normal completion rather than a failure.
            return new Integer(Log.e("MyApp", "Error initializing Audience Network Ads: " + e.getMessage()));
        }
    }
}
