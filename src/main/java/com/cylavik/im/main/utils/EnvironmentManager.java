/*
 * Holds the app's selected server environment as a lazily created singleton and keeps URL
 * building, constants and remote services aligned with it. The value is read from preferences when
 * the singleton is built and written back whenever it changes, so a choice survives restarts.
 * Callers query it to tell whether the dev environment is active or gray release applies. It also
 * requests the long-connection server address and stores it when the response contains both
 * fields.
 */
package com.cylavik.im.main.utils;

import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.cylavik.im.wrapper.GGEnviroment;
import com.tencent.mars.xlog.Log;

import java.util.Map;

public class EnvironmentManager {


    /**
     * 0 is the default when nothing is stored; 1 is treated as the dev environment by the checks
     * below.
     */
    private int environment = 0;

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization ensures a single instance is created.
     */
    private static class EnvironmentManagerHolder {
        private static final EnvironmentManager INSTANCE = new EnvironmentManager();
        static EnvironmentManager getInstance() {
            return INSTANCE;
        }
    }
    public static EnvironmentManager getInstance(){
        return EnvironmentManagerHolder.getInstance();
    }

    private EnvironmentManager(){
        // UrlHelper gets the stored value immediately, so URLs built before any setEnvironment
        // call already match it.
        environment = PreferenceManager.getInstance().getIntOrDefault("EnvironmentManager","ud_key_guagua_env",0);
        UrlHelper.getInstance().setEnvironment(environment);
    }

    public int getEnvironment(){
        return environment;
    }

    /**
     * 获取长连接IP地址
     */
    public void fetchLongLinkIpList(){
        // Asynchronous; this method returns before the callback runs, and nothing is returned to
        // the caller.
        RemoteDataSourceManager.getInstance().getIpList("1000",
                String.valueOf(AccountCacheInfo.getUin()), new BusinessApiCallback<Object>(){
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        Log.i("EnvironmentManager","getLongLinkIpList error");
                    }
                    @Override
                    public void onSuccess(Object result) {
                        Log.i("EnvironmentManager","getLongLinkIpList success");
                        try {
                            // The result is cast to a Map; a different type or non-string fields
                            // throw, are caught below and only logged.
                            String ip = (String) ((Map) result).get("ip");
                            String port = (String) ((Map) result).get("port");
                            // Both ip and port must be non-empty, otherwise the previously saved
                            // address is kept.
                            if(!TextUtils.isEmpty(ip) && !TextUtils.isEmpty(port)){
                                GGEnviroment.saveLongLinkAddress(ip,port);
                            }
                        } catch (Exception e) {
                            Log.i("EnvironmentManager","getLongLinkIpList Exception");
                        }
                    }
                });

    }

    public boolean isDevEnvironment(){
        return environment == 1;
    }

    public boolean isGrayEnabled() {
        int currentLoginType = BusinessCacheUtils.getInstance().getCurrentLoginType();
        // Gray release is off for login types 2, 4 and 5 and in the dev environment; any other
        // combination enables it.
        return currentLoginType != 2 && currentLoginType != 4 && currentLoginType != 5 && environment != 1;
    }

    public void setEnvironment(int env){
        // Order matters: UrlHelper and AppConstant are updated before initServices so the rebuilt
        // services see the new environment, and persisting last makes the next launch's
        // constructor read it.
        environment = env;
        UrlHelper.getInstance().setEnvironment(environment);
        AppConstant.updateEnvironment();
        RemoteDataSourceManager.getInstance().initServices();
        PreferenceManager.getInstance().putInt("EnvironmentManager","ud_key_guagua_env",environment);
    }

}
