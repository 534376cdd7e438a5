package app.ads.init;

import app.functions.BinaryFunction;

import app.coroutines.scope.TaskScope;

import app.coroutines.base.SuspendTask;
import app.coroutines.resume.SuspendCallback;
import app.firebase.FirebaseBootstrap;
import app.lang.EmptyResult;

import android.util.Log;

import com.google.android.gms.internal.measurement.u1_2;

import galremex.music.instrument.GameApp;

/**
 * One-shot suspend task that runs FirebaseBootstrap.initialize with the app instance.
 */
public final class FirebaseInitCoroutine extends SuspendTask implements BinaryFunction {
    public final GameApp app;

    public FirebaseInitCoroutine(GameApp app, SuspendCallback completion) {
        super(2, completion);
        this.app = app;
    }

    @Override
    public final SuspendCallback create(Object value, SuspendCallback completion) {
        return new FirebaseInitCoroutine(this.app, completion);
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        return ((FirebaseInitCoroutine) create((TaskScope) p1, (SuspendCallback) p2)).invokeSuspend(EmptyResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u1_2.E(result);
        try {
            // Failures are logged, not rethrown. Success and failure both return the Integer from
            // Log, so the two outcomes cannot be told apart by result type.
            FirebaseBootstrap.initialize(this.app);
            return new Integer(Log.d("MyApp", "Firebase initialized successfully"));
        } catch (Exception e) {
            return new Integer(Log.e("MyApp", "Error initializing Firebase: " + e.getMessage()));
        }
    }
}
