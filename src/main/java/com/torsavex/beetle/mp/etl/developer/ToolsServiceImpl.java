/*
 * Auto-registered implementation of IToolsService, kept as one lazily created instance that both
 * initialize and getInstance return. Cache clearing is handed to CleanDnsManager together with the
 * calling activity.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.beetle.mp.bsal.api.IToolsService;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

@Target
@AutoRegister
public class ToolsServiceImpl implements IToolsService {

    /**
     * Private so that the Singleton below is the only creator.
     */
    private ToolsServiceImpl() {
        // do nothing.
    }

    @NonNull
    @Override
    public Service initialize() {
        return getInstance();
    }

    @Override
    public String getGroup() {
        return "default";
    }

    private static final Singleton<ToolsServiceImpl> INSTANCE = new Singleton<ToolsServiceImpl>() {
        @Override
        protected ToolsServiceImpl create() {
            return new ToolsServiceImpl();
        }
    };

    @Instance
    public static ToolsServiceImpl getInstance() {
        return INSTANCE.get();
    }

    @Override
    public void clearAllCache(Activity context) {
        // Delegates entirely to CleanDnsManager; this class clears nothing itself.
        CleanDnsManager.getInstance().showCleanConfirm(context);
    }
}
