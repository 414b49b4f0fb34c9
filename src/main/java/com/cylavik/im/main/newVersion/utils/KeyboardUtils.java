package com.cylavik.im.main.newVersion.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cylavik.im.main.newVersion.view.dialog.RemindDialog;
import com.cylavik.im.main.utils.ActivityCollector;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

import rx.SimpleObserver;

/**
 * Soft keyboard show and hide helpers.
 */
public class KeyboardUtils {

    /**
     * Does nothing when context or view is null or the input method is not active.
     */
    public static void hideKeyboard(Context context, View view){
        if(context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null && imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);  //隐藏键盘
            }
        }
    }


    /**
     * 判断软键盘是显示还是隐藏
     * @return true 弹出键盘， false 隐藏键盘。
     */
    public static boolean isKeyboardShowing(Activity activity) {
        //获取当屏幕内容的高度
        int screenHeight = activity.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        //DecorView即为activity的顶级view
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // A gap between decor height and visible bottom larger than the navigation bar height
        // counts as shown.
        int heightDiff = screenHeight - rect.bottom;
        return heightDiff > navigationBarHeight(activity);
    }

    private static int navigationBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static void showKeyboard(Activity activity) {
        showKeyboardDelayed(activity, 200);
    }

    /**
     * 延迟弹出软键盘
     * @param activity 当前顶层activity
     * @param delayMillis 延迟毫秒数
     */
    public static void showKeyboardDelayed(final Activity activity, final long delayMillis) {
        // Proceeds only when the activity is not finishing and equals ActivityCollector.getLastActivity().
        if (activity.isFinishing() || activity != ActivityCollector.getLastActivity()) {
            return;
        }
        if (isKeyboardShowing(activity)) {
            return;
        }
        // The showing check runs before the delay, not when the timer fires.
        Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Long>() {
                    @Override
                    public void onComplete() {
                        if(!RemindDialog.isShowing()) {
                            InputMethodManager imm = (InputMethodManager)
                                    activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // Toggling flips the current state, so it opens the keyboard only
                            // because it was found hidden. Skipped while RemindDialog.isShowing() is true.
                            imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        }
                    }
                });
    }
}
