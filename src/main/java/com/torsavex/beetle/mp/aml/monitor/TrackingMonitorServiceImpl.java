/*
 * Builds and sends monitoring events through TrackingMonitorTrack. Every report method ends in
 * assembleParamsAndReport, which merges caller parameters, the event type and common parameters
 * into one sorted map. The common parameters are cached device and app info, startup times,
 * network, permissions, local time and config values. Keys starting with "$" are kept as they are
 * and all others get a "#" prefix. An event is tracked at once, and while the tracking SDK is not
 * yet initialized it is also cached; callback replays the cache after initializeNeedByDeviceId has
 * registered this service with ITrackingService. The config is created lazily, and setConfig keeps
 * earlier non-empty user agent, channel and version values.
 */
package com.torsavex.beetle.mp.aml.monitor;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.collection.ArrayMap;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.StatisticTrackType;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.android.CPUUtil;
import com.torsavex.awesome.utils.log.LogHelper;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsl.base.sensitive.SensitiveDataGetter;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

@Target
@AutoRegister
public class TrackingMonitorServiceImpl implements ITrackingMonitorService, ITrackingService.InitializeFinishCallback {

    private ITrackingMonitorService.Config mConfig;
    private static final String TAG = "TrackingMonitorServiceImpl";

    /**
     * Holds events built before the tracking SDK was initialized. It is a HashSet, so two events
     * with equal keys and values are stored once, and access is synchronized on the set itself.
     */
    private final Set<Map<String, String>> monitorCache = new HashSet<>();

    /**
     * Device parameters shared by every instance. They are filled only through putNotNull, so a
     * key whose value was null or empty is absent rather than empty.
     */
    private static final Map<String, String> DEVICE_INFO_CACHE = new ConcurrentHashMap<>();

    private static final Singleton<TrackingMonitorServiceImpl> INSTANCE = new Singleton<TrackingMonitorServiceImpl>() {

        @Override
        protected TrackingMonitorServiceImpl create() {
            return new TrackingMonitorServiceImpl();
        }
    };

    public static TrackingMonitorServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public TrackingMonitorServiceImpl initialize() {
        return getInstance();
    }

    /**
     * 组装参数并上报
     * @param trackType 事件类型
     * @param params 事件参数
     */
    private void assembleParamsAndReport(StatisticTrackType trackType, Map<String, String> params) {
        // The TreeMap orders the keys, and later puts win: common parameters replace caller values
        // under the same key, so a caller's "$local_time" is overwritten.
        Map<String, String> finallyParams = new TreeMap<>();
        // 拷贝
        if (!CollectionUtil.isMapEmpty(params)) {
            finallyParams.putAll(params);
        }
        finallyParams.put("$tracking_type", trackType.getName());
        finallyParams.putAll(assembleCommonParams());

        // 转成 trackKit 的 扩展属性对象 ext
        ArrayMap<String, String> ext = new ArrayMap<>();
        for (Map.Entry<String, String> param : finallyParams.entrySet()) {
            String paramKey = param.getKey();
            String paramValue = param.getValue();
            // For example, "$page_type" stays as it is, while "time_on_page" becomes
            // "#time_on_page".
            if (paramKey.startsWith("$")) {
                ext.put(paramKey, paramValue);
            } else {
                ext.put("#" + paramKey, paramValue);
            }
        }
        TrackingMonitorTrack trackingMonitorTrack = new TrackingMonitorTrack().addParams(ext);
        trackingMonitorTrack.track();

        /*
         * 未初始化_trackingKit，将上报缓存，后续补发
         */
        if (!Common.getService(ITrackingService.class).isInitializeTrackingSDK()) {
            synchronized (monitorCache) {
                monitorCache.add(ext);
            }
        }
    }

    private boolean doPageReport(StatisticTrackType type, String pageType, String pageKey, String mti, String pMti, Map<String, String> extraParams) {
        // A missing parent mti is only logged, and the event is still reported with that value.
        if (TextUtils.isEmpty(pMti)) {
            LogHelper.tag(TAG).d3("pMti is null.");
        }
        Map<String, String> params = new HashMap<>();
        if (!CollectionUtil.isMapEmpty(extraParams)) {
            // Extra params go in first and pass through putExtraParams, so they cannot supply "$"
            // keys; the page keys are set after them.
            putExtraParams(params, extraParams);
        }
        params.put("$page_type", pageType);
        params.put("$page_key", pageKey);
        params.put("$mti", mti);
        params.put("$p_mti", pMti);

        assembleParamsAndReport(type, params);
        // Always true; no failure reaches the caller.
        return true;
    }



    // 初始化应用信息
    private void initAppInfoParams() {
        // App info enters DEVICE_INFO_CACHE only from here, through initializeNeedByDeviceId. The
        // lazy fill in assembleCommonParams calls only initDeviceInfoParams, so these keys are
        // missing until initializeNeedByDeviceId runs.
        String packageName = DeviceInfoManager.getInstance().getPackageName();
        // 包名
        putNotNull("$package_name", packageName);
        // App版本号
        putNotNull("$app_version", DeviceInfoManager.getInstance().getVersionName());
        // App Code
        putNotNull("$app_version_code", DeviceInfoManager.getInstance().getVersionCode());
    }

    private void initDeviceInfoParams() {
        // Each value is cached under the key given with it, and putNotNull skips empty values.
        DeviceInfoManager deviceInfoManager = DeviceInfoManager.getInstance();
        // 制造商
        putNotNull("$manufacturer", deviceInfoManager.getDeviceModel());
        // 品牌
        putNotNull("$brand", deviceInfoManager.getImei());
        // 型号
        putNotNull("$model", deviceInfoManager.getMacAddress());
        // device_name
        putNotNull("$device_name", deviceInfoManager.getBluetoothName());
        // 平台
        putNotNull("$platform", "Android");
        // 手机操作系统
        putNotNull("$os", TrackingMonitorUtil.isHarmonyOS() ? "HarmonyOS" : "Android");
        // 手机系统版本号
        putNotNull("$os_version", deviceInfoManager.getIncremental());
        // system_version
        putNotNull("$system_version", deviceInfoManager.getRelease());
        // system_sdk
        putNotNull("$system_sdk", deviceInfoManager.getSdkInt());
        // 屏幕高
        putNotNull("$screen_height", deviceInfoManager.getScreenHeight());
        // 屏幕宽
        putNotNull("$screen_width", deviceInfoManager.getScreenWidth());
        // screen_density
        putNotNull("$screen_density", deviceInfoManager.getDensity());
        // screen_density_dpi
        putNotNull("$screen_density_dpi", deviceInfoManager.getDpi());
        // screen_inch
        putNotNull("$screen_inch", deviceInfoManager.getScreenInches());
        // storage_size
        putNotNull("$storage_size", deviceInfoManager.getAndroidId());
        // guid
        putNotNull("$guid", deviceInfoManager.getDeviceId());
        // imei
        putNotNull("$imei", deviceInfoManager.getHardwareId());
        // oaid
        putNotNull("$oaid", deviceInfoManager.getCpuAbi());
        // android id
        putNotNull("$android_id", deviceInfoManager.getAdvertisingId());
        // cpu cores
        putNotNull("$cpu_cores", String.valueOf(CPUUtil.getCpuCoreCount()));
        // cpu frequency
        putNotNull("$cpu_frequency", String.valueOf(CPUUtil.getMaxCpuFreq()));
        // cpu name
        putNotNull("$cpu_name", CPUUtil.getCpuModelName());
        // cpu abi
        putNotNull("$cpu_abi", CPUUtil.getPrimaryAbi());

        // timezone
        putNotNull("$timezone", TrackingMonitorUtil.getTimeZone());

    }

    /**
     * 附加TrackKit需要的所有参数
     */
    private Map<String, String> assembleCommonParams() {
        // Cached device values are copied first, so the add calls that follow override them on
        // shared keys; addCustomerParams runs last and replaces the cached "$oaid" and
        // "$screen_inch".
        Map<String, String> params = new HashMap<>();
        // The cache is filled only while it is completely empty; once any key is present it is not
        // refreshed here.
        if (CollectionUtil.isMapEmpty(DEVICE_INFO_CACHE)) {
            initDeviceInfoParams();
        }
        // 获取缓存的手机信息
        params.putAll(DEVICE_INFO_CACHE);
        // 开机时间戳
        addDeviceInfoParams(params);
        // 网络信息
        addNetworkInfoParams(params);
        // 权限信息
        addPermissionParams(params);
        // 公共属性
        addCommonParams(params);
        // 自定义业务参数
        addCustomerParams(params);

        return params;
    }

    /**
     * 公共属性
     */
    private void addCommonParams(Map<String, String> params) {
        params.put("$local_time", String.valueOf(System.currentTimeMillis()));
    }

    private void putExtraParams(Map<String, String> destMap, Map<String, String> srcMap) {
        // A null or empty source leaves destMap unchanged.
        if (EmptyUtil.isEmpty(srcMap)) {
            return;
        }
        for (String key : srcMap.keySet()) {
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // A "$" anywhere in the key is rejected, not just as a prefix, so callers cannot
            // overwrite reserved parameters; for example "a$b" is dropped with a warning.
            if (key.contains("$")) {
                LogHelper.w("The key contains the $ symbol, and this value is ignored!");
                continue;
            }
            destMap.put(key, srcMap.get(key));
        }
    }


    private void putNotNull(String key, String value) {
        // Empty values are skipped rather than stored, and this also keeps null away from
        // ConcurrentHashMap, which throws on null values.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        DEVICE_INFO_CACHE.put(key, value);
    }

    private void addDeviceInfoParams(Map<String, String> params) {
        // Boot wall-clock time is now minus the time elapsed since boot: 10,000,000 minus 4,000
        // gives 9,996,000, and startup_duration is the elapsed 4,000 ms itself.
        params.put("$startup_time", String.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
        params.put("$startup_duration", String.valueOf(SystemClock.elapsedRealtime()));
    }

    /**
     * 网络信息
     */
    public void addNetworkInfoParams(Map<String, String> params) {
        // 网络类型
        params.put("$network_type", SensitiveDataGetter.getInstance().getNetworkType());
        // 运营商
        params.put("$carrier", SensitiveDataGetter.getInstance().getCarrierType());
        // 网络IP
        params.put("$ip", SensitiveDataGetter.getInstance().getNetworkIp());
    }

    /**
     * 权限信息
     */
    public void addPermissionParams(Map<String, String> params) {
        // gpsPermission
        params.put("$gps_permission", String.valueOf(SensitiveDataGetter.getInstance().hasGpsPermission()));
        // phonePermission
        params.put("$phone_permission", String.valueOf(SensitiveDataGetter.getInstance().hasPhonePermission()));
        // storagePermission
        params.put("$storage_permission", String.valueOf(SensitiveDataGetter.getInstance().hasStoragePermission()));
        // notificationPermission
        params.put("$notification_permission", String.valueOf(SensitiveDataGetter.getInstance().hasNotificationPermission()));
    }

    private void addCustomerParams(Map<String, String> params) {
        // getConfig creates a Config when none is set and setConfig never stores null, so this
        // branch runs for every event.
        ITrackingMonitorService.Config config = getConfig();
        if (config != null) {
            params.put("$user_agent", getConfig().getDeviceType());
            params.put("$oaid", getConfig().getUserAgent());
            params.put("$sm_id", getConfig().getChannel());
            params.put("$zx_id", getConfig().getVersion());
            params.put("$app_id", getConfig().getAppId());
            params.put("$user_id", getConfig().getDeviceModel());

            params.put("$ca_s_default", getConfig().getCustomPair()[0]);
            params.put("$ca_n_default", getConfig().getCustomPair()[1]);

            params.put("$ca_s", getConfig().getReferrerPair()[0]);
            params.put("$ca_n", getConfig().getReferrerPair()[1]);
            params.put("$screen_inch", DeviceInfoManager.getInstance().getScreenInches());
        }
    }


    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public void initializeNeedByDeviceId() {
        // Fills DEVICE_INFO_CACHE, including the app info that the lazy path leaves out, then asks
        // ITrackingService to invoke callback when its initialization finishes.
        initDeviceInfoParams();
        initAppInfoParams();

        Common.getService(ITrackingService.class).addInitializeFinishCallback(this);
    }

    @Override
    public void callback() {
        // Replays each cached event under the same lock used when adding, so adds from other
        // threads wait until the replay ends.
        synchronized (monitorCache) {
            for (Map<String, String> ext : monitorCache) {
                TrackingMonitorTrack trackingMonitorTrack = new TrackingMonitorTrack().addParams(ext);
                trackingMonitorTrack.track();
            }
        }
    }

    @Override
    public void reportActivate(Map<String, String> params) {
        assembleParamsAndReport(StatisticTrackType.activate, params);
    }

    @Override
    public synchronized Config getConfig() {
        // Created on first use under the instance lock, so concurrent callers share one Config.
        if (mConfig == null) {
            mConfig = new Config().identity();
        }
        return mConfig;
    }

    @Override
    public void reportBeSeen(Map<String, String> params) {
        assembleParamsAndReport(StatisticTrackType.beSeen, params);
    }

    @Override
    public void reportClick(Map<String, String> params) {
        assembleParamsAndReport(StatisticTrackType.click, params);
    }

    @Override
    public boolean reportPageLoad(String pageType, String pageKey, String mti, String pMti, Map<String, String> extraParams) {
        return doPageReport(StatisticTrackType.pageLoad, pageType, pageKey, mti, pMti, extraParams);
    }

    @Override
    public boolean reportTimeOnPage(String pageType, String pageKey, String mti, String pMti, long timeOnPage, Map<String, String> extraParams) {
        // A null map is replaced with a new one; a non-null map is changed in place, so the
        // caller's map gains "time_on_page".
        if (extraParams == null) {
            extraParams = new HashMap<>();
        }
        // For example, a timeOnPage of 1500 is sent as "#time_on_page" = "1500" after prefixing.
        extraParams.put("time_on_page", String.valueOf(timeOnPage));
        return  doPageReport(StatisticTrackType.timeOnPage, pageType, pageKey, mti, pMti, extraParams);
    }

    @Override
    public void reportShow(Map<String, String> params) {
        assembleParamsAndReport(StatisticTrackType.show, params);
    }

    @Override
    public void reportStartup(Map<String, String> params) {
        assembleParamsAndReport(StatisticTrackType.startup, params);
    }

    @Override
    public void reportLaunch(Map<String, String> params) {
        assembleParamsAndReport(StatisticTrackType.launch, params);
    }

    @Override
    public void reportMonitor(String eventId, String tag, Map<String, String> params) {
        // The event id and tag are set first, and putExtraParams then drops keys containing "$",
        // so params cannot replace them.
        Map<String, String> p = new HashMap<>(2);
        p.put("$event_id", eventId);
        p.put("$tag", tag);
        putExtraParams(p, params);
        assembleParamsAndReport(StatisticTrackType.monitor, p);
    }

    @Override
    public synchronized void setConfig(ITrackingMonitorService.Config config) {
        // Null is ignored and the current config stays.
        if (config == null) {
            return;
        }
        // 当前config中已有的属性覆盖新config中的对应属性
        if (mConfig != null) {
            if (!TextUtils.isEmpty(mConfig.getUserAgent())) {
                config.setUserAgent(mConfig.getUserAgent());
            }
            if (!TextUtils.isEmpty(mConfig.getChannel())) {
                config.setChannel(mConfig.getChannel());
            }
            if (!TextUtils.isEmpty(mConfig.getVersion())) {
                config.setVersion(mConfig.getVersion());
            }
        }
        mConfig = config;
    }
}
