package com.cylavik.im.main.ui.widget.search;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Search bar of the member and conversation pickers: the avatars of what is already chosen,
 * followed by the search input {@link #mEt}. Each icon is kept under a key (a user id or a
 * conversation id as text). Tapping an icon removes it and reports onIconRemove; adding one
 * reports onIconAdd. Removing an icon from code reports nothing, so a listener may itself call
 * removeIconView.
 */
public class SearchShowView extends LinearLayout {

    public EditText mEt;
    private HorizontalScrollView mIconScroll;
    private LinearLayout mIconLayout;
    private final Map<String, View> mIcons = new LinkedHashMap<>();
    private IconUpdateListener mIconUpdateListener;

    public SearchShowView(Context context) {
        super(context);
        init(context);
    }

    public SearchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mIconScroll = new HorizontalScrollView(context);
        mIconScroll.setHorizontalScrollBarEnabled(false);
        mIconLayout = new LinearLayout(context);
        mIconLayout.setOrientation(HORIZONTAL);
        mIconLayout.setGravity(Gravity.CENTER_VERTICAL);
        mIconScroll.addView(mIconLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(mIconScroll, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));

        mEt = new EditText(context);
        mEt.setBackgroundColor(Color.TRANSPARENT);
        mEt.setSingleLine(true);
        mEt.setInputType(InputType.TYPE_CLASS_TEXT);
        mEt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mEt.setHint(android.R.string.search_go);
        addView(mEt, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    public void setOnIconRemoveListener(IconUpdateListener listener) {
        this.mIconUpdateListener = listener;
    }

    /**
     * Adds the icon under the key, replacing one already kept under it, and scrolls to it.
     */
    public void addIconView(View iconView, String key) {
        if (iconView == null || key == null) {
            return;
        }
        View old = mIcons.remove(key);
        if (old != null) {
            mIconLayout.removeView(old);
        }
        final String iconKey = key;
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removeIconView(iconKey);
                if (mIconUpdateListener != null) {
                    mIconUpdateListener.onIconRemove(v, iconKey);
                }
            }
        });
        if (iconView.getParent() instanceof ViewGroup) {
            ((ViewGroup) iconView.getParent()).removeView(iconView);
        }
        mIcons.put(key, iconView);
        mIconLayout.addView(iconView);
        mIconScroll.post(new Runnable() {
            @Override
            public void run() {
                mIconScroll.fullScroll(View.FOCUS_RIGHT);
            }
        });
        if (mIconUpdateListener != null) {
            mIconUpdateListener.onIconAdd(iconView, key);
        }
    }

    /**
     * Removes the icon kept under the key; an unknown key does nothing.
     */
    public void removeIconView(String key) {
        View icon = mIcons.remove(key);
        if (icon != null) {
            mIconLayout.removeView(icon);
        }
    }

    /**
     * Forward picker: the box no longer takes text; a tap on it (or on the bar) goes to the bar's
     * click listener, which opens the search page.
     */
    public void switch2ForwardMode() {
        mEt.setFocusable(false);
        mEt.setFocusableInTouchMode(false);
        mEt.setCursorVisible(false);
        mEt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                performClick();
            }
        });
    }

    public interface IconUpdateListener {
        /**
         * The user tapped the icon kept under data; it is already gone from the bar.
         */
        void onIconRemove(View iconView, String data);

        /**
         * An icon was added under data.
         */
        void onIconAdd(View iconView, String data);
    }
}
