/*
 * Runs the large home-screen widget, which has five tap targets and a clock text refreshed while
 * widgets exist. onUpdate builds one broadcast PendingIntent per button and stores the context,
 * manager and all widget ids in fields. It then starts a Timer whose task posts SHOW_TIME to a
 * main-looper Handler, and the Handler writes HH:mm and the weekday into the widget. onReceive
 * maps each custom action to a jump method, which checks login and then opens SplashActivity with
 * a shortcut URI naming the target, or goes to goToLogin. The static sClockTimer holds the running
 * timer so that a later update or onDisabled can cancel it.
 */
package com.cylavik.im.main.widget.desktopWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.PhoneUtils;
import com.tencent.mars.xlog.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class GGDesktopProvider extends AppWidgetProvider {
    private static final String TAG = "GGDesktopProvider";
    /**
     * Each of the five action strings is set on one button's PendingIntent and compared again in
     * onReceive; a button works only if its string appears in both places.
     */
    private static final String WIDGET_BTN_ACTION_MESSAGE = "btn_click_message";
    private static final String WIDGET_BTN_ACTION_SCAN = "btn_click_scan";
    private static final String WIDGET_BTN_ACTION_PASSWORD = "btn_click_password";
    private static final String WIDGET_BTN_ACTION_EMPL = "btn_click_empl";
    private static final String WIDGET_BTN_ACTION_MAIN = "btn_click_main";
    /**
     * Set in onUpdate and read by the Handler on each clock tick; until onUpdate has run on this
     * instance, mContext is null and ticks are ignored.
     */
    private Context mContext;
    private AppWidgetManager mManager;
    private int[] mAppWidgetIds;
    private Timer mTimer = new Timer();
    /**
     * Static so it outlives the provider instance that started it, letting a later onUpdate or
     * onDisabled cancel the earlier timer.
     */
    private static Timer sClockTimer;
    private static final int SHOW_TIME = 0x0101;
    /**
     * Bound to the main looper, so ticks posted from the Timer's background thread are handled on
     * the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == SHOW_TIME) {
                if (mContext == null) {
                    return;
                }
                Log.d(TAG, "MyProvider   updateTime >>>>> ");
                RemoteViews rv = new RemoteViews(mContext.getPackageName(), R.layout.layout_widget);
                // HH is the 24-hour field, so 2:05 pm shows as 14:05.
                DateFormat formatter = new SimpleDateFormat("HH:mm");
                Date curDate1 = new Date();
                String curTime = formatter.format(curDate1);
                rv.setTextViewText(R.id.tv_widget_date, curTime);
                rv.setTextViewText(R.id.tv_widget_weekdate, DateFormatHelper.getWeekdayName(curDate1));
                // The partial update merges only the two text views and keeps the click handlers
                // set earlier; a full update here would drop them.
                mManager.partiallyUpdateAppWidget(mAppWidgetIds, rv);
            }
        }
    };


    /**
     * This is the only button method that uses a full updateAppWidget, so it has to run first in
     * onUpdate. It resets the layout, and the partial updates that follow add the other buttons'
     * handlers on top.
     */
    private void clickMessage(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, GGDesktopProvider.class);
        clickIntent.setAction(WIDGET_BTN_ACTION_MESSAGE);
        // All five PendingIntents share request code 0 but differ by action, so the system keeps
        // them as separate intents, and FLAG_UPDATE_CURRENT refreshes an existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.ll_widget_btn_msg, pendingIntent);
        appWidgetManager.updateAppWidget(appWidgetIds, rv);
    }

    private void clickScan(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, GGDesktopProvider.class);
        clickIntent.setAction(WIDGET_BTN_ACTION_SCAN);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.ll_widget_btn_scan, pendingIntent);
        // Partial update merges this handler into the views that clickMessage set, rather than
        // replacing them.
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, rv);
    }

    private void clickPassWord(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, GGDesktopProvider.class);
        clickIntent.setAction(WIDGET_BTN_ACTION_PASSWORD);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.ll_widget_btn_dpassword, pendingIntent);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, rv);
    }

    private void clickEmplCard(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, GGDesktopProvider.class);
        clickIntent.setAction(WIDGET_BTN_ACTION_EMPL);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.ll_widget_btn_emplcard, pendingIntent);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, rv);
    }

    private void clickMain(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget);
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, GGDesktopProvider.class);
        clickIntent.setAction(WIDGET_BTN_ACTION_MAIN);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.ll_widget_main, pendingIntent);
        appWidgetManager.partiallyUpdateAppWidget(appWidgetIds, rv);
    }

    private void jumpConv(Context context) {
        if (!AccountCacheInfo.isLoggedIn()) {
            goToLogin(context);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // The jump methods differ only in this target value, which SplashActivity receives as the
        // intent data.
        Uri uri = Uri.parse("guagua://mainpage/shortcut?target=ConversationFragment");
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void jumpScan(Context context) {
        if (!AccountCacheInfo.isLoggedIn()) {
            goToLogin(context);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        Uri uri = Uri.parse("guagua://mainpage/shortcut?target=ToolbarCaptureActivity");
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void jumpDynamicPassword(Context context) {
        if (!AccountCacheInfo.isLoggedIn()) {
            goToLogin(context);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        Uri uri = Uri.parse("guagua://mainpage/shortcut?target=DynamicPasswordActivity");
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void jumpGateQrCode(Context context) {
        if (!AccountCacheInfo.isLoggedIn()) {
            goToLogin(context);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        Uri uri = Uri.parse("guagua://mainpage/shortcut?target=GateQrcodeActivity");
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void jumpMain(Context context) {
        if (!AccountCacheInfo.isLoggedIn()) {
            goToLogin(context);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        Uri uri = Uri.parse("guagua://mainpage/shortcut?target=MainActivity");
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void goToLogin(Context context) {
        // When isObmDevice holds and the cached login type is one, no login screen opens and the
        // tap has no visible effect.
        if (PhoneUtils.isObmDevice() && BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        // Logged for every broadcast, including the standard widget ones that super already
        // handled.
        Log.d(TAG, "GGDesktopProvider onReceive action : " + action);
        // Any action that matches none of the five falls through with no further effect.
        if (action.equals(WIDGET_BTN_ACTION_MESSAGE)) {
            jumpConv(context);
        } else if (action.equals(WIDGET_BTN_ACTION_SCAN)) {
            jumpScan(context);
        } else if (action.equals(WIDGET_BTN_ACTION_PASSWORD)) {
            jumpDynamicPassword(context);
        } else if (action.equals(WIDGET_BTN_ACTION_EMPL)) {
            jumpGateQrCode(context);
        } else if (action.equals(WIDGET_BTN_ACTION_MAIN)) {
            jumpMain(context);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        Log.d(TAG, "MyProvider   updateTime >>>>> ");
        mContext = context;
        mManager = appWidgetManager;
        // All of this provider's widgets, not only those of this update, since the clock timer
        // started here replaces the one an earlier update started.
        mAppWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, GGDesktopProvider.class));
        // Button handlers go to the ids passed in for this update, while clock ticks go to the
        // stored full list.
        clickMessage(context, appWidgetManager, appWidgetIds);
        clickScan(context, appWidgetManager, appWidgetIds);
        clickPassWord(context, appWidgetManager, appWidgetIds);
        clickEmplCard(context, appWidgetManager, appWidgetIds);
        clickMain(context, appWidgetManager, appWidgetIds);
        // Refresh the clock text every 5 seconds on the main thread
        if (sClockTimer != null) {
            // Cancelling stops further runs of the earlier timer's task; without it, two timers
            // would both post SHOW_TIME.
            sClockTimer.cancel();
        }
        sClockTimer = mTimer;
        // A delay of 0 shows the time at once, and the 5000 ms period means the shown minute can
        // lag the real change by up to five seconds.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer thread only posts a message; all RemoteViews work happens in
                // handleMessage.
                Message m = mHandler.obtainMessage();
                m.what = SHOW_TIME;
                mHandler.sendMessage(m);
            }
        }, 0, 5000);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
        // onDisabled runs when the last widget of this provider is removed, so cancelling and
        // clearing here ends ticks that would have no widget to update.
        if (sClockTimer != null) {
            sClockTimer.cancel();
            sClockTimer = null;
        }
    }
}
