package com.torsavex.beetle.mp.bsl.base.richtext;

import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;
import androidx.databinding.BindingAdapter;

/**
 * Shows HTML text, with the colour and size attributes of span tags applied by CustomTagHandler.
 */
public class TextViewBindingAdapter {

    /**
     * Html handles span tags itself and would drop their attributes, so they are renamed to the
     * handler's own tag first.
     */
    @BindingAdapter("richText")
    public static void setRichText(TextView textView, String text) {
        if (textView == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            textView.setText(text);
            return;
        }
        String html = text.replace(CustomTagHandler.TAG_BEGIN + CustomTagHandler.TAG_SPAN,
                CustomTagHandler.TAG_BEGIN + CustomTagHandler.TAG_NEW_CAR_SPAN)
                .replace(CustomTagHandler.TAG_END + CustomTagHandler.TAG_SPAN,
                        CustomTagHandler.TAG_END + CustomTagHandler.TAG_NEW_CAR_SPAN);
        Html.TagHandler tagHandler = new CustomTagHandler(textView.getTextColors());
        textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, null, tagHandler));
    }
}
