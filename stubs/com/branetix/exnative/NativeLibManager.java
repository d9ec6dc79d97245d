package com.branetix.exnative;

/**
 * Stand-in for the maker's native byte transform of save files (libEXUtil, not available). The
 * real transform is symmetric (the same call encodes and decodes); this stand-in is a plain
 * pass-through: it answers a copy of the bytes, unchanged.
 */
public enum NativeLibManager {
    INSTANCE;

    public byte[] decryptOREncry(byte[] data) {
        return data == null ? null : data.clone();
    }
}
