/*
 * Implements the developer service. Environment queries and changes are forwarded one-to-one to
 * EnvironmentManager, which initialize() prepares before returning the singleton. It also lists
 * the route paths allowed without login. It builds a movable floating debug button once under the
 * key_debug_float tag; later calls only show that window again. The button appears in debug
 * builds, when the global config enables it, or when the caller forces it.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.view.View;

import androidx.annotation.NonNull;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.growing.partner.util.FloatViewUtil;
import com.torsavex.awesome.growing.partner.view.FloatWindow;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IRouterService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 开发者服务实现类
 */
@AutoRegister
@Target
public class DeveloperServiceImpl implements IDeveloperService {

    /**
     * Tag under which FloatWindow stores the debug window; every lookup and the build use this
     * same value.
     */
    private static final String KEY_DEBUG_FLOAT = "key_debug_float";

    @Instance
    public static DeveloperServiceImpl getInstance() {
        // Returns the one shared instance, created on first use.
        return INSTANCE.get();
    }

    private static final Singleton<DeveloperServiceImpl> INSTANCE = new Singleton<DeveloperServiceImpl>() {
        @NonNull
        @Override
        protected DeveloperServiceImpl create() {
            return new DeveloperServiceImpl();
        }
    };

    private DeveloperServiceImpl() {
    }

    @NonNull
    @Override
    public Service initialize() {
        // Environment state is prepared here; the environment methods below hold no state of their
        // own and only forward to EnvironmentManager.
        initializeEnvironment();
        return getInstance();
    }

    private void initializeEnvironment() {
        EnvironmentManager.getInstance().initialize();
    }

    @Override
    public boolean isOnline() {
        return EnvironmentManager.getInstance().isOnline();
    }

    @Override
    public boolean isTest() {
        return EnvironmentManager.getInstance().isTest();
    }

    @Override
    public boolean isStage() {
        return EnvironmentManager.getInstance().isStage();
    }

    @Override
    public boolean isPre() {
        return EnvironmentManager.getInstance().isPre();
    }

    @Override
    public Environment getEnvironment() {
        return EnvironmentManager.getInstance().getEnvironment();
    }

    @Override
    public void setEnvironment(Environment environment) {
        EnvironmentManager.getInstance().setEnvironment(environment);
    }

    @Override
    public List<String> getNoLoginToolsList() {
        // A new list is built on each call, so a caller may change it without affecting other
        // callers.
        List<String> noLoginToolsList = new ArrayList<>();
        noLoginToolsList.add("/beetle_test_tools/shell");
        noLoginToolsList.add("/qrcode/scan");

        return noLoginToolsList;
    }

    @Override
    public String getGroup() {
        return "default";
    }



    @Override
    public void forceDebugFloat() {
        initDebugFloat(true);
    }

    @Override
    public void initDebugFloat() {
        initDebugFloat(false);
    }

    public void initDebugFloat(boolean isForce) {
        // True in debug builds or when the global config enables the float. Either this value or
        // isForce lets the window show.
        boolean isOnline = Common.getInstance().isDebug() || Common.getService(IGlobalService.class).getGlobalConfig().isShowDebugFloat();
        // 非调试环境且未强制显示时不展示悬浮窗
        if (!isOnline && !isForce) {
            return;
        }

        // The window is built only when no window exists for the tag. After that, each call only
        // shows it again, so a hidden window returns on the next call.
        if (FloatWindow.get(KEY_DEBUG_FLOAT) == null) {
            View floatView = FloatViewUtil.inflateLayout(Common.getInstance().getApplicationContext(), R.layout.mp_developer_float_layout);
            floatView.setOnClickListener(view -> {
                // Tapping the float opens the debug page route with true as the second argument.
                Common.getService(IRouterService.class).openPage("/beetle_debug/page", true);
            });

            View ivClose = floatView.findViewById(R.id.iv_close);
            if (ivClose != null) {
                ivClose.setOnClickListener(view -> {
                    // Close only hides the window and keeps it registered under the tag, so a
                    // later initDebugFloat shows it rather than building a new one.
                    FloatWindow.get(KEY_DEBUG_FLOAT).hide();
                });
            }

            // Built with the application context rather than an activity; setTag registers the
            // window so FloatWindow.get can find it afterwards.
            FloatWindow.with(Common.getInstance().getApplicationContext())
                    .setView(floatView)
                    .setWidth(1,   0.1F)
                    .setHeight(0, 0.1F)
                    .setX(0, 0.8F)
                    .setY(1, 0.5f)
                    .setMoveType(3, ScreenUtil.dp2px(10), ScreenUtil.dp2px(10))
                    .setDesktopShow(true)
                    .setTag(KEY_DEBUG_FLOAT)
                    .build();
            FloatWindow.get(KEY_DEBUG_FLOAT).show();
        } else {
            FloatWindow.get(KEY_DEBUG_FLOAT).show();

        }
    }
}
