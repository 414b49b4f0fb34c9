/*
 * Implements the push notification service as one shared instance. It opens vendor notification
 * settings, reports whether notifications are enabled, and requests notification permission.
 * gotoNotificationSettings takes the vendor Intent from NotificationSettingIntent and falls back
 * to the app-details screen when nothing resolves it or starting it throws. Permission requests go
 * either through IPermissionService for POST_NOTIFICATIONS on Android 13 and later, with results
 * sent to a RequestCallback, or through reflective calls into the OPPO push SDK.
 */
package com.torsavex.beetle.mp.bsl.push.notification;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.beetle.mp.bsal.api.IPermissionService;
import com.torsavex.beetle.mp.bsal.api.IPushNotificationService;
import com.torsavex.beetle.mp.bsl.utils.ManufacturerUtil;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;
import com.heytap.mcssdk.PushManager;

import java.lang.reflect.Method;
import java.util.List;

@AutoRegister
@Target
public class PushNotificationServiceImpl implements IPushNotificationService {
    protected static final String TAG = "IPushNotificationService";

    /**
     * This name is only used to check with Class.forName that the OPPO SDK is present. The methods
     * themselves are looked up on the imported PushManager class.
     */
    private static final String OPPO_PUSH_MANAGER_CLASS =
            "com.heytap.mcssdk.PushManager";
    private static final String REQUEST_PERMISSION_METHOD =
            "requestNotificationPermission";

    /**
     * Returns the shared instance supplied by INSTANCE, the only way to get one since the
     * constructor is private.
     */
    @Instance
    public static PushNotificationServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public void gotoNotificationSettings(Activity activity) {
        Intent intent = NotificationSettingIntent.getNotificationSettingIntent(activity);
        // A null result means no installed activity handles the vendor Intent. In that case the
        // app-details screen is opened instead.
        if(intent.resolveActivity(activity.getPackageManager()) != null){
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                activity.startActivity(NotificationSettingIntent.getAppDetailsSettingsIntent(activity));
            }
        }else{
            activity.startActivity(NotificationSettingIntent.getAppDetailsSettingsIntent(activity));
        }
    }

    @Override
    @NonNull
    public Service initialize() {
        return getInstance();
    }

    @Override
    public boolean isNotificationEnabled(Context context) {
        // On Xiaomi, areNotificationsEnabled is called by reflection on the framework
        // NotificationManager. Any failure, such as the method being absent before API 24, falls
        // back to NotificationManagerCompat.
        if (ManufacturerUtil.isXiaomi()) {
            try {
                NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                Method areNotificationsEnabled = manager.getClass().getMethod("areNotificationsEnabled");
                boolean result = (boolean) areNotificationsEnabled.invoke(manager);
                return result;
            } catch (Exception e) {
                return NotificationManagerCompat.from(context).areNotificationsEnabled();
            }
        }
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
    @Override
    public boolean requestOPPONotificationPermission(Activity activity) {
        try {
            Class<?> oppoPushClass = null;
            // Throws ClassNotFoundException when the OPPO SDK is not on the classpath, which is
            // logged and yields false.
            oppoPushClass = Class.forName(OPPO_PUSH_MANAGER_CLASS);
            Method getInstanceMethod = PushManager.class.getDeclaredMethod("getInstance");
            getInstanceMethod.setAccessible(true);
            // getInstance is static, so the target passed to invoke is null.
            Object instance = getInstanceMethod.invoke(null);

            if (instance == null) {
                Log.w("OppoNotify","PushManager instance is null");
                return false;
            }

            // 获取 requestNotificationPermission 方法
            Method requestPermissionMethod = null;
            // Prefers the overload taking a Context. If neither overload exists, the second lookup
            // throws, and the generic catch returns false.
            try {
                requestPermissionMethod = PushManager.class.getDeclaredMethod(
                        REQUEST_PERMISSION_METHOD,
                        Context.class
                );
            } catch (NoSuchMethodException e0) {
                requestPermissionMethod = PushManager.class.getDeclaredMethod(REQUEST_PERMISSION_METHOD);
            }

            if (requestPermissionMethod != null) {
                requestPermissionMethod.setAccessible(true);
                // Method.getParameterCount exists only from API 26, which is why the version check
                // comes first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // 检查参数数量
                    int paramCount = requestPermissionMethod.getParameterCount();
                    if (paramCount == 1) {
                        // 带Context参数的版本
                        requestPermissionMethod.invoke(instance, activity);
                    } else {
                        // 无参数版本
                        requestPermissionMethod.invoke(instance);
                    }
                } else {
                    // Android O以下版本调用无参方法
                    requestPermissionMethod.invoke(instance);
                }
                // True only means the SDK call ran without throwing, not that permission was
                // granted.
                return true;
            }
        } catch (ClassNotFoundException e) {
            Log.d("OppoNotify","OPPO Push SDK not found");
        } catch (Exception e) {
            Log.e("OppoNotify","Reflection call failed: " + e.getMessage());
        }
        return false;
    }
    @Override
    public boolean requestNotificationPermission(Activity activity, RequestCallback callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            Common.getService(IPermissionService.class).requestPermission((FragmentActivity) activity,
                    new String[]{android.Manifest.permission.POST_NOTIFICATIONS},
                    new IPermissionService.RequestPermissionListener() {
                        @Override
                        public void onFailure(@NonNull String[] permission, List<String> denied) {
                            notifyRequestCallback(PushNotificationServiceImpl.this, callback, RequestCallback.Result.DENIED);
                        }

                        @Override
                        public void onSuccess(@NonNull String[] grantedPermissions, List<String> allGranted,
                                              List<String> deniedPermissions) {
                            if (!CollectionUtil.isListEmpty(allGranted)) {
                                notifyRequestCallback(PushNotificationServiceImpl.this, callback, RequestCallback.Result.GRANTED);
                            } else {
                                notifyRequestCallback(PushNotificationServiceImpl.this, callback, RequestCallback.Result.DENIED);
                            }
                        }
                    });
        } else {
            invokeRequestCallback(callback, RequestCallback.Result.UNKNOWN);
        }
        return false;
    }
    /**
     * Static bridge the permission listener uses to deliver a result through the given instance's
     * invokeRequestCallback.
     */
    static void notifyRequestCallback(PushNotificationServiceImpl pushNotificationService,
                                      IPushNotificationService.RequestCallback requestCallback,
                                      RequestCallback.Result result) {
        pushNotificationService.invokeRequestCallback(requestCallback, result);
    }

    /**
     * A null callback is silently ignored, so callers may pass null when they don't need the
     * result.
     */
    private void invokeRequestCallback(RequestCallback callback, RequestCallback.Result result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }

    /**
     * Holds the single instance, built by create().
     */
    private static final Singleton<PushNotificationServiceImpl> INSTANCE = new Singleton<PushNotificationServiceImpl>() {
        @Override
        protected PushNotificationServiceImpl create() {
            return new PushNotificationServiceImpl();
        }
    };

    private PushNotificationServiceImpl() {

    }
}
