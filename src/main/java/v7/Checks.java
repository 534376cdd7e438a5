/*
 * Provides Kotlin's runtime null and initialisation checks to Java code as plain static methods
 * that forward to kotlin.jvm.internal.Intrinsics. Several names lead to the same Intrinsics call,
 * so callers may use any of the aliases and get identical behaviour.
 */
package v7;

import kotlin.jvm.internal.Intrinsics;

/** The null and initialisation checks of the app's Java screens, under the names they call (Kotlin's own checks). */
public final class Checks {

    /**
     * The private constructor means the class is never instantiated and is used only through its
     * static methods.
     */
    private Checks() {
    }

    /**
     * This method and the next two throw the same exception for an unset lateinit-style property,
     * naming it in the message.
     */
    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void checkNotNull(Object value) {
        // A null value throws a NullPointerException; any other value passes silently.
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String expression) {
        // On null, the thrown exception's message names the expression, so the failing call can be
        // found.
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullParameter(Object value, String paramName) {
        // On null, the thrown exception names the parameter; checkParameter below does exactly the
        // same.
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static boolean areEqual(Object first, Object second) {
        // The comparison is null-safe: two nulls give true, and otherwise the result is
        // first.equals(second).
        return Intrinsics.areEqual(first, second);
    }
}
