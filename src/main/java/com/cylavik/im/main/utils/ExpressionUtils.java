/*
 * Keeps app-wide static caches of emoticon tables and turns bracketed text tokens into image
 * spans. initExpressions fills the caches from hard-coded tables and from JSON assets read by
 * readAssetText, each block only while its cache is empty. Until it has run, getExpressionResId,
 * getWorkStateResId and getLargeResId return 0, and applyImageSpans leaves text unchanged. The
 * token map expressionResIds feeds both the span list and applyImageSpans. The three
 * big-expression lists are merged into bigExpsById, which in turn feeds the URL index
 * imageExpItemsByUrl.
 */
package com.cylavik.im.main.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.MyImageSpan;
import com.cylavik.im.main.widget.chatpanel.data.ImageExpItem;
import com.cylavik.im.model.entity.BigExpEntity;
import com.tencent.mars.xlog.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtils {
    private final static String TAG = ExpressionUtils.class.getSimpleName();

    /**
     * Maps each bracketed token to its drawable id. Insertion order is kept, and imageSpans is
     * built in this same order.
     */
    public static LinkedHashMap<String, Integer> expressionResIds = new LinkedHashMap<>();
    /**
     * Holds the same tokens as expressionResIds in the same order, so index i here, the i-th map
     * entry and imageSpans.get(i) all refer to one emoticon.
     */
    public static List<String> expressionTexts = new ArrayList<>();
    public static List<ImageSpan> imageSpans = new ArrayList<>();

    /**
     * Each of these three lists is replaced by a freshly parsed list from its own JSON asset in
     * initExpressions, not appended to.
     */
    public static List<BigExpEntity> captainExps = new ArrayList<>();

    public static List<BigExpEntity> mogutouExps = new ArrayList<>();

    public static List<BigExpEntity> guaguaExps = new ArrayList<>();

    public static List<ImageExpItem> imageExpItems = new ArrayList<>();

    public static List<String> workStateTexts = new ArrayList<>();

    public static LinkedHashMap<String, Integer> workStateResIds = new LinkedHashMap<>();

    /**
     * Union of the three big-expression lists keyed by getExp_id(). They are merged in captain,
     * mogutou, guagua order, so on a duplicate id the later list's entry wins.
     */
    public static HashMap<String, BigExpEntity> bigExpsById = new HashMap<>();

    /**
     * Stays null until initExpressions builds it, and null is the only condition for building it.
     * Once built it is never rebuilt by initExpressions, and clearCaches does not reset it.
     */
    public static HashMap<String, ImageExpItem> imageExpItemsByUrl;

    /**
     * Resolves a drawable by its resource name within this app's package. getIdentifier returns 0
     * when no drawable has that name, and that 0 is then stored in ImageExpItem ids.
     */
    public static int getDrawableId(Context context, String imgName ) {
        return context.getResources().getIdentifier( imgName, "drawable", context.getPackageName());
    }

    /**
     * Leaves workStateTexts, workStateResIds, imageExpItems and imageExpItemsByUrl untouched.
     * After a clear, initExpressions refills the emptied caches but keeps the existing URL index
     * and work-state tables.
     */
    public static void clearCaches() {
        expressionTexts.clear();
        expressionResIds.clear();
        imageSpans.clear();
        captainExps.clear();
        mogutouExps.clear();
        guaguaExps.clear();
        bigExpsById.clear();
    }

    /**
     * Sets an image span over every recognised token at or after start, recursing once per span.
     * Example: for "a[OK]b[OK]" (length 10) with start 0, the first call spans 1..5 and recurses
     * with start 5. That call skips the match at 1, spans 6..10, and stops because 10 is not less
     * than the length. The same SpannableString is modified in place and returned.
     */
    public static SpannableString applyImageSpans(Context context, SpannableString spannableString, int start) throws Exception {
        // Matches any run of one or more non-']' characters between brackets. The lookup below is
        // an exact, case-sensitive map get, so "[ok]" stays plain text while "[OK]" gets an image.
        Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // Each recursive call builds a new matcher that scans from the beginning of the text,
            // so matches before start are skipped here because earlier calls already handled them.
            if(matcher.start() < start)
            {
                continue;
            }
            Integer imgRes = expressionResIds.get(key);
            // Bracketed text with no entry in expressionResIds is left as plain text, and the scan
            // moves on to the next match.
            if (imgRes == null) {
                continue;
            }
            else {
                MyImageSpan myImageSpan = new MyImageSpan(context, imgRes);
                // The span covers the whole token including both brackets.
                // SPAN_INCLUSIVE_EXCLUSIVE below makes text inserted at the span's start join the
                // span, while text inserted at its end does not.
                int end = matcher.start() + key.length();
                if(matcher.start() >= 0 && end >=0) {
                    spannableString.setSpan(myImageSpan, matcher.start(), end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // Handing the rest of the text to a recursive call and then breaking means each
                // call places at most one span. Recursion depth therefore grows with the number of
                // recognised tokens in the text.
                if(end < spannableString.length()) {
                    applyImageSpans(context, spannableString, end);
                }
                break;
            }
        }

        return spannableString;
    }

    /**
     * Returns 0 for an empty URL, for a URL index that has not been built yet or is empty, and for
     * a URL with no item. Otherwise it returns the stored largeResId, which can itself be 0 if the
     * drawable name was not found.
     */
    public static int getLargeResId(String exp_url) {
        int result = 0;
        if(TextUtils.isEmpty(exp_url) || imageExpItemsByUrl == null || imageExpItemsByUrl.isEmpty()) {
            return result;
        }
       ImageExpItem item = imageExpItemsByUrl.get(exp_url);
        if(item != null) {
            result = item.largeResId;
        }
        return result;
    }

    /**
     * Reads the whole asset as text, appending lines with no separator, so line breaks in the file
     * are dropped. On an IOException any partly read text is discarded and an empty string is
     * returned. The reader is closed in the finally block whether or not reading failed.
     */
    public static String readAssetText(Context context, String fileName) {
        BufferedReader reader = null;
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try {
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            sb.delete(0, sb.length());
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        return sb.toString().trim();
    }

    /**
     * Returns the drawable id for an exact token such as "[OK]", or 0 when the token is not a key.
     */
    public static int getExpressionResId(String exp) {
        if(expressionResIds == null) {
            return 0;
        }
        return expressionResIds.containsKey(exp) ? expressionResIds.get(exp) : 0;
    }

    /**
     * Same lookup as getExpressionResId but against the work-state table; unknown tokens give 0.
     */
    public static int getWorkStateResId(String exp) {
        if(workStateResIds == null) {
            return 0;
        }

        return workStateResIds.containsKey(exp) ? workStateResIds.get(exp) : 0;
    }


    /**
     * Populates every cache; a block whose collection is non-empty, or a URL index that is
     * non-null, is skipped, so repeated calls do no extra work. Order matters. The span list needs
     * expressionResIds, which is filled first. The URL index needs bigExpsById, which the three
     * asset blocks fill just before it.
     */
    public static void initExpressions(Context context) {
        if (expressionTexts.isEmpty()) {
            expressionTexts.add("[奋发图强]");
            expressionTexts.add("[干就完事了]");
            expressionTexts.add("[吃瓜]");
            expressionTexts.add("[搬砖]");
            expressionTexts.add("[锦鲤]");
            expressionTexts.add("[旺财]");
            expressionTexts.add("[招财]");
            expressionTexts.add("[硬核]");
            expressionTexts.add("[盘他]");
            expressionTexts.add("[我太难了]");
            expressionTexts.add("[微笑]");
            expressionTexts.add("[撇嘴]");
            expressionTexts.add("[色]");
            expressionTexts.add("[发呆]");
            expressionTexts.add("[得意]");
            expressionTexts.add("[流泪]");
            expressionTexts.add("[害羞]");
            expressionTexts.add("[闭嘴]");
            expressionTexts.add("[睡]");
            expressionTexts.add("[大哭]");
            expressionTexts.add("[尴尬]");
            expressionTexts.add("[发怒]");
            expressionTexts.add("[调皮]");
            expressionTexts.add("[呲牙]");
            expressionTexts.add("[惊讶]");
            expressionTexts.add("[难过]");
            expressionTexts.add("[酷]");
            expressionTexts.add("[囧]");
            expressionTexts.add("[抓狂]");
            expressionTexts.add("[吐]");
            expressionTexts.add("[偷笑]");
            expressionTexts.add("[愉快]");
            expressionTexts.add("[白眼]");
            expressionTexts.add("[傲慢]");
            expressionTexts.add("[饥饿]");
            expressionTexts.add("[困]");
            expressionTexts.add("[惊恐]");
            expressionTexts.add("[流汗]");
            expressionTexts.add("[憨笑]");
            expressionTexts.add("[悠闲]");
            expressionTexts.add("[奋斗]");
            expressionTexts.add("[咒骂]");
            expressionTexts.add("[疑问]");
            expressionTexts.add("[嘘]");
            expressionTexts.add("[晕]");
            expressionTexts.add("[衰]");
            expressionTexts.add("[骷髅]");
            expressionTexts.add("[敲打]");
            expressionTexts.add("[再见]");
            expressionTexts.add("[擦汗]");
            expressionTexts.add("[抠鼻]");
            expressionTexts.add("[鼓掌]");
            expressionTexts.add("[糗大了]");
            expressionTexts.add("[坏笑]");
            expressionTexts.add("[左哼哼]");
            expressionTexts.add("[右哼哼]");
            expressionTexts.add("[哈欠]");
            expressionTexts.add("[鄙视]");
            expressionTexts.add("[委屈]");
            expressionTexts.add("[快哭了]");
            expressionTexts.add("[阴险]");
            expressionTexts.add("[亲亲]");
            expressionTexts.add("[吓]");
            expressionTexts.add("[可怜]");
            expressionTexts.add("[菜刀]");
            expressionTexts.add("[西瓜]");
            expressionTexts.add("[啤酒]");
            expressionTexts.add("[篮球]");
            expressionTexts.add("[乒乓]");
            expressionTexts.add("[咖啡]");
            expressionTexts.add("[饭]");
            expressionTexts.add("[猪头]");
            expressionTexts.add("[玫瑰]");
            expressionTexts.add("[凋谢]");
            expressionTexts.add("[嘴唇]");
            expressionTexts.add("[爱心]");
            expressionTexts.add("[心碎]");
            expressionTexts.add("[蛋糕]");
            expressionTexts.add("[闪电]");
            expressionTexts.add("[炸弹]");
            expressionTexts.add("[刀]");
            expressionTexts.add("[足球]");
            expressionTexts.add("[瓢虫]");
            expressionTexts.add("[便便]");
            expressionTexts.add("[月亮]");
            expressionTexts.add("[太阳]");
            expressionTexts.add("[礼物]");
            expressionTexts.add("[拥抱]");
            expressionTexts.add("[强]");
            expressionTexts.add("[弱]");
            expressionTexts.add("[握手]");
            expressionTexts.add("[胜利]");
            expressionTexts.add("[抱拳]");
            expressionTexts.add("[勾引]");
            expressionTexts.add("[拳头]");
            expressionTexts.add("[差劲]");
            expressionTexts.add("[爱你]");
            expressionTexts.add("[NO]");
            expressionTexts.add("[OK]");

        }
        // Keys here must match the entries of expressionTexts above exactly. Each token in the
        // text list needs an entry here for getExpressionResId and applyImageSpans to find it.
        if (expressionResIds.isEmpty()) {
            expressionResIds.put("[奋发图强]", R.drawable.custom_expression_10);
            expressionResIds.put("[干就完事了]", R.drawable.custom_expression_9);
            expressionResIds.put("[吃瓜]", R.drawable.custom_expression_7);
            expressionResIds.put("[搬砖]", R.drawable.custom_expression_5);
            expressionResIds.put("[锦鲤]", R.drawable.custom_expression_4);
            expressionResIds.put("[旺财]", R.drawable.custom_expression_1);
            expressionResIds.put("[招财]", R.drawable.custom_expression_2);
            expressionResIds.put("[硬核]", R.drawable.custom_expression_3);
            expressionResIds.put("[盘他]", R.drawable.custom_expression_8);
            expressionResIds.put("[我太难了]", R.drawable.custom_expression_6);
            expressionResIds.put("[微笑]", R.drawable.expression_1);
            expressionResIds.put("[撇嘴]", R.drawable.expression_2);
            expressionResIds.put("[色]", R.drawable.expression_3);
            expressionResIds.put("[发呆]", R.drawable.expression_4);
            expressionResIds.put("[得意]", R.drawable.expression_5);
            expressionResIds.put("[流泪]", R.drawable.expression_6);
            expressionResIds.put("[害羞]", R.drawable.expression_7);
            expressionResIds.put("[闭嘴]", R.drawable.expression_8);
            expressionResIds.put("[睡]", R.drawable.expression_9);
            expressionResIds.put("[大哭]", R.drawable.expression_10);
            expressionResIds.put("[尴尬]", R.drawable.expression_11);
            expressionResIds.put("[发怒]", R.drawable.expression_12);
            expressionResIds.put("[调皮]", R.drawable.expression_13);
            expressionResIds.put("[呲牙]", R.drawable.expression_14);
            expressionResIds.put("[惊讶]", R.drawable.expression_15);
            expressionResIds.put("[难过]", R.drawable.expression_16);
            expressionResIds.put("[酷]", R.drawable.expression_17);
            expressionResIds.put("[囧]", R.drawable.expression_18);
            expressionResIds.put("[抓狂]", R.drawable.expression_19);
            expressionResIds.put("[吐]", R.drawable.expression_20);
            expressionResIds.put("[偷笑]", R.drawable.expression_21);
            expressionResIds.put("[愉快]", R.drawable.expression_22);
            expressionResIds.put("[白眼]", R.drawable.expression_23);
            expressionResIds.put("[傲慢]", R.drawable.expression_24);
            expressionResIds.put("[饥饿]", R.drawable.expression_25);
            expressionResIds.put("[困]", R.drawable.expression_26);
            expressionResIds.put("[惊恐]", R.drawable.expression_27);
            expressionResIds.put("[流汗]", R.drawable.expression_28);
            expressionResIds.put("[憨笑]", R.drawable.expression_29);
            expressionResIds.put("[悠闲]", R.drawable.expression_30);
            expressionResIds.put("[奋斗]", R.drawable.expression_31);
            expressionResIds.put("[咒骂]", R.drawable.expression_32);
            expressionResIds.put("[疑问]", R.drawable.expression_33);
            expressionResIds.put("[嘘]", R.drawable.expression_34);
            expressionResIds.put("[晕]", R.drawable.expression_35);
            expressionResIds.put("[衰]", R.drawable.expression_37);
            expressionResIds.put("[骷髅]", R.drawable.expression_38);
            expressionResIds.put("[敲打]", R.drawable.expression_39);
            expressionResIds.put("[再见]", R.drawable.expression_40);
            expressionResIds.put("[擦汗]", R.drawable.expression_41);
            expressionResIds.put("[抠鼻]", R.drawable.expression_42);
            expressionResIds.put("[鼓掌]", R.drawable.expression_43);
            expressionResIds.put("[糗大了]", R.drawable.expression_44);
            expressionResIds.put("[坏笑]", R.drawable.expression_45);
            expressionResIds.put("[左哼哼]", R.drawable.expression_46);
            expressionResIds.put("[右哼哼]", R.drawable.expression_47);
            expressionResIds.put("[哈欠]", R.drawable.expression_48);
            expressionResIds.put("[鄙视]", R.drawable.expression_49);
            expressionResIds.put("[委屈]", R.drawable.expression_50);
            expressionResIds.put("[快哭了]", R.drawable.expression_51);
            expressionResIds.put("[阴险]", R.drawable.expression_52);
            expressionResIds.put("[亲亲]", R.drawable.expression_53);
            expressionResIds.put("[吓]", R.drawable.expression_54);
            expressionResIds.put("[可怜]", R.drawable.expression_55);
            expressionResIds.put("[菜刀]", R.drawable.expression_56);
            expressionResIds.put("[西瓜]", R.drawable.expression_57);
            expressionResIds.put("[啤酒]", R.drawable.expression_58);
            expressionResIds.put("[篮球]", R.drawable.expression_59);
            expressionResIds.put("[乒乓]", R.drawable.expression_60);
            expressionResIds.put("[咖啡]", R.drawable.expression_61);
            expressionResIds.put("[饭]", R.drawable.expression_62);
            expressionResIds.put("[猪头]", R.drawable.expression_63);
            expressionResIds.put("[玫瑰]", R.drawable.expression_64);
            expressionResIds.put("[凋谢]", R.drawable.expression_65);
            expressionResIds.put("[嘴唇]", R.drawable.expression_66);
            expressionResIds.put("[爱心]", R.drawable.expression_67);
            expressionResIds.put("[心碎]", R.drawable.expression_68);
            expressionResIds.put("[蛋糕]", R.drawable.expression_69);
            expressionResIds.put("[闪电]", R.drawable.expression_70);
            expressionResIds.put("[炸弹]", R.drawable.expression_71);
            expressionResIds.put("[刀]", R.drawable.expression_72);
            expressionResIds.put("[足球]", R.drawable.expression_73);
            expressionResIds.put("[瓢虫]", R.drawable.expression_74);
            expressionResIds.put("[便便]", R.drawable.expression_75);
            expressionResIds.put("[月亮]", R.drawable.expression_76);
            expressionResIds.put("[太阳]", R.drawable.expression_77);
            expressionResIds.put("[礼物]", R.drawable.expression_78);
            expressionResIds.put("[拥抱]", R.drawable.expression_79);
            expressionResIds.put("[强]", R.drawable.expression_80);
            expressionResIds.put("[弱]", R.drawable.expression_81);
            expressionResIds.put("[握手]", R.drawable.expression_82);
            expressionResIds.put("[胜利]", R.drawable.expression_83);
            expressionResIds.put("[抱拳]", R.drawable.expression_84);
            expressionResIds.put("[勾引]", R.drawable.expression_85);
            expressionResIds.put("[拳头]", R.drawable.expression_86);
            expressionResIds.put("[差劲]", R.drawable.expression_87);
            expressionResIds.put("[爱你]", R.drawable.expression_88);
            expressionResIds.put("[NO]", R.drawable.expression_89);
            expressionResIds.put("[OK]", R.drawable.expression_90);

        }



        // 初始工作状态
        if (workStateTexts.isEmpty()) {
            workStateTexts.add("[出差]");
            workStateTexts.add("[会议]");
            workStateTexts.add("[休假]");
            workStateTexts.add("[外出]");
            workStateTexts.add("[忙碌]");
        }

        // Keys match workStateTexts entry for entry, so each work-state text resolves through
        // getWorkStateResId.
        if (workStateResIds.isEmpty()) {
           workStateResIds.put("[出差]", R.drawable.ic_work_state_on_business);
           workStateResIds.put("[会议]", R.drawable.ic_work_state_meeting);
           workStateResIds.put("[休假]", R.drawable.ic_work_state_on_holiday);
           workStateResIds.put("[外出]", R.drawable.ic_work_state_go_out );
           workStateResIds.put("[忙碌]", R.drawable.ic_work_state_busy);
        }

        // One span is added per map entry, in map insertion order. Like the caches above, the
        // list is filled only while empty.
        if (imageSpans.isEmpty()) {
            for (Integer rid : expressionResIds.values()) {
                ImageSpan imageSpan = new ImageSpan(context, rid);
                imageSpans.add(imageSpan);
            }
        }


        // Loads the list from its asset, replaces the field with the parsed list, and indexes each
        // entry by id. If the asset cannot be read, readAssetText hands an empty string to the
        // parser.
        if(captainExps.isEmpty()) {
            String captainExpStr = readAssetText(context, "exp_captain.json");
            captainExps = new BigExpEntity().parseListFromJSON(captainExpStr).getExpsList();
            for (BigExpEntity bigEntity : captainExps) {
                bigExpsById.put(bigEntity.getExp_id(), bigEntity);
            }
        }


        if(mogutouExps.isEmpty()) {
            String mogutouExpStr = readAssetText(context, "exp_mogutou.json");
            mogutouExps = new BigExpEntity().parseListFromJSON(mogutouExpStr).getExpsList();
            for (BigExpEntity bigEntity : mogutouExps) {
                bigExpsById.put(bigEntity.getExp_id(), bigEntity);
            }
        }


        if(guaguaExps.isEmpty()) {
            String guaguaExpStr = readAssetText(context, "exp_guagua.json");
            guaguaExps = new BigExpEntity().parseListFromJSON(guaguaExpStr).getExpsList();
            for (BigExpEntity bigEntity : guaguaExps) {
                bigExpsById.put(bigEntity.getExp_id(), bigEntity);
            }
        }

        // Builds the URL index once. Entries already in imageExpItems are keyed by their url, and
        // null items are skipped. One new item is then added per big expression, keyed by
        // getExp_url(). Because those puts come later, a big expression replaces an imageExpItems
        // entry that has the same URL.
        if(imageExpItemsByUrl == null) {
            imageExpItemsByUrl = new HashMap<>();
            if(imageExpItems != null && !imageExpItems.isEmpty()) {
                for (ImageExpItem imageExpItem : imageExpItems) {
                    if(imageExpItem != null) {
                        imageExpItemsByUrl.put(imageExpItem.url, imageExpItem);
                    }
                }
            }


            if(bigExpsById != null && !bigExpsById.isEmpty()) {
                for (BigExpEntity exp : bigExpsById.values()) {
                    if(exp != null) {
                        ImageExpItem item = new ImageExpItem();
                        // Native resource names are resolved here, so a name with no matching
                        // drawable leaves the id at 0. getLargeResId then returns 0 for that URL.
                        item.largeResId = getDrawableId(context, exp.getNative_large());
                        item.previewResId  = getDrawableId(context, exp.getNative_preview());
                        // Only the large id, preview id and name are copied into the new item. Its
                        // url field is not set; the URL is used only as the map key.
                        item.expName = exp.getExp_name();
                        imageExpItemsByUrl.put(exp.getExp_url(), item);
                    }
                }
            }
        }

    }


}
