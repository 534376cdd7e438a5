package app.recorder;

/**
 * Holds a value that is handed out once. A stored null cannot be told apart from a value already
 * taken.
 */
public final class SingleUseValue<T>
{
    public boolean consumed;
    public final T value;

    public SingleUseValue(T value)
    {
        this.value = value;
    }

    // Returns the value on the first call and null afterwards.
    public final T take()
    {
        T result;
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
