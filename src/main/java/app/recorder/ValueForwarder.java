/*
 * Writes one half of a Pair into a MutableLiveData when invoked.
 */
package app.recorder;

import androidx.lifecycle.MutableLiveData;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ValueForwarder implements Function1<Object, Unit>
{
    public final MutableLiveData<Object> liveData;
    /**
     * 0 forwards the first element of the Pair, and any other value forwards the second.
     */
    public final int kind;

    public ValueForwarder(MutableLiveData liveData, int kind)
    {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final Unit invoke(Object obj)
    {
        int kind = this.kind;
        // The argument must be a Pair, or this throws ClassCastException.
        Pair pair = (Pair) obj;
        switch(kind)
        {
            case 0:
                // setValue must run on the main thread. Called from any other thread, it throws.
                this.liveData.setValue(pair.getFirst());
                break;
            default:
                this.liveData.setValue(pair.getSecond());
                break;
        }

        return Unit.INSTANCE;
    }
}
