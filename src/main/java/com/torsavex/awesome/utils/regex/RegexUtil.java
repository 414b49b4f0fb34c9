package com.torsavex.awesome.utils.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtil {

    private static final Pattern NUMBER = Pattern.compile("\\d+(\\.\\d+)?");

    private RegexUtil() {
    }

    /**
     * The first number in the text, e.g. "MemTotal: 3809456 kB" gives "3809456"; "" when none.
     */
    public static String extractNumber(String text) {
        if (text == null) {
            return "";
        }
        Matcher matcher = NUMBER.matcher(text);
        return matcher.find() ? matcher.group() : "";
    }
}
