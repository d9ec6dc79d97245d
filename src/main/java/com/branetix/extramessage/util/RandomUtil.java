/*
 * Gives uniform random integers from one shared Random, with both bounds included.
 */
package com.branetix.extramessage.util;

import java.util.Random;

/**
 * 随机数工具
 */
public class RandomUtil {

    private static final Random RANDOM = new Random();

    /** [min, max] 之间的随机整数 */
    public static int random(int min, int max) {
        // For random(3, 5), nextInt(3) yields 0 to 2, so the result is 3 to 5; max below min makes
        // nextInt throw.
        return min + RANDOM.nextInt(max - min + 1);
    }
}
