/*
 * Hides the soft keyboard and, through KeyboardHelper, watches an activity's layout passes to
 * detect the keyboard showing or hiding, then resizes or scrolls the content view to fit. On each
 * pass KeyboardHelper compares the screen height with the bottom of the window's visible frame.
 * When that gap crosses zero it notifies weakly held listeners; the first of these is its own
 * built-in listener, which applies the soft-input mode. It changes the content FrameLayout's
 * layout-params height directly, allowing for fullscreen flags, a navigation-bar setting and a top
 * display cutout. Callers construct it, start listening with attach or onResume, and stop with
 * detach or onPause.
 */
package com.torsavex.awesome.utils.android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 软键盘相关工具类集合
 *
 */
final public class KeyboardUtil {

    /**
     * 隐藏软键盘
     *
     */
    public static final void hideKeyboard(@Nullable final Activity activity){

        // A null activity is a no-op.
        if (activity == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding needs a window token from the focused view, so nothing happens when no view has
        // focus.
        if(activity.getCurrentFocus()!=null) {
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 软键盘状态监听管理器
     *
     * 建立管理器实例后, 需要在合适的生命周期调用 attach() 方法
     * 此类主要功能,
     * 1. 处理软键盘弹出, 收起时, 对 ContentView 高度的影响
     * 2. 提供键盘状态回调接口
     * 3. 处理了部分小米手机隐藏导航栏时的屏幕高度, 见 onGlobalLayout() 方法
     */
    public static final class KeyboardHelper implements ViewTreeObserver.OnGlobalLayoutListener {

        //activity, context 和 params 在初始化时已设定
        @NonNull
        private final Activity mActivity;

        @NonNull
        private final Window mWindow;

        /**
         * The activity's android.R.id.content view, whose height this helper overrides.
         */
        @NonNull
        private final FrameLayout mContent;

        /**
         * The content view's own params object; changing its height and then calling requestLayout
         * resizes the content.
         */
        @NonNull
        private final ViewGroup.LayoutParams mFrameLayoutParams;


        /**
         * keyboard status listener
         */
        public interface KeyboardListener {

            /**
             * call me when keyboard status have changed
             *
             * @param screenHeight screen height of device
             * @param screenRect   screen rect
             *
             */
            void onKeyboardChanged(int screenHeight, @NonNull Rect screenRect);
        }

        /**
         * Mode for this window's soft input area.
         */
        public int mSoftInputMode = SOFT_INPUT_ADJUST_UNSPECIFIED;

        /**
         * Gap from the previous pass: positive means the keyboard was taken as shown, and
         * show/hide edges are detected against it.
         */
        private int mLastDiff = 0;

        /**
         * Visible area of the window, as reported by getWindowVisibleDisplayFrame
         */
        private final Rect mRect = new Rect();

        /**
         * The view to scroll into sight when the keyboard shows up;
         * if not set, the currently focused view is used
         **/
        public View mFullDisplayView;

        private volatile boolean mNeedReset = true;

        /**
         * Screen height of device
         */
        private int mScreenHeight;

        /**
         * Weak references keep registered listeners from being held alive by this helper; cleared
         * entries are skipped on dispatch and pruned on add.
         */
        private final List<WeakReference<KeyboardListener>> mKeyboardListeners = new ArrayList<>();

        /**
         * Filled lazily over successive layout passes and then kept for later passes.
         */
        private DisplayCutout mDisplayCutout;
        private WindowInsets mWindowInsets;

        /**
         * 为了尽可能兼顾所有情况, 默认值下, 选择了对 ContentView 进行高度 Resize 的方案.
         * 即: 软键盘弹起, 收起时, Resize 整个 Layout.
         * 当 ViewGroup 下面有多个子 View, 且弹出软键盘后需要滚动的是某个子 View 内部的情况下, 需要结合
         * setFullDisplayView(View view) 方法并传入要滚动的子 View, 才能让对的页面滚定到对的位置
         */
        private final KeyboardListener mKeyboardListener = new KeyboardListener() {
            @Override
            public void onKeyboardChanged(int screenHeight, @NonNull Rect screenRect) {
                // Values with no case here, SOFT_INPUT_ADJUST_PAN included, leave the layout
                // untouched.
                switch (mSoftInputMode) {
                    case SOFT_INPUT_ADJUST_NOTHING:
                        break;
                    case SOFT_INPUT_ADJUST_RESIZE:
                        updateContentHeight(screenRect);
                        break;
                    case SOFT_INPUT_ADJUST_UNSPECIFIED:
                        // Scrolling the nearest ScrollView ancestor is tried first; the content is
                        // resized only when no such ancestor exists.
                        if (!scrollviewParent(screenRect)) {
                            updateContentHeight(screenRect);
                        }
                        break;
                }
            }

            private void updateContentHeight(Rect screenRect) {
                // In fullscreen, content starts at the screen top, so the visible bottom is its
                // height; otherwise the visible height is used, e.g. top 72 and bottom 1200 give
                // 1128.
                if (isFullScreenDisplay()) {
                    mFrameLayoutParams.height = screenRect.bottom;
                } else {
                    mFrameLayoutParams.height = screenRect.bottom - screenRect.top;
                }
                mContent.requestLayout();
            }
        };

        /**
         * Screen height is read once from display metrics here and later kept up to date by
         * onGlobalLayout.
         */
        KeyboardHelper(@NonNull KeyboardHelper.Builder builder) {
            mActivity = builder.activity;
            mWindow = builder.activity.getWindow();
            if (mWindow != null) {
                if (mWindow.getContext() != null && mWindow.getContext().getResources() != null) {
                    mScreenHeight = mWindow.getContext().getResources().getDisplayMetrics().heightPixels;
                }
            }
            mContent = builder.activity.findViewById(android.R.id.content);
            mFrameLayoutParams = mContent.getLayoutParams();
            mSoftInputMode = builder.softInputMode;
            // Registered first, and held strongly by the mKeyboardListener field, so its weak
            // entry is not cleared while the helper lives.
            addKeyboardListener(mKeyboardListener);
        }

        public KeyboardHelper(@NonNull Activity activity) {
            this(new Builder(activity));
        }

        public static class Builder {

            private final Activity activity;
            /**
             * Mode handed to the helper; one of the SOFT_INPUT_ADJUST_* constants.
             */
            public int softInputMode = SOFT_INPUT_ADJUST_UNSPECIFIED;

            public Builder(@NonNull Activity activity) {
                this.activity = activity;
            }
        }

        /**
         * Modes read by the built-in listener and setSoftInputMode; any other value makes the
         * listener do nothing.
         */
        public static final int SOFT_INPUT_ADJUST_NOTHING = 4;
        public static final int SOFT_INPUT_ADJUST_PAN = 2;
        public static final int SOFT_INPUT_ADJUST_RESIZE = 1;
        public static final int SOFT_INPUT_ADJUST_UNSPECIFIED = 0;

        /**
         * get view's bottom Y coordinate
         *
         * @param view the focused view
         * @return bottom Y coordinate in screen coordinate
         */
        private int getViewBottomOnScreen(@NonNull View view) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Screen top plus height, e.g. a view at y 900 and 120 high ends at 1020.
            return location[1] += view.getHeight();
        }

        /**
         * Any one of the window flag or the two system UI flags counts as fullscreen.
         */
        private boolean isFullScreenDisplay() {
            WindowManager.LayoutParams attrs = mWindow.getAttributes();
            int systemUiVisibility = mWindow.getDecorView().getSystemUiVisibility();
            //noinspection ConstantConditions
            return (attrs.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN ||
                    (systemUiVisibility & ((View.SYSTEM_UI_FLAG_FULLSCREEN))) == View.SYSTEM_UI_FLAG_FULLSCREEN ||
                    (systemUiVisibility & View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }

        /**
         * 滚定所有 SOFT_INPUT_ADJUST_UNSPECIFIED 模式的 View
         */
        private boolean scrollviewParent(@NonNull Rect screenRect) {

            // In some cases, the inputbox that was not focused before popping up the soft keyboard
            // should be provided by the program.
            View view = mFullDisplayView != null ? mFullDisplayView : mWindow.getCurrentFocus();
            // No target view means no scroll; returning false makes the caller resize instead.
            if (view == null) {
                return false;
            }

            ViewParent parent = view.getParent();
            while (parent != null) {
                if (parent instanceof ScrollView) {
                    int viewBottom = getViewBottomOnScreen(view);
                    // Scrolls only by the overlap, e.g. a view bottom of 1020 against a visible
                    // bottom of 900 scrolls 120; true is still returned when no scroll was needed.
                    if (viewBottom > screenRect.bottom) {
                        ScrollView scrollView = (ScrollView) parent;
                        scrollView.scrollBy(0, viewBottom - screenRect.bottom);
                    }
                    // Only the nearest ScrollView parent is handled.
                    return true;
                }
                parent = parent.getParent();
            }
            return false;
        }

        public void setFullDisplayView(View fullDisplayView) {
            this.mFullDisplayView = fullDisplayView;
        }

        @MainThread
        public final void setSoftInputMode(int softInputMode) {
            int lastSoftInputMode = mSoftInputMode;
            mSoftInputMode = softInputMode;
            // Only on an actual change is the content height reset, to the full screen height or
            // to the visible frame height, so a resize from the old mode does not linger.
            if (lastSoftInputMode != softInputMode) {
                if (isFullScreenDisplay()) {
                    if (mFrameLayoutParams.height != mScreenHeight) {
                        mFrameLayoutParams.height = mScreenHeight;
                        mContent.requestLayout();
                    }
                } else {
                    mWindow.getDecorView().getWindowVisibleDisplayFrame(mRect);
                    int diff = mRect.bottom - mRect.top;
                    if (mFrameLayoutParams.height != diff) {
                        mFrameLayoutParams.height = diff;
                        mContent.requestLayout();
                    }
                }
            }
        }

        public final void attach() {
            // Must be paired with detach, as onResume and onPause do, so the decor view does not
            // keep calling this helper.
            mWindow.getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        public final void detach() {
            mWindow.getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }

        /**
         * 在 onResume 时调用, 重新监听并刷新键盘的当前状态
         */
        public final void onResume(){
            // Re-attaches and then runs a pass at once, so the current keyboard state is picked up
            // without waiting for the next layout.
            mNeedReset = true;
            attach();
            onGlobalLayout();
        }

        public final void onPause(){
            detach();
        }

        @Override
        public void onGlobalLayout() {
            // With no listeners there is nothing to notify, so the pass ends before any measuring.
            if (mWindow == null || mWindow.getDecorView() == null || mKeyboardListeners.isEmpty()) return;
            mWindow.getDecorView().getWindowVisibleDisplayFrame(mRect);

            DisplayMetrics dm = null;
            if (mWindow != null && mWindow.getContext() != null
                    && mWindow.getContext().getResources() != null) {
                dm = mWindow.getContext().getResources().getDisplayMetrics();
            }
            if (dm == null) return;
            int screenHeight = dm.heightPixels;


            // Some Xiaomi devices with the navigation bar hidden
            if ("Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)) {
                // Reads the global setting "force_fsg_nav_bar" (default 0); when it is 1 the
                // navigation bar height is added to the screen height.
                int hideNaviMode = Settings.Global.getInt(mWindow.getContext().getContentResolver(), "force_fsg_nav_bar", 0);
                if (hideNaviMode == 1) {
                    screenHeight += StatusBarUtil.getNavigationBarHeight(mActivity);
                }
            }

            // Cutout data is gathered over several passes: the first stores the root insets, the
            // next takes the cutout from them, and only later passes add its height; a null cutout
            // keeps this retrying.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                if (mDisplayCutout == null) {
                    if (mWindowInsets != null) {
                        mDisplayCutout = mWindowInsets.getDisplayCutout();
                    } else {
                        mWindowInsets = mWindow.getDecorView().getRootWindowInsets();
                    }
                } else {
                    List<Rect> rects = mDisplayCutout.getBoundingRects();
                    if (rects != null) {
                        for (Rect rect : rects) {
                            // Only the first cutout rectangle starting at y 0 counts; its bottom
                            // equals its height.
                            if (rect.top == 0) {
                                // a cutout anchored at the top adds its height to the screen height
                                screenHeight += rect.bottom;
                                break;
                            }
                        }
                        Log.d("Utils", "KeyboardUtils " + rects);
                    }
                }
            }

            //需要考虑旋转屏幕的情况
            if (mScreenHeight != screenHeight) {
                // A new screen height resets content height to the full height in fullscreen, or
                // to the height below the visible frame top otherwise.
                mScreenHeight = screenHeight;
                if (isFullScreenDisplay()) {
                    mFrameLayoutParams.height = mScreenHeight;
                } else {
                    mFrameLayoutParams.height = mScreenHeight - mRect.top;
                }
                mContent.requestLayout();
            }

            // Part of the screen below the visible frame, e.g. 2340 - 1400 = 940 means the
            // keyboard is taken as shown.
            int heightDifference = screenHeight - mRect.bottom;

            // Hidden edge: fires only when a positive gap drops to zero or below.
            if (heightDifference <= 0 && mLastDiff > 0) {
                for (WeakReference<KeyboardListener> ref : mKeyboardListeners) {
                    KeyboardListener keyboardListener = ref.get();
                    if (keyboardListener != null) {
                        // mRect is shared and overwritten on every pass, so a listener must copy
                        // it to keep it.
                        keyboardListener.onKeyboardChanged(mScreenHeight, mRect);
                    }
                }
            }
            // Shown edge fires only from zero or below, so a change from one positive overlap to
            // another gives no callback.
            if (heightDifference > 0 && mLastDiff <= 0) {
                for (WeakReference<KeyboardListener> ref : mKeyboardListeners) {
                    KeyboardListener keyboardListener = ref.get();
                    if (keyboardListener != null) {
                        keyboardListener.onKeyboardChanged(mScreenHeight, mRect);
                    }
                }
            }

            // Saved for the edge checks on the next pass.
            mLastDiff = heightDifference;

            Log.d("Utils", "KeyboardUtils screenHeight=" + mScreenHeight + "," + mRect.toString()+","+StatusBarUtil.hasNavigationBar(mActivity)+",heightDifference="+heightDifference+",mLastDiff="+mLastDiff);
        }

        /**
         * add software inset status listener
         *
         * @param listener keyboard status listener
         */
        public final synchronized void addKeyboardListener(KeyboardListener listener) {
            // Identity check makes adding the same listener twice a no-op.
            for (int i = 0; i < mKeyboardListeners.size(); i++) {
                if (mKeyboardListeners.get(i) != null && mKeyboardListeners.get(i).get() == listener) {
                    return;
                }
            }

            WeakReference<KeyboardListener> weakReference = new WeakReference<>(listener);
            mKeyboardListeners.add(weakReference);

            // Removing null prunes every entry whose referent has been cleared; a null listener
            // added above is removed here too.
            removeKeyboardListener(null);
        }

        /**
         * remove software keyboard status listener
         *
         * @param listener keyboard status listener
         */
        public final synchronized void removeKeyboardListener(KeyboardListener listener) {
            // Walking backwards keeps removals from shifting indices not yet visited.
            for (int i = mKeyboardListeners.size() - 1; i >= 0; i--) {
                if (mKeyboardListeners.get(i) != null && mKeyboardListeners.get(i).get() == listener) {
                    mKeyboardListeners.remove(i);
                }
            }
        }
    }
}
