/*
 * Coroutine body that captures a RecordFragment and two SDK builders; running it checks the
 * incoming result and the fragment, then returns UnitValue.INSTANCE.
 */
package ads;

import com.google.android.gms.internal.measurement.u1_2;

import continuation.Resumable;
import functions.TwoArgFunction;
import scope.TaskScope;
import sdk.AdSdkBuilder;
import sdk.FanSdkBuilder;
import suspend.SuspendBlock;
import unit.UnitValue;

public final class VoiceRecordContinuation extends SuspendBlock implements TwoArgFunction {

    public final AdSdkBuilder adSdkBuilder;

    public final FanSdkBuilder fanSdkBuilder;

    public final RecordFragment fragment;

    public VoiceRecordContinuation(RecordFragment recordFragment, AdSdkBuilder adSdkBuilder, FanSdkBuilder fanSdkBuilder, Resumable completion) {
        super(2, completion);
        this.fragment = recordFragment;
        this.adSdkBuilder = adSdkBuilder;
        this.fanSdkBuilder = fanSdkBuilder;
    }

    @Override
    public final Resumable create(Object obj, Resumable completion) {
        // The three captured values are handed to the new instance unchanged; only the completion
        // differs.
        return new VoiceRecordContinuation(this.fragment, this.adSdkBuilder, this.fanSdkBuilder, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke starts the new instance with UnitValue.INSTANCE as its input and returns that
        // same value, not the body's result.
        VoiceRecordContinuation continuation = (VoiceRecordContinuation) create((TaskScope) obj, (Resumable) obj2);
        UnitValue unit = UnitValue.INSTANCE;
        continuation.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        u1_2.E(obj);
        RecordFragment recordFragment = this.fragment;
        // getClass on a null fragment throws NullPointerException, so the body fails here if no
        // fragment was captured.
        recordFragment.getClass();
        recordFragment.getClass();
        return UnitValue.INSTANCE;
    }
}
