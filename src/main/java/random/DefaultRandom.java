/*
 * Forwards nextBits, nextInt2 and nextLong2 to RandomSource2.IMPL, chosen once at class load: a
 * RandomSource below SDK 34, otherwise a NewApiRandom, including when the SDK level is unknown.
 */
package random;

import java.io.Serializable;

/**
 * Default instance that delegates to the platform implementation.
 */
public final class DefaultRandom extends RandomSource2 implements Serializable {
    @Override
    public final int nextBits(int bitCount) {
        return IMPL.nextBits(bitCount);
    }

    @Override
    public final int nextInt2() {
        return IMPL.nextInt2();
    }

    @Override
    public final long nextLong2() {
        return IMPL.nextLong2();
    }

    @Override
    public final long nextLongRange(long rangeFrom, long rangeUntil) {
        throw null;
    }
}
