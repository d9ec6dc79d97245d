/*
 * Builds request signatures for the API. getApiSignture adds a millisecond nonce to the caller's
 * map and joins the non-empty pairs in sorted key order as key=value&... It then appends key= and
 * the value from ApiKeyProvider, and returns the upper-case MD5 hex of that string. encryptByMD5
 * and byte2hex produce a lowercase hex MD5 digest using MessageDigest directly.
 */
package com.branetix.extramessage.util;

import android.text.TextUtils;

import com.branetix.extramessage.define.ApiKeyProvider;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * api签名
 */
public class ApiSigntureUtil {

    public static final String TAG = "ApiSigntureUtil";

    private static final String KEY = ApiKeyProvider.getApiKey();

    public static String getApiSignture(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return null;
        }
        // The nonce is written into the caller's own map, so it is present when the caller sends
        // those parameters, and it takes part in the sort below.
        map.put("nonce", String.valueOf(System.currentTimeMillis()));
        // 自然顺序 从小到大排序
        List<String> keys = new ArrayList<String>();
        keys.addAll(map.keySet());
        // Sorting by String natural order makes the signature independent of map iteration order.
        Collections.sort(keys);
        StringBuilder encodeStringBuilder = new StringBuilder();
        String key = null;
        String value = null;
        for (int i = 0; i < keys.size(); i++) {
            key = keys.get(i);
            value = map.get(key);
            // Pairs with empty values are left out entirely. If the last key is skipped, the
            // previous pair's trailing & is still written.
            if (StringUtil.noEmpty(value)) {
                encodeStringBuilder.append(key)
                        .append("=")
                        .append(value);
                if (i != keys.size() - 1) {
                    encodeStringBuilder.append("&");
                }
            }
        }
        // Ensures exactly one & comes before key=. For example, {b=2, a=1} plus a nonce becomes
        // a=1&b=2&nonce=<ms>& before the key is added.
        if (encodeStringBuilder.lastIndexOf("&") != encodeStringBuilder.length() - 1) {
            encodeStringBuilder.append("&");
        }
        String unsigned = encodeStringBuilder.toString();
        encodeStringBuilder.append("key=" + KEY);
        // 日志中不输出密钥
        Logger.getInstance().info(TAG, "sign before >>>  " + unsigned + "key=***");
        return MD5Util.MD5(encodeStringBuilder.toString()).toUpperCase();
    }

    private static String signParams(String signatures) {
        if (TextUtils.isEmpty(signatures)) {
            Logger.getInstance().error(TAG, "api签名内容为空");
            return null;
        }
        return encryptByMD5(signatures).toUpperCase();
    }

    /**
     * 使用md5对Api签名进行加密
     */
    public static String encryptByMD5(String signatures) {
        MessageDigest messageDigest = null;
        // 返回加密后的
        byte byteBuffer[] = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so non-ASCII input is hashed in that
            // charset.
            messageDigest.update(signatures.getBytes());
            byteBuffer = messageDigest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return byte2hex(byteBuffer);
    }

    /**
     * 二进制转十六进制
     */
    private static String byte2hex(byte[] butes) {
        String result = "";
        String tmp = null;
        for (int i = 0; i < butes.length; i++) {
            // 将每个字节与0xFF进行与运算，然后借助于Integer转化为16进制
            tmp = Integer.toHexString(0xFF & butes[i]);
            // Pads single-digit values: byte 0x0A gives "a", written as "0a". This keeps two hex
            // chars per byte, so an MD5 digest is 32 chars.
            if (tmp.length() == 1) {//每个字节8位，转为16进制是2个16进制位
                result += "0" + tmp;
            } else {
                result += tmp;
            }
        }
        return result;
    }

}
