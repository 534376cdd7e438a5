/*
 * Publishes a name to the view model as a suspend block. invoke copies the block through create
 * and runs invokeSuspend once. invokeSuspend hands pathLive.j a new SingleUseValue that wraps the
 * name. A reader that takes the name through take() gets it once and null after that.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import com.google.android.gms.internal.measurement.u1_2;

public final class PublishNameCoroutine extends SuspendBlock implements BinaryFunction
{
    public final SoundRecorderViewModel viewModel;
    public final String name;

    public PublishNameCoroutine(SoundRecorderViewModel viewModel, String name, ContinuationRef completion)
    {
        super(2, completion);
        this.viewModel = viewModel;
        this.name = name;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        return new PublishNameCoroutine(this.viewModel, this.name, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        PublishNameCoroutine coroutine = (PublishNameCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        // Each run makes a new wrapper, so publishing the same name twice gives two values that
        // can each be taken once.
        this.viewModel.pathLive.j(new SingleUseValue(this.name));
        return NoValue.VALUE;
    }
}
