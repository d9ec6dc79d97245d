package com.branetix.extramessage.utils;

import com.branetix.extramessage.util.MD5Util;

/**
 * MD5 digests as lower-case hex.
 */
public class Digests {

    public static String digest(String text) {
        return MD5Util.MD5(String.valueOf(text));
    }
}
