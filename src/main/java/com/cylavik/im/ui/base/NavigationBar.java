/*
 * Builds a custom vertical LinearLayout that inflates a navigation-bar layout into itself and
 * offers setters for a centered title, left and right buttons with text and icons, badges, red
 * dots, a work-state row and a status-bar spacer. Every constructor calls init, which inflates the
 * layout, lets ButterKnife fill the public view fields, sizes the spacer to the system status bar
 * and hides the right badge. After that, callers drive the bar only through show, hide and set
 * methods that change visibility, text, images and listeners on those bound views. Many of these
 * methods skip their work when the target field is null, which is the state the fields are in
 * after the binding is cleared.
 */
package com.cylavik.im.ui.base;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.ui.R;
import com.cylavik.im.ui.R2;

import java.lang.reflect.Field;

public class NavigationBar extends LinearLayout {

    /**
     * Kept by init for dp2px, which reads the screen density from it.
     */
    private Context mContext;

    @BindView(R2.id.change_icon)
    public ImageView mChangeIcon;

    @BindView(R2.id.right_left_img)
    public ImageView mRightLeftImg;

    @BindView(R2.id.arrow_img)
    public ImageView mArrowImg;

    @BindView(R2.id.layout_tv_left)
    public View mLayoutleft;

    @BindView(R2.id.nav_title_bg)
    public LinearLayout mNavTitleBg;

    /**
     * Spacer at the top of the bar whose height init sets to the status bar height when that
     * height can be found.
     */
    @BindView(R2.id.nav_system_bar)
    public View mSystemBar;

    @BindView(R2.id.right_red_dot)
    public View mRightRedDot;

    @BindView(R2.id.right_left_red_dot)
    public View mRightLeftRedDot;

    @BindView(R2.id.tv_center_title)
    public TextView mTvCenterTitle;

    @BindView(R2.id.btn_left)
    public LinearLayout mBtnLeft;

    @BindView(R2.id.btn_right)
    public LinearLayout mBtnRight;

    @BindView(R2.id.iv_left)
    public ImageView mLeftImg;

    @BindView(R2.id.iv_right)
    public ImageView mRightImg;

    @BindView(R2.id.tv_left)
    public TextView mTvLeft;

    @BindView(R2.id.tv_right)
    public TextView mTvRight;

    @BindView(R2.id.tv_close)
    public TextView mTvClosePage;

    @BindView(R2.id.right_left_layout)
    public View mRightLeftLayout;

    @BindView(R2.id.right_close_img)
    public ImageView mRightCloseImg;

    @BindView(R2.id.white_line)
    public View mWhiteLine;

    @BindView(R2.id.title_bar)
    public View mTitleBar;
    @BindView(R2.id.work_state_layout)
    public LinearLayout mWorkStateLayout;
    @BindView(R2.id.right_badge_tv)
    public BadgeView mRightBadgeTv;

    @BindView(R2.id.work_state_img)
    public ImageView mWorkStateImg;

    @BindView(R2.id.work_state_tv)
    public TextView mWorkStateTv;

    @BindView(R2.id.left_title_layout)
    public RelativeLayout mLeftTitleLayout;

    @BindView(R2.id.tv_left_title)
    public TextView mLeftTitleTv;

    @BindView(R2.id.left_slider)
    public View mLeftSlider;

    @BindView(R2.id.right_title_layout)
    public RelativeLayout mRightTitleLayout;

    @BindView(R2.id.tv_right_title)
    public TextView mRightTitleTv;

    @BindView(R2.id.right_slider)
    public View mRightSlider;

    /**
     * Each constructor runs init right after super, so the views are bound before any setter can
     * be called on a new instance.
     */
    public NavigationBar(Context context) {
        super(context);
        init(context);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NavigationBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public View getRightImage() {
        return mRightImg;
    }

    /**
     * Converts dp to pixels by multiplying by the display density and truncating toward zero, e.g.
     * 15 dp at density 1.5 gives 22.5, returned as 22.
     */
    private int dp2px(int dp) {
        float scale = mContext.getResources()
                .getDisplayMetrics().density;
        return (int) (dp * scale);
    }

    /**
     * Returns the status bar height in pixels, or -1 when neither lookup works. It first asks the
     * system resources for the public "status_bar_height" dimen; an id of 0 means not found, and
     * only then is the id read from the internal R$dimen class by reflection. Any exception in
     * that fallback is printed and leaves -1.
     */
    public int getStatusBarHeight() {
        int result = -1;
        int resourceId = Resources.getSystem().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = Resources.getSystem().getDimensionPixelSize(resourceId);
        } else {
            try {
                // Fall back to the internal resource class via reflection
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object obj = c.newInstance();
                Field field = c.getField("status_bar_height");
                // The field holds the resource id, which is turned into an int through its string
                // form before being resolved to pixels.
                int x = Integer.parseInt(field.get(obj).toString());
                result = Resources.getSystem().getDimensionPixelSize(x);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's views as children here, so bind must
        // come after it and before any field is used, such as mSystemBar below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_navigation_bar, this);
        ButterKnife.bind(this, view);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The whole bar takes the colorPrimary background, and setSystemBarColor can give the
        // spacer its own background on top of it.
        setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // A result of -1 fails the check, so the spacer then keeps whatever height the inflated
        // layout gave it.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight > 0) {
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                    statusBarHeight);
            mSystemBar.setLayoutParams(params);
        }
        setOrientation(VERTICAL);
        // The right badge starts hidden; setRightBadgeCount shows it again only for counts above
        // zero.
        showHideRightBadgeView(false);
    }

    public void hideLeftBtn() {
        if (mBtnLeft != null) {
            mBtnLeft.setVisibility(View.GONE);
        }
    }

    public void hideRightBtn() {
        if (mBtnRight != null) {
            mBtnRight.setVisibility(View.GONE);
        }
    }

    public void hideRightImg() {
        if (mRightImg != null) {
            mRightImg.setVisibility(View.GONE);
        }
    }

    public void hideRightText() {
        if (mTvRight != null) {
            mTvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards arrow clicks to the title's performClick, so the listener from
     * setTitleClickListener runs for both views; it is looked up at click time, so the two setters
     * can be called in either order.
     */
    public void setArrowImgClickListener() {
        if (mArrowImg != null) {
            mArrowImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mTvCenterTitle.performClick();
                }
            });
        }
    }

    /**
     * A resource of 0 is ignored, leaving the current icon and its visibility as they were; any
     * other id makes the icon visible before setting it.
     */
    public void setLeftImgRes(int res) {
        if (res != 0) {
            if (mLeftImg != null) {
                mLeftImg.setVisibility(View.VISIBLE);
                mLeftImg.setImageResource(res);
            }
        }
    }

    public void setLeftTvText(String text) {
        if (mTvLeft != null) {
            mTvLeft.setText(text);
        }
    }

    /**
     * The argument goes straight to setTextColor, so it must be a color value such as 0xff000000,
     * not a resource id.
     */
    public void setLeftTvTextColor(int colorId) {
        if (mTvLeft != null) {
            mTvLeft.setTextColor(colorId);
        }
    }

    /**
     * Unlike the setters that check for null, this one and setOnLeftBtnClickListener need their
     * views to still be bound.
     */
    public void setOnCloseListener(OnClickListener l) {
        mTvClosePage.setOnClickListener(l);
    }

    public void setOnLeftBtnClickListener(OnClickListener l) {
        mBtnLeft.setOnClickListener(l);
    }

    public void setOnLeftTvClickListener(OnClickListener l) {
        if (mTvLeft != null) {
            mTvLeft.setOnClickListener(l);
        }
    }

    /**
     * One listener is attached to both the right icon and the right text; the mBtnRight container
     * itself gets no listener here.
     */
    public void setOnRightBtnClickListener(OnClickListener l) {
        if (mRightImg != null) {
            mRightImg.setOnClickListener(l);
        }
        if (mTvRight != null) {
            mTvRight.setOnClickListener(l);
        }
    }

    public void setOnRightCloseClickListener(OnClickListener l) {
        if (mRightCloseImg != null && mRightCloseImg != null) {
            mRightCloseImg.setOnClickListener(l);
        }
    }

    /**
     * Shows the badge only for a positive count but writes the text in every case, e.g. 0 hides
     * the badge while its text becomes "0", and 5 shows "5".
     */
    public void setRightBadgeCount(int count) {
        if (mRightBadgeTv != null) {
            showHideRightBadgeView(count > 0);
            mRightBadgeTv.setText(count + "");
        }
    }

    /**
     * Replaces the icon's layout params with a fixed 20 dp square plus the same margin, also in
     * dp, on all four sides; e.g. margin 4 at density 2 gives a 40 px square with 8 px margins.
     * The params are FrameLayout ones, so they fit only a FrameLayout parent.
     */
    public void setRightImgMargin(int margin) {
        if (mRightImg != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(dp2px(20), dp2px(20));
            params.setMargins(dp2px(margin), dp2px(margin), dp2px(margin), dp2px(margin));
            mRightImg.setLayoutParams(params);
        }
    }

    /**
     * The icon changes only while mBtnRight is bound too, and its visibility is left as it is, so
     * showRightImg may also be needed.
     */
    public void setRightImgRes(int res) {
        if (mBtnRight != null) {
            if (mRightImg != null) {
                mRightImg.setImageResource(res);
            }
        }
    }

    public void setRightLeftImgClickListener(OnClickListener l) {
        if (mRightLeftImg != null) {
            mRightLeftImg.setOnClickListener(l);
        }
    }

    /**
     * A resource of 0 hides the whole right-left layout and any other id shows it; the image is
     * then set with the same id, again only while mBtnRight is bound.
     */
    public void setRightLeftImgRes(int res) {
        boolean show = true;
        if (res == 0) {
            show = false;
        }
        showRightLeftLayout(show);
        if (mBtnRight != null) {
            if (mRightLeftImg != null) {
                mRightLeftImg.setImageResource(res);
            }
        }
    }

    public void setRightTvText(String text) {
        if (mTvRight != null) {
            mTvRight.setText(text);
        }
    }

    /**
     * Like the left variant, this takes a color value rather than a resource id.
     */
    public void setRightTvTextColor(int colorId) {
        if (mTvRight != null) {
            mTvRight.setTextColor(colorId);
        }
    }

    public void setSystemBarColor(int res) {
        if (mSystemBar != null) {
            mSystemBar.setBackgroundResource(res);
        }
    }

    public void setTitle(int id) {
        if (mTvCenterTitle != null) {
            mTvCenterTitle.setText(id);
        }
    }

    public void setTitle(String title) {
        if (mTvCenterTitle != null) {
            mTvCenterTitle.setText(title);
        }

    }

    public void setTitleClickListener(OnClickListener l) {
        if (mTvCenterTitle != null) {
            mTvCenterTitle.setOnClickListener(l);
        }
    }

    /**
     * There is no null check here, so mTvCenterTitle must still be bound.
     */
    public void setTitleEclipse(TextUtils.TruncateAt at) {
        mTvCenterTitle.setEllipsize(at);
    }

    /**
     * Uses a text size of 15.
     */
    public void setTitleMaxWidth(int width, boolean showEllipsize) {
        setTitleMaxWidth(width, showEllipsize, 15);
    }

    /**
     * The width is in pixels, and the size goes to TextView.setTextSize(float), which reads it as
     * sp. The title is limited to one line; an end ellipsis is set only when showEllipsize is
     * true, and false leaves any earlier ellipsize setting unchanged.
     */
    public void setTitleMaxWidth(int width, boolean showEllipsize, int textSize) {
        if (mTvCenterTitle != null) {
            mTvCenterTitle.setMaxWidth(width);
            mTvCenterTitle.setMaxLines(1);
            mTvCenterTitle.setTextSize(textSize);
            if (showEllipsize) {
                mTvCenterTitle.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    /**
     * Replaces the title and colors it opaque red from spanStart to its end; spanStart must lie
     * between 0 and the title length or setSpan throws. E.g. "Chat (3)" with spanStart 5 turns
     * "(3)" red.
     */
    public void setTitlePartRed(String title, int spanStart) {
        SpannableString spannableString = new SpannableString(title);
        ForegroundColorSpan span = new ForegroundColorSpan(0xffff0000);
        spannableString.setSpan(span, spanStart, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvCenterTitle.setText(spannableString);
    }

    public void setTitleSize(int size) {
        if (mTvCenterTitle != null) {
            mTvCenterTitle.setTextSize(size);
        }
    }

    /**
     * Counts below 100 show as they are at text size 10, and counts from 100 up show "99+" at size
     * 8; e.g. 7 shows "7" and 150 shows "99+". Negative counts take the first branch and show as
     * given. Every call makes the left layout visible with a gray dot background, including a
     * count of 0.
     */
    public void setUnreadNum(int unreadNum) {
        if (mTvLeft == null) {
            return;
        }

        if (unreadNum < 100) {
            mTvLeft.setTextSize(10);
            setLeftTvText(String.valueOf(unreadNum));
        } else {
            mTvLeft.setTextSize(8);
            setLeftTvText("99+");
        }
        mLayoutleft.setVisibility(View.VISIBLE);
        mLayoutleft.setBackgroundResource(R.drawable.gray_dot);
    }

    public void setWorkStateDisplay(boolean display) {
        if (mWorkStateLayout == null) {
            return;
        }
        mWorkStateLayout.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Expects data to hold at least three entries, read by position: data[0] must not be null,
     * data[1] only decides whether an image is shown, and data[2] becomes the label. The image is
     * hidden when data[1] is empty or resId is 0 and otherwise shows resId; e.g. {"0", "", "Away"}
     * hides it and shows "Away".
     */
    public void setWorkStateDisplay(String[] data, int resId) {
        if (mWorkStateLayout == null) {
            return;
        }
        mWorkStateLayout.setVisibility(View.VISIBLE);
        String busyState = data[0];
        String workStateImg = data[1];
        String workStateName = data[2];
        boolean isBusy = busyState.equals("1");
        if (TextUtils.isEmpty(workStateImg)) {
            mWorkStateImg.setVisibility(View.GONE);
        } else {
            mWorkStateImg.setVisibility(View.VISIBLE);
            if (resId == 0) {
                mWorkStateImg.setVisibility(View.GONE);
            } else {
                mWorkStateImg.setImageResource(resId);
            }

        }
        mWorkStateTv.setText(workStateName);
    }

    public void showClosePageBtn(boolean show) {
        if (mTvClosePage != null) {
            mTvClosePage.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showDivider(boolean show) {
        if (mWhiteLine != null) {
            mWhiteLine.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Delegates to BadgeView's own show and hide.
     */
    public void showHideRightBadgeView(boolean show) {
        if (mRightBadgeTv != null) {
            if (show) {
                mRightBadgeTv.show();
            } else {
                mRightBadgeTv.hide();
            }
        }
    }

    public void showLeftBtn() {
        if (mBtnLeft != null) {
            mBtnLeft.setVisibility(View.VISIBLE);
        }
    }

    public void showRightBtn() {
        if (mBtnRight != null) {
            mBtnRight.setVisibility(View.VISIBLE);
        }
    }

    public void showRightCloseImg(boolean show) {
        if (mRightCloseImg == null) {
            return;
        }
        mRightCloseImg.setVisibility(show ? VISIBLE : GONE);
    }

    public void showRightImg() {
        if (mRightImg != null) {
            mRightImg.setVisibility(View.VISIBLE);
        }
    }

    public void showRightLeftLayout(boolean show) {
        if (mRightLeftLayout != null) {
            mRightLeftLayout.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showRightLeftRedDot(boolean show) {
        if (mRightLeftRedDot != null) {
            mRightLeftRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showRightRedDot(boolean show) {
        if (mRightRedDot != null) {
            mRightRedDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void showRightText() {
        if (mTvRight != null) {
            mTvRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Affects only the status-bar spacer; showTitleBar(boolean) handles the title row.
     */
    public void showSystemBar(boolean isShown) {
        if (mSystemBar != null) {
            mSystemBar.setVisibility(isShown ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Goes through the four-argument overload, which passes a null title, so the current title is
     * kept while both texts are cleared and the back and user icons are shown.
     */
    public void showTitleBar() {
        showTitleBar("", "", R.drawable.back, R.drawable.ic_single_chat_user);
    }

    /**
     * Makes the whole bar visible and applies its arguments: a null title keeps the current one, a
     * color of 0 keeps the current text color, and an icon id of 0 hides that side's icon. The
     * icons are looked up by id inside each button container. Only mTvCenterTitle is null-checked,
     * so the other views must still be bound.
     */
    public void showTitleBar(String title, String left, String right, int leftTextColor, int rightTextColor, @DrawableRes int leftIconId, @DrawableRes int rightIconId) {
        if (mTvCenterTitle == null) {
            return;
        }
        if (title != null
                ) {
            mTvCenterTitle.setText(title);
        }
        setVisibility(View.VISIBLE);
        mTvRight.setText(right);
        mTvLeft.setText(left);
        if (rightTextColor != 0) {
            mTvRight.setTextColor(rightTextColor);
        }
        if (leftTextColor != 0) {
            mTvLeft.setTextColor(leftTextColor);
        }
        if (leftIconId != 0) {
            mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
            ((ImageView) mBtnLeft.findViewById(R.id.iv_left)).setImageResource(leftIconId);
        } else {
            mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.GONE);
        }
        if (rightIconId != 0) {
            mBtnRight.findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
            ((ImageView) mBtnRight.findViewById(R.id.iv_right)).setImageResource(rightIconId);
        } else {
            mBtnRight.findViewById(R.id.iv_right).setVisibility(View.GONE);
        }
    }

    /**
     * Passes a null title, so the current title stays.
     */
    public void showTitleBar(String left, String right, @DrawableRes int leftIconId, @DrawableRes int rightIconId) {
        showTitleBar(null, left, right, leftIconId, rightIconId);
    }

    /**
     * Same as the seven-argument overload, except that both text colors are left unchanged.
     */
    public void showTitleBar(String title, String left, String right, @DrawableRes int leftIconId, @DrawableRes int rightIconId) {
        if (mTvCenterTitle == null) {
            return;
        }
        if (title != null
                ) {
            mTvCenterTitle.setText(title);
        }
        setVisibility(View.VISIBLE);
        mTvRight.setText(right);
        mTvLeft.setText(left);
        if (leftIconId != 0) {
            mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.VISIBLE);
            ((ImageView) mBtnLeft.findViewById(R.id.iv_left)).setImageResource(leftIconId);
        } else {
            mBtnLeft.findViewById(R.id.iv_left).setVisibility(View.GONE);
        }
        if (rightIconId != 0) {
            mBtnRight.findViewById(R.id.iv_right).setVisibility(View.VISIBLE);
            ((ImageView) mBtnRight.findViewById(R.id.iv_right)).setImageResource(rightIconId);
        } else {
            mBtnRight.findViewById(R.id.iv_right).setVisibility(View.GONE);
        }
    }


    /**
     * Toggles the title row and the divider together; the status-bar spacer is not affected.
     */
    public void showTitleBar(boolean isShow) {
        if (mTitleBar != null) {
            mTitleBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
        if (mWhiteLine != null) {
            mWhiteLine.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }


}
