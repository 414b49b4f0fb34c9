/*
 * Singleton IPushService exposed to the service registry through the annotations, mostly
 * delegating to PushManager. initPush initialises PushManager with the app context, debug flag,
 * client app id, a new GPushListener and the current user ids. setPushReceiver sets only the app
 * id and a listener. The remaining methods forward to PushManager, NotificationManager or the
 * event bus.
 */
package com.torsavex.beetle.mp.bsl.push;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.push.NotificationManager;
import com.torsavex.awesome.push.PushManager;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IPushService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

@AutoRegister
@Target
public class PushServiceImpl implements IPushService {

    private PushServiceImpl() {
    }

    /**
     * Created lazily on the first get; the private constructor makes this holder the way callers
     * obtain an instance.
     */
    private static final Singleton<PushServiceImpl> INSTANCE = new Singleton<PushServiceImpl>() {
        @Override
        protected PushServiceImpl create() {
            return new PushServiceImpl();
        }
    };

    @Instance
    public static PushServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    @NonNull
    public Service initialize() {
        // Returns the shared instance rather than building a new one, so the registry and
        // getInstance see the same object.
        return getInstance();
    }

    @Override
    public void registerPush() {
        // Registration is skipped only when the stored "sp_key_user_open_push" flag is false; a
        // missing key defaults to true, so registration goes ahead.
        if (SharePreferenceManager.getInstance(Common.getInstance().getApplicationContext()).getBooleanWithDefault("sp_key_user_open_push", true)) {
            PushManager.getInstance().registerDeviceSilently(Common.getService(IUserService.class).getUserInfo().userId, Common.getService(IUserService.class).getUserInfo().chdUserId);
        }
    }

    @Override
    public void unRegisterPush() {
        // Unregistering calls registerImei with the client app id and the flag true; no user ids
        // are passed.
        PushManager.getInstance().registerImei(Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId(), true);
    }

    @Override
    public void clearPushUserId() {
        // Both ids are reset to empty strings rather than null.
        PushManager.getInstance().setChdUserId("");
        PushManager.getInstance().setUserId("");
    }

    @Override
    public boolean isXiaomiIntentPush() {
        return PushManager.getInstance().isNotifyEnabled();
    }

    @Override
    public void initPush() {
        IGlobalService.GlobalConfig globalConfig = Common.getService(IGlobalService.class).getGlobalConfig();
        PushManager.getInstance().init(Common.getInstance().getApplicationContext(),
                globalConfig.isDebugMode(),
                globalConfig.getClientAppId(), new GPushListener(), Common.getService(IUserService.class).getUserInfo().userId, Common.getService(IUserService.class).getUserInfo().chdUserId);
    }

    @Override
    public void setPushReceiver() {
        // appId is assigned directly here, without going through init.
        PushManager.getInstance().appId = Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId();
        // A new GPushListener on each call is interchangeable with earlier ones because the
        // listener holds no instance state.
        PushManager.getInstance().setPushListener(new GPushListener());
    }

    @Override
    public boolean isNotificationEnabled() {
        return NotificationManager.isEnabled();
    }

    @Override
    public void requestNotificationPermission() {
        PushManager.getInstance().pauseOppoPush(Common.getInstance().getApplicationContext());
    }

    @Override
    public void openNotificationSettings() {
        NotificationManager.openSettings();
    }

    @Override
    public void setFinVideoRecording(boolean isRecording) {
        // Broadcasts the recording flag as a FinVideoRecordEvent; any effect depends on the event
        // bus subscribers.
        EventBusService.getInstance().post(new FinVideoRecordEvent(isRecording));
    }

    @Override
    public String getPushFactory() {
        return PushManager.getInstance().getPushFactory();
    }
}
