/*
 * Serves as the host service: one shared instance supplies the app's main URL for the current
 * developer environment and reports its group as "default". getInstance, initialize and the
 * INSTANCE holder all lead to that same object.
 */
package com.torsavex.beetle.mp.bsl.network;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IHostService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

@AutoRegister
@Target
public class BeetleHostServiceImpl implements IHostService {

    /**
     * Every call returns whatever INSTANCE.get() holds, which create() supplies.
     */
    @Instance
    public static BeetleHostServiceImpl getInstance() {
        return INSTANCE.get();
    }

    private static final Singleton<BeetleHostServiceImpl> INSTANCE = new Singleton<BeetleHostServiceImpl>() {
        @Override
        protected BeetleHostServiceImpl create() {
            return new BeetleHostServiceImpl();
        }
    };

    private NetworkHeaderInterceptorImpl headerInterceptor;
    private NetworkBasicInterceptorImpl paramInterceptor;

    /**
     * The private constructor means instances come only from create() in INSTANCE.
     */
    private BeetleHostServiceImpl() {
    }
    @Override
    public String getAppMainUrl() {
        // The environment is read on every call, so a change of environment applies to the next
        // URL lookup; each branch reads a different field of the same global config.
        IDeveloperService.Environment environment = Common.getService(IDeveloperService.class).getEnvironment();
        switch (environment) {
            case PRE:
                return Common.getService(IGlobalService.class).getGlobalConfig().getPreMainUrl();
            case TEST:
                return Common.getService(IGlobalService.class).getGlobalConfig().getTestMainUrl();
            case STAGE:
                return Common.getService(IGlobalService.class).getGlobalConfig().getStageMainUrl();

            // Any environment other than PRE, TEST and STAGE falls through to the online URL.
            default:
                return Common.getService(IGlobalService.class).getGlobalConfig().getOnlineMainUrl();
        }
    }

    @Override
    public String getGroup() {
        return "default";
    }

    @Override
    public void addNetworkHeaderInterceptor(NetworkHeaderInterceptorImpl interceptor) {

    }

    @Override
    public void addNetworkBasicInterceptor(NetworkBasicInterceptorImpl interceptor) {

    }

    @Override
    public NetworkHeaderInterceptorImpl getNetworkHeaderInterceptor() {
        return null;
    }

    @Override
    public NetworkBasicInterceptorImpl getNetworkBasicInterceptor() {
        return null;
    }

    /**
     * Returns the shared instance rather than a new one, so initialize and getInstance hand out
     * the same object.
     */
    @NonNull
    @Override
    public Service initialize() {
        return getInstance();
    }
}
