package com.branetix.extramessage.util;

import java.util.List;

/**
 * Small helpers of the old generation.
 */
public class ToolUtil {

    public static boolean isListEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
