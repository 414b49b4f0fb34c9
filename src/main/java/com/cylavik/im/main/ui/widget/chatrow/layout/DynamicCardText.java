/*
 * Renders one text element of a dynamic card. init inflates a layout holding a padded container
 * and a TextView and attaches it; updateComponent then copies the component's content and style
 * onto those views. Style values that are null, empty, non-positive or unrecognised leave the
 * view's previous setting in place. Vertical padding is recomputed on every call.
 */
package com.cylavik.im.main.ui.widget.chatrow.layout;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.DynamicCardMessage;

/**
 * 文本类型组件
 */
public class DynamicCardText extends DynamicCardComponent {

    private View mView;
    private LinearLayout bgView;
    private TextView contentTv;
    /**
     * Kept so updateComponent can read the screen density when turning dp values into pixels.
     */
    private Context mContext;

    /**
     * Every constructor calls super first and then init, so the layout is built whichever
     * constructor the framework or code uses.
     */
    public DynamicCardText(Context context) {
        super(context);
        init(context);
    }

    public DynamicCardText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DynamicCardText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public DynamicCardText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Passing this as root with attachToRoot false lets the layout's own layout parameters
        // apply, and addView below then attaches it.
        mView = LayoutInflater.from(context).inflate(R.layout.dynamic_card_text, this, false);
        bgView = mView.findViewById(R.id.bg_layout);
        contentTv = mView.findViewById(R.id.content_tv);
        addView(mView);
    }

    @Override
    public void updateComponent(DynamicCardMessage.Component data) {
        // Null or non-String content leaves the text view showing whatever text it already had.
        if (data.getContent() != null && data.getContent() instanceof String) {
            contentTv.setText((String) data.getContent());
        }

        // The cast truncates the product after the multiply. At density 2.75 this gives
        // 2.75 × 5 = 13 px.
        int padding = (int) (mContext.getResources().getDisplayMetrics().density * 5);
        // Each side starts at 5 dp and is replaced only by a positive style margin. At density
        // 2.0, a marginTop of 8 gives 16 px.
        int paddingTop = padding;
        int paddingBottom = padding;
        if (data.getStyle() != null && data.getStyle().getMarginTop() > 0) {
            paddingTop = (int) (mContext.getResources().getDisplayMetrics().density * data.getStyle().getMarginTop());
        }
        if (data.getStyle() != null && data.getStyle().getMarginBottom() > 0) {
            paddingBottom = (int) (mContext.getResources().getDisplayMetrics().density * data.getStyle().getMarginBottom());
        }
        // Left and right padding are set to 0 here as well.
        bgView.setPadding(0, paddingTop, 0, paddingBottom);

        //设置文本控件的样式
        if (data.getStyle() != null) {
            if (data.getStyle().getFontSize() > 0) {
                // The single-argument setTextSize treats the value as sp.
                contentTv.setTextSize(data.getStyle().getFontSize());
            }
            // Non-positive values keep the previous line limit.
            if (data.getStyle().getMaxLines() > 0) {
                contentTv.setMaxLines(data.getStyle().getMaxLines());
            }
            if (!TextUtils.isEmpty(data.getStyle().getFontColor())) {
                // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
                // IllegalArgumentException for anything it cannot parse; the current color is
                // kept then.
                try {
                    contentTv.setTextColor(Color.parseColor(data.getStyle().getFontColor()));
                } catch (IllegalArgumentException e) {
                    // keep the current text color
                }
            }
            if (!TextUtils.isEmpty(data.getStyle().getTextAlign())) {
                // Matching is case-sensitive. Left and right map to text start and end, which flip
                // for right-to-left text, and any other value keeps the current alignment.
                if ("left".equals(data.getStyle().getTextAlign())) {
                    contentTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                } else if ("center".equals(data.getStyle().getTextAlign())) {
                    contentTv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                } else if ("right".equals(data.getStyle().getTextAlign())) {
                    contentTv.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
                }
            }
            if (!TextUtils.isEmpty(data.getStyle().getTruncateMode())) {
                // Only the exact value ellipsis is handled; it puts the ellipsis at the end when
                // the text runs past the line limit.
                if ("ellipsis".equals(data.getStyle().getTruncateMode())) {
                    contentTv.setEllipsize(TextUtils.TruncateAt.END);
                }
            }
        }
    }
}
