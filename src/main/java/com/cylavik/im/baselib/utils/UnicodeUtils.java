package com.cylavik.im.baselib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UnicodeUtils {

    //判断是否包含unicode编码
    public static boolean containsUnicodeEscape(String input) {
        // Matches "u" plus four hex digits with no backslash required, so plain text such as
        // "u1234" counts.
        Pattern pattern = Pattern.compile("(u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(input);
        boolean isContain = matcher.find();
        return isContain;
    }

    public static String decodeUnicode(String unicode) {
        String output = unicode;
        Pattern pattern = Pattern.compile("(\\\\?u(\\p{XDigit}{4}))");
        Matcher matcher = pattern.matcher(output);
        while(matcher.find()) {
            char ch = (char)Integer.parseInt(matcher.group(2),16);
            // Only an optional backslash, "u" and the four digits are replaced. replace()
            // swaps every copy at once, so repeated matches of the same text find nothing left.
            output = output.replace(matcher.group(1), ch + "");
        }
        return output;
    }
}
