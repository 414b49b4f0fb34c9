/*
 * A card button component: init inflates a layout holding a background container and a text view,
 * and updateComponent applies one component's content and style to them. Vertical margins from the
 * style become padding on the container, the text view gets a green rounded background on every
 * call, and the optional style fields set text size, line limit, color, alignment and truncation.
 * Style fields left out of a later update keep their earlier values, because nothing is reset.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

public class DynamicCardButton extends DynamicCardComponent {
    private View mView;
    private LinearLayout bgView;
    private TextView contentTv;
    private Context mContext;

    public DynamicCardButton(Context context) {
        super(context);
        init(context);
    }

    public DynamicCardButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCardButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCardButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated without attaching, so the root keeps the layout params from the XML, then added
        // as this view's child by hand.
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_card_button, this, false);
        bgView = mView.findViewById(R.id.bg_layout);
        contentTv = mView.findViewById(R.id.content_tv);
        addView(mView);
    }

    @Override
    public void updateComponent(DynamicCardMessage.Component component) {
        // Density is multiplied before casting to int, so 5 dp at density 2.75 gives 13 px.
        int defaultPadding = (int)(5 * mContext.getResources().getDisplayMetrics().density);
        // A margin counts only when the style exists and the value is above 0; 0 or a negative
        // value falls back to the 5 dp default. Example: marginTop 8 at density 3 gives 24 px.
        int paddingTop = component.getStyle() != null && component.getStyle().getMarginTop() > 0 ? (int)(component.getStyle().getMarginTop() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        int paddingBottom = component.getStyle() != null && component.getStyle().getMarginBottom() > 0 ? (int)(component.getStyle().getMarginBottom() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        // 动态设置圆角背景
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        // The rounded green background is rebuilt on every update and does not depend on the
        // style.
        drawable.setCornerRadius(DensityUtil.dpToPx(6.0F)); // 圆角半径
        drawable.setColor(Color.parseColor("#05B555")); // 背景颜色
        contentTv.setBackground(drawable);

        // Null or non-string content leaves the previous text in place.
        if (component.getContent() != null && component.getContent() instanceof String){
            contentTv.setText((String)component.getContent());
        }

        // The margins are applied as padding on the inner container, not as layout margins on this
        // view.
        bgView.setPadding(0, paddingTop, 0, paddingBottom);
        if (component.getStyle() != null){
            if (component.getStyle().getFontSize() > 0){
                // The one-argument setTextSize reads the number as scaled pixels (sp).
                contentTv.setTextSize(component.getStyle().getFontSize());
            }
            if (component.getStyle().getMaxLines() > 0){
                contentTv.setMaxLines(component.getStyle().getMaxLines());
            }
            if (!TextUtils.isEmpty(component.getStyle().getFontColor())){
                // parseColor throws IllegalArgumentException on a string it cannot parse; the
                // current color is kept then.
                try {
                    contentTv.setTextColor(Color.parseColor(component.getStyle().getFontColor()));
                } catch (IllegalArgumentException e) {
                    // keep the current text color
                }
            }
            // Only left, center and right are matched; any other value keeps the current
            // alignment.
            if (!TextUtils.isEmpty(component.getStyle().getTextAlign())){
                if ("left".equals(component.getStyle().getTextAlign())){
                    contentTv.setTextAlignment(TEXT_ALIGNMENT_TEXT_START);
                }else if ("center".equals(component.getStyle().getTextAlign())){
                    contentTv.setTextAlignment(TEXT_ALIGNMENT_CENTER);
                }else if ("right".equals(component.getStyle().getTextAlign())){
                    contentTv.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
                }
            }
            if (!TextUtils.isEmpty(component.getStyle().getTruncateMode())){
                // Only ellipsis is handled, cutting at the end; other modes leave ellipsizing as
                // it was.
                if ("ellipsis".equals(component.getStyle().getTruncateMode())){
                    contentTv.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }


}
