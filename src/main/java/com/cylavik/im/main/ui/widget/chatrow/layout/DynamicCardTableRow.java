/*
 * One label and value row of a table card: init inflates a row layout and keeps its two text
 * views, and updateRow fills them from a map with field and value keys.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;

import java.util.Map;

public class DynamicCardTableRow extends LinearLayout {
    private View mView;
    private TextView fieldTv;
    private TextView valueTv;
    private Context mContext;

    public DynamicCardTableRow(Context context) {
        super(context);
        init(context);
    }

    public DynamicCardTableRow(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCardTableRow(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCardTableRow(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_card_table_row, this, false);
        fieldTv = mView.findViewById(R.id.field_tv);
        valueTv = mView.findViewById(R.id.value_tv);
        addView(mView);
    }

    /**
     * A null map leaves both texts unchanged. The label gets a full-width colon appended, so a
     * missing field key shows as null followed by the colon; a missing value key passes null to
     * setText, which TextView shows as empty.
     */
    public void updateRow(Map<String, String> content){
        if (content != null && content instanceof Map){
            fieldTv.setText(content.get("field") + "：");
            valueTv.setText(content.get("value"));
        }
    }
}
