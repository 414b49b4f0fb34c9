/*
 * Static Base64 helpers using NO_WRAP, so encoded text stays on one line. AesUtils uses them for
 * its ciphertext.
 */
package com.cylavik.im.model.local.util.aes;

import android.util.Base64;

/**
 * Base64 编解码(不换行)
 */
public class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
