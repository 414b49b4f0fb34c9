/*
 * Hashes strings with a given or built-in salt using a per-thread SHA256 digest, and fills byte
 * arrays with secure random bytes. Finished hashes go into one cache shared by every thread, and
 * each read or write of that cache locks on it.
 */
package com.torsavex.galaxy.bra;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

final class CryptoUtils {

    /**
     * Shared by all threads; each get and put below happens inside synchronized (cache).
     */
    static final Cache<String> cache = new BraCache<>(64);

    /**
     * Gives each thread its own digest, because a MessageDigest holds state between calls; it is
     * created on first use in hashWithSalt.
     */
    static final ThreadLocal<MessageDigest> digestHolder = new ThreadLocal<>();

    static String hash(@NonNull String raw) {
        return hashWithSalt(raw, "8e7fc38a9687cf5ff94fd674b0db912bd8a89a55c9597238356915a1a39b7599");
    }

    /**
     * Results are cached by raw and salt. If no digest can be created, raw itself is returned and nothing
     * is cached.
     */
    static String hashWithSalt(@NonNull String raw, @NonNull String salt) {
        String hashedValue;
        synchronized (cache) {
            // The key is raw and salt joined together, so ("ab", "c") and ("a", "bc") share one
            // entry.
            hashedValue = cache.get(raw + salt);
        }

        if (hashedValue != null) {
            return hashedValue;
        }

        MessageDigest messageDigest = digestHolder.get();

        if (messageDigest == null) {
            try {
                messageDigest = MessageDigest.getInstance("SHA256");
            } catch (NoSuchAlgorithmException | NullPointerException e) {
                // never mind
            }

            // A null digest is stored too, so a thread whose getInstance failed tries again on its
            // next call.
            digestHolder.set(messageDigest);
        } else {
            // Clears any input left over from an earlier call before the digest is reused.
            messageDigest.reset();
        }

        if (messageDigest != null) {
            byte[] digest = messageDigest.digest((raw + salt).getBytes(Charset.forName("UTF-8")));
            hashedValue = Utils.bytesToString(digest, 0, digest.length, true);

            synchronized (cache) {
                cache.put(raw + salt, hashedValue);
            }
        }
        return hashedValue != null ? hashedValue : raw;
    }

    static void fillRandom(final byte[] out) {
        if (out == null || out.length <= 0) {
            throw new IllegalArgumentException("Size cannot be zero or less than zero.");
        }

        new SecureRandom().nextBytes(out);
    }
}
