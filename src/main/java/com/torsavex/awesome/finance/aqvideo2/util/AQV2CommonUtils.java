/*
 * Text helpers: a full-string regex test, and a cleaner for speech recognition output that drops
 * punctuation and filler characters and collapses repeated characters.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 通用工具类
 */
public class AQV2CommonUtils {

    //正则校验

    public static boolean isMathes(String pattern, String content) {
        // Returns false instead of throwing when the pattern is invalid or content is null.
        // matches() requires the whole string to fit the pattern, not just a substring.
        boolean match = false;
        try {
            Pattern patternMatch = Pattern.compile(pattern);
            Matcher matcher = patternMatch.matcher(content);
            match = matcher.matches();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return match;
    }

    /**
     * 过滤掉asr回吐中的无用字符，如语气词、标点符号等
     *
     * @param result asr回吐内容
     * @return 剔除无用字符后的结果
     */
    public static String getProcessedVoiceResult(String result) {
        String replacedResult = result
            .replaceAll("[,.、，。？?!！ 啊额呃了啦呀]", "");
        // Strings of zero or one character have nothing to collapse, so they are returned as they
        // are.
        if (replacedResult.length() <= 1) {
            return replacedResult;
        }
        StringBuffer s = new StringBuffer();
        char[] value = replacedResult.toCharArray();
        s.append(value[0]);
        // Only neighbouring repeats are collapsed: "aabba" becomes "aba".
        for (int i = 1; i < value.length; i++) {
            if (value[i - 1] != value[i]) {
                s.append(value[i]);
            }
        }
        return s.toString();
    }
}
