/*
 * Splits Alipay's semicolon-separated answer into its three values once, at construction; a key
 * that is absent leaves its value null, while a key with no closing brace gives "".
 */
package com.branetix.library.pay.handler;

/**
 * Reads Alipay's answer "resultStatus={9000};memo={...};result={...}" (9000 paid, 6001 cancelled).
 */
public class AlipayResultParser {
    private static final String[] KEYS = {"resultStatus", "memo", "result"};
    private final String status;
    private final String memo;
    private final String result;

    public AlipayResultParser(String raw) {
        status = value(raw, KEYS[0]);
        memo = value(raw, KEYS[1]);
        result = value(raw, KEYS[2]);
    }

    // The value runs to the last '}' before the next "key={" (a result may hold braces itself).
    private static String value(String raw, String key) {
        String prefix = key + "={";
        // A key counts only at the very start or right after a ';', so the same text inside
        // another value is not taken for it.
        int start = raw.startsWith(prefix) ? 0 : raw.indexOf(";" + prefix);
        if (start < 0) {
            return null;
        }
        // Moves past the optional ';' and the prefix, so start points at the value's first
        // character.
        start = raw.indexOf(prefix, start) + prefix.length();
        int next = raw.length();
        for (String k : KEYS) {
            int i = raw.indexOf(";" + k + "={", start);
            if (i >= 0 && i < next) {
                next = i;
            }
        }
        int end = raw.lastIndexOf('}', next - 1);
        // With no '}' at or after start, end falls below start and the value is "" rather than a
        // bad range.
        return end < start ? "" : raw.substring(start, end);
    }

    public String getStatus() {
        return status;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
