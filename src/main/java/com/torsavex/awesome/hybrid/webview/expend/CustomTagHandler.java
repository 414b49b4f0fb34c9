/*
 * Handles span and newcarspan tags during Html.fromHtml parsing, turning their color, size, style
 * and href attributes into text spans. An opening tag reads its attributes into a TagInfo, pushes
 * it on the start stack and records where its text begins. A closing tag pops that entry, records
 * where its text ends and moves it to the end stack. Only when the outermost tag closes is the end
 * stack drained and each entry styled, so a nested group is applied only after all of it has been
 * read. The two stacks are instance state carried across calls during one parse.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.text.style.TypefaceSpan;
import android.view.View;

import androidx.annotation.NonNull;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler {
    public static final String TYPE_COLOR = "color";
    private static final int DEFAULT_COLOR = 0xff2b2b2b;  // #2b2b2b
    private static final int DEFAULT_FONT_SIZE_DP = 16;
    /**
     * Attributes sit in a flat string array with five slots per attribute, with the name in slot 1
     * and the value in slot 4 of each group, so attribute 2 reads its name from index 11 and its
     * value from index 14.
     */
    private static final int ONE_DATA_WHOLE_LENGHT = 5;
    private static final int ONE_DATA_KEY_OFFSET = 1;
    private static final int ONE_DATA_VALUE_OFFSET = 4;
    public static final String TAG_BEGIN = "<";
    public static final String TAG_END = "</";
    public static final String TAG_A = "a";
    public static final String TAG_SPAN = "span";
    public static final String TAG_NEWCAR_SPAN = "newcarspan";
    /**
     * Tags opened but not yet closed, innermost on top; endSpan pops from it, so each closing tag
     * must follow an opening one that startSpan pushed.
     */
    private final Stack<TagInfo> mStackTagStart = new Stack<>();
    /**
     * Closed tags that wait here until the outermost tag closes, then get styled.
     */
    private final Stack<TagInfo> mStackTagEnd = new Stack<>();
    /**
     * Color list used by reductionFontColor when a color value cannot be parsed; when it is null,
     * the fixed DEFAULT_COLOR is used instead.
     */
    private ColorStateList mOriginColors;

    public CustomTagHandler(ColorStateList colors) {
        mOriginColors = colors;
    }

    private Editable analysisColor(String value, int startOffset, int endOffset, Editable output) {
        if (!TextUtils.isEmpty(value) && value.startsWith("@")) {
            String _value = value.substring(1);
            Resources resources = Resources.getSystem();
            int id = resources.getIdentifier(_value, TYPE_COLOR, "android");
            if (id != 0) {
                output.setSpan(new ForegroundColorSpan(resources.getColor(id)), startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (!TextUtils.isEmpty(value) && !value.startsWith("@")) {

            try {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                reductionFontColor(startOffset, endOffset, output);
            }

        }
        return output;
    }

    /**
     * Only the two listed family names have an effect, and that effect is bold style rather than a
     * new typeface; other families are ignored.
     */
    private void analysisFontFamily(String value, int startOffset, int endOffset, Editable output) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (value) {
            case "DIN-Bold":
            case "DIN-Alternate-Bold":
                //声明使用粗体字
                output.setSpan(new StyleSpan(Typeface.BOLD), startOffset, endOffset,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }
    }

    /**
     * Only the keywords bold and normal are recognised; numeric weights such as 700 add no span.
     */
    private void analysisFontWeight(String value, int startOffset, int endOffset, Editable output) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        switch (value) {
            case "bold":
                //声明使用粗体字
                output.setSpan(new StyleSpan(Typeface.BOLD), startOffset, endOffset,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            case "normal":
                output.setSpan(new StyleSpan(Typeface.NORMAL), startOffset, endOffset,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            default:
                break;
        }
    }

    /**
     * Parses an inline CSS style string into name/value pairs and applies color, font-size,
     * font-weight and font-family. Declarations are split on ; and then on :, and only those with
     * exactly two parts are kept, so "color: red" gives color=red while a value that contains
     * another colon is dropped.
     */
    private void analysisStyle(int startOffset, int endOffset, Editable output, String style) {
        String[] styles = style.split(";");
        Map<String, String> stringMap = new HashMap<>();
        if (styles == null) {
            return;
        }
        for (String sty : styles) {
            String[] string = sty.split(":");
            if (string != null && string.length == 2) {
                stringMap.put(string[0].trim(), string[1].trim());
            }
        }
        String fontcolor = stringMap.get("color");
        String fontsize = stringMap.get("font-size");
        String fontWeight = stringMap.get("font-weight");
        String fontFamily = stringMap.get("font-family");
        if (!TextUtils.isEmpty(fontsize)) {
            // Text before the first px is kept, so 14px becomes 14; a value such as 1.5em stays
            // whole, fails integer parsing and falls back to 16.
            fontsize = fontsize.split("px")[0];
        }
        output = analysisColor(fontcolor, startOffset, endOffset, output);
        if (!TextUtils.isEmpty(fontsize)) {
            int fontSizeNumber = DEFAULT_FONT_SIZE_DP;
            try {
                fontSizeNumber = Integer.parseInt(fontsize);
            } catch (NumberFormatException e) {

            }
            // The single-argument AbsoluteSizeSpan constructor measures the size in pixels.
            output.setSpan(new AbsoluteSizeSpan(fontSizeNumber), startOffset, endOffset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        analysisFontWeight(fontWeight, startOffset, endOffset, output);
        analysisFontFamily(fontFamily, startOffset, endOffset, output);
    }

    /**
     * When href is non-empty, the range gets a clickable span whose text is drawn underlined.
     */
    private void hrefClick(String hrefUrl, Editable output, int startOffset, int endOffset) {
        if (!TextUtils.isEmpty(hrefUrl)) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {

                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(true);
                }
            };
            output.setSpan(clickableSpan, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    /**
     * Offsets of one tag's text within the output, plus that tag's attributes by name.
     */
    public class TagInfo {
        public int startOffset = 0;
        public int endOffset = 0;
        public HashMap<String, String> attributes = new HashMap<>();
    }

    /**
     * Tag names are compared case-insensitively; every other tag is ignored here.
     */
    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (tag.equalsIgnoreCase(TAG_SPAN) ||
                tag.equalsIgnoreCase(TAG_NEWCAR_SPAN)) {
            if (opening) {
                startSpan(tag, output, xmlReader);
            } else {
                endSpan(tag, output, xmlReader);
            }
        }
    }

    /**
     * The start offset is the output length at the opening tag, which is where the tag's text will
     * begin.
     */
    public void startSpan(String tag, Editable output, XMLReader xmlReader) {
        processAttributes(xmlReader);
        TagInfo tagInfo = mStackTagStart.peek();
        tagInfo.startOffset = output.length();
    }

    /**
     * Span that draws and measures text with a given Typeface, faking the bold and italic that the
     * paint's previous typeface had but the new one lacks. For example, an old BOLD_ITALIC paint
     * given a NORMAL typeface yields fake = BOLD_ITALIC, so fake bold is set and the text is
     * skewed by -0.25.
     */
    public static class CustomTypefaceSpan extends TypefaceSpan {
        private final Typeface newType;

        public CustomTypefaceSpan(String family, Typeface type) {
            super(family);
            newType = type;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            applyCustomTypeFace(ds, newType);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyCustomTypeFace(paint, newType);
        }

        private static void applyCustomTypeFace(Paint paint, Typeface tf) {
            int oldStyle;
            Typeface old = paint.getTypeface();
            if (old == null) {
                oldStyle = 0;
            } else {
                oldStyle = old.getStyle();
            }
            int fake = oldStyle & ~tf.getStyle();
            if ((fake & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }
            if ((fake & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }
    }

    /**
     * For <span A><span B>..</span></span>, closing B leaves A open and returns. Closing A empties
     * the start stack, and the end stack then holds B under A, so A is styled first and B's spans
     * are attached after A's.
     */
    public void endSpan(String tag, Editable output, XMLReader xmlReader) {
        TagInfo tagInfo = mStackTagStart.pop();
        tagInfo.endOffset = output.length();
        mStackTagEnd.push(tagInfo);
        if (mStackTagStart.size() > 0) {
            return;
        }
        while (mStackTagEnd.size() > 0) {
            TagInfo tagInfo2 = mStackTagEnd.pop();
            handleTag(output, tagInfo2);
        }
    }

    /**
     * Html.TagHandler does not expose attributes, so they are read from the HTML parser's private
     * fields by reflection. Any exception is swallowed, and then a TagInfo without attributes is
     * pushed for that tag.
     */
    private void processAttributes(final XMLReader xmlReader) {
        try {
            // Walks from the reader to its current new element and then to that element's
            // attribute list, and reads the flat data array and the attribute count from that
            // list.
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(atts);
            TagInfo tagInfo = new TagInfo();
            for (int i = 0; i < len; i++) {
                int oneDataPoistion = i * ONE_DATA_WHOLE_LENGHT;
                String key = data[oneDataPoistion + ONE_DATA_KEY_OFFSET];
                String value = data[oneDataPoistion + ONE_DATA_VALUE_OFFSET];
                tagInfo.attributes.put(key, value);
            }
            mStackTagStart.push(tagInfo);
        } catch (Exception e) {
            mStackTagStart.push(new TagInfo());
        }
    }

    /**
     * Fallback for unparseable colors: it reapplies the constructor's color list through a
     * TextAppearanceSpan, or uses DEFAULT_COLOR when no list was given.
     */
    private void reductionFontColor(int startOffset, int endOffset, Editable output) {
        if (mOriginColors != null) {
            TextAppearanceSpan tas = new TextAppearanceSpan(null, Typeface.NORMAL, 0, mOriginColors, null);
            output.setSpan(tas, startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            output.setSpan(new ForegroundColorSpan(DEFAULT_COLOR), startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Applies one closed tag. The style attribute goes first, then the color, size and href
     * attributes over the same range, so a color attribute's span is attached after any color that
     * came from the style.
     */
    private void handleTag(Editable output, TagInfo tagInfo2) {
        HashMap<String, String> attributes = tagInfo2.attributes;
        int startOffset = tagInfo2.startOffset;
        int endOffset = tagInfo2.endOffset;
        if (attributes == null) {
            return;
        }
        String fontcolor = attributes.get("color");
        String fontsize = attributes.get("size");
        String style = attributes.get("style");
        String hrefUrl = attributes.get("href");
        if (!TextUtils.isEmpty(style)) {
            analysisStyle(startOffset, endOffset, output, style);
        }
        if (!TextUtils.isEmpty(fontsize)) {
            // The size attribute gets the same px stripping and parsing as font-size in
            // analysisStyle, so size=12px gives 12.
            fontsize = fontsize.split("px")[0];
        }
        // Same color rules as analysisColor, except that a parse failure is also printed before
        // the fallback.
        if (!TextUtils.isEmpty(fontcolor) && fontcolor.startsWith("@")) {
            String _color = fontcolor.substring(1);
            Resources resources = Resources.getSystem();
            int id = resources.getIdentifier(_color, TYPE_COLOR, "android");
            if (id != 0) {
                output.setSpan(new ForegroundColorSpan(resources.getColor(id)), startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (!TextUtils.isEmpty(fontcolor) && !fontcolor.startsWith("@")) {
            try {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(fontcolor)), startOffset, endOffset, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
                reductionFontColor(startOffset, endOffset, output);
            }
        }
        if (!TextUtils.isEmpty(fontsize)) {
            int fontSizeNumber = DEFAULT_FONT_SIZE_DP;
            try {
                fontSizeNumber = Integer.parseInt(fontsize);
            } catch (NumberFormatException e) {

            }
            output.setSpan(new AbsoluteSizeSpan(fontSizeNumber), startOffset, endOffset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        hrefClick(hrefUrl, output, startOffset, endOffset);
    }
}
