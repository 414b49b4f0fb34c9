/*
 * Singleton crash service that configures and starts Bugly crash reporting. initialize gives the
 * framework the shared instance. initCrash builds a UserStrategy, sets the user ID from the user
 * service and marks the device as non-development. Only after that does it call initCrashReport,
 * so every setting is in place before reporting starts. setUserId changes the reported user later.
 */
package com.torsavex.beetle.mp.aml.crash;

import android.content.Context;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.utils.android.PackageUtil;
import com.torsavex.beetle.mp.bsal.api.ICrashService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;
import com.tencent.bugly.crashreport.CrashReport;

@Target
@AutoRegister
public class CrashServiceImpl implements ICrashService {

    private CrashServiceImpl() {
    }

    private static final Singleton<CrashServiceImpl> INSTANCE = new Singleton<CrashServiceImpl>() {

        @Override
        protected CrashServiceImpl create() {
            return new CrashServiceImpl();
        }
    };

    @Instance
    public static CrashServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @NonNull
    @Override
    public Service initialize() {
        return getInstance();
    }

    @Override
    public void initCrash(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setCrashHandleCallback(new BuglyCrashHandler());

        strategy.setAppVersion(PackageUtil.getVersionName());
        strategy.setAppPackageName(context.getPackageName());
        // The report delay is 10000 ms, which is 10 seconds.
        strategy.setAppReportDelay(10000);
        // IUserService must already return user info when this runs; setUserId can replace the ID
        // afterwards.
        CrashReport.setUserId(Common.getService(IUserService.class).getUserInfo().userId);
        CrashReport.setUserSceneTag(context, 109790);
        // 非开发设备
        CrashReport.setIsDevelopmentDevice(context, false);
        CrashReport.initCrashReport(context, strategy);
    }

    @Override
    public void setUserId(String userId) {
        CrashReport.setUserId(userId);
    }

    @Override
    public String getGroup() {
        return "default";
    }
}
