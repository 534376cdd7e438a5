/*
 * Coroutine task whose body only hands its resume value to u1_2.E and then reports true. invoke
 * runs a fresh instance at once and returns Boolean.TRUE whatever invokeSuspend produced.
 */
package app.ads.init;

import app.functions.BinaryFunction;

import app.coroutines.scope.TaskScope;

import app.coroutines.base.SuspendTask;
import app.coroutines.resume.SuspendCallback;
import app.lang.EmptyResult;

import com.google.android.gms.internal.measurement.u1_2;

public final class ReadyCoroutine extends SuspendTask implements BinaryFunction {
    @Override
    public final Object invoke(Object p1, Object p2) {
        ((ReadyCoroutine) create((TaskScope) p1, (SuspendCallback) p2)).invokeSuspend(EmptyResult.INSTANCE);
        return Boolean.TRUE;
    }

    @Override
    public final SuspendCallback create(Object obj, SuspendCallback completion) {
        // Arity 2 matches the two-argument invoke; obj is not used.
        return new ReadyCoroutine(2, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        u1_2.E(result);
        return true;
    }

    public ReadyCoroutine(int arity, SuspendCallback completion) {
        super(arity, completion);
    }
}
