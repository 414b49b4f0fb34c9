/*
 * Hides or shows a view with a 100 ms scale-and-fade animation, and shares a set of interpolator
 * instances. animateHide shrinks and fades the view to zero and marks it GONE only if the run ends
 * uncancelled; animateShow makes it VISIBLE first so the growth back to full scale and alpha can
 * be seen. Both cancel any running animation on the view first.
 */
package com.torsavex.awesome.utils.android;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public class AnimatorUtil {
    public static final Interpolator linearInterpolator = new LinearInterpolator();
    public static final Interpolator fastOutSlowInInterpolator = new FastOutSlowInInterpolator();
    public static final Interpolator fastOutLinearInInterpolator = new FastOutLinearInInterpolator();
    public static final Interpolator linearOutSlowInInterpolator = new LinearOutSlowInInterpolator();
    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * Does nothing for a null or already GONE view; an INVISIBLE view is still animated and then
     * set GONE. The caller's listener, if given, gets each callback after the wrapper's own
     * handling.
     */
    public static void animateHide(@Nullable final View target, @Nullable final ViewPropertyAnimatorListener viewPropertyAnimatorListener) {
        if (target == null || target.getVisibility() == View.GONE) {
            return;
        }
        target.animate().cancel();
        ViewPropertyAnimatorListener listener =
                new ViewPropertyAnimatorListener() {
                    // Set on cancel and cleared on start, so an end reported after a cancel, e.g.
                    // when animateShow interrupts this hide, leaves visibility untouched.
                    private boolean cancelled;

                    @Override
                    public void onAnimationCancel(View view) {
                        cancelled = true;
                        if (viewPropertyAnimatorListener != null) {
                            viewPropertyAnimatorListener.onAnimationCancel(view);
                        }
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        if (!cancelled) {
                            target.setVisibility(View.GONE);
                        }
                        if (viewPropertyAnimatorListener != null) {
                            viewPropertyAnimatorListener.onAnimationEnd(view);
                        }
                    }

                    @Override
                    public void onAnimationStart(View view) {
                        cancelled = false;
                        if (viewPropertyAnimatorListener != null) {
                            viewPropertyAnimatorListener.onAnimationStart(view);
                        }
                    }
                };
        ViewCompat.animate(target).
                scaleX(0F).
                scaleY(0F).
                alpha(0F).
                setDuration(100)
                .setInterpolator(fastOutLinearInInterpolator).setListener(listener).start();
    }

    /**
     * Returns early only for null or VISIBLE, so an INVISIBLE or GONE view is shown; from the hide
     * end state of scale 0 and alpha 0 it animates back to 1.
     */
    public static void animateShow(@Nullable final View target, @Nullable final ViewPropertyAnimatorListener listener) {
        if (target == null || target.getVisibility() == View.VISIBLE) {
            return;
        }
        // Cancelling an in-flight hide before setting VISIBLE makes that hide's listener see a
        // cancel, so it does not set the view GONE afterwards.
        target.animate().cancel();
        target.setVisibility(View.VISIBLE);
        ViewCompat.animate(target).
                scaleX(1F).
                scaleY(1F).
                alpha(1F).
                setDuration(100)
                .setInterpolator(linearOutSlowInInterpolator).setListener(listener).start();
    }
}
