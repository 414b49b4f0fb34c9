/*
 * chineseArrayToPinYinArray passes each word through toPinyin and keeps the order and the count of
 * the words.
 */
package com.torsavex.awesome.finance.aqvideo2.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers are matched by sound: each Chinese answer is turned into lower-case pinyin without
 * tones or separators ("是的" gives "shide"); other characters are kept as they are.
 */
public final class ChineseToPinyinUtils {

    private ChineseToPinyinUtils() {
    }

    public static List<String> chineseArrayToPinYinArray(List<String> words) {
        List<String> result = new ArrayList<>();
        // A null list gives an empty list, and a null word gives an empty string, so there is
        // always one result per input word.
        if (words == null) {
            return result;
        }
        for (String word : words) {
            result.add(toPinyin(word));
        }
        return result;
    }

    public static String toPinyin(String word) {
        if (word == null) {
            return "";
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 gives nv.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder sb = new StringBuilder();
        for (char c : word.toCharArray()) {
            String[] readings = null;
            try {
                // pinyin4j returns null for a character that has no reading and may throw for a
                // format it rejects; in both cases the character itself is kept.
                readings = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (Exception ignored) {
                // not a Chinese character
            }
            if (readings != null && readings.length > 0) {
                // A character with several readings takes the first one pinyin4j lists.
                sb.append(readings[0]);
            } else if (!Character.isWhitespace(c)) {
                sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
