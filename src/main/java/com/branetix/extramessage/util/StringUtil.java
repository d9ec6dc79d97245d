/*
 * String helpers over the app context's resources and TextUtils: resource lookup with optional
 * String.format arguments, empty checks, matching one value against several, and colouring each
 * occurrence of a keyword in a text.
 */
package com.branetix.extramessage.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.branetix.extramessage.base.EXmsgApp;

/**
 * 字符串工具：资源字符串、判空、关键字高亮
 */
public class StringUtil {

    /** 读取字符串资源 */
    public static String getResourceString(int resId) {
        return EXmsgApp.getAppContext().getString(resId);
    }

    /** 读取字符串资源并按参数格式化 */
    public static String getResourceStringAndFormat(int resId, Object... args) {
        return String.format(getResourceString(resId), args);
    }

    /** 按参数格式化给定的格式串 */
    public static String getResourceStringAndFormat(String format, Object... args) {
        return String.format(format, args);
    }

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean noEmpty(CharSequence str) {
        return !TextUtils.isEmpty(str);
    }

    /** value 是否等于其中任意一个候选值 */
    public static boolean checkEquals(String value, String... candidates) {
        // TextUtils.equals counts two nulls as equal, so a null value matches a null candidate;
        // with no candidates the result is false.
        for (String candidate : candidates) {
            if (TextUtils.equals(value, candidate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 把 text 中每一处 keyWord 标成 color 色
     */
    public static SpannableString highLightKeyWord(String keyWord, int color, String text) {
        SpannableString spannable = new SpannableString(text);
        // An empty keyword is returned unmarked here, because indexOf("") would keep finding the
        // same position and the loop below would never end.
        if (TextUtils.isEmpty(keyWord)) {
            return spannable;
        }
        int start = text.indexOf(keyWord);
        while (start >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), start, start + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the end of each match, so overlapping matches are skipped:
            // "aa" in "aaa" is coloured only from 0 to 2.
            start = text.indexOf(keyWord, start + keyWord.length());
        }
        return spannable;
    }
}
