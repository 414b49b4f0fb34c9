/*
 * Makes a random UUID string with hyphens removed, leaving 32 hexadecimal characters.
 */
package com.cylavik.im.upload.utils;

import java.util.UUID;

public class KeyUtil {
    public static String generateUuidKey() {
        UUID uuid = UUID.randomUUID();
        String str = uuid.toString();
        String uuidStr = str.replaceAll("-", "");
        return uuidStr;
    }
}
