/*
 * Presenter-backed base activity. Before calling the superclass, onCreate runs the subclass's
 * inject step, attaches the injected presenter to this activity, styles the status bar and
 * registers with ActivityCollector. After the superclass call it binds ButterKnife views and calls
 * renderViewTree. onDestroy unregisters, unbinds and detaches the presenter, then flushes the log
 * and runs GC.
 */
package com.cylavik.im.main.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cylavik.im.baselib.utils.Utils;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.di.component.ActivityComponent;
import com.cylavik.im.main.di.component.DaggerActivityComponent;
import com.cylavik.im.main.di.module.ActivityModule;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.systembar.SystemBarStyleCompat;
import com.cylavik.im.statistics.annotation.StatisticsSession;
import com.cylavik.im.ui.base.IBasePresenter;
import com.tencent.mars.xlog.Log;

import javax.inject.Inject;

public abstract class SuperiorActivity<T extends IBasePresenter> extends com.cylavik.im.ui.base.BaseActivity {
    @Inject
    protected T mPresenter;
    private Unbinder mUnBinder;

    protected ActivityComponent getActivityComponent() {
        // Builds a new Dagger component on each call from the application component and this
        // activity's module.
        return DaggerActivityComponent.builder()
                .setAppComponent(MainApplication.getInstance().getAppComponent())
                .setModule(getActivityModule())
                .build();
    }

    protected ActivityModule getActivityModule() {
        return new ActivityModule(this);
    }

    protected abstract void inject();

    @Override
    protected String getTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // inject must fill mPresenter before it is checked here. If a subclass leaves it null, the
        // presenter steps here and in onDestroy are skipped.
        inject();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        try {
            SystemBarStyleCompat.resetStatusBarColor(this);
        } catch (Exception e) {
            Log.e(getClass().getName(), "set systemBar style error");
            Log.printErrStackTrace(getTag(), e, "");
        }
        ActivityCollector.addActivity(this);
        super.onCreate(savedInstanceState);
        // Binding runs after super.onCreate, so the views it looks up must exist by then.
        // renderViewTree runs after binding, so bound fields are ready.
        mUnBinder = ButterKnife.bind(this);
        renderViewTree();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
        // mUnBinder is only set by the binding step in onCreate, so this relies on onCreate having
        // completed.
        mUnBinder.unbind();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        Log.i(getTag(), "onDestroy");
        CommonUtils.getInstance().flushLog(true);
        Utils.runGc();
    }

    /**
     * These overrides add nothing beyond the superclass call; they carry the StatisticsSession
     * annotations for resume and pause.
     */
    @Override
    @StatisticsSession(sessionType = StatisticsSession.Session.ONRESUME)
    protected void onResume() {
        super.onResume();
    }

    @Override
    @StatisticsSession(sessionType = StatisticsSession.Session.ONPAUSE)
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Utils.runGc();
    }

    public void showToast(String text) {
        ToastUtils.showShortText(MainApplication.getInstance(), text);
    }

    public void showToast(int resId) {
        ToastUtils.showResId(MainApplication.getInstance(), resId);
    }
}
