/*
 * Static helpers that start a view animation from one of four slide resources on a given view.
 * Each public method only picks the resource id and passes it to one private starter.
 */
package com.cylavik.im.main.utils.pin;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.cylavik.im.main.R;

public class SlideAnimationUtil {
    
    /**
     * Loads a new Animation object on each call, and startAnimation replaces any animation already
     * set on the view. A view animation changes only where the view is drawn, not its layout
     * position.
     */
    private static void startSlideAnimation(Context context, View view, int animationResId) {
        view.startAnimation(AnimationUtils.loadAnimation(context, animationResId));
    }
    
    public static void slideInFromLeft(Context context, View view) {
        startSlideAnimation(context, view, R.anim.slide_in_from_left);
    }
    
    public static void slideInFromRight(Context context, View view) {
        startSlideAnimation(context, view, R.anim.slide_in_from_right);
    }
    
    public static void slideOutFromLeft(Context context, View view) {
        startSlideAnimation(context, view, R.anim.slide_out_from_left);
    }
    
    public static void slideOutFromRight(Context context, View view) {
        startSlideAnimation(context, view, R.anim.slide_out_from_right);
    }
}
