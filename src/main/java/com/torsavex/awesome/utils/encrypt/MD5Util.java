/*
 * Computes MD5 digests as 32-character lowercase hex strings, either of a file's contents or of a
 * string's bytes. fileMd5 streams the file through a DigestInputStream and turns the 16-byte
 * result into hex with a nibble lookup table. stringMd5 hashes the bytes in one call and converts
 * each byte separately with zero padding. If MD5 is not available, fileMd5 returns null and
 * stringMd5 returns an empty string.
 */
package com.torsavex.awesome.utils.encrypt;

import android.util.Log;

import java.io.FileInputStream;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {
    private static final String logTag=MD5Util.class.getSimpleName();
    private static String bytesToHex(byte[] data) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        char result[] = new char[2 * data.length];
        int k = 0;
        for (byte i : data) {
            // The byte is widened to int with its sign first, so the 0xf mask is what keeps each
            // index in 0..15; for example, byte 0xAB (-85) gives 'a' and then 'b'.
            result[k++] = hexDigits[(i >>> 4) & 0xf];
            result[k++] = hexDigits[i & 0xf];
        }
        return new String(result);
    }

    public static String fileMd5(String path) throws IOException {
        MessageDigest md5;
        FileInputStream in = null;
        DigestInputStream digestInputStream = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(path);
            digestInputStream = new DigestInputStream(in, md5);
            byte[] buffer = new byte[1024 * 256];
            while (digestInputStream.read(buffer) > 0) ;
            md5 = digestInputStream.getMessageDigest();
            byte[] resultByteArray = md5.digest();
            return bytesToHex(resultByteArray);
        } catch (NoSuchAlgorithmException ignored) {
        } finally {
            // Closing the DigestInputStream also closes the file stream it wraps; the second close
            // covers the case where only the FileInputStream was opened.
            try {
                if(digestInputStream!=null) {
                    digestInputStream.close();
                }
            } catch (Exception e) {
                Log.e(logTag,e.getMessage(),e);
            }
            try {
                if(in!=null) {
                    in.close();
                }
            } catch (Exception e) {
                Log.e(logTag,e.getMessage(),e);
            }
        }
        // This is reached only when MD5 is unavailable; an IOException from opening or reading
        // propagates to the caller after the finally block has closed the streams.
        return null;
    }

    public static String stringMd5(String source) {
        String md5String = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so for non-ASCII text the digest
            // depends on that charset.
            md5.update(source.getBytes());
            byte[] digest = md5.digest();// 生成16字节的摘要
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                int number = digest[i];
                // Java bytes are signed, so -1 becomes 255 and prints as "ff".
                if (number < 0) {
                    number += 256;
                }
                // Pads single-digit values, so 5 prints as "05" and each byte always gives two
                // characters.
                if (number < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(number)); // 10进制转化为16进制

            }
            md5String = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e(logTag,e.getMessage(),e);
        }
        return md5String;
    }

}
