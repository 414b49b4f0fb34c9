/*
 * Base class for the card components: a LinearLayout whose updateComponent does nothing and whose
 * getEventView returns itself, and which the component subclasses override.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.model.remote.bean.DynamicCardMessage;

public class DynamicCardComponent extends LinearLayout {

    public DynamicCardComponent(Context context) {
        super(context);
    }

    public DynamicCardComponent(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicCardComponent(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DynamicCardComponent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void updateComponent(DynamicCardMessage.Component component){

    }


    /**
     * Returns the view that event handling attaches to; DynamicCardMarkdown returns its text view
     * instead.
     */
    public View getEventView() {
        return this;
    }

}
