/*
 * One tab of the department menu: it inflates item_staff_dept_menu into itself, binds the name
 * text and the divider, and sizes itself with weight 1 for a horizontal LinearLayout parent.
 * Selection shows the divider and switches the text color.
 */
package com.cylavik.im.main.ui.widget.staffserivce;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;

public class StaffDeptMenuItem extends FrameLayout {
    private String mId;
    @BindView(R.id.dept_name)
    TextView mDeptName;
    @BindView(R.id.divider_view)
    View mDivider;

    public StaffDeptMenuItem(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_staff_dept_menu, this);
        // Binding has to run before setText or setSelected, which both use the bound views, so
        // every constructor calls init first.
        ButterKnife.bind(this, view);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        setLayoutParams(lp);

    }

    @Override
    public void setSelected(boolean selected) {
        // super is not called, so View's own selected state is left unchanged; selection shows
        // only through the divider and the text color.
        mDivider.setVisibility(selected?VISIBLE:GONE);
        mDeptName.setTextColor(selected?getContext().getResources().getColor(R.color.long_text_click_color):getContext().getResources().getColor(R.color.chat_meeting_title_color));
    }

    public StaffDeptMenuItem(Context context, String id, String text, boolean selected) {
        super(context);
        init(context);
        mId = id;
        mDeptName.setText(text);
        setSelected(selected);
    }

    public StaffDeptMenuItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StaffDeptMenuItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }
}
