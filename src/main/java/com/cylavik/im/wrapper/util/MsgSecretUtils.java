/*
 * Process-wide singleton holding an on/off switch for message encryption and a random key string,
 * plus AES/CBC/PKCS5Padding helpers. encrypt and decrypt both go through aesCrypt, differing only
 * in the Cipher mode, so data encrypted with a key decrypts with the same key.
 * getOrCreateRandomKey generates a 16-character key on first use. setRandomKey can replace the
 * key, and getRandomKey returns whatever is stored, which may be null. Both fields are plain
 * instance fields with no synchronization.
 */
package com.cylavik.im.wrapper.util;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密工具包
 */
public class MsgSecretUtils {
    private boolean encryptEnabled;//消息是否需要加密
    /**
     * Null until getOrCreateRandomKey or setRandomKey runs.
     */
    private String randomKey;

    /**
     * The mode argument is Cipher.ENCRYPT_MODE or Cipher.DECRYPT_MODE. The key length must be a
     * valid AES size, such as 16 bytes, or init throws InvalidKeyException.
     */
    private byte[] aesCrypt(byte[] needCryptString, byte[] key, int encrypt) throws UnsupportedEncodingException,
            NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        SecretKeySpec keyspec = new SecretKeySpec(key,"AES");
        String str = "nvMWLnApZfGYl25C";//初始向量,aes是16字节
        // The IV must be exactly 16 bytes, the AES block size. Decryption only succeeds because
        // encryption uses this same IV.
        byte[] iv = str.getBytes("UTF-8");
        IvParameterSpec spec = new IvParameterSpec(iv);
        //加解密对称
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(encrypt,keyspec,spec);
        // Encryption output is padded up to the next multiple of 16, so 20 input bytes give 32. A
        // wrong key or corrupted data usually makes decryption throw BadPaddingException.
        return cipher.doFinal(needCryptString);
    }

    private static class MsgSecretUtilsHolder {
        private static final MsgSecretUtils instance = new MsgSecretUtils();
    }
    public static MsgSecretUtils getInstance(){
        return MsgSecretUtilsHolder.instance;
    }


    /**
     * Each character is drawn uniformly by SecureRandom from the 62 letters and digits. All are
     * ASCII, so n = 16 gives a string that encodes to 16 bytes in UTF-8.
     */
    private String generateRandomString(int n) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        SecureRandom rd = new SecureRandom();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(str.charAt(rd.nextInt(str.length())));
        }
        String aes = sb.toString();
        Log.i("Example.MarsServiceStub","aes key generated");
        return aes;
    }

    public byte[] decrypt(byte[] needCryptString, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return aesCrypt(needCryptString, key, Cipher.DECRYPT_MODE);
    }

    public byte[] encrypt(byte[] needCryptString, byte[] key) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException, UnsupportedEncodingException {
        return aesCrypt(needCryptString, key, Cipher.ENCRYPT_MODE);
    }

    public String getOrCreateRandomKey() {
        // TextUtils.isEmpty treats both null and "" as no key, so either one triggers generation.
        if(TextUtils.isEmpty(randomKey)){
            randomKey = generateRandomString(16);
        }
        Log.d("Example.MarsServiceStub","first random str read");
        return randomKey;
    }

    /**
     * Unlike getOrCreateRandomKey, this never generates a key and returns null if none has been
     * set.
     */
    public String getRandomKey() {
        Log.d("Example.MarsServiceStub","sec msg str read");
        return randomKey;
    }

    public boolean isEncryptEnabled(){
        Log.i("Example.MarsServiceStub","是否需要加密="+encryptEnabled);
        return encryptEnabled;
    }
    public void setEncryptEnabled(boolean flag){
        Log.i("Example.MarsServiceStub","设置是否需要加密="+flag);
        this.encryptEnabled = flag;
    }

    /**
     * Replaces any generated key. Passing null or "" makes the next getOrCreateRandomKey call
     * generate a fresh one.
     */
    public void setRandomKey(String secMsgStr) {
        Log.d("Example.MarsServiceStub","设置sec msg str");
        this.randomKey = secMsgStr;
    }
}
