package random;

import newapi.NewApiRandom;
import platform.SdkVersion;

/**
 * The base class for random number generators.
 *
 * This class provides a shared default instance and random generation for ranges.
 */
public abstract class RandomSource2 {
    /** Returns a random `Int` number. */
    public abstract int nextInt2();

    /**
     * Returns a random `Int` number fitting the [bitCount] lowest bits.
     *
     * @param [bitCount] a number from 0 to 32 indicating how many lowest bits of the result should be filled.
     */
    public abstract int nextBits(int bitCount);

    /** Returns a random `Long` number. */
    public abstract long nextLong2();

    /**
     * Returns a random `Long` number within the specified range.
     *
     * @param [rangeFrom] number to start random range from, inclusive.
     * @param [rangeUntil] number to generate random number until, exclusive.
     */
    public long nextLongRange(long rangeFrom, long rangeUntil) {
        // Equal bounds count as empty, as do reversed ones, so rangeUntil must be strictly
        // greater.
        if (rangeUntil <= rangeFrom) {
            Long from = rangeFrom;
            Long until = rangeUntil;
            String message = "Random range is empty: [" + from + ", " + until + ").";
            throw new IllegalArgumentException(message.toString());
        }

        long range = rangeUntil - rangeFrom;
        long result;

        // A non-positive range means the subtraction overflowed, so the span is wider than
        // Long.MAX_VALUE.
        if (range > 0L) {
            // Only a single set bit survives x & -x unchanged, so this holds exactly for powers of
            // two.
            if ((range & -range) == range) {
                // the range is a power of two, so the needed bits are drawn directly
                int low = (int)range;
                int high = (int)(range >>> 32);

                // For a range up to 2^31, draw log2(range) bits. For 8, numberOfLeadingZeros is
                // 28, so 3 bits give 0 to 7.
                if (low != 0) {
                    result = nextBits(31 - Integer.numberOfLeadingZeros(low)) & 0xFFFFFFFFL;
                }
                else if (high == 1) {
                    // A high word of 1 means the range is exactly 2^32, so one full unsigned int
                    // covers it.
                    result = nextInt2() & 0xFFFFFFFFL;
                }
                else {
                    // Above 2^32, random high bits go over a full random low word. For 2^40 the
                    // high word is 256, so 8 bits go up top.
                    result = ((long)nextBits(31 - Integer.numberOfLeadingZeros(high)) << 32) + (nextInt2() & 0xFFFFFFFFL);
                }
            }
            else {
                // rejection sampling keeps the remainder free of modulo bias
                do {
                    // The shift clears the sign bit, so bits and remainder are never negative.
                    long bits = (nextLong2() >>> 1);
                    long remainder = bits % range;

                    // This sum overflows only when bits falls in the last partial block of range.
                    // Such values are drawn again, so every remainder is equally likely.
                    if (range - 1L + (bits - remainder) >= 0L) {
                        result = remainder;
                        break;
                    }
                }
                while (true);
            }
        }
        else {
            // the range overflowed: draw full longs until one falls inside it
            do {
                // More than half of all longs lie in this range, so fewer than two draws are
                // needed on average.
                result = nextLong2();
            }
            while (!(rangeFrom <= result) || !(result < rangeUntil));
            return result;
        }

        return rangeFrom + result;
    }

    /**
     * The shared default instance.
     */
    public static final DefaultRandom DEFAULT = new DefaultRandom();

    public static final RandomBase IMPL;

    static {
        Integer sdkInt = SdkVersion.sdkInt;
        // RandomSource is used only when sdkInt is known and below 34. A null sdkInt selects
        // NewApiRandom.
        IMPL = sdkInt != null && sdkInt.intValue() < 34 ? new RandomSource() : new NewApiRandom();
    }
}
