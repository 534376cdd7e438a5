package n7;

import v7.Checks;

/** Kotlin's equality check (v7.Checks.areEqual) under the name the melodica activity calls. */
public final class NullCheckUtils {

    private NullCheckUtils() {
    }

    public static boolean areEqual(Object first, Object second) {
        return Checks.areEqual(first, second);
    }
}
