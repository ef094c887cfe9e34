/*
 * Appends two strings to a caller's builder and returns all of its contents, including any earlier
 * text.
 */
package text;

/**
 * String joining in one call.
 */
public final class TextBuilder {
    /** Appends first and second to builder and returns the whole text. */
    public static String concat(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }
}
