// Stand-in for React Native's ReactInstanceManager, the host of one set of JS pages. Creating the
// context makes the native modules of its packages and hands the bundle loader a delegate, but no
// JS engine runs here: the script is located, not run. Lifecycle calls move the current activity.
package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.JSBundleLoaderDelegate;
import com.facebook.react.bridge.JSExceptionHandler;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.common.LifecycleState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The context is built once, on the main thread after a post, where the library builds it on a
 * background thread; native modules come from every package, and a resumed activity is passed on
 * before listeners hear.
 */
public class ReactInstanceManager {
    private static final String TAG = "ReactInstanceManager";

    private final Application mApplication;
    private final List<ReactPackage> mPackages;
    private final JSBundleLoader mBundleLoader;
    private final String mJSMainModulePath;
    private final JSExceptionHandler mJSExceptionHandler;
    private final List<ReactInstanceEventListener> mListeners = new CopyOnWriteArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private Activity mCurrentActivity;
    private LifecycleState mLifecycleState;
    private volatile ReactContext mCurrentReactContext;
    private boolean mHasStartedCreatingContext;

    ReactInstanceManager(Application application, Activity currentActivity, List<ReactPackage> packages,
                         JSBundleLoader bundleLoader, String jsMainModulePath,
                         JSExceptionHandler jsExceptionHandler, LifecycleState initialLifecycleState) {
        mApplication = application;
        mCurrentActivity = currentActivity;
        mPackages = new ArrayList<>(packages);
        mBundleLoader = bundleLoader;
        mJSMainModulePath = jsMainModulePath;
        mJSExceptionHandler = jsExceptionHandler;
        mLifecycleState = initialLifecycleState;
    }

    public static ReactInstanceManagerBuilder builder() {
        return new ReactInstanceManagerBuilder();
    }

    public void addReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.add(listener);
    }

    public void removeReactInstanceEventListener(ReactInstanceEventListener listener) {
        mListeners.remove(listener);
    }

    public ReactContext getCurrentReactContext() {
        return mCurrentReactContext;
    }

    /** Starts making the context; listeners hear of it on the main thread once it is ready. */
    public void createReactContextInBackground() {
        // A second call returns silently; the library instead fails an assertion and points to
        // recreateReactContextInBackground.
        if (mHasStartedCreatingContext) {
            return;
        }
        mHasStartedCreatingContext = true;
        mMainHandler.post(this::createReactContext);
    }

    private void createReactContext() {
        ReactApplicationContext context = new ReactApplicationContext(mApplication);
        try {
            List<NativeModule> modules = new ArrayList<>();
            for (ReactPackage reactPackage : mPackages) {
                modules.addAll(reactPackage.createNativeModules(context));
            }
            context.initializeWithInstance(modules);
            if (mCurrentActivity != null && mLifecycleState == LifecycleState.RESUMED) {
                context.onHostResume(mCurrentActivity);
            }
            loadBundle();
        } catch (Exception e) {
            if (mJSExceptionHandler == null) {
                throw e;
            }
            mJSExceptionHandler.handleException(e);
        }
        mCurrentReactContext = context;
        for (ReactInstanceEventListener listener : mListeners) {
            listener.onReactContextInitialized(context);
        }
    }

    private void loadBundle() {
        if (mBundleLoader == null) {
            Log.i(TAG, "no bundle loader; the page would come from the dev server, module " + mJSMainModulePath);
            return;
        }
        ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_START, null, 0);
        String sourceUrl = mBundleLoader.loadScript(new JSBundleLoaderDelegate() {
            @Override
            public void loadScriptFromAssets(AssetManager assetManager, String assetURL, boolean loadSynchronously) {
                Log.i(TAG, "bundle located in assets (no JS engine runs it): " + assetURL);
            }

            @Override
            public void loadScriptFromFile(String fileName, String sourceURL, boolean loadSynchronously) {
                Log.i(TAG, "bundle located in a file (no JS engine runs it): " + fileName);
            }
        });
        ReactMarker.logMarker(ReactMarkerConstants.RUN_JS_BUNDLE_END, sourceUrl, 0);
    }

    public void onHostResume(Activity activity) {
        mCurrentActivity = activity;
        mLifecycleState = LifecycleState.RESUMED;
        if (mCurrentReactContext != null) {
            mCurrentReactContext.onHostResume(activity);
        }
    }

    /**
     * Only the state changes here: the context is not told of the pause as in the library, and a
     * pause from another activity is ignored instead of failing an assertion.
     */
    public void onHostPause(Activity activity) {
        if (activity == mCurrentActivity) {
            mLifecycleState = LifecycleState.BEFORE_RESUME;
        }
    }

    public void onHostDestroy(Activity activity) {
        if (activity == mCurrentActivity) {
            mCurrentActivity = null;
            mLifecycleState = LifecycleState.BEFORE_CREATE;
            if (mCurrentReactContext != null) {
                mCurrentReactContext.onHostDestroy();
            }
        }
    }
}
