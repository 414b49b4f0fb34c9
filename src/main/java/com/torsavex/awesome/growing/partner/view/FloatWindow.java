/*
 * Keeps a static map from tag to window, guarded by locking the map itself. with starts a builder
 * whose fields collect view, size, position and move settings; build checks the tag and the view,
 * then stores a new IFloatWindowImpl made from the builder under the tag. get looks a tag up and
 * destroy takes the window out of the map before removing it.
 */
package com.torsavex.awesome.growing.partner.view;

import android.animation.TimeInterpolator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.torsavex.awesome.growing.partner.util.FloatViewUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Float windows over the app, kept by tag: {@code with(context)...setTag(tag).build()} makes one,
 * {@code get(tag)} finds it. Sizes and positions are given as a fraction of the screen width
 * (type 0) or height (type 1). Move types: 0 fixed, 1 not movable, 2 free, 3 snaps to the nearer
 * side, 4 springs back to its place.
 */
public class FloatWindow {
    private static final String DEFAULT_TAG = "default_float_window_tag";
    /**
     * A tag stays taken until destroy removes it, so build with that tag throws until then.
     */
    private static final Map<String, IFloatWindow> floatWindowMap = new HashMap<>();

    private FloatWindow() {
    }

    /**
     * The tag every builder has when setTag is not called.
     */
    public static IFloatWindow get() {
        return get(DEFAULT_TAG);
    }

    public static IFloatWindow get(String tag) {
        synchronized (floatWindowMap) {
            return floatWindowMap.get(tag);
        }
    }

    /**
     * Each call starts a fresh builder with the defaults below; nothing is kept until build.
     */
    public static BaseView with(Context applicationContext) {
        return new BaseView(applicationContext);
    }

    public static void destroy(String tag) {
        IFloatWindow window;
        synchronized (floatWindowMap) {
            window = floatWindowMap.remove(tag);
        }
        // The window is removed after the lock is released; an unknown tag gives null and nothing
        // happens.
        if (window != null) {
            window.remove();
        }
    }

    public static class BaseView {
        Context context;
        View view;
        /**
         * WRAP_CONTENT until setWidth or setHeight turn a ratio into pixels.
         */
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int gravity = Gravity.TOP | Gravity.START;
        int xOffset;
        int yOffset;
        boolean focusable;
        /**
         * By default the window snaps to the nearer side.
         */
        int moveType = 3;
        int slideLeftMargin;
        int slideRightMargin;
        long duration = 300;
        TimeInterpolator interpolator;
        Class[] filterActivities;
        boolean filterFlag = true;
        boolean desktopShow;
        String tag = DEFAULT_TAG;

        BaseView(Context context) {
            this.context = context;
        }

        public BaseView setView(View view) {
            this.view = view;
            return this;
        }

        public BaseView setWidth(int screenType, float ratio) {
            // The pixel size is the screen size times the ratio, cut toward zero: a width of 1080
            // with ratio 0.5 gives 540, and 1080 times 0.333 gives 359.
            this.width = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public BaseView setHeight(int screenType, float ratio) {
            this.height = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /**
         * Offsets count from the gravity corner, top and start by default.
         */
        public BaseView setX(int screenType, float ratio) {
            this.xOffset = (int) (screenSize(screenType) * ratio);
            return this;
        }

        public BaseView setY(int screenType, float ratio) {
            this.yOffset = (int) (screenSize(screenType) * ratio);
            return this;
        }

        /**
         * The margins are only stored here, next to the move type.
         */
        public BaseView setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        public BaseView setDesktopShow(boolean show) {
            this.desktopShow = show;
            return this;
        }

        public BaseView setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Makes the window and keeps it under its tag; a tag that is taken is an error.
         */
        public void build() {
            synchronized (floatWindowMap) {
                // The tag is checked first, so a reused tag is reported even when the view is
                // missing too.
                if (floatWindowMap.containsKey(tag)) {
                    throw new IllegalArgumentException("FloatWindow of this tag has been added, Please set a new tag for the new FloatWindow");
                }
                if (view == null) {
                    throw new IllegalArgumentException("View has not been set!");
                }
                floatWindowMap.put(tag, new IFloatWindowImpl(this));
            }
        }

        private int screenSize(int screenType) {
            // Any type other than 0 means the screen height, e.g. 2 as well as 1.
            return screenType == 0 ? FloatViewUtil.getScreenWidth(context) : FloatViewUtil.getScreenHeight(context);
        }
    }
}
