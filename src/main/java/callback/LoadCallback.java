package callback;

/**
 * Ties a SoundPlayer load to whoever follows it: target is the SoundPoolViewModel that shows the
 * progress.
 */
public final class LoadCallback {
    public final Object target;
    public final int kind;

    public LoadCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}
