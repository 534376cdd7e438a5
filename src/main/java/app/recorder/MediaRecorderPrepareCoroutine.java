/*
 * Prepares a MediaRecorder as a suspend block. invoke copies the block through create with the new
 * completion and runs invokeSuspend once. invokeSuspend calls u1_2.E on its input and then
 * recorder.prepare(). Anything thrown, including checked exceptions from prepare, reaches the
 * caller unchanged, with no wrapper.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import android.media.MediaRecorder;

import com.google.android.gms.internal.measurement.u1_2;

public final class MediaRecorderPrepareCoroutine extends SuspendBlock implements BinaryFunction
{
    /**
     * The recorder must already be set up, because prepare() is called on it directly and is not
     * retried.
     */
    public final MediaRecorder recorder;

    public MediaRecorderPrepareCoroutine(MediaRecorder recorder, ContinuationRef completion)
    {
        super(2, completion);
        this.recorder = recorder;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        return new MediaRecorderPrepareCoroutine(this.recorder, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        MediaRecorderPrepareCoroutine coroutine = (MediaRecorderPrepareCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        try
        {
            u1_2.E(object);
            this.recorder.prepare();
            return NoValue.VALUE;
        }
        catch (Throwable th)
        {
            // The helper itself throws. The throw keyword here only tells the compiler that this
            // branch ends.
            throw sneakyThrow(th);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
