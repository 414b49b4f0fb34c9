/*
 * Singleton tracking service that turns the app's report calls into tracking events.
 * initializeNeedByDeviceId configures StatisticHelper and the tracking monitor from user,
 * global-config and params-getter data, and sends a startup event. It then marks the service
 * initialized and runs the registered callbacks. Every report method ends in doReport, which
 * builds a DefaultCommonTrack keyed by the map's pagetype and page, adds the getter's common
 * params and then the caller's map, and tracks it. Overloads that take page fields first merge
 * them into a copy of the map. Page stay time is measured between paired reportTimeOnPage calls
 * using a table of start times.
 */
package com.torsavex.beetle.mp.bsl.tracking;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.growing2.StatisticConfig;
import com.torsavex.awesome.growing2.StatisticHelper;
import com.torsavex.awesome.growing2.StatisticTrackType;
import com.torsavex.awesome.utils.CollectionUtil;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.log.LogHelper;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

@AutoRegister
@Target
public class TrackingServiceImpl implements ITrackingService {
    private static final long MAX_TIME = 43200000L;   // 超过12小时的页面停留时长不再上报

    public static final String NAME = "ITrackingService";

    /**
     * Shared instance returned by both getInstance and initialize, built by create.
     */
    private static final Singleton<TrackingServiceImpl> INSTANCE = new Singleton<TrackingServiceImpl>() {
        @Override
        protected TrackingServiceImpl create() {
            return new TrackingServiceImpl();
        }
    };
    /**
     * Start times in milliseconds, keyed by the page class's hashCode. An entry lives from a start
     * call until the matching stop call removes it. Two classes with equal hash codes share one
     * slot.
     */
    private final SparseArray<Long> mPageStayTimeArray = new SparseArray<>();
    /**
     * Only ever set to true, at the end of initializeNeedByDeviceId. It is volatile so that
     * isInitializeTrackingSDK sees the write from whichever thread ran initialization.
     */
    private volatile boolean isInstance = false;
    /**
     * Callbacks are kept after they run and are invoked only at the end of
     * initializeNeedByDeviceId. A callback added after that point does not run unless
     * initialization runs again.
     */
    private final ArrayList<InitializeFinishCallback> callbacks = new ArrayList<>();

    /**
     * Swapped by setParamGetter. Initialization and every report read it at call time, so a swap
     * affects only later events.
     */
    private ParamsGetter mParamsGetter = new DefaultParamsGetter();

    public static TrackingServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public TrackingServiceImpl initialize() {
        return getInstance();
    }

    @Override
    public void addInitializeFinishCallback(InitializeFinishCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public List<String> getCommonParamsList() {
        return DefaultCommonTrack.getCommonParamNames();
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public ParamsGetter getParamsGetter() {
        return mParamsGetter;
    }

    @Override
    public String getSessionId() {
        return StatisticHelper.getInstance().getSessionCreatedAt();
    }

    @Override
    public void initializeNeedByDeviceId() {
        LogHelper.i("Tracking initializeNeedByDeviceId");

        String userId = "";
        String deviceModel = "";
        // Both ids stay as empty strings when there is no user info.
        if (Common.getService(IUserService.class).getUserInfo() != null) {
            userId = Common.getService(IUserService.class).getUserInfo().userId;
            deviceModel = Common.getService(IUserService.class).getUserInfo().chdUserId;
        }
        // Debug mode and logging both follow the app's debug flag.
        StatisticConfig statisticConfig = StatisticConfig.builder()
                .setProjectId(Common.getService(IGlobalService.class).getGlobalConfig().getAppId())
                .setChannel(mParamsGetter.getChannel().name)
                .setUploadCount(20)
                .setAutoUpload(false)
                .setTimingUpload(true, 5)
                .setDebugMode(Common.getInstance().isDebug())
                .setLogEnabled(Common.getInstance().isDebug())
                .setCity(mParamsGetter.getCity())
                .setUserId(userId)
                .build();

        // Initialization comes first, so that the session id and channel params set next, and the
        // startup event sent below, go to a configured helper.
        StatisticHelper.getInstance().init(DeviceInfoManager.getInstance().getApplication(), statisticConfig);
        StatisticHelper.getInstance().setSessionId(mParamsGetter.getUserAgent());

        // Goes through the registered ITrackingService rather than calling this object directly,
        // so the implementation that Common returns sets the channel common params.
        Common.getService(ITrackingService.class).updateTrackingChannel();

        Common.getService(ITrackingMonitorService.class).setConfig(new ITrackingMonitorService.Config()
                .setAppId(String.valueOf(Common.getService(IGlobalService.class).getGlobalConfig().getAppId()))
                .setCustomPair(mParamsGetter.getChannel().code, mParamsGetter.getChannel().name)
                .setDeviceType(DeviceInfoManager.getInstance().getUuid())
                .setDeviceModel(deviceModel).setUserAgent(
                        mParamsGetter.getOAID())
                .setChannel(mParamsGetter.getSzlmId())
                .identity());

        // The startup event goes through doReport like any other report, so it receives the
        // constructor's fields and the getter's common params.
        reportStartup(new ParamsBuilder()
                .withEventId("92039148")
                .withParam("source", "1")
                .getParams());

        // The monitor's own setup runs only after its config has been set above.
        Common.getService(ITrackingMonitorService.class).initializeNeedByDeviceId();

        // The flag is set before the callbacks run, so a callback that checks
        // isInitializeTrackingSDK sees true.
        isInstance = true;
        for (InitializeFinishCallback callback : callbacks) {
            callback.callback();
        }
    }

    @Override
    public boolean isInitializeTrackingSDK() {
        return isInstance;
    }


    @Override
    public void report(TrackType type, Map<String, String> map) {
        // A null type produces no event. Otherwise a new type is built from the name alone.
        StatisticTrackType s_type = toStatisticTypeType(type);
        if (s_type == null) return;
        doReport(s_type, map);
    }

    @Override
    public void reportActivate(Map<String, String> map) {
        doReport(StatisticTrackType.activate, map);
    }

    @Override
    public void reportClick(Map<String, String> map) {
        doReport(StatisticTrackType.click, map);
    }

    @Override
    public void reportClick(String pageType, String pageKey, String mti, String pMti, String page, Map<String, String> map) {
        Map<String, String> params = assembleParams(pageType, pageKey, mti, pMti, page, map);
        doReport(StatisticTrackType.click, params);
    }

    @Override
    public void reportLaunch(Map<String, String> map) {
        doReport(StatisticTrackType.launch, map);
    }

    @Override
    public void reportPageLoad(Map<String, String> map) {
        doReport(StatisticTrackType.pageLoad, map);
        // The same map and its pagetype, pagekey, mti and p_mti values also go to the monitor
        // service. The overload that takes separate page fields sends only the tracking event.
        Common.getService(ITrackingMonitorService.class).reportPageLoad(
                map.get("pagetype"),
                map.get("pagekey"),
                map.get("mti"),
                map.get("p_mti"),
                map);
    }

    @Override
    public void reportPageLoad(String pageType, String pageKey, String mti, String pMti, String page, Map<String, String> map) {
        // Page fields passed as arguments override same-named keys in map. The caller's map is
        // copied and not changed.
        Map<String, String> params = assembleParams(pageType, pageKey, mti, pMti, page, map);
        doReport(StatisticTrackType.pageLoad, params);
    }

    @Override
    public void reportSeen(Map<String, String> map) {
        doReport(StatisticTrackType.beSeen, map);
    }

    @Override
    public void reportSeen(String pageType, String pageKey, String mti, String pMti, String page, Map<String, String> map) {
        Map<String, String> params = assembleParams(pageType, pageKey, mti, pMti, page, map);
        doReport(StatisticTrackType.beSeen, params);
    }

    @Override
    public void reportShow(Map<String, String> map) {
        doReport(StatisticTrackType.show, map);
    }

    @Override
    public void reportShow(String pageType, String pageKey, String mti, String pMti, String page, Map<String, String> map) {
        Map<String, String> params = assembleParams(pageType, pageKey, mti, pMti, page, map);
        doReport(StatisticTrackType.show, params);
    }

    @Override
    public void reportStartup(Map<String, String> map) {
        doReport(StatisticTrackType.startup, map);
    }

    @Override
    public void reportSubmit(Map<String, String> map) {
        doReport(StatisticTrackType.submit, map);
    }

    @Override
    public void reportTimeOnPage(Class pageClass, boolean start, Map<String, String> params) {
        if (start) {
            // A start call records the current time and overwrites any earlier unmatched start for
            // the same class. The params are ignored on start.
            mPageStayTimeArray.put(pageClass.hashCode(), System.currentTimeMillis());
        } else {
            // A stop call with no pagetype, or with no recorded start, is dropped. A recorded
            // start stays in the table in that case.
            if (EmptyUtil.isEmptyString(params.get("pagetype")) || mPageStayTimeArray.get(pageClass.hashCode()) == null) {
                return;
            }
            long stayTime = System.currentTimeMillis() - mPageStayTimeArray.get(pageClass.hashCode());
            // The entry is removed before the range check, so a rejected stay also discards its
            // start.
            mPageStayTimeArray.remove(pageClass.hashCode());
            // Example: a start at 1,000 ms and a stop at 61,000 ms give 60,000, which is reported.
            // A result at or above 43,200,000, or one that is zero or negative, is skipped.
            if (stayTime >= MAX_TIME || stayTime <= 0) return;
            // The caller's map is changed in place to carry the stay time.
            params.put("time_on_page", String.valueOf(stayTime));
            doReport(StatisticTrackType.timeOnPage, params);
        }
    }

    @Override
    public void reportTimeOnPage(long stayTime, Map<String, String> params) {
        // A map that CollectionUtil reports as empty is swapped for a new one; a non-empty caller
        // map is written into directly. Unlike the class-based overload, this one applies no range
        // check.
        if (CollectionUtil.isMapEmpty(params)) {
            params = new HashMap<>();
        }
        params.put("time_on_page", String.valueOf(stayTime));
        doReport(StatisticTrackType.timeOnPage, params);
    }

    @Override
    public void setCityDomain(String cityDomain) {
        StatisticHelper.getInstance().setCity(cityDomain);
    }


    @Override
    public void setIsDebug(boolean isDebug) {
        StatisticHelper.getInstance().setDebugMode(isDebug);
    }

    @Override
    public void setPageTypeList(List<String> pageTypeRulesList) {
        StatisticHelper.getInstance().setKeyList(pageTypeRulesList);
    }

    @Override
    public void setParamGetter(ParamsGetter paramGetter) {
        mParamsGetter = paramGetter;
    }


    @Override
    public void setUserId(String userId) {
        StatisticHelper.getInstance().setUserId(userId);
    }

    @Override
    public Map<String, String> transformJsonString2Map(String jsonStr) {
        Map<String, String> map = new HashMap<>();
        // Empty or null input, a parse error (which is logged) and a null parse result all yield
        // an empty map. Entries added before an exception stay in the map.
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                Map<String, Object> params = JSON.parseObject(jsonStr);
                if (params != null) {
                    for (String key : params.keySet()) {
                        if (key != null) {
                            // Values are turned into strings; a null value is kept as null.
                            Object value = params.get(key);
                            map.put(key.toString(), value == null ? null : value.toString());
                        }

                    }
                }
            } catch (Exception e) {
                LogHelper.error(e.getMessage());
            }
        }
        return map;
    }

    @Override
    public JSONObject transformStringMap2Json(Map<String, String> stringMap) {
        JSONObject result = new JSONObject();
        try {
            // Keys are copied to an array before the loop. Any exception, such as one from a null
            // map, is printed and the partly filled object is returned. org.json's put drops a key
            // whose value is null.
            Set<String> keySet = stringMap.keySet();
            String[] keys = stringMap.keySet().toArray(new String[keySet.size()]);
            for (String key : keys) {
                result.put(key, stringMap.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    public void updateTrackingChannel() {
        // The channel code and name are read from the current params getter and set on the helper
        // as common params.
        Map<String, String> param = new HashMap<>(2);
        param.put("ca_s", mParamsGetter.getChannel().code);
        param.put("ca_n", mParamsGetter.getChannel().name);
        StatisticHelper.getInstance().setCommonParams(param);
    }

    @Override
    public void uploadImmediately() {
        StatisticHelper.getInstance().upload();
    }

    /**
     * Copies originParams into a new map, then writes the five page fields over it, so they
     * override same-named keys. Null arguments are stored as null values.
     */
    private Map<String, String> assembleParams(String pageType, String pageKey, String mti, String pMti, String page, Map<String, String> originParams) {
        Map<String, String> newParams = new HashMap<>();
        if (!CollectionUtil.isMapEmpty(originParams)) {
            newParams.putAll(originParams);
        }
        newParams.put("pagetype", pageType);
        newParams.put("pagekey", pageKey);
        newParams.put("mti", mti);
        newParams.put("p_mti", pMti);
        newParams.put("page", page);
        return newParams;
    }

    private void doReport(StatisticTrackType type, Map<String, String> map) {
        // A null map becomes an empty one, so the event still gets its common fields while its key
        // and mti are null.
        if (map == null) {
            map = new HashMap<>(1);
        }
        // The caller's map is added after the getter's common params, so where both set a key, the
        // caller's entry reaches addParam last.
        new DefaultCommonTrack(type, map.get("pagetype"), map.get("page"))
                .addParams(getParamsGetter().getCommonParams())
                .addParams(map)
                .track();
    }

    private StatisticTrackType toStatisticTypeType(TrackType type) {
        if (type == null) {
            return null;
        }
        // A new StatisticTrackType is built on each call; only the name carries over.
        return new StatisticTrackType(type.getName());
    }
}
