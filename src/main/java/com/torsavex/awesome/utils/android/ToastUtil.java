/*
 * Shows toast-like messages as a custom view added directly to the current activity's
 * WindowManager, one at a time, in priority order. show() puts the toast in a static priority
 * queue and posts activeRunnable to the main thread, with pendingCount ensuring only one is
 * pending. activeQueue peeks at the head, builds the view and posts the show. After the toast's
 * duration it posts the hide, which removes that toast from the queue, and runs itself again for
 * the next one. The host activity, WindowManager and started count come from
 * ToastActivityCallbacks; without a host, the queue stops until resumeQueue is called.
 */
package com.torsavex.awesome.utils.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavex.awesome.utils.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ToastUtil {
    private final static String TAG = "ToastUtil";

    /**
     * Higher values are shown first; makeText always uses 5.
     */
    private int priority;
    private static WindowManager windowManager;
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static View view;
    private static WindowManager.LayoutParams layoutParams;
    private int duration;
    private CharSequence text;
    /**
     * The 3 is only the initial capacity of this unbounded queue; the limit of TOTAL_COUNT is
     * enforced in show().
     */
    private static PriorityBlockingQueue<ToastUtil> queue = new PriorityBlockingQueue<>(3, new Comparator<ToastUtil>() {
        @Override
        public int compare(ToastUtil first, ToastUtil second) {
            // Reversed order puts the highest priority at the head: comparing priority 5 with
            // priority 8 gives 8 - 5 = 3 > 0, so the 8 comes first.
            return getPriority(second) - getPriority(first);
        }
    });

    private static int getPriority(ToastUtil toastUtil) {
        return toastUtil.priority;
    }

    private final static int TOTAL_COUNT = 5;
    /**
     * 0 means no activeRunnable is pending; it is set to 1 when one is posted and decremented or
     * reset when the queue goes idle.
     */
    private static AtomicInteger pendingCount = new AtomicInteger(0);

    private ToastUtil(CharSequence text, int duration, int priority) {
        this.duration = duration;
        this.text = text;
        this.priority = priority;
    }

    private static WeakReference<Activity> currentActivity;
    private static int showCount = 0;


    /**
     * While five or more toasts are queued, poll removes the head, which is the highest-priority
     * entry and not the oldest, until there is room. Because the queue is non-empty, poll returns
     * at once.
     */
    public  void show() {
        while (queue.size() >= TOTAL_COUNT) {
            Log.i(TAG, "mQueue.size() >= TOTAL_COUNT");
            try {
                queue.poll(10, TimeUnit.MICROSECONDS);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        queue.offer(this);
        // getAndSet lets only one caller post: if two threads both read 0, the first gets 0 back
        // and posts, while the second gets 1 back and does not.
        if (pendingCount.get() <= 0 && pendingCount.getAndSet(1) <= 0) {
            handler.post(activeRunnable);
        }
    }

    /**
     * Holds the text of the last built view; isSimilarText compares the next toast against it.
     */
    private static volatile String lastText = "";
    private static volatile boolean isShowing = false;
    /**
     * The head toast that is on screen; the non-forced hide removes exactly this entry from the
     * queue.
     */
    private static ToastUtil shownToast;

    private static final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            handleShow();
        }
    };

    private static final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            handleHide(false);
        }
    };
    private static final Runnable activeRunnable = new Runnable() {
        @Override
        public void run() {
            activeQueue();
        }
    };

    /**
     * Runs on the main thread and shows at most one toast per run, then schedules itself again
     * after that toast's duration.
     */
    private static void activeQueue() {
        Log.i(TAG, "activeQueue 开始");

        ToastUtil currentToast = queue.peek();
        Activity currentHostActivity = (currentActivity == null ? null : currentActivity.get());
        if (currentToast == null || currentHostActivity == null) {
            // Brings pendingCount from 1 back to 0 so a later show() can post again. With a host
            // present, the queue is empty here unless a toast was offered after the peek, in which
            // case it is re-posted.
            pendingCount.decrementAndGet();
            if (currentHostActivity != null && !queue.isEmpty()) {
                ensureQueueRunning();
            }
            return;
        }

        // A toast whose text ends with the last text, or the reverse, is skipped. For example,
        // "Saved" after "File saved" is skipped, but identical text is shown again.
        if (isSimilarText(lastText, String.valueOf(currentToast.text))) {
            // 与上一条相似的提示直接出队，稍后继续处理队列
            queue.poll();
            handler.postDelayed(activeRunnable, 10);
            lastText = "";
        } else {
            // The toast stays at the head while on screen, and hideRunnable removes it.
            shownToast = currentToast;
            showInActivity(currentHostActivity, currentToast.text);

            handler.post(showRunnable);
            // Both runnables share the same delay and the hide is posted first, so it runs first.
            // For example, a duration of 2000 removes the view and then moves to the next toast
            // about 2000 ms later.
            handler.postDelayed(hideRunnable, currentToast.duration);
            handler.postDelayed(activeRunnable, currentToast.duration);
        }
    }

    /**
     * Holds simple class names, matched exactly by isAllowedActivity.
     */
    private static ArrayList<String> allowedActivities = new ArrayList<>();

    /**
     * Replaces the static view with a new padded layout holding white 15-size text, and records
     * the text for the similarity check.
     */
    private static void createToastView(Context context, CharSequence text) {
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundResource(R.drawable.toast_bg);
        linearLayout.setPadding(ScreenUtil.dp2px(26f), ScreenUtil.dp2px(20f),
                ScreenUtil.dp2px(26f), ScreenUtil.dp2px(20f));
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(15);
        textView.setText(text);
        textView.setGravity(4);
        linearLayout.addView(textView, textParams);
        ToastUtil.view = linearLayout;
        lastText = String.valueOf(text);
    }

    /**
     * A normal hide drops the shown toast from the queue. A forced hide leaves the queue as it is,
     * so the toast that was on screen stays at the head and is shown again when the queue
     * restarts. It also clears every callback on the shared handler and resets pendingCount and
     * lastText.
     */
    private static void handleHide(boolean force) {
        try {
            if (ToastUtil.view != null && ToastUtil.windowManager != null) {
                try {
                    windowManager.removeViewImmediate(ToastUtil.view);
                } catch (Exception e) {
                    Log.e(TAG, "handleHide::" + e.getMessage());
                }
            }
            if (!force) {
                queue.remove(shownToast);
                shownToast = null;
            } else {
                lastText = "";
                handler.removeCallbacksAndMessages(null);
                pendingCount.set(0);
            }
            ToastUtil.view = null;
        } catch (Exception e) {
            Log.e(TAG, "handleHide::" + e.getMessage());
        }
    }

    /**
     * With no WindowManager nothing is added, yet the later hide still removes the toast from the
     * queue. Errors from addView are logged, not thrown.
     */
    private static void handleShow() {
        try {
            if (windowManager == null) {
                return;
            }
            if (view != null && view.getParent() != null) {
                // Removing a view that is already attached avoids adding the same view twice.
                windowManager.removeView(view);
            }
            windowManager.addView(view, layoutParams);
        } catch (Exception e) {
            Log.e(TAG, "handleShow::" + e.getMessage());
        }
    }

    /**
     * Builds the view and layout params only for an Activity that is neither finishing nor
     * destroyed; otherwise the previous static view and params are left in place.
     */
    @SuppressLint("NewApi")
    private static void showInActivity(Context activityContext, CharSequence text) {
        if (activityContext instanceof Activity) {
            Activity activity = (Activity) activityContext;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                createToastView(activityContext, text);
                createLayoutParams();
                return;
            }
        }
        Log.w(TAG, "Context is not Activity, might cause bad token exception, please check it out");
    }

    public static boolean isAllowedActivity(String activity) {
        if (allowedActivities.contains(activity)) {
            return true;
        }
        return false;
    }

    /**
     * Every toast made here has priority 5, and the priority queue does not guarantee
     * first-in-first-out order among equal keys.
     */
    public static ToastUtil makeText(Context context, CharSequence text, int duration) {
        return new ToastUtil(text, duration, 5);
    }

    /**
     * Returns false for an empty last text and for equal texts; otherwise it is true only when one
     * text is a suffix of the other.
     */
    private static boolean isSimilarText(String last, String current) {
        if (TextUtils.isEmpty(last)) {
            return false;
        }
        if (last.equals(current)) {
            return false;
        }

        return last.endsWith(current) || current.endsWith(last);
    }

    /**
     * queue 入列主线程
     */
    private static void ensureQueueRunning() {
        // Same one-poster guard as in show(), so a resume while a toast is already scheduled does
        // not post a second activeRunnable.
        if (pendingCount.get() <= 0 && pendingCount.getAndSet(1) <= 0) {
            handler.post(activeRunnable);
        }
    }


    /**
     * Builds new params on each toast: centred, wrap-content size, toast animation, and a window
     * that takes no touches or focus, so input goes to the activity below.
     */
    private static void createLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();

        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = android.R.style.Animation_Toast;
        // 不可触摸、不可获取焦点，并保持屏幕常亮
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

        layoutParams.gravity = Gravity.CENTER;

        layoutParams.y = 0;
        layoutParams.x = 0;
    }

    static int getShowCount() {
        return showCount;
    }

    static String getTag() {
        return TAG;
    }

    static PriorityBlockingQueue<ToastUtil> getQueue() {
        return queue;
    }

    static WeakReference<Activity> getCurrentActivity() {
        return currentActivity;
    }

    static void setShowCount(int count) {
        ToastUtil.showCount = count;
    }

    static void setCurrentActivity(WeakReference<Activity> activity) {
        ToastUtil.currentActivity = activity;
    }

    static void setWindowManager(WindowManager manager) {
        ToastUtil.windowManager = manager;
    }

    /**
     * Forced hides come from the lifecycle callbacks when the host pauses or is destroyed.
     */
    static void hideToast(boolean force) {
        handleHide(force);
    }

    /**
     * Called when an allowed activity resumes, after the host and WindowManager are set.
     */
    static void resumeQueue() {
        ensureQueueRunning();
    }
}
