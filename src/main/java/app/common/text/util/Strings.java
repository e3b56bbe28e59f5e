/*
 * Two StringBuilder factories: one starts from a text, the other from two texts joined.
 */
package app.common.text.util;

public class Strings {
    public static StringBuilder builder(String text) {
        return new StringBuilder(text);
    }

    public static StringBuilder concat(String first, String second) {
        return new StringBuilder(first).append(second);
    }
}
