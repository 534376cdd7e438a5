/*
 * Stops and frees the view model's MediaPlayer as a suspend block. invoke copies the block through
 * create and runs invokeSuspend once. invokeSuspend stops, resets and releases the player, clears
 * the field and reports that playback is not active. Any exception is caught and its message is
 * logged, so the block always returns unit.
 */
package app.recorder;

import scope.TaskScope;

import continuations.ContinuationRef;

import functions.BinaryFunction;

import kt.NoValue;

import lambdas.SuspendBlock;

import android.media.MediaPlayer;

import com.google.android.gms.internal.measurement.u1_2;

public final class StopPlaybackCoroutine extends SuspendBlock implements BinaryFunction
{
    public final SoundRecorderViewModel viewModel;

    public StopPlaybackCoroutine(SoundRecorderViewModel viewModel, ContinuationRef completion)
    {
        super(2, completion);
        this.viewModel = viewModel;
    }

    @Override
    public final ContinuationRef create(Object value, ContinuationRef completion)
    {
        return new StopPlaybackCoroutine(this.viewModel, completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion)
    {
        StopPlaybackCoroutine coroutine = (StopPlaybackCoroutine) this.create((TaskScope) scope, (ContinuationRef) completion);
        NoValue unit = NoValue.VALUE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object object)
    {
        u1_2.E(object);
        try
        {
            MediaPlayer mediaPlayer = this.viewModel.player;
            // With no player nothing happens, and no state is posted.
            if(mediaPlayer != null)
            {
                mediaPlayer.stop();
                mediaPlayer.reset();
                mediaPlayer.release();
                // The field is cleared only after release() returns. If stop, reset or release
                // throws, the field keeps the old player and no state is posted.
                this.viewModel.player = null;
                this.viewModel.postPlaybackState(false, false);
            }
        }
        catch (Exception e)
        {
            // getMessage may be null, and that null goes to logError unchanged.
            String message = e.getMessage();
            SoundRecorderViewModel.logError(message);
        }

        return NoValue.VALUE;
    }
}
