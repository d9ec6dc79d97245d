package io.galvafen.utils.util;

public class Numbers {

    /** The number in the text, or 0 when there is none. */
    public static float toFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (RuntimeException e) {
            return 0f;
        }
    }
}
