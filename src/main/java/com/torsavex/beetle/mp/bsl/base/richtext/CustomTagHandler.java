/*
 * Turns span and newcarspan tags found while Html parses markup into Android text spans on the
 * output Editable. Each opening tag pushes a TagInfo holding its attributes and start offset. Each
 * closing tag pops that TagInfo, records its end offset and parks it on a second stack. When the
 * outermost tag closes, every parked tag is applied, with enclosing tags before the tags inside
 * them. The color, size, style and href attributes become colour, size, style-derived and
 * clickable spans, and a colour that fails to parse falls back to the original text colours.
 */
package com.torsavex.beetle.mp.bsl.base.richtext;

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

import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsl.utils.ScreenUtils;
import com.torsavex.galaxy.common.base.Common;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler {

    /**
     * Tags still open, innermost on top; processAttributes pushes and endSpan pops, so each
     * closing tag relies on a matching opening tag having been pushed.
     */
    private final Stack<TagInfo> mStackTagStart = new Stack<>();
    /**
     * Closed tags wait here until no tag is open; popping in reverse close order applies an
     * enclosing tag before the ones it contains, and later siblings before earlier ones.
     */
    private final Stack<TagInfo> mStackTagEnd = new Stack<>();
    public static final String TAG_NEW_CAR_SPAN = "newcarspan";
    public static final String TAG_SPAN = "span";
    public static final String TAG_BEGIN = "<";
    public static final String TAG_END = "</";
    private static final int DEFAULT_COLOR = 0xff2b2b2b;
    private static final int DEFAULT_FONT_SIZE_DP = 16;
    /**
     * The parser's attribute storage is read as a flat array of five strings per attribute, with
     * the name at offset 1 and the value at offset 4; for example, the attribute at 0-based index
     * 2 has its name at data[11] and its value at data[14].
     */
    private static final int ONE_DATA_WHOLE_LENGTH = 5;
    private static final int ONE_DATA_KEY_OFFSET = 1;
    private static final int ONE_DATA_VALUE_OFFSET = 4;
    public static final String TYPE_COLOR = "color";
    /**
     * Colours restored when a colour value fails to parse; if null, DEFAULT_COLOR is used instead.
     */
    private ColorStateList mOriginColors;

    public CustomTagHandler(ColorStateList originColors) {
        mOriginColors = originColors;
    }

    /**
     * A span that applies a given Typeface object rather than looking up a family by name.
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
            // Style bits that the old typeface has but the new one lacks are simulated: an old
            // BOLD_ITALIC (3) with a new BOLD (1) leaves fake = 2 (ITALIC), so the text is skewed
            // by -0.25 but not fake-bolded.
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

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // Matching is case-insensitive, and any other tag is left to Html's own handling.
        if (tag.equalsIgnoreCase(TAG_SPAN) || tag.equalsIgnoreCase(TAG_NEW_CAR_SPAN)) {
            if (opening) {
                startSpan(tag, output, xmlReader);
            } else {
                endSpan(tag, output, xmlReader);
            }
        }
    }

    /**
     * Reads the opening tag's attributes through reflection on private fields of the parser that
     * Html uses. If any field is absent, a TagInfo with no attributes is pushed for this tag.
     */
    private void processAttributes(final XMLReader xmlReader) {

        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object attributes = attsField.get(element);
            Field dataField = attributes.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(attributes);
            Field lengthField = attributes.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(attributes);

            TagInfo tagInfo = new TagInfo();

            for (int i = 0; i < len; i++) {

                // If a name appears more than once, the later value overwrites the earlier one in
                // the map.
                tagInfo.attributes.put(data[i * ONE_DATA_WHOLE_LENGTH + ONE_DATA_KEY_OFFSET], data[i * ONE_DATA_WHOLE_LENGTH + ONE_DATA_VALUE_OFFSET]);

            }

            mStackTagStart.push(tagInfo);

        } catch (Exception e) {
            // Pushing an empty TagInfo keeps the start stack in step with the pop that endSpan
            // performs for this tag.
            mStackTagStart.push(new TagInfo());
        }

    }

    public void startSpan(String tag, Editable output, final XMLReader xmlReader) {

        // The length before the tag's content is appended marks where the span starts.
        int len = output.length();

        processAttributes(xmlReader);

        TagInfo tagInfo = mStackTagStart.peek();
        tagInfo.startIndex = len;

    }

    public void endSpan(String tag, Editable output, final XMLReader xmlReader) {

        TagInfo stackTop = mStackTagStart.pop();

        stackTop.endIndex = output.length();

        mStackTagEnd.push(stackTop);

        // While an enclosing tag is still open, nothing is applied yet; only when the start stack
        // empties are all parked tags drained.
        if (mStackTagStart.size() > 0) {
            return;
        }

        while (mStackTagEnd.size() > 0) {

            TagInfo top = mStackTagEnd.pop();

            handleTag(output, top);

        }

    }

    private void handleTag(Editable output, TagInfo tagInfo) {

        HashMap<String, String> attributes = tagInfo.attributes;
        int start = tagInfo.startIndex;
        int end = tagInfo.endIndex;

        // attributes is always set when a TagInfo is created, so this return only matters if the
        // map was replaced.
        if (attributes == null) {
            return;
        }

        String color = attributes.get("color");
        String size = attributes.get("size");
        String style = attributes.get("style");
        final String href = attributes.get("href");

        // Style properties are applied before the plain color, size and href attributes, so spans
        // from both can land on the same range.
        if (!TextUtils.isEmpty(style)) {
            analysisStyle(start, end, output, style);
        }

        if (!TextUtils.isEmpty(size)) {
            // Strips a px unit, so "14px" becomes "14"; a value without "px" is kept whole.
            String[] split = size.split("px");
            size = split[0];
        }

        // A value starting with @ names a colour among the system's android resources: "@white"
        // looks up android:color/white, and an unknown name adds no span.
        if (!TextUtils.isEmpty(color) && color.startsWith("@")) {
            Resources res = Resources.getSystem();
            String name = color.substring(1);
            int colorRes = res.getIdentifier(name, "color", "android");
            if (colorRes != 0) {
                output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (!TextUtils.isEmpty(color) && !color.startsWith("@")) {
            try {
                // Color.parseColor accepts #RRGGBB, #AARRGGBB and a set of colour names; anything
                // else throws, and reductionFontColor is applied instead.
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
                reductionFontColor(start, end, output);
            }
        }


        if (!TextUtils.isEmpty(size)) {
            // A number that fails to parse falls back to 16; the value is passed through
            // ScreenUtils.dpToPx because AbsoluteSizeSpan's single-argument form takes pixels.
            int sizePx = DEFAULT_FONT_SIZE_DP;
            try {
                sizePx = Integer.parseInt(size);
            } catch (NumberFormatException e) {
                // do nothing, parse exception
            }
            output.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(sizePx)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        hrefClick(href, output, start, end);

    }

    /**
     * TextAppearanceSpan with size 0 keeps the existing text size and restores only the original
     * colour list.
     */
    private void reductionFontColor(int start, int end, Editable output) {
        if (mOriginColors != null) {
            output.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL, 0, mOriginColors, null), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            output.setSpan(new ForegroundColorSpan(DEFAULT_COLOR), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    private void analysisStyle(int start, int end, Editable output, String style) {

        // Splits a CSS-like string such as "color:#ff0000; font-size:14px" into trimmed name/value
        // pairs; any entry without exactly one colon, such as "a:b:c", is dropped.
        String[] styleArr = style.split(";");

        Map<String, String> tagMap = new HashMap<>();

        if (styleArr == null) {
            return;
        }

        for (String tagStr : styleArr) {
            String[] valueArr = tagStr.split(":");
            if (valueArr != null && valueArr.length == 2) {
                tagMap.put(valueArr[0].trim(), valueArr[1].trim());
            }
        }

        String color = tagMap.get("color");
        String fontSize = tagMap.get("font-size");
        String fontWeight = tagMap.get("font-weight");
        String fontFamily = tagMap.get("font-family");

        if (!TextUtils.isEmpty(fontSize)) {
            String[] split = fontSize.split("px");
            fontSize = split[0];
        }

        // analysisColor returns the same Editable it was given, so editable and output are one
        // object.
        Editable editable = analysisColor(color, start, end, output);

        if (!TextUtils.isEmpty(fontSize)) {
            int size = DEFAULT_FONT_SIZE_DP;
            try {
                size = Integer.parseInt(fontSize);
            } catch (NumberFormatException e) {
            }
            editable.setSpan(new AbsoluteSizeSpan(ScreenUtils.dpToPx(size)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }


        analysisFontWeight(fontWeight, start, end, editable);

        analysisFontFamily(fontFamily, start, end, editable);
    }

    private void analysisFontFamily(String fontFamily, int start, int end, Editable output) {
        if (!TextUtils.isEmpty(fontFamily)) {
            // Only these two family names map to bundled asset fonts, and any other value adds no
            // span; each match loads its typeface from assets again.
            switch (fontFamily) {
                case "DIN-Bold":
                    //自定义字体
                    Typeface type = Typeface.createFromAsset(Common.getInstance().getApplicationContext().getAssets(), "NumberBold.otf");
                    CustomTypefaceSpan lastSpan = new CustomTypefaceSpan("", type);
                    output.setSpan(lastSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "Avenir-Heavy":
                    //自定义字体
                    Typeface type2 = Typeface.createFromAsset(Common.getInstance().getApplicationContext().getAssets(), "AvenirLTStd-Heavy.otf");
                    CustomTypefaceSpan lastSpan2 = new CustomTypefaceSpan("", type2);
                    output.setSpan(lastSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
    }

    private void analysisFontWeight(String fontWeight, int start, int end, Editable output) {

        if (!TextUtils.isEmpty(fontWeight)) {
            // Only "normal" and "bold" are recognised; a numeric weight such as 700 adds nothing.
            switch (fontWeight) {
                case "normal":
                    output.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
                case "bold":
                    output.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    break;
            }
        }
    }

    private void hrefClick(String href, Editable output, int start, int end) {
        if (!TextUtils.isEmpty(href)) {
            output.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View textView) {
                    // Opens the link through the router service, passing the application context
                    // and an empty third argument.
                    Common.getService(IRouterService.class).openPageByUrl(Common.getInstance().getApplicationContext(), href, "");
                }

                @Override
                public void updateDrawState(TextPaint textPaint) {
                    // Overrides the default link styling without calling super, so the text is
                    // underlined but keeps its own colour.
                    textPaint.setUnderlineText(true);
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Follows the same colour rules as the color attribute in handleTag, except that a parse
     * failure falls back to reductionFontColor without printing the exception.
     */
    private Editable analysisColor(String color, int start, int end, Editable output) {
        if (!TextUtils.isEmpty(color) && color.startsWith("@")) {
            Resources res = Resources.getSystem();
            String name = color.substring(1);
            int colorRes = res.getIdentifier(name, "color", "android");
            if (colorRes != 0) {
                output.setSpan(new ForegroundColorSpan(res.getColor(colorRes)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (!TextUtils.isEmpty(color) && !color.startsWith("@")) {
            try {
                output.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            } catch (Exception e) {

                reductionFontColor(start, end, output);

            }
        }
        return output;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its handler; startIndex and
     * endIndex are character offsets into the output.
     */
    public class TagInfo {

        public int startIndex = 0;

        public int endIndex = 0;

        public HashMap<String, String> attributes = new HashMap<>();

    }

}
