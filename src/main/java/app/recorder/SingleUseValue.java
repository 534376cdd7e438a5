package app.recorder;

/**
 * Holds a value that is handed out once. A stored null cannot be told apart from a value already
 * taken.
 */
public final class SingleUseValue
{
    public boolean consumed;
    public final Object value;

    public SingleUseValue(Object value)
    {
        this.value = value;
    }

    // Returns the value on the first call and null afterwards.
    public final Object take()
    {
        Object result;
        if(this.consumed)
        {
            result = null;
        }
        else
        {
            this.consumed = true;
            result = this.value;
        }

        return result;
    }
}
