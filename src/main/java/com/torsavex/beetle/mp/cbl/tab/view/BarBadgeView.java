/*
 * Badge view that inflates a data-bound layout to show a TabCorner's text or image and can remove
 * itself from its RelativeLayout parent. Removal goes through dismissAnimation, which shrinks the
 * badge when the parent is visible or skips straight ahead otherwise. Either way it then hides the
 * view and calls refreshBadge. updateBadge then posts the removal of the view and the clearing of
 * the parent's tag for this tab. The delayed dismissal timer starts only when mAutoTime is
 * positive.
 */
package com.torsavex.beetle.mp.cbl.tab.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.torsavex.beetle.mp.cbl.tab.R;
import com.torsavex.beetle.mp.cbl.tab.databinding.MpBarBadgeViewLayoutBinding;
import com.torsavex.beetle.mp.cbl.tab.model.TabCorner;

public class BarBadgeView extends RelativeLayout {

    private MpBarBadgeViewLayoutBinding mBinding;
    private String mTabKey;
    private int mTabId;//tab  id
    /**
     * Offsets added to the tab id to form tag keys on the parent; updateBadge clears the key
     * mTabId + 10000.
     */
    public static final int TAG_ID_TOP_BADGE_DEFAULT = 10000;
    public static final int TAG_ID_RIGHT_BADGE_DEFAULT = 1000;

    private int mAutoTime = 0;
    private Handler mHandler;
    private Runnable mDismissRunnable = () -> dismissAnimation();
    /**
     * Only this constructor sets the tab key and id; the XML constructors leave mTabId at 0.
     */
    public BarBadgeView(@NonNull Context context, String key, int tabId) {
        super(context);
        this.mTabKey = key;
        this.mTabId = tabId;
        initViews(context);
    }

    public BarBadgeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BarBadgeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public String getLabelContent() {
        if (mBinding == null)
            return null;
        TabCorner corner = mBinding.getTabCorner();
        if (corner == null)
            return null;
        // Text, number and top-tip corners expose cornerText; image and any other type give null.
        if (corner.isTextType() || corner.isNumType() || corner.isTopTips()) {
            return corner.cornerText;
        } else {
            return null;
        }
    }

    public String getLabelImgUrl() {
        if (mBinding == null)
            return null;
        TabCorner corner = mBinding.getTabCorner();
        if (corner == null)
            return null;
        if (corner.isImgType()) {
            return corner.cornerImg;
        } else {
            return null;
        }
    }


    /**
     * Does nothing if there is no binding; otherwise the layout's bindings update from the new
     * corner.
     */
    public void setData(TabCorner tabCorner) {
        if (mBinding == null)
            return;
        mBinding.setTabCorner(tabCorner);
    }

    private void initViews(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        mBinding = DataBindingUtil.inflate(layoutInflater, R.layout.mp_bar_badge_view_layout, this, true);
    }

    private void startAutoDimiss() {
        if (mAutoTime <= 0)
            return;
        if (mHandler == null)
            mHandler = new Handler(Looper.getMainLooper());

        // Removing the pending runnable first restarts the countdown, so repeated calls dismiss
        // mAutoTime milliseconds after the latest call.
        mHandler.removeCallbacks(mDismissRunnable);
        mHandler.postDelayed(mDismissRunnable, mAutoTime);
    }

    private void dismissAnimation() {
        // The cast assumes a RelativeLayout parent; a null parent still takes the animated branch.
        RelativeLayout parent = (RelativeLayout) this.getParent();
        if (parent == null || parent.getVisibility() == View.VISIBLE) {
            ObjectAnimator shrinkAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1.0F, 0.0F);
            ObjectAnimator shrinkAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1.0F, 0.0F);

            // With the pivot at the horizontal center and bottom edge, the badge shrinks down
            // toward its base over 300 ms.
            setPivotX((float) getWidth() / 2.0f);
            setPivotY((float) getHeight());
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(shrinkAnimatorX).with(shrinkAnimatorY);
            animatorSet.setDuration(300);
            animatorSet.setInterpolator(new AccelerateInterpolator());
            animatorSet.start();

            // Added after start, the listener still gets the end event, because the 300 ms
            // animation finishes later on the main thread.
            animatorSet.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    BarBadgeView.this.setVisibility(View.GONE);
                    refreshBadge(BarBadgeView.this);
                }
            });
        } else {
            // A hidden parent skips the animation and hides the badge at once.
            clearAnimation();
            setVisibility(View.GONE);
            refreshBadge(BarBadgeView.this);
        }

    }

    private void updateBadge() {
        RelativeLayout parent = (RelativeLayout) this.getParent();
        if (parent != null) {
            // Posting delays the removal to a later message, so the view is not taken out of its
            // parent during the current call or animation callback.
            parent.post(() -> {
                        parent.removeView(BarBadgeView.this);
                        try {
                            parent.setTag(mTabId + TAG_ID_TOP_BADGE_DEFAULT, null);
                        } catch (IllegalArgumentException ignored) {
                            // A key that is not a resource id cannot hold a tag, so there is
                            // nothing to clear.
                        }
                    }
            );
        }
    }

    static void refreshBadge(BarBadgeView badgeView) {
        badgeView.updateBadge();
    }
}
