/*
 * Composite avatar view that shows one to four avatar images in a single RelativeLayout, arranged
 * by how many comma-separated values it is given. Each setAvatar call splits the string, picks a
 * default drawable and then calls setLayout. setLayout rebuilds the background view, clears the
 * rules on four fixed child views, then positions, sizes and loads the first count of them.
 * setOneAvatar later reloads one slot using the values and size stored by the last layout, so it
 * depends on an earlier setAvatar call.
 */
package com.cylavik.im.main.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import com.cylavik.im.baselib.widget.BaseAvatarImageView;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ScreenUtil;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class PortraitView extends RelativeLayout {
    View rootView;
    /**
     * Four fixed slots, bound to tv_1 to tv_4 in setLayout; the index decides which position each
     * value takes.
     */
    private BaseAvatarImageView[] subIcons = new BaseAvatarImageView[4];
    /**
     * Layout params of the matching subIcons entries, edited in place so that rule changes apply
     * directly to the child views.
     */
    private RelativeLayout.LayoutParams[] params = new RelativeLayout.LayoutParams[4];
    RelativeLayout layout;
    BGView bgView;
    Context context;
    private String[] values;
    /**
     * Icon edge in pixels from the last setLayout, reused by setOneAvatar so a replaced avatar
     * loads at the same size.
     */
    private int mPortratiSize;

    private static final int MAX_COUNT = 4;
    @DrawableRes
    private int defaultAvatar = R.drawable.iv_default_single_avatar;

    public PortraitView(Context context) {
        super(context);
        init(context);
    }

    public PortraitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PortraitView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public PortraitView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this view as root attaches the layout and returns this view, which is why
        // setLayout can cast rootView to RelativeLayout.
        this.rootView = LayoutInflater.from(context).inflate(R.layout.view_portrait, this);

        layout = rootView.findViewById(R.id.view_portrait);
    }

    private void setLayout() {
        // Clamp the slot count to the range 1..4: five values show only the first four, and fewer
        // than one is treated as one.
        int count = values.length > MAX_COUNT ? MAX_COUNT : values.length;
        count = count < 1 ? 1 : count;
        int dp = ScreenUtil.getInstance().dp2px(7);
        int smallDp = ScreenUtil.getInstance().dp2px(6);
        ((RelativeLayout) rootView).removeView(bgView);
        bgView = new BGView(context);
        bgView.setMode(new DrawMode(count));
        ((RelativeLayout) rootView).addView(bgView);
        subIcons[0] = rootView.findViewById(R.id.tv_1);
        subIcons[1] = rootView.findViewById(R.id.tv_2);
        subIcons[2] = rootView.findViewById(R.id.tv_3);
        subIcons[3] = rootView.findViewById(R.id.tv_4);

        // The params objects persist between calls, so every alignment rule from a previous
        // arrangement is removed and all slots are hidden before the new arrangement is applied.
        for (int i = 0; i < 4; i++) {
            subIcons[i].setVisibility(View.GONE);
            params[i] = (LayoutParams) subIcons[i].getLayoutParams();
            params[i].removeRule(CENTER_IN_PARENT);
            params[i].removeRule(CENTER_VERTICAL);
            params[i].removeRule(CENTER_HORIZONTAL);
            params[i].removeRule(ALIGN_PARENT_LEFT);
            params[i].removeRule(ALIGN_PARENT_RIGHT);
            params[i].removeRule(ALIGN_PARENT_TOP);
            params[i].removeRule(ALIGN_PARENT_BOTTOM);
        }
        int iconSize;
        // This needs explicit pixel layout params on this view. With several icons each one takes
        // two fifths of the width, so a width of 100 gives 40; a single icon takes the full width.
        if (count > 1) {
            iconSize = getLayoutParams().width * 2 / 5;
        } else {
            iconSize = getLayoutParams().width;
        }
        mPortratiSize = iconSize;
        switch (count) {
            case 4:
                params[0].addRule(ALIGN_PARENT_TOP);
                params[0].addRule(ALIGN_PARENT_LEFT);

                params[1].addRule(ALIGN_PARENT_TOP);
                params[1].addRule(ALIGN_PARENT_RIGHT);

                params[2].addRule(ALIGN_PARENT_BOTTOM);
                params[2].addRule(ALIGN_PARENT_LEFT);

                params[3].addRule(ALIGN_PARENT_BOTTOM);
                params[3].addRule(ALIGN_PARENT_RIGHT);
                // Padding is in raw pixels, not dp, and is set only on the first slot in
                // multi-icon layouts; case 1 resets it to zero.
                subIcons[0].setPadding(2, 2, 2, 2);
                for (LayoutParams param : params) {
                    param.setMargins(dp, dp, dp, dp);
                    param.width = iconSize;
                    param.height = iconSize;
                }
                break;
            case 3:
                // Three icons form a triangle: one centered at the top with a 6dp margin, and two
                // in the bottom corners with 7dp.
                params[0].addRule(ALIGN_PARENT_TOP);
                params[0].addRule(CENTER_HORIZONTAL);

                params[1].addRule(ALIGN_PARENT_BOTTOM);
                params[1].addRule(ALIGN_PARENT_LEFT);

                params[2].addRule(ALIGN_PARENT_BOTTOM);
                params[2].addRule(ALIGN_PARENT_RIGHT);

                params[0].setMargins(smallDp, smallDp, smallDp, smallDp);
                params[1].setMargins(dp, dp, dp, dp);
                params[2].setMargins(dp, dp, dp, dp);
                subIcons[0].setPadding(2, 2, 2, 2);
                // This sizes all four params, including the hidden fourth slot.
                for (LayoutParams param : params) {
                    param.width = iconSize;
                    param.height = iconSize;
                }
                break;
            case 2:
                // Two icons sit side by side, vertically centered against the left and right
                // edges.
                params[0].addRule(CENTER_VERTICAL);
                params[0].addRule(ALIGN_PARENT_LEFT);

                params[1].addRule(CENTER_VERTICAL);
                params[1].addRule(ALIGN_PARENT_RIGHT);
                subIcons[0].setPadding(2, 2, 2, 2);
                for (LayoutParams param : params) {
                    param.setMargins(dp, dp, dp, dp);
                    param.width = iconSize;
                    param.height = iconSize;
                }
                break;
            case 1:
                // A single icon is centered and sized to the full width; the other slots stay
                // hidden from the reset loop.
                params[0].addRule(CENTER_IN_PARENT);
                params[0].setMargins(dp, dp, dp, dp);
                params[0].width = iconSize;
                params[0].height = iconSize;
                subIcons[0].setPadding(0, 0, 0, 0);
                break;
        }
        // Only the first count slots are shown and loaded, in value order, each at the same square
        // size with the current defaultAvatar resource.
        for (int i = 0; i < count; i++) {

            subIcons[i].setVisibility(VISIBLE);
            subIcons[i].startLoadAvatar(values[i], iconSize, iconSize, defaultAvatar, null);
        }
    }


    /**
     * 设置显示的头像
     *
     * @param values 头像字符串数组，多个换成','分割
     */
    public void setAvatar(String values) {
        // An empty or null string becomes "0", so values always has at least one entry.
        this.values = TextUtils.split(TextUtils.isEmpty(values) ? "0" : values, ",");
        // The default depends only on a lone value: "群" picks the group drawable and
        // "file_transfer" the file transfer drawable. Any other value, or several values, picks
        // the single-person drawable.
        if (this.values.length == 1) {
            if ("群".equals(this.values[0])) {
                defaultAvatar = R.drawable.iv_default_group_avatar;
            } else if (this.values[0].equals("file_transfer")) {    // 文件传输
                defaultAvatar = R.drawable.ic_file_transfer_avatar;
            } else {
                defaultAvatar = R.drawable.iv_default_single_avatar;
            }
        } else {
            defaultAvatar = R.drawable.iv_default_single_avatar;
        }
        setLayout();
    }

    /**
     * 设置头像,支持设置默认头像
     *
     * @param values       头像字符串数组
     * @param defaultImage 默认头像
     */
    public void setAvatar(String values, @DrawableRes int defaultImage) {
        // Same splitting as the other overload, but the caller's drawable replaces the value-based
        // default choice.
        this.values = TextUtils.split(TextUtils.isEmpty(values) ? "0" : values, ",");
        this.defaultAvatar = defaultImage;
        setLayout();
    }

    /**
     * 设置其中某一头像
     *
     * @param value 头像
     * @param which 头像位置
     */
    public void setOneAvatar(String value, int which) {
        // This requires an earlier setAvatar because it reads values. An index beyond the current
        // values or the four slots is ignored, so with two values, which 2 does nothing. setLayout
        // is not re-run, so the slot keeps its visibility and position.
        if (which <= 3 && which < this.values.length && which < subIcons.length) {
            this.values[which] = value;
            subIcons[which].startLoadAvatar(value, mPortratiSize, mPortratiSize, defaultAvatar, null);
        }
    }

    /**
     * Holds the icon count handed to BGView.
     */
    private class DrawMode {
        public int count;

        public DrawMode(int i) {
            count = i;
        }
    }

    /**
     * 背景视图，保存绘制模式
     */
    private class BGView extends View {
        /**
         * Only the single-argument constructor creates paint, with a 2px stroke in colorBlue.
         */
        Paint paint;
        DrawMode mode;

        public BGView(Context context) {
            super(context);
            paint = new Paint();
            paint.setStrokeWidth(2);
            paint.setColor(ResourcesCompat.getColor(getResources(), R.color.colorBlue, null));
        }

        public BGView(Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
        }

        public BGView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * Stores the mode passed in from setLayout; a new BGView and a new mode are created on
         * every layout pass.
         */
        public void setMode(DrawMode mode) {
            this.mode = mode;
        }
    }
}
