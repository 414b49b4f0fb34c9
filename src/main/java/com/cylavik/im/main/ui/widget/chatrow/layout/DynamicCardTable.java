/*
 * A table card component: each updateComponent clears the table, redraws a white rounded card
 * background with a thin border, and adds one DynamicCardTableRow per entry in the component's
 * list content. When the style's maxDisplayRows is positive and the list is longer, only that many
 * rows are added at first and a more button is shown; tapping it hides the button and appends the
 * remaining rows. The button is hidden and its listener cleared on each update, so a reused view
 * starts from the new data.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

import java.util.List;
import java.util.Map;

public class DynamicCardTable extends DynamicCardComponent {
    private View mView;
    private LinearLayout tableLayout;
    private LinearLayout bgView;
    private LinearLayout tableBgLayout;
    private LinearLayout moreButton;
    private Context mContext;

    public DynamicCardTable(Context context) {
        super(context);
        init(context);
    }

    public DynamicCardTable(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCardTable(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCardTable(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_card_table, this, false);
        bgView = mView.findViewById(R.id.bg_layout);
        tableLayout = mView.findViewById(R.id.table_layout);
        tableBgLayout = mView.findViewById(R.id.table_bg_layout);
        moreButton = mView.findViewById(R.id.more_button_layout);
        addView(mView);
    }

    @Override
    public void updateComponent(DynamicCardMessage.Component component) {
        int defaultPadding = (int)(5 * mContext.getResources().getDisplayMetrics().density);
        int paddingTop = component.getStyle() != null && component.getStyle().getMarginTop() > 0 ? (int)(component.getStyle().getMarginTop() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        int paddingBottom = component.getStyle() != null && component.getStyle().getMarginBottom() > 0 ? (int)(component.getStyle().getMarginBottom() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;

        // 动态设置圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtil.dpToPx(8.0F)); // 圆角半径
        // The stroke width is 1 raw pixel, not converted from dp, unlike the 8 dp corner radius.
        drawable.setStroke(1, Color.parseColor("#E0E3E9"));
        drawable.setColor(Color.WHITE); // 背景颜色
        tableBgLayout.setBackground(drawable);

        bgView.setPadding(0, paddingTop, 0, paddingBottom);
        // These three resets must run before rows are added: without them a reused view would keep
        // rows and a click handler from the previous component.
        tableLayout.removeAllViews();
        moreButton.setVisibility(GONE);
        moreButton.setOnClickListener(null);
        // Needs both a style and List content; otherwise the table stays empty.
        if (component.getStyle() != null && component.getContent() != null && component.getContent() instanceof List){
            List contentList = (List)component.getContent();
            boolean max = false;
            // Rows are appended to tableLayout, which was cleared above, so each call shows
            // only this component's rows.
            for (int i = 0; i < contentList.size(); i ++){
                // A maxDisplayRows of 0 or less means no limit. With a limit of 3 and 5 entries,
                // rows 0 to 2 are added and max is set at i 3; with exactly 3 entries the loop
                // ends first and no button appears.
                if (component.getStyle().getMaxDisplayRows() > 0 && i >= component.getStyle().getMaxDisplayRows()){
                    max = true;
                    break;
                }else {
                    Object contentMap = contentList.get(i);
                    DynamicCardTableRow tableRow = new DynamicCardTableRow(mContext);
                    // Each entry is cast to a map of strings, whose field and value keys the row
                    // displays.
                    tableRow.updateRow((Map<String, String>) contentMap);
                    tableLayout.addView(tableRow);
                }
            }
            if (max){
                moreButton.setVisibility(VISIBLE);
                // The listener captures this component and list and starts at index
                // maxDisplayRows, continuing after the rows already shown; hiding the button first
                // means it cannot be tapped again until the next update re-arms it.
                moreButton.setOnClickListener(v -> {
                    moreButton.setVisibility(GONE);
                    for (int i = component.getStyle().getMaxDisplayRows(); i < contentList.size(); i ++){
                        Object contentMap = contentList.get(i);
                        DynamicCardTableRow tableRow = new DynamicCardTableRow(mContext);
                        tableRow.updateRow((Map<String, String>) contentMap);
                        tableLayout.addView(tableRow);
                    }
                });
            }

        }
    }

}
