/*
 * A plain EditText subclass with no behaviour of its own: each constructor passes its arguments
 * unchanged to AppCompatEditText, so it can be built from code or inflated from XML layouts.
 */
package com.cylavik.im.rtc.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 添加通话成员页的搜索输入框
 */
public class SearchView extends AppCompatEditText {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
