/*
 * Extends the byte holder with hex rendering and MD5 hashing. Each digest is wrapped in a new
 * instance through fromBytes, so calls chain as fromString(s).md5().toHex().
 */
package com.torsavex.awesome.file.storage.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashingString extends AbsString {

    private static final char[] HEX_DIGITS = new char[]{
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    HashingString(byte[] bytes) {
        super(bytes);
    }

    private HashingString digestWith(String algorithm) {
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest   = md.digest(this.bytes);
            return fromBytes(digest);

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // When the algorithm is unavailable, the stack trace is printed and the undigested
        // instance itself is returned.
        return this;
    }

    public static HashingString fromString(String input) {
        if (input == null) throw new IllegalArgumentException("data == null");
        // String.getBytes() uses the platform default charset, so the same text can yield
        // different bytes under different defaults.
        return new HashingString(input.getBytes());
    }

    public static HashingString fromBytes(byte... bytes) {
        if (bytes == null) throw new IllegalArgumentException("data == null");
        return new HashingString(bytes);
    }

    public String toHex() {
        char[] result = new char[bytes.length * 2];
        int c = 0;
        for (byte b : bytes) {
            // The & 0xf drops sign-extended bits: byte 0xAB shifts to -6, and -6 & 0xf is 10,
            // giving 'a'; its low nibble then gives 'b'.
            result[c++] = HEX_DIGITS[(b >> 4) & 0xf];
            result[c++] = HEX_DIGITS[b & 0xf];
        }
        return new String(result);
    }

    public HashingString md5() {
        return digestWith("MD5");
    }

}
