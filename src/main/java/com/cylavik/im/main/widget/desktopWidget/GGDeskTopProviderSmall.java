/*
 * Puts one button on the small home-screen widget. A tap on it comes back to this same provider as
 * a broadcast and then opens the gate QR code screen. onUpdate attaches the click PendingIntent to
 * each widget being updated, and onReceive matches the custom action and calls jumpGateQrCode.
 * When logged in, jumpGateQrCode starts SplashActivity with a shortcut URI naming the target;
 * otherwise it falls back to goToLogin.
 */
package com.cylavik.im.main.widget.desktopWidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.ui.activity.LoginActivity;
import com.cylavik.im.main.ui.activity.SplashActivity;
import com.cylavik.im.main.utils.PhoneUtils;
import com.tencent.mars.xlog.Log;

public class GGDeskTopProviderSmall extends AppWidgetProvider {
    private static final String TAG = "GGDeskTopProviderSmall";
    /**
     * The PendingIntent built in clickEmplCard and the check in onReceive both use this action, so
     * a tap only does something while the two strings match.
     */
    private static final String WIDGET_BTN_ACTION_EMPL_SMALL = "btn_click_empl_small";


    private void clickEmplCard(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.layout_widget_small);
        Intent clickIntent = new Intent();
        clickIntent.setClass(context, GGDeskTopProviderSmall.class);
        clickIntent.setAction(WIDGET_BTN_ACTION_EMPL_SMALL);
        // Request code 0 with FLAG_UPDATE_CURRENT means repeated updates reuse and refresh one
        // PendingIntent instead of piling up new ones.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, clickIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        rv.setOnClickPendingIntent(R.id.bt_widget_small_empl, pendingIntent);
        // A full updateAppWidget replaces the listed widgets' views with this RemoteViews, which
        // carries only the click handler.
        appWidgetManager.updateAppWidget(appWidgetIds, rv);
    }

    private void jumpGateQrCode(Context context) {
        if (!AccountCacheInfo.isLoggedIn()) {
            goToLogin(context);
            return;
        }
        Intent intent = new Intent(context, SplashActivity.class);
        // SplashActivity is started rather than the target screen itself, and the URI's target
        // query names the screen to reach.
        Uri uri = Uri.parse("guagua://mainpage/shortcut?target=GateQrcodeActivity");
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK is required because the context here belongs to a broadcast receiver, not an
        // Activity.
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
        // super dispatches the standard widget broadcasts, such as APPWIDGET_UPDATE to onUpdate,
        // before the custom action is checked.
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (action.equals(WIDGET_BTN_ACTION_EMPL_SMALL)) {
            jumpGateQrCode(context);
            Log.d(TAG, "WIDGET_BTN_ACTION_EMPL_SMALL  click---> ");
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        clickEmplCard(context, appWidgetManager, appWidgetIds);
    }
}
