/*
 * Sorts contact lists for search and turns names into phone-keypad digit keys for T9-style
 * matching. sortPeersByT9 records the query in static fields, then sorts with peerComparator,
 * which ranks peers through compareByTimeStamp. That ranking depends on whether a peer's
 * conversation in DataManager has last-message text, and on its timestamp. toT9Key converts
 * letters directly, or Han text first through toPinyin, and toDigitString maps each letter through
 * digitMap. The static query fields are shared by every caller without locking, so each
 * sortPeersByT9 call overwrites the previous values.
 */
package com.cylavik.im.main.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import cn.tinkling.t9.PinyinProvider;

import com.github.promeg.pinyinhelper.Pinyin;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.tencent.mars.xlog.Log;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public final class T9SearchSupport {

    private static final String TAG = "T9SearchSupport";
    /**
     * Maps each single-letter string, upper and lower case, to its key on the standard phone
     * keypad, so "a", "b" and "c" map to 2 and "w" through "z" map to 9. It is filled in the
     * static block further down.
     */
    private static final HashMap<String, Integer> digitMap = new HashMap<>();
    /**
     * Puts null peers after all non-null ones. Both index arguments are passed as 0, so two peers
     * that compareByTimeStamp cannot separate compare equal. Because Collections.sort is stable,
     * such peers keep their input order.
     */
    private static final Comparator<PeerEntity> peerComparator = new Comparator<PeerEntity>() {

        @Override
        public int compare(PeerEntity o1, PeerEntity o2) {
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {
                return 1;
            } else if (o2 == null) {
                return -1;
            } else {
                return compareByTimeStamp(o1, o2, 0, 0);
            }
        }
    };


    /**
     * Configured in the static block below for uppercase, toneless output that writes "v" for ü.
     */
    private static final HanyuPinyinOutputFormat pinyinFormat =
            new HanyuPinyinOutputFormat();

    static {
        pinyinFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        pinyinFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        pinyinFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    //最新的搜索字符串
    private static String query;
    private static String secondaryQuery;
    /**
     * Set by sortPeersByT9 to 0 when the query holds a Han character, 1 when it is letters only in
     * either case, and 2 otherwise, including for an empty query.
     */
    private static int queryType = 0;
    private static final Pools.SynchronizedPool<Set<String>> stringPool = new Pools.SynchronizedPool<Set<String>>(4);


    private static final PinyinProvider pinyinProvider = new PinyinProvider() {

    };

    /**
     * Returns a negative value when o1 should come first. Peers with a conversation come before
     * peers without one. Two peers that both have one sort newest timestamp first, and every
     * remaining tie falls back to comparing o1i with o2i. Example: timestamps 200 and 100 give -1,
     * so the peer at 200 leads.
     */
    public static int compareByTimeStamp(PeerEntity o1, PeerEntity o2, int o1i, int o2i) {
        ConversationEntity entity1 = DataManager.getInstance().getConversation(o1.getEntityId());
        ConversationEntity entity2 = DataManager.getInstance().getConversation(o2.getEntityId());
        // Nulling here makes a conversation with empty last-message text rank exactly like a peer
        // that has no conversation at all.
        if (entity1 != null && TextUtils.isEmpty(entity1.getLastMsgWithName())) {
            entity1 = null;
        }
        if (entity2 != null && TextUtils.isEmpty(entity2.getLastMsgWithName())) {
            entity2 = null;
        }
        int c = -1;
        if (entity1 == null && entity2 == null) {
            if (o1i < o2i) {
                c = -1;
            } else if (o1i > o2i) {
                c = 1;
            } else {
                c = 0;
            }
        } else if (entity2 == null) {
            //把没有对话的放到后面
            if (TextUtils.isEmpty(entity1.getLastMsgWithName())) {
                if (o1i < o2i) {
                    c = -1;
                } else if (o1i > o2i) {
                    c = 1;
                } else {
                    c = 0;
                }
            } else {
                //把有对话的放到前面
                c = -1;
            }

        } else if (entity1 == null) {
            if (TextUtils.isEmpty(entity2.getLastMsgWithName())) {
                if (o1i < o2i) {
                    c = -1;
                } else if (o1i > o2i) {
                    c = 1;
                } else {
                    c = 0;
                }
            } else {
                //把有对话的放到前面
                c = 1;
            }
        } else {
            if (entity1.getTimeStamp() > entity2.getTimeStamp()) {
                //把最新的放前面
                c = -1;
            } else if (entity1.getTimeStamp() < entity2.getTimeStamp()) {
                c = 1;
            } else {
                if (o1i < o2i) {
                    c = -1;
                } else if (o1i > o2i) {
                    c = 1;
                } else {
                    c = 0;
                }
            }
        }
        return c;
    }


    /**
     * Sorts list in place and returns the same reference; a null or empty list comes back
     * untouched. query must not be null, because hasHanCharacter passes it to Pattern.matcher.
     * Example: "zh" sets queryType 1 and "ab3" sets 2.
     */
    public static List<PeerEntity> sortPeersByT9(final List<PeerEntity> list, final String query, String secondaryQuery) {
        //记录最新的搜索字符串
        T9SearchSupport.query = query;
        if (hasHanCharacter(query)) {
            T9SearchSupport.queryType = 0;
        } else if (isAllLowerLetters(query)) {
            T9SearchSupport.queryType = 1;
        } else {
            T9SearchSupport.queryType = 2;
        }
        T9SearchSupport.secondaryQuery = secondaryQuery;

        if (list != null) {
            try {
                if (!list.isEmpty()) {
                    Collections.sort(list, peerComparator);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        return list;
    }


    public static String toPinyin(String text) {
        return toPinyinWithSeparator(text, "");
    }

    /**
     * Letters-only text in either case becomes digits directly, so "Hello" gives "43556". Text
     * with a Han character is converted to pinyin first and then to digits. Anything else, such as
     * "abc1", is returned unchanged.
     */
    public static String toT9Key(String text) {
        if (T9SearchSupport.isAllLowerLetters(text)) {
            return T9SearchSupport.toDigitString(text);
        }
        return hasHanCharacter(text) ? T9SearchSupport.toDigitString(toPinyin(text))
                : text;
    }

    /**
     * Appends the digitMap value for each character and skips characters with no entry, such as
     * digits, spaces or punctuation, so "a-b" gives "22". Empty text gives "", and null text
     * throws on length().
     */
    @NonNull
    private static String toDigitString(String text) {
        StringBuffer sb = new StringBuffer();
        sb.setLength(0);
        for (int i = 0; i < text.length(); i++) {
            String c = text.substring(i, i + 1);
            if (digitMap.containsKey(c)) {
                sb.append(digitMap.get(c));
            }
        }

        return sb.toString();
    }

    static {
        digitMap.put("A", 2);
        digitMap.put("a", 2);
        digitMap.put("B", 2);
        digitMap.put("b", 2);
        digitMap.put("C", 2);
        digitMap.put("c", 2);

        digitMap.put("D", 3);
        digitMap.put("d", 3);
        digitMap.put("E", 3);
        digitMap.put("e", 3);
        digitMap.put("F", 3);
        digitMap.put("f", 3);

        digitMap.put("G", 4);
        digitMap.put("g", 4);
        digitMap.put("H", 4);
        digitMap.put("h", 4);
        digitMap.put("I", 4);
        digitMap.put("i", 4);

        digitMap.put("J", 5);
        digitMap.put("j", 5);
        digitMap.put("K", 5);
        digitMap.put("k", 5);
        digitMap.put("L", 5);
        digitMap.put("l", 5);

        digitMap.put("M", 6);
        digitMap.put("m", 6);
        digitMap.put("N", 6);
        digitMap.put("n", 6);
        digitMap.put("O", 6);
        digitMap.put("o", 6);

        digitMap.put("P", 7);
        digitMap.put("p", 7);
        digitMap.put("Q", 7);
        digitMap.put("q", 7);
        digitMap.put("R", 7);
        digitMap.put("r", 7);
        digitMap.put("S", 7);
        digitMap.put("s", 7);

        digitMap.put("T", 8);
        digitMap.put("t", 8);
        digitMap.put("U", 8);
        digitMap.put("u", 8);
        digitMap.put("V", 8);
        digitMap.put("v", 8);

        digitMap.put("W", 9);
        digitMap.put("w", 9);
        digitMap.put("X", 9);
        digitMap.put("x", 9);
        digitMap.put("Y", 9);
        digitMap.put("y", 9);
        digitMap.put("Z", 9);
        digitMap.put("z", 9);
    }

    /**
     * Matches the whole string for any character in the range U+4E00 to U+9FA5. Unlike
     * containsLetters, a null query throws here.
     */
    public static boolean containsChinese(String query) {
        return query.matches(".*[\\u4e00-\\u9fa5].*");
    }

    public static boolean containsLetters(String query) {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        return query.matches(".*[a-zA-Z].*");
    }

    /**
     * Uses the same range as containsChinese but with Matcher.find, which stops at the first
     * match. The pattern is compiled again on every call.
     */
    public static boolean hasHanCharacter(String pin) {
        Pattern pattern = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher matcher = pattern.matcher(pin);
        return matcher.find();
    }

    /**
     * Lowercases first, so uppercase letters also pass: "AbC" gives true, while "ab c" or "é" give
     * false. Null or empty text gives false.
     */
    public static boolean isAllLowerLetters(String query) {
        if (TextUtils.isEmpty(query)) {
            return false;
        }
        char c = 0;
        query = query.toLowerCase();
        for (int i = 0; i < query.length(); i++) {
            c = query.charAt(i);
            if ('a' <= c && c <= 'z') {
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the lowercase pinyin of text joined by separator, or "" when either the input or the
     * library result is empty.
     */
    public static String toPinyinWithSeparator(String text, String separator) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        String pinyin = Pinyin.toPinyin(text, separator);
        if (TextUtils.isEmpty(pinyin)) {
            return "";
        }
        return pinyin.toLowerCase();
    }
}
