/*
 * Sets the view model's messageLive flag to true as a suspend block. invoke copies the block
 * through create with the new completion and runs invokeSuspend once. invokeSuspend calls u1_2.E
 * on its input and then passes Boolean.TRUE to messageLive.h.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import com.google.android.gms.internal.measurement.u1_2;

public final class ResetFlagCoroutine extends SuspendBlock implements BinaryFunction
{
    public final SoundRecorderViewModel viewModel;

    public ResetFlagCoroutine(SoundRecorderViewModel viewModel, ContinuationRef completion)
    {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        return new ResetFlagCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        ResetFlagCoroutine coroutine = (ResetFlagCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        // Only this single call runs, and the unit value is returned.
        this.viewModel.messageLive.h(Boolean.TRUE);
        return NoValue.VALUE;
    }
}
