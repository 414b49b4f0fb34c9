/*
 * Checks that a string is one or more ASCII digits only, so "", "-1" and "1.5" all give false.
 */
package com.torsavex.awesome.utils.text;

import java.util.regex.Pattern;

public final class StringUtil {
    public static boolean isNumeric(String paramString) {
        return Pattern.matches("^[0-9]+$", paramString);
    }
}
