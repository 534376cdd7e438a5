/*
 * A suspend block that does no work. invoke makes a fresh copy through create and runs
 * invokeSuspend once with the unit value. invokeSuspend only calls u1_2.E on its input and returns
 * the unit value.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import com.google.android.gms.internal.measurement.u1_2;

public final class EmptyCoroutine extends SuspendBlock implements BinaryFunction
{
    public EmptyCoroutine(int arity, ContinuationRef completion)
    {
        super(arity, completion);
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        // The value argument is ignored, and only the completion is carried into the new instance.
        return new EmptyCoroutine(2, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        EmptyCoroutine coroutine = (EmptyCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        // The result of invokeSuspend is discarded, and invoke returns unit either way.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        return NoValue.VALUE;
    }
}
