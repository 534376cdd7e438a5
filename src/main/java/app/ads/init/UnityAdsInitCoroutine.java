/*
 * Starts Unity Ads for the app, using the game id from BaseActivity, inside a coroutine body that
 * never suspends. Outcome reporting is split in two. UnityAdsInitListener logs success or failure
 * when the SDK calls back. A synchronous exception from initialize is caught and logged here.
 */
package app.ads.init;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import android.util.Log;

import kotlin.ResultKt;
import com.unity3d.ads.UnityAds;

import galremex.music.instrument.GameApp;
import galremex.music.instrument.base.BaseActivity;

public final class UnityAdsInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameApp app;

    public UnityAdsInitCoroutine(GameApp app, Continuation completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UnityAdsInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((UnityAdsInitCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        try {
            // The third argument is the SDK's test-mode flag; it is set to false.
            UnityAds.initialize(this.app, BaseActivity.UNITY_GAME_ID, false, new UnityAdsInitListener());
            // Returns Unit straight away; the coroutine does not wait for the SDK to finish
            // initializing.
            return Unit.INSTANCE;
        } catch (Exception e) {
            return new Integer(Log.e("MyApp", "Error initializing Unity Ads: " + e.getMessage()));
        }
    }
}
