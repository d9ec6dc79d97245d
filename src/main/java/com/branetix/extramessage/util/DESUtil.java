/*
 * Encrypts and decrypts strings with DES, using a key fetched from NativeCipher. encrypto turns
 * UTF-8 bytes into ciphertext and then into Base64 text, and decrypto reverses those steps. Both
 * return their input unchanged when it is null or empty, or when any step throws, so a failure
 * looks the same as an untouched string.
 */
package com.branetix.extramessage.util;

import android.util.Base64;

import com.branetix.exnative.NativeCipher;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES算法 加密与解密
 *
 */

public class DESUtil {
    /**
     * Charset for the plaintext on both sides, so a round trip keeps non-ASCII text intact.
     */
    private static String encoding = "UTF-8";

    //设置密钥
    private static String sKey = NativeCipher.INSTANCE.getKey();

    public static String encrypto(String sSrc) {
        if (sSrc != null && sSrc.length() > 0) {
            byte[] bRE = null;
            try {
                bRE = symmetricEncrypto(sSrc.getBytes(encoding));
                // Base64.DEFAULT inserts line breaks every 76 characters and at the end, so the
                // result contains newlines. Decoding with the same flag accepts them.
                sSrc = new String(Base64.encode(bRE, Base64.DEFAULT));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sSrc;
    }

    public static String decrypto(String sSrc) {
        byte[] bRE = null;
        if (sSrc != null && sSrc.length() > 0) {
            try {
                // Decodes in the reverse order of encrypto: Base64 first, then DES, then UTF-8. A
                // bad Base64 string or a wrong key throws, and the input comes back as is.
                bRE = symmetricDecrypto(Base64.decode(sSrc, Base64.DEFAULT));
                sSrc = new String(bRE, encoding);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sSrc;
    }

    /**
     * 对称加密
     *
     * @param arrB 需要加密的byte[]
     * @return 加密后的byte[]
     */

    public static byte[] symmetricEncrypto(byte[] arrB) throws Exception {
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // getBytes() uses the platform default charset. DESKeySpec takes the first 8 bytes and
            // throws if there are fewer, so the key must yield at least 8 bytes. Each call builds
            // its own factory and Cipher, so no cipher state is shared between calls.
            byte[] b = sKey.getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(b);
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            // The bare "DES" name leaves mode and padding to the provider's default, and both
            // methods rely on the same default.
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(arrB);

        } catch (Exception e) {
            // Rethrows unchanged, so the exception reaches the caller. encrypto and decrypto catch
            // it there.
            throw e;
        }
    }

    /**
     * 对称解密
     *
     * @param arrB 需要解密的byte[]
     * @return 解密后的byte[]
     */

    public static byte[] symmetricDecrypto(byte[] arrB) throws Exception {
        try {
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
            // Same key derivation as symmetricEncrypto. Both must stay in step, or decryption
            // fails.
            byte[] b = sKey.getBytes();
            DESKeySpec desKeySpec = new DESKeySpec(b);
            SecretKey key = keyFactory.generateSecret(desKeySpec);
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return cipher.doFinal(arrB);
        } catch (Exception e) {
            throw e;
        }
    }

}
