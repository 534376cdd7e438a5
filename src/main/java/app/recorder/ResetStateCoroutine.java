/*
 * Resets two view model values as a suspend block. invoke copies the block through create and runs
 * invokeSuspend once. invokeSuspend first gives nameLive.j a single-use true and then passes false
 * to messageLive.h. ResetFlagCoroutine is the counterpart that sets messageLive to true.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import com.google.android.gms.internal.measurement.u1_2;

public final class ResetStateCoroutine extends SuspendBlock implements BinaryFunction
{
    public final SoundRecorderViewModel viewModel;

    public ResetStateCoroutine(SoundRecorderViewModel viewModel, ContinuationRef completion)
    {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        return new ResetStateCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        ResetStateCoroutine coroutine = (ResetStateCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        // The value is wrapped in SingleUseValue, so its true can be taken once through take().
        this.viewModel.nameLive.j(new SingleUseValue(Boolean.TRUE));
        this.viewModel.messageLive.h(Boolean.FALSE);
        return NoValue.VALUE;
    }
}
