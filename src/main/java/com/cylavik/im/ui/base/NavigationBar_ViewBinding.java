/*
 * Connects NavigationBar's view fields to the views of its inflated layout and later disconnects
 * them. ButterKnife.bind finds this class by the target class name plus "_ViewBinding" and calls
 * its constructor, which looks up each of the 30 fields by id and stores the view on the target.
 * unbind reverses this and may run only once. Between the two calls the NavigationBar fields hold
 * live views; after unbind they are null again, which the target's null checks rely on.
 */
package com.cylavik.im.ui.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cylavik.im.ui.R;

public class NavigationBar_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; a null value marks the bindings as already cleared.
     */
    private NavigationBar target;

    /**
     * Must run on the UI thread. Each lookup uses findRequiredView or findRequiredViewAsType,
     * which throw if the id is absent from source; the AsType variant also casts the view to the
     * given class. The quoted field name goes into that error message, and the order of lookups
     * only decides which missing view is reported first.
     */
    @UiThread
    public NavigationBar_ViewBinding(NavigationBar target, View source) {
        this.target = target;

        target.mNavTitleBg = Utils.findRequiredViewAsType(source, R.id.nav_title_bg, "field 'mNavTitleBg'", LinearLayout.class);
        target.mTvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_center_title, "field 'mTvCenterTitle'", TextView.class);
        target.mBtnLeft = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'mBtnLeft'", LinearLayout.class);
        target.mBtnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'mBtnRight'", LinearLayout.class);
        target.mLeftImg = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'mLeftImg'", ImageView.class);
        target.mRightImg = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'mRightImg'", ImageView.class);
        target.mTvLeft = Utils.findRequiredViewAsType(source, R.id.tv_left, "field 'mTvLeft'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mTvClosePage = Utils.findRequiredViewAsType(source, R.id.tv_close, "field 'mTvClosePage'", TextView.class);
        // Fields declared as plain View use findRequiredView, which does no cast.
        target.mSystemBar = Utils.findRequiredView(source, R.id.nav_system_bar, "field 'mSystemBar'");
        target.mWhiteLine = Utils.findRequiredView(source, R.id.white_line, "field 'mWhiteLine'");
        target.mTitleBar = Utils.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
        target.mRightRedDot = Utils.findRequiredView(source, R.id.right_red_dot, "field 'mRightRedDot'");
        target.mLayoutleft = Utils.findRequiredView(source, R.id.layout_tv_left, "field 'mLayoutleft'");
        target.mRightLeftLayout = Utils.findRequiredView(source, R.id.right_left_layout, "field 'mRightLeftLayout'");
        target.mRightLeftImg = Utils.findRequiredViewAsType(source, R.id.right_left_img, "field 'mRightLeftImg'", ImageView.class);
        target.mRightLeftRedDot = Utils.findRequiredView(source, R.id.right_left_red_dot, "field 'mRightLeftRedDot'");
        target.mArrowImg = Utils.findRequiredViewAsType(source, R.id.arrow_img, "field 'mArrowImg'", ImageView.class);
        target.mChangeIcon = Utils.findRequiredViewAsType(source, R.id.change_icon, "field 'mChangeIcon'", ImageView.class);
        target.mRightBadgeTv = Utils.findRequiredViewAsType(source, R.id.right_badge_tv, "field 'mRightBadgeTv'", BadgeView.class);
        target.mWorkStateLayout = Utils.findRequiredViewAsType(source, R.id.work_state_layout, "field 'mWorkStateLayout'", LinearLayout.class);
        target.mWorkStateImg = Utils.findRequiredViewAsType(source, R.id.work_state_img, "field 'mWorkStateImg'", ImageView.class);
        target.mWorkStateTv = Utils.findRequiredViewAsType(source, R.id.work_state_tv, "field 'mWorkStateTv'", TextView.class);
        target.mRightCloseImg = Utils.findRequiredViewAsType(source, R.id.right_close_img, "field 'mRightCloseImg'", ImageView.class);
        target.mLeftTitleLayout = Utils.findRequiredViewAsType(source, R.id.left_title_layout, "field 'mLeftTitleLayout'", RelativeLayout.class);
        target.mLeftTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_left_title, "field 'mLeftTitleTv'", TextView.class);
        target.mLeftSlider = Utils.findRequiredView(source, R.id.left_slider, "field 'mLeftSlider'");
        target.mRightTitleLayout = Utils.findRequiredViewAsType(source, R.id.right_title_layout, "field 'mRightTitleLayout'", RelativeLayout.class);
        target.mRightTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_right_title, "field 'mRightTitleTv'", TextView.class);
        target.mRightSlider = Utils.findRequiredView(source, R.id.right_slider, "field 'mRightSlider'");
    }

    /**
     * Subclasses that override this must call super. Clearing target first makes a second call
     * throw at the check, and the fields are then set to null one by one, so the views are no
     * longer reachable through NavigationBar's fields.
     */
    @Override
    @CallSuper
    public void unbind() {
        NavigationBar target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mNavTitleBg = null;
        target.mTvCenterTitle = null;
        target.mBtnLeft = null;
        target.mBtnRight = null;
        target.mLeftImg = null;
        target.mRightImg = null;
        target.mTvLeft = null;
        target.mTvRight = null;
        target.mTvClosePage = null;
        target.mSystemBar = null;
        target.mWhiteLine = null;
        target.mTitleBar = null;
        target.mRightRedDot = null;
        target.mLayoutleft = null;
        target.mRightLeftLayout = null;
        target.mRightLeftImg = null;
        target.mRightLeftRedDot = null;
        target.mArrowImg = null;
        target.mChangeIcon = null;
        target.mRightBadgeTv = null;
        target.mWorkStateLayout = null;
        target.mWorkStateImg = null;
        target.mWorkStateTv = null;
        target.mRightCloseImg = null;
        target.mLeftTitleLayout = null;
        target.mLeftTitleTv = null;
        target.mLeftSlider = null;
        target.mRightTitleLayout = null;
        target.mRightTitleTv = null;
        target.mRightSlider = null;
    }
}
