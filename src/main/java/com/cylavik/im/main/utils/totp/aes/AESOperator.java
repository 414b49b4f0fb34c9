/*
 * Encrypts a string's UTF-8 bytes with AES/CBC/PKCS5Padding under the static key and IV and
 * returns Base64 text.
 */
package com.cylavik.im.main.utils.totp.aes;

import com.cylavik.im.model.local.util.aes.Base64Encoder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESOperator {

    /**
     * Both are public, mutable and read on each encrypt call; their getBytes() must yield a valid
     * AES key size and a 16-byte IV, or init throws.
     */
    public static String key="YOUR_AES_KEY_16B";
    public static String iv="YOUR_AES_IV_16B_";

    public static String encrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);
        byte[] encrypted = cipher.doFinal(content.getBytes("utf-8"));
        return Base64Encoder.encode(encrypted);
    }

}
