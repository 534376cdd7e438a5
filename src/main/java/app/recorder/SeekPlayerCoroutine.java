/*
 * Moves the view model's MediaPlayer to a stored position as a suspend block. invoke copies the
 * block through create with the new completion and runs invokeSuspend once. invokeSuspend calls
 * u1_2.E on its input and then seeks when a player is present.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import android.media.MediaPlayer;

import com.google.android.gms.internal.measurement.u1_2;

public final class SeekPlayerCoroutine extends SuspendBlock implements BinaryFunction
{
    public final SoundRecorderViewModel viewModel;
    /**
     * Passed to MediaPlayer.seekTo, so it is in milliseconds. For example, 1500 seeks to 1.5
     * seconds.
     */
    public final int position;

    public SeekPlayerCoroutine(SoundRecorderViewModel viewModel, int position, ContinuationRef completion)
    {
        super(2, completion);
        this.viewModel = viewModel;
        this.position = position;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        return new SeekPlayerCoroutine(this.viewModel, this.position, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        SeekPlayerCoroutine coroutine = (SeekPlayerCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        // The player is read once into a local, so the seek uses the same instance that was
        // checked.
        MediaPlayer mediaPlayer = this.viewModel.player;
        // With no player nothing happens. Exceptions from seekTo are not caught here.
        if(mediaPlayer != null && mediaPlayer != null)
        {
            mediaPlayer.seekTo(this.position);
        }

        return NoValue.VALUE;
    }
}
