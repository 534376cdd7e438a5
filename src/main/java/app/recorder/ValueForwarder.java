package app.recorder;

import androidx.lifecycle.H_2;

import functions.UnaryFunction;

import kt.NoValue;
import kt.ValuePair;

/**
 * Posts one half of a ValuePair to liveData. Kind 0 forwards the first half and any other kind the
 * second. It always returns the unit value.
 */
public final class ValueForwarder implements UnaryFunction
{
    public final H_2 liveData;
    public final int kind;

    public ValueForwarder(H_2 liveData, int kind)
    {
        this.kind = kind;
        this.liveData = liveData;
    }

    @Override
    public final Object invoke(Object obj)
    {
        int kind = this.kind;
        ValuePair pair = (ValuePair) obj;
        switch(kind)
        {
            case 0:
                this.liveData.j(pair.first);
                break;
            default:
                this.liveData.j(pair.second);
                break;
        }

        return NoValue.VALUE;
    }
}
