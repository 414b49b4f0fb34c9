// Stand-in for React Native's ReactRootView: the view a JS page is drawn into. With no JS engine
// it stays an empty frame; it attaches to its host and has a root tag as the real one does.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

public class ReactRootView extends FrameLayout {
    private static int sNextRootViewTag = 1;

    private ReactInstanceManager mReactInstanceManager;
    private String mJSModuleName;
    private Bundle mAppProperties;
    private boolean mIsFabric;
    private int mRootViewTag;

    public ReactRootView(Context context) {
        super(context);
    }

    public void setIsFabric(boolean isFabric) {
        mIsFabric = isFabric;
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName,
                                      Bundle initialProperties) {
        mReactInstanceManager = reactInstanceManager;
        mJSModuleName = moduleName;
        mAppProperties = initialProperties;
        mRootViewTag = sNextRootViewTag;
        sNextRootViewTag += 10;
        reactInstanceManager.createReactContextInBackground();
    }

    public void unmountReactApplication() {
        mReactInstanceManager = null;
        removeAllViews();
    }

    public ReactContext getCurrentReactContext() {
        return mReactInstanceManager == null ? null : mReactInstanceManager.getCurrentReactContext();
    }

    public int getRootViewTag() {
        return mRootViewTag;
    }
}
