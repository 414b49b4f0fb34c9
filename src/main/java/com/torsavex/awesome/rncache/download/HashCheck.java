/*
 * Hashes a downloaded file in 8 KB reads and compares the hex digest with the hash the package
 * gives; both download listeners call it from handleFile to accept or refuse a download.
 */
package com.torsavex.awesome.rncache.download;

import android.text.TextUtils;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * Checks a downloaded file against the hash the package names: hex MD5 (32 characters) or hex
 * SHA-256 (64 characters), case ignored.
 */
final class HashCheck {

    private HashCheck() {
    }

    static boolean matches(String filePath, String expectedHash) {
        if (TextUtils.isEmpty(expectedHash) || filePath == null) {
            return false;
        }
        // A 64-character hash selects SHA-256; any other length is hashed as MD5, whose
        // 32-character hex can only equal a 32-character hash.
        String algorithm = expectedHash.length() == 64 ? "SHA-256" : "MD5";
        try (InputStream in = new FileInputStream(filePath)) {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString().equalsIgnoreCase(expectedHash);
        } catch (Exception e) {
            return false;
        }
    }
}
