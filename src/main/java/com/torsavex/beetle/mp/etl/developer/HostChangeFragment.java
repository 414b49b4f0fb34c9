/*
 * Lets a developer pick the backend environment from a radio group and restarts the app to apply
 * it. When the view is created, showHostCheck checks the radio button for IDeveloperService's
 * current environment. The confirm button clears stored preferences, logs the user out, saves the
 * selected environment and clears the web cache, then after a one-second delay closes all
 * activities and restarts the process. The fragment registers with the event bus in onCreateImpl
 * and unregisters in onDestroyImpl.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.rncache.WVCache;
import com.torsavex.beetle.mp.bsal.api.IDeveloperService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.bsl.base.ActivityHelper;
import com.torsavex.beetle.mp.bsl.base.EventBusService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.beetle.mp.bsl.utils.AppUtil;
import com.torsavex.beetle.mp.cbl.common.base.GBaseUiFragment;
import com.torsavex.beetle.mp.etl.developer.databinding.MpHostChangeFragmentBinding;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ThreadManager;

@Route(path = "/beetle_test_tools/changeHost")
public class HostChangeFragment extends GBaseUiFragment {

    MpHostChangeFragmentBinding mBinding;

    @Override
    public boolean onClickImpl(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_back) {
            getSafeActivity().finish();
        } else if (id == R.id.btn_confirm) {
            confirm();
        }

        return super.onClickImpl(v);
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        EventBusService.getInstance().register(this);

    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mBinding
                = MpHostChangeFragmentBinding.inflate(LayoutInflater.from(getContext()));

        return mBinding.getRoot();
    }

    @Override
    public void onDestroyImpl() {
        super.onDestroyImpl();
        EventBusService.getInstance().unregister(this);
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        mBinding.setOnClickListener(this);
        showHostCheck();
    }

    private void confirm() {
        if (mBinding == null) {
            return;
        }
        // Preferences are cleared before setEnvironment runs, so the clear cannot remove anything
        // setEnvironment saves afterwards.
        SharePreferenceManager.getInstance(getContext()).clear();
        Common.getService(IUserService.class).logout();
        // With no button checked, getCheckedRadioButtonId returns -1, which, like rb_online, falls
        // through to ONLINE.
        int id = mBinding.rgEnvironment.getCheckedRadioButtonId();
        if (id == R.id.rb_test) {
            Common.getService(IDeveloperService.class).setEnvironment(IDeveloperService.Environment.TEST);
        } else if (id == R.id.rb_stage) {
            Common.getService(IDeveloperService.class).setEnvironment(IDeveloperService.Environment.STAGE);
        } else if (id == R.id.rb_pre) {
            Common.getService(IDeveloperService.class).setEnvironment(IDeveloperService.Environment.PRE);
        } else {
            Common.getService(IDeveloperService.class).setEnvironment(IDeveloperService.Environment.ONLINE);
        }
        WVCache.getInstance().clearCache();
        // 延时后关闭所有页面并重启应用
        ThreadManager.postMainDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityHelper.getInstance().finishAll();
                AppUtil.restartApp(getSafeActivity());
                System.exit(0);
            }
        }, 1000);

    }

    private void showHostCheck() {
        if (mBinding == null) {
            return;
        }
        IDeveloperService.Environment environment = Common.getService(IDeveloperService.class).getEnvironment();
        // TEST, PRE and STAGE each select their own button, while ONLINE and any other value
        // select rb_online.
        switch (environment) {
            case TEST:
                mBinding.rgEnvironment.check(R.id.rb_test);
                break;
            case PRE:
                mBinding.rgEnvironment.check(R.id.rb_pre);
                break;
            case STAGE:
                mBinding.rgEnvironment.check(R.id.rb_stage);
                break;
            case ONLINE:
            default:
                mBinding.rgEnvironment.check(R.id.rb_online);
        }
    }


}
