/*
 * A card button with an icon: init inflates a layout with an outer container, a button row, an
 * icon and a text view, and updateComponent fills them from one component. Vertical style margins
 * become padding on the outer container and horizontal style paddings become padding on the button
 * row, each falling back to 5 dp. The icon is loaded from the style's icon string, the button
 * background comes from bgColor with 6 dp corners, and the text fields are handled as in
 * DynamicCardButton. Nothing is reset between updates, so omitted style fields keep earlier
 * values.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

public class DynamicCardIconButton extends DynamicCardComponent {
    private View mView;
    private LinearLayout bgView;
    private LinearLayout button;
    private TextView contentTv;
    private ImageView buttonIcon;
    private Context mContext;

    public DynamicCardIconButton(Context context) {
        super(context);
        init(context);
    }

    public DynamicCardIconButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCardIconButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCardIconButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        // Inflated unattached and added by hand, as in the other card components.
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_card_icon_button, this, false);
        bgView = mView.findViewById(R.id.bg_layout);
        button = mView.findViewById(R.id.button_layout);
        contentTv = mView.findViewById(R.id.content_tv);
        buttonIcon = mView.findViewById(R.id.button_icon);
        addView(mView);
    }

    @Override
    public void updateComponent(DynamicCardMessage.Component component) {
        int defaultPadding = (int)(5 * mContext.getResources().getDisplayMetrics().density);
        // Density is multiplied before casting to int: 4 dp at density 2.75 becomes 11 px.
        int paddingTop = component.getStyle() != null && component.getStyle().getMarginTop() > 0 ? (int)(component.getStyle().getMarginTop() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        int paddingBottom = component.getStyle() != null && component.getStyle().getMarginBottom() > 0 ? (int)(component.getStyle().getMarginBottom() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        // Left and right use the style's padding fields, not margins; 0 or a negative value falls
        // back to the default. Example at density 3 with paddingLeft 12 and no marginTop: left is
        // 36 px, top is 15 px.
        int paddingLeft = component.getStyle() != null && component.getStyle().getPaddingLeft() > 0 ? (int)(component.getStyle().getPaddingLeft() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;
        int paddingRight = component.getStyle() != null && component.getStyle().getPaddingRight() > 0 ? (int)(component.getStyle().getPaddingRight() * mContext.getResources().getDisplayMetrics().density) : defaultPadding;

        // With no icon string, the icon view keeps whatever it showed before.
        if (component.getStyle() != null && !TextUtils.isEmpty(component.getStyle().getIcon())){
            ImageManager.loadImageAutoSize(mContext, component.getStyle().getIcon(), buttonIcon);

        }

        // Only string content replaces the text; other types keep the current text.
        if (component.getContent() != null && component.getContent() instanceof String){
            contentTv.setText((String)component.getContent());
        }

        // Vertical spacing goes on the outer container, horizontal spacing on the button row.
        bgView.setPadding(0, paddingTop, 0, paddingBottom);
        button.setPadding(paddingLeft, 0, paddingRight, 0);
        if (component.getStyle() != null){
            if (!TextUtils.isEmpty(component.getStyle().getBgColor())){
                // A new drawable is built only when bgColor is set; setBackground runs only after
                // parseColor succeeds, so a bad color leaves the previous background.
                GradientDrawable drawable = new GradientDrawable();
                // An unparseable color string is ignored and the current color kept, here
                // and for fontColor.
                try {
                    drawable.setColor(Color.parseColor(component.getStyle().getBgColor()));
                    drawable.setCornerRadius(DensityUtil.dpToPx(6.0F));
                    button.setBackground(drawable);
                } catch (IllegalArgumentException ignored) {
                }
            }
            // setTextSize with one argument reads the value as sp.
            if (component.getStyle().getFontSize() > 0){
                contentTv.setTextSize(component.getStyle().getFontSize());
            }
            // A positive maxLines caps the line count; 0 keeps the current limit.
            if (component.getStyle().getMaxLines() > 0){
                contentTv.setMaxLines(component.getStyle().getMaxLines());
            }
            if (!TextUtils.isEmpty(component.getStyle().getFontColor())){
                try {
                    contentTv.setTextColor(Color.parseColor(component.getStyle().getFontColor()));
                } catch (IllegalArgumentException ignored) {
                }
            }
            // Values other than left, center or right leave the alignment unchanged.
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
                // Only ellipsis is recognized; it cuts at the end of the text.
                if ("ellipsis".equals(component.getStyle().getTruncateMode())){
                    contentTv.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }


}
