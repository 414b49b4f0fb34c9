/*
 * Keeps one shared GlobalConfig in a single GlobalServiceImpl that the Singleton holder builds
 * through its create() override. initialize and getInstance both return that same object, so a
 * config stored through one reference is seen by every caller. initGlobalConfig stores any value,
 * null included. updateGlobalConfig ignores null, so an existing config is kept. getGlobalConfig
 * returns whatever was stored last, which is null before any init.
 */
package com.torsavex.beetle.mp.aol.global;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

@Target
@AutoRegister
public class GlobalServiceImpl implements IGlobalService {

    private GlobalConfig mGlobalConfig;

    private static final Singleton<GlobalServiceImpl> INSTANCE = new Singleton<GlobalServiceImpl>() {
        @Override
        protected GlobalServiceImpl create() {
            return new GlobalServiceImpl();
        }
    };

    /**
     * The private constructor leaves the Singleton holder as the only way to get an instance.
     */
    private GlobalServiceImpl() {
    }

    @NonNull
    @Override
    public Service initialize() {
        return getInstance();
    }

    @Instance
    public static GlobalServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public void initGlobalConfig(GlobalConfig globalConfig) {
        mGlobalConfig = globalConfig;
    }

    @Override
    public void updateGlobalConfig(GlobalConfig globalConfig) {
        if (globalConfig != null) {
            mGlobalConfig = globalConfig;
        }
    }

    @Override
    public GlobalConfig getGlobalConfig() {
        return mGlobalConfig;
    }

    @Override
    public String getGroup() {
        return "default";
    }
}
