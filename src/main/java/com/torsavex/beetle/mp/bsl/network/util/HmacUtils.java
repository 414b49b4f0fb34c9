/*
 * Computes an HMAC-SHA256 of a string under a string key and returns it as hex via HexUtils; if
 * the algorithm or key is rejected, it prints the stack trace and returns an empty string instead.
 */
package com.torsavex.beetle.mp.bsl.network.util;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtils {

     public static String hmacSha256(String value, String key) {
         String sha256_HMAC = "";
         try {
             Mac sha256 = Mac.getInstance("HmacSHA256");
             SecretKey secretKey;
             // Key and message both use the platform default charset for getBytes, so the bytes
             // signed depend on it.
             secretKey = new SecretKeySpec(key.getBytes(), "HmacSHA256");
             sha256.init(secretKey);
             byte[] array = sha256.doFinal(value.getBytes());
             sha256_HMAC = HexUtils.bytesToHex(array);
         } catch (NoSuchAlgorithmException | InvalidKeyException e) {
             e.printStackTrace();
         }
         return sha256_HMAC;
     }
}
