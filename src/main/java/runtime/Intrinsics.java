/*
 * Static helpers that throw on null arguments and compare values with null taken into account.
 */
package runtime;

/**
 * The argument checks and comparisons the coroutine context classes make.
 */
public final class Intrinsics {
    /** Throws NullPointerException naming the parameter when value is null. */
    public static void checkNotNullParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: parameter " + name);
        }
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object first, Object second) {
        // Two nulls are equal and a null never equals a non-null; otherwise the first value's
        // equals decides.
        return first == null ? second == null : first.equals(second);
    }
}
