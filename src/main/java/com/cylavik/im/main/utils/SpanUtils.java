/*
 * Applies a span to a SpannableString or SpannableStringBuilder only when the range fits inside
 * the text. Null text and out-of-range indices are skipped silently instead of letting setSpan
 * throw. The class is a lazily created singleton with no state.
 */
package com.cylavik.im.main.utils;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;

public class SpanUtils {

    public static SpanUtils getInstance() {
        return SpanUtilsHolder.getInstance();
    }

    private static class SpanUtilsHolder{
        private static final SpanUtils instance = new SpanUtils();
        static SpanUtils getInstance(){
            return instance;
        }
    }

    private SpanUtils(){ }

    public void setSpan(SpannableString spannableString, Object span, int spanBegin, int spanEnd, int spanFlag){
        if(spannableString == null) return;
        int messageLength = spannableString.length();
        // Requires 0 ≤ begin ≤ end ≤ length. Example: for text of length 5, begin 2 and end 7 fail
        // the last test and no span is set. Begin equal to end passes the check.
        if(spanBegin >= 0 && spanEnd >= 0 && spanBegin <= spanEnd && spanBegin <= messageLength && spanEnd <= messageLength){
            spannableString.setSpan(span, spanBegin, spanEnd, spanFlag);
        }
    }

    /**
     * Applies the same bounds check as the SpannableString overload.
     */
    public void setSpan(SpannableStringBuilder spannableString, Object span, int spanBegin, int spanEnd, int spanFlag){
        if(spannableString == null) return;
        int messageLength = spannableString.length();
        if(spanBegin >= 0 && spanEnd >= 0 && spanBegin <= spanEnd && spanBegin <= messageLength && spanEnd <= messageLength){
            spannableString.setSpan(span, spanBegin, spanEnd, spanFlag);
        }
    }

}
