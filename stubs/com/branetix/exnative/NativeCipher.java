package com.branetix.exnative;

import android.content.Context;

/**
 * Stand-in for the maker's JNI wrapper over libEXUtil (not available). The authorization check
 * goes to the stand-in native library (stubs/native), which always refuses; nothing here passes it.
 */
public enum NativeCipher {
    INSTANCE;

    /** Callbacks of the native side; the app registers an empty one. */
    public interface Listener {
    }

    public void registerListener(Listener listener) {
    }

    /** Whether this copy of the app is authorized; the stand-in library always answers no. */
    public boolean checkAuthorization(Context context) {
        return nativeCheckAuthorization(context);
    }

    /**
     * The maker's device-binding cipher can't be had; this stand-in answers with a one-way digest
     * (SHA-256, hex) of the text, the same for the same text.
     */
    public String encrypt(String text) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The DES key of the app's data (util/DESUtil). The maker's key lives in its library and can't
     * be had; the stand-in has a key of its own.
     */
    public String getKey() {
        return "exmsg-standin-key";
    }

    private native boolean nativeCheckAuthorization(Context context);
}
