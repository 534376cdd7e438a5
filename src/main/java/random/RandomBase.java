/*
 * Draws every value from the Random returned by getRandom, which is called anew on each draw.
 */
package random;

import java.util.Random;

/**
 * Implementation of {@link RandomSource2} backed by a {@link Random} instance.
 */
public abstract class RandomBase extends RandomSource2 {
    public abstract Random getRandom();

    @Override
    public final int nextBits(int bitCount) {
        // The mask is zero only for bitCount 0, which therefore yields 0; bitCount 3 keeps the top
        // three bits, giving 0 to 7.
        return (-bitCount >> 31) & (getRandom().nextInt() >>> (32 - bitCount));
    }

    @Override
    public final int nextInt2() {
        return getRandom().nextInt();
    }

    @Override
    public final long nextLong2() {
        return getRandom().nextLong();
    }
}
