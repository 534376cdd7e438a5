package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import com.google.android.gms.internal.measurement.u1_2;

/**
 * Coroutine body that posts a new SingleUseValue of TRUE to saveState. Each run creates a fresh
 * wrapper, so each run can be taken once.
 */
public final class SetConsumedCoroutine extends SuspendBlock implements BinaryFunction
{
    public final SoundRecorderViewModel viewModel;

    public SetConsumedCoroutine(SoundRecorderViewModel viewModel, ContinuationRef completion)
    {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        return new SetConsumedCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        // create copies only the captured viewModel; the scope argument is not kept.
        SetConsumedCoroutine coroutine = (SetConsumedCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        this.viewModel.saveState.j(new SingleUseValue(Boolean.TRUE));
        return NoValue.VALUE;
    }
}
