/*
 * Initializes Firebase for the app within a coroutine body that never suspends. invoke binds a new
 * instance to the caller's continuation and runs invokeSuspend directly, passing Unit as the
 * resume value.
 */
package app.ads.init;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.coroutines.Continuation;
import kotlin.Unit;

import android.util.Log;

import com.google.firebase.FirebaseApp;

import kotlin.ResultKt;

import galremex.music.instrument.GameApp;

/**
 * One-shot suspend task that initializes Firebase with the app instance.
 */
public final class FirebaseInitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GameApp app;

    public FirebaseInitCoroutine(GameApp app, Continuation completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // The value argument is ignored; each call yields a new instance sharing the same app
        // reference.
        return new FirebaseInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FirebaseInitCoroutine) create((CoroutineScope) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows any failure delivered in the resume value before initialization begins.
        ResultKt.throwOnFailure(result);
        try {
            FirebaseApp.initializeApp(this.app);
            return new Integer(Log.d("MyApp", "Firebase initialized successfully"));
        } catch (Exception e) {
            // Exceptions from initializeApp are caught and logged, so the coroutine still
            // completes normally with the Integer returned by Log.e.
            return new Integer(Log.e("MyApp", "Error initializing Firebase: " + e.getMessage()));
        }
    }
}
