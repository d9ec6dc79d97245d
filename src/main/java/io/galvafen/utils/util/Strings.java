package io.galvafen.utils.util;

/** Null-safe string checks. */
public class Strings {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /** Equal texts, or both null. */
    public static boolean isEquals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
