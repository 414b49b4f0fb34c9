/*
 * Configures and starts the shared HybridManager web container and reports its events to the
 * tracking monitor. init() reads env and the debug flag from IGlobalService, derives a channel
 * string from IDeveloperService, and builds a HybridManager.Config with the application, the
 * built-in domain whitelist, a reporter and a device-id token provider before calling
 * HybridManager.init. reportErrorTrack sends load failures under a separate event id, and the tab
 * load URL is a plain field kept between setTabLoadUrl and getTabLoadUrl.
 */
package com.torsavex.beetle.mp.brl.hybrid;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.hybrid.webview.expend.HybridManager;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IHybridService;
import com.torsavex.beetle.mp.bsal.api.ITrackingMonitorService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Provider;

/**
 * 为当前lib模块提供混合容器管理能力
 */
@AutoRegister
@Target
public class HybridServiceImpl implements IHybridService {
    /**
     * Event id used by the reporter set in init(), so every report the container makes through
     * that callback goes out under this id with an empty second argument.
     */
    public static final String EVENT_ID = "220202404190001";

    public static final String NAME = "IHybridService";
    /**
     * Holder whose create() builds the object that both getInstance() and initialize() return.
     */
    private static final Singleton<HybridServiceImpl> INSTANCE = new Singleton<HybridServiceImpl>() {
        @Override
        protected HybridServiceImpl create() {
            return new HybridServiceImpl();
        }
    };

    // 内置白名单域名列表
    private static final List<String> WHITE_LIST_BUILT_IN = new ArrayList<>();

    static {
        // Runs once when the class is initialized, so the list already holds every entry by the
        // time init() passes it to setWhitelist.
        WHITE_LIST_BUILT_IN.add("company.example");
        WHITE_LIST_BUILT_IN.add("brand-one.example");
        WHITE_LIST_BUILT_IN.add("insurance-portal.example");
        WHITE_LIST_BUILT_IN.add("trade.example");
        WHITE_LIST_BUILT_IN.add("trade-global.example");
        WHITE_LIST_BUILT_IN.add("company-apps.example");
        WHITE_LIST_BUILT_IN.add("company-corp.example");
        WHITE_LIST_BUILT_IN.add("company-cloud.example");
        WHITE_LIST_BUILT_IN.add("company-online.example");
        WHITE_LIST_BUILT_IN.add("auto-finance.example");
        WHITE_LIST_BUILT_IN.add("partner-bank.example");
        WHITE_LIST_BUILT_IN.add("leasing-one.example");
        WHITE_LIST_BUILT_IN.add("leasing-two.example");
        WHITE_LIST_BUILT_IN.add("partner-finance.example");
        WHITE_LIST_BUILT_IN.add("cmpassport.com");
        WHITE_LIST_BUILT_IN.add("189.cn");
        WHITE_LIST_BUILT_IN.add("wostore.cn");
        WHITE_LIST_BUILT_IN.add("webank.com");
        WHITE_LIST_BUILT_IN.add("esign.cn");
        WHITE_LIST_BUILT_IN.add("tsign.cn");
        WHITE_LIST_BUILT_IN.add("insurer-one.example");
        WHITE_LIST_BUILT_IN.add("insurer-two.example");
        WHITE_LIST_BUILT_IN.add("insurer-three.example");
        WHITE_LIST_BUILT_IN.add("insurer-four.example");
        WHITE_LIST_BUILT_IN.add("insurer-five.example");
        WHITE_LIST_BUILT_IN.add("trade-lease.example");
        WHITE_LIST_BUILT_IN.add("lender.example");
        WHITE_LIST_BUILT_IN.add("miit.gov.cn");
    }

    public static HybridServiceImpl getInstance() {
        return INSTANCE.get();
    }

    /**
     * 直接返回默认的group
     */
    @Override
    public String getGroup() {
        return "default";
    }

    /**
     * Stays null until setTabLoadUrl is called, and is read and written with plain field access
     * under no lock.
     */
    private String mTabLoadUrl;

    @Override
    public String getTabLoadUrl() {
        return mTabLoadUrl;
    }

    /**
     * 混合容器初始化
     */
    @Override
    public void init() {
        int env = Common.getService(IGlobalService.class).getGlobalConfig().getEnv();
        boolean isDebug = Common.getService(IGlobalService.class).getGlobalConfig().isDebug();
        String channel;
        // Checks run in the order online, pre, test and the first true one wins; if none is true
        // the else branch falls back to online, e.g. isOnline false, isPre false, isTest false
        // gives channel online.
        if (Common.getService(IDeveloperService.class).isOnline()) {
            channel = "online";
        } else if (Common.getService(IDeveloperService.class).isPre()) {
            channel = "pre";
        } else if (Common.getService(IDeveloperService.class).isTest()) {
            channel = "test";
        } else {
            channel = "online";
        }
        // The reporter ignores category, action and ok and forwards only params to reportMonitor
        // under EVENT_ID.
        HybridManager.Config mConfig = new HybridManager.Config(Common.getInstance().getApplication())
                //使用与App保持一致的env
                .setEnv(env).setDebug(isDebug).setChannel(channel)
                .setReporter((category, action, ok, params) -> Common.getService(ITrackingMonitorService.class)
                        .reportMonitor(EVENT_ID, "", params));

        mConfig.setWhitelist(WHITE_LIST_BUILT_IN)
                // 使用设备id作为token
                .setTokenProvider(new Provider<String>() {
                    @Override
                    public String get() {
                        // Looked up on each get() call rather than once in init(), so it returns
                        // whatever device id DeviceInfoManager holds at that moment.
                        return DeviceInfoManager.getInstance().getDeviceId();
                    }
                });
        // Comes last because the config is complete only after the whitelist and token provider
        // are set on it.
        HybridManager.getInstance().init(mConfig);
    }

    @Override
    public void initializeNeedGrantPolicy() {

    }

    @NonNull
    @Override
    public Service initialize() {
        // Returns the same holder's object as getInstance(), not a new service.
        return INSTANCE.get();
    }

    /**
     * 上报h5加载错误信息
     *
     * @param url       url
     * @param errorCode 错误码
     * @param errorData 错误详情
     */
    @Override
    public void reportErrorTrack(String url, int errorCode, String errorData) {
        // Sends three params; the int error code is turned into text with String.valueOf, e.g. -2
        // becomes "-2", while url and errorData go in as given.
        Common.getService(ITrackingMonitorService.class).reportMonitor(
                "2200000000000011",
                "",
                new ITrackingService.ParamsBuilder()
                        .withParam("url", url)
                        .withParam("error_code", String.valueOf(errorCode))
                        .withParam("error_data", errorData)
                        .getParams());
    }

    @Override
    public void setTabLoadUrl(String mTabLoadUrl) {
        this.mTabLoadUrl = mTabLoadUrl;
    }
}
