// Stand-in for the WireGuard tunnel library (its served form loads a native library): a 32-byte Curve25519 key.
package com.wireguard.crypto;

import android.util.Base64;

import java.util.Arrays;

public final class Key {

    public static final int KEY_LENGTH = 32;

    private final byte[] key;

    private Key(byte[] key) {
        this.key = key;
    }

    public static Key fromBase64(String str) throws KeyFormatException {
        if (str == null || str.length() != 44 || !str.endsWith("=")) {
            throw new KeyFormatException("key is not 44 characters of base64");
        }
        byte[] raw;
        try {
            raw = Base64.decode(str, Base64.NO_WRAP);
        } catch (IllegalArgumentException e) {
            throw new KeyFormatException("key is not base64");
        }
        if (raw.length != KEY_LENGTH) {
            throw new KeyFormatException("key is not 32 bytes");
        }
        return new Key(raw);
    }

    public byte[] getBytes() {
        return key.clone();
    }

    public String toBase64() {
        return Base64.encodeToString(key, Base64.NO_WRAP);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && Arrays.equals(key, ((Key) o).key);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(key);
    }
}
