/*
 * An Observer base that drops null values and passes the rest to onValue. Anything onValue throws
 * is caught, and outside debug mode it goes to onError and is reported instead of crashing the
 * caller.
 */
package com.torsavex.galaxy.common.mvvm.viewmodel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.ErrorHandler;
import com.torsavex.galaxy.common.base.Report;

/**
 * <p> 所有观察者的基类 </p>
 */
public abstract class BaseObserver<T> implements Observer<T>, ErrorHandler {

    /**
     * Read once when the class loads, so later changes to the debug setting are not seen here.
     */
    private static final boolean DEBUG = Common.getInstance().isDebug();

    /**
     * 为false且未开启全局捕获时，异常直接抛出
     */
    private boolean mRethrowOnError = true;

    @Override
    public final void onChanged(@Nullable T value) {
        if (value == null) {
            return;
        }

        // With DEBUG false and mRethrowOnError still true, as it starts, the throw condition is
        // false, so the error goes to onError with code 0 and is then reported.
        try {
            onValue(value);
        } catch (Throwable e) {
            // DEBUG模式，异常由上层栈处理，发布模式默认上报
            if (DEBUG || (!Common.getInstance().isGlobalCatchError() && !mRethrowOnError)) {
                throw e;
            } else {
                onError(0, e);
                Report.report("mvvm.viewmodel.BaseObserver", e);
            }
        }
    }

    protected abstract void onValue(@NonNull T value);

    @Override
    public void onError(int code, Throwable tr) {
        // 预留给继承类复写进行扩展使用
    }
}
