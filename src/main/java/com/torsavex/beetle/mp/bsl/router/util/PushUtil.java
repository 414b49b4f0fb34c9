/*
 * Handles a tapped push notification. openPushMessage parses the payload JSON into an
 * ApiUrlRequest, stores any ca_b value, tags the parameters as coming from push, and rebuilds a
 * router URL of the form host + /app/action?query. shouldLaunchMain then decides whether to launch
 * the main page with that URL or open it directly from the current top activity. Badge counts are
 * cleared last.
 */
package com.torsavex.beetle.mp.bsl.router.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.torsavex.beetle.mp.bsal.api.IAppBadgeService;
import com.torsavex.beetle.mp.bsal.api.IGService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.beetle.mp.bsl.router.openapi.ApiUrlRequest;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;

import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PushUtil {
    /**
     * Never returns null: malformed JSON yields an empty request with a null action and no
     * parameters.
     */
    private static ApiUrlRequest parseRequest(String pushData) {
        ApiUrlRequest request;
        try {
            request = new ApiUrlRequest(new JSONObject(pushData));
        } catch (JSONException e) {
            request = new ApiUrlRequest();
        }
        return request;
    }

    public static boolean shouldLaunchMain(Context context){
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at the top task only; if there is none, the main page must be launched.
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if(runningTasks.size() <= 0) {
            return true;
        }
        String pkgName = runningTasks.get(0).topActivity.getPackageName();
        String className = runningTasks.get(0).topActivity.getClassName();
        IGlobalService IGlobalService = Common.getService(IGlobalService.class);
        // If the top activity belongs to another package, the result is true, and for any other
        // activity of this app it is false. For one of the two push-click activities, it is false
        // only when a live MainActivity exists and the app is in the foreground; otherwise it is
        // true.
        if(TextUtils.equals(pkgName, Common.getService(IGlobalService.class).getGlobalConfig().getPackageName())) {
            if (TextUtils.equals("tech.cylavik.component.push.activity.OpenClickActivity", className)
                    || TextUtils.equals("com.xiaomi.mipush.sdk.NotificationClickedActivity", className)) {
                List<Activity> activityList = ActivityHelper.getInstance().getActivities();
                for (Activity activity : activityList) {
                    if(activity != null
                            && !activity.isFinishing()
                            && !TextUtils.isEmpty(activity.getClass().getSimpleName())
                            && activity.getClass().getSimpleName().contains("MainActivity")) {
                        if(ActivityHelper.getInstance().isForeground())
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
        return true;
    }

    public static void openMainPage(Context context, String msgContent){
         // A non-empty message becomes the launch intent's data URI. The flags start a new task,
         // clear activities above the main page and keep it out of recents.
         if (!TextUtils.isEmpty(msgContent)) {
             ARouter.getInstance().build("/main/index").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
                     .setUri(Uri.parse(msgContent)).navigation();
        } else {
             ARouter.getInstance().build("/main/index").withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS).navigation();
        }
    }

    public static void openPushMessage(Context context, String msgContent, String pushTitle, String pushContent) {
        if (context == null) {
            LogHelper.debug("PushUtil openPushMsg context is null");
            return;
        }
        if (TextUtils.isEmpty(msgContent)) {
            LogHelper.debug("PushUtil openPushMsg json is null");
            openMainPage(context, "");
        } else {
            ApiUrlRequest baseRequest = parseRequest(msgContent);
            if (baseRequest == null) {
                LogHelper.debug("PushUtil openPushMsg baseRequest is null");
                openMainPage(context, "");
            } else {
                saveCaInfo(baseRequest);//保存Ca参数
                // getParams returns the request's own Bundle, so these three entries also reach
                // the query string built below.
                Bundle b = baseRequest.getParams();
                b.putString("isFromPush", "1");
                b.putString("pushTitle", pushTitle);
                b.putString("pushContent", pushContent);
                String action = baseRequest.getAction();
                Bundle bundle = baseRequest.getParams();
                String params = "";
                if (bundle != null && bundle.keySet() != null) {
                    Iterator iterator = bundle.keySet().iterator();
                    while (iterator != null && iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // A null value, such as a missing pushTitle, reads as the default and
                        // gives an empty value; if encoding fails, the raw value is kept.
                        String value = bundle.getString(key, "");
                        try {
                            value = URLEncoder.encode(value, "UTF-8");
                        } catch (Exception e) {
                        }
                        // Keys are appended unencoded, while values are URL-encoded, so 'a b'
                        // becomes 'a+b'.
                        params += "&" + key + "=" + value;
                    }
                }
                // Example: action 'detail' with id=7 gives host +
                // '/app/detail?id=7&isFromPush=1&...', with pairs in the bundle's key order. An
                // action that already contains 'app/' is kept as is.
                if (!TextUtils.isEmpty(action) && !action.contains("app/")) {
                    action = "/app/" + action;
                }
                if (!TextUtils.isEmpty(params)) {
                    // Drops the leading '&' added before the first pair.
                    params = params.substring(1);
                    action = IRouterService.SCHEME_ROUTER_SERVICE_HOST + action + "?" + params;
                } else {
                    action = IRouterService.SCHEME_ROUTER_SERVICE_HOST + action;
                }
                if(shouldLaunchMain(context)) {
                    openMainPage(context, action);
                }else{
                    // When the app is already running, the URL is opened from the top activity if
                    // it is alive, and through the main page otherwise. The monitor report happens
                    // only on this path.
                    Activity activity = ActivityHelper.getInstance().getTopActivity();
                    if(activity != null && !activity.isFinishing()){
                        IRouterService IRouterService = Common.getService(IRouterService.class);
                        IRouterService.openPageByUrl(activity, action, "");
                    }else{
                        openMainPage(context, action);
                    }
                    if (!TextUtils.isEmpty(msgContent)) {
                        Map<String,String> value = new ArrayMap<>();
                        value.put("url",msgContent);
                        ITrackingMonitorService IEventParser = Common.getService(ITrackingMonitorService.class);
                        IEventParser.reportMonitor("1299000000000002", "", value);

                    }
                }

                // Badge calls run after navigation, and their exceptions are caught and printed.
                try{
                    IAppBadgeService IAppBadgeService = Common.getService(IAppBadgeService.class);
                    IAppBadgeService.clearBadgeNumber();
                    IAppBadgeService.getMarkUnread();
                }catch (Exception e){
                    e.printStackTrace();
                }
        }
        }
    }

    /**
     * 保存Ca参数
     */
    public static void saveCaInfo(ApiUrlRequest apiUrlRequest) {
        // Any exception, such as a missing url parameter for openWebview, is caught, so a payload
        // without usable ca_b data is ignored.
        try {
            String action = apiUrlRequest.getAction();
            Map<String, String> headers = apiUrlRequest.getHeaders();
            String caInfo = "";
            // A direct ca_b parameter wins; only for openWebview is ca_b searched for inside the
            // url parameter.
            if (headers.containsKey("ca_b")) {
                caInfo = headers.get("ca_b");
            } else if ("openWebview".equals(action)) {
                // Removing '#' lets the query behind a fragment be parsed: 'h/#/p?ca_b=v' becomes
                // 'h//p?ca_b=v', whose ca_b is v.
                String url = headers.get("url").replace("#", "");
                Uri uri = Uri.parse(url);
                if (uri != null) {
                    caInfo = uri.getQueryParameter("ca_b");
                }
            }
            // Only a non-empty value is stored, with true as the first putCaInfo argument.
            if (!TextUtils.isEmpty(caInfo)) {
                IGService gService = Common.getService(IGService.class);
                gService.putCaInfo(true, caInfo);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
