/*
 * Hosts one React Native component in a fragment, reading the bundle, component, launch options
 * and Fabric switch from its arguments. When the view is created it looks up the bundle's info,
 * reuses or builds a ReactInstanceManager shared by bundle name, and mounts a new ReactRootView in
 * the content frame; if the info is missing, it reports a custom error instead. showErrorPage
 * tears down the root view and drops the shared instance before showing a retry view, whose button
 * calls resumeFromErrorPage to build a fresh instance. The resume, pause and destroy callbacks
 * forward to whatever instance the fragment currently holds.
 */
package com.torsavex.beetle.mp.brl.rn.base.manager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torsavex.beetle.mp.brl.rn.base.GRNLogger;
import com.torsavex.beetle.mp.brl.rn.base.R;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.cbl.common.base.GBaseUiFragment;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;

import java.util.HashMap;
import java.util.Map;

public class GRNBaseFragment extends GBaseUiFragment {


    private View mRootView;//根view
    protected FrameLayout mContentView;

    protected ReactRootView mReactRootView;
    protected ReactInstanceManager mInstanceManager;

    // 组件名
    protected String componentName;

    private String viewName;

    protected String bundleName;

    private String paramsStr;

    // 作为初始属性传给RN组件
    protected Bundle launchOptions;

    /**
     * Creation time in milliseconds, sent as startTS in the load report.
     */
    public long startTS;

    /**
     * Boxed, so a fragment created without arguments keeps null here, which later reads as Fabric
     * off.
     */
    private Boolean fabricEnabled;

    /**
     * True while the error view replaces the React view; it stops showErrorPage from running twice
     * and stops resumeFromErrorPage from running when no error is shown.
     */
    private boolean isShowErrorPage = false;

    /**
     * Re-entry guard for resumeFromErrorPage while it rebuilds the instance.
     */
    private boolean isResumingFromErrorPage = false;

    public static final String ARG_COMPONENT_NAME = "arg_component_name";
    public static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";
    public static final String ARG_FABRIC_ENABLED = "arg_fabric_enabled";
    public static final String ARG_VIEW_NAME = "arg_view_name";
    public static final String ARG_PARAMS_STR = "arg_params_str";
    public static final String ARG_BUNDLE_NAME = "arg_bundle_name";

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
        startTS = System.currentTimeMillis();

        // Without arguments every field stays null, so the later lookups fall back to the empty
        // bundle name.
        if (getArguments() != null) {
            componentName = getArguments().getString(ARG_COMPONENT_NAME);
            launchOptions = getArguments().getBundle(ARG_LAUNCH_OPTIONS);
            // getBoolean yields false when the key is absent, so once arguments exist this field
            // is never null.
            fabricEnabled = getArguments().getBoolean(ARG_FABRIC_ENABLED);
            viewName = getArguments().getString(ARG_VIEW_NAME);
            paramsStr = getArguments().getString(ARG_PARAMS_STR);
            bundleName = getArguments().getString(ARG_BUNDLE_NAME);
            GRNLogger.logD("GRNBaseFragment#onCreate bundleName:" + bundleName);
        }
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        mRootView = inflater.inflate(R.layout.grn_base_base_fragment, container, false);


        return mRootView;
    }

    @Override
    public void onViewCreatedImpl(View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        mContentView = (FrameLayout) mRootView.findViewById(R.id.grn_base_base_fragment_rfl);


        // A null bundle name is looked up as the empty string.
        GRNBundleInfo grnBundleInfo = GRNBundleManager.getInstance().get(bundleName != null ? bundleName : "");

        GRNLogger.logD("GRNBaseFragment#onCreateView bundleName:" + bundleName + ", hashCode:" + hashCode() + ", grnBundleInfo:" + grnBundleInfo);

        if (grnBundleInfo != null) {
            isShowErrorPage = false;

            // hostResume is false here because onResumeImpl, which runs after view creation,
            // resumes the instance.
            addReactNativeRootViewInner(grnBundleInfo, false);

            uploadLoadBundleMonitor(true, grnBundleInfo);
        } else {
            // 回调提示
            String message = "no find" + bundleName;
            // Goes to every registered page-error listener, the same path JS exceptions take; for
            // bundleName "home" the message is "no findhome".
            JSExceptionHandlerManager.notifyCustomError(bundleName, message);
            uploadLoadBundleMonitor(false, null);
        }
    }

    /**
     * Only the first fragment for a bundle name creates the instance, and later ones reuse it, so
     * fragments of one bundle share it. Each call builds a new ReactRootView and replaces whatever
     * the content frame held.
     */
    private void addReactNativeRootViewInner(GRNBundleInfo grnBundleInfo, boolean hostResume) {
        // 按bundleName复用已创建的实例
        String key = bundleName != null ? bundleName : "";
        if (GRNInstanceManager.get(key) == null) {
            ReactInstanceManager instanceManager = GRNInstanceManager.createInstanceManager(grnBundleInfo);
            // add also starts building the React context in the background.
            GRNInstanceManager.add(key, instanceManager);
        }
        key = bundleName != null ? bundleName : "";
        mInstanceManager = GRNInstanceManager.get(key);

        // 这里开始addView
        mReactRootView = new ReactRootView(mRootView.getContext());
        mReactRootView.setIsFabric(fabricEnabled != null ? fabricEnabled : false);
        // launchOptions are passed as the component's initial properties.
        mReactRootView.startReactApplication(mInstanceManager, componentName, launchOptions);
        mContentView.removeAllViews();
        mContentView.addView(mReactRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // Needed only when the host is already resumed and no onResumeImpl will follow.
        if (hostResume) {
            mInstanceManager.onHostResume(getSafeActivity());
        }
    }

    public void resumeFromErrorPage() {

        // Returns unless an error page is showing and no rebuild is already under way.
        if (!isShowErrorPage || isResumingFromErrorPage) {
            return;
        }

        isResumingFromErrorPage = true;
        GRNBundleInfo grnBundleInfo = GRNBundleManager.getInstance().get(bundleName != null ? bundleName : "");

        // With no bundle info the error page stays and isShowErrorPage remains true, so the button
        // can retry again.
        if (grnBundleInfo != null) {
            isShowErrorPage = false;
            // 出错后重新创建实例
            String key = bundleName != null ? bundleName : "";
            // Always builds a new instance, replacing any stored under this name; showErrorPage
            // has already removed the failed one.
            GRNInstanceManager.add(key, GRNInstanceManager.createInstanceManager(grnBundleInfo));
            key = bundleName != null ? bundleName : "";
            mInstanceManager = GRNInstanceManager.get(key);

            mReactRootView = new ReactRootView(mRootView.getContext());
            mReactRootView.setIsFabric(fabricEnabled != null ? fabricEnabled : false);
            mReactRootView.startReactApplication(mInstanceManager, componentName, launchOptions);
            mContentView.removeAllViews();
            mContentView.addView(mReactRootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // No onResumeImpl follows a retry on a resumed page, so the new instance is resumed here.
            if (isResumed()) {
                mInstanceManager.onHostResume(getSafeActivity());
            }
        }
        isResumingFromErrorPage = false;
    }

    public void showErrorPage(String message) {

        // Only the first error swaps in the error view; later calls return until a retry succeeds.
        if (isShowErrorPage) {
            return;
        }

        if (mReactRootView != null) {
            // Drops the context-to-bundle mapping before unmounting, while the context can still
            // be read from the root view.
            GRNInstanceManager.removeReactContext(mReactRootView.getCurrentReactContext());
            // 尽早释放资源
            mReactRootView.unmountReactApplication();

        }

        // Removing the instance from the shared map makes the next fragment or retry for this
        // bundle build a new one; a null or empty name leaves the map untouched.
        GRNInstanceManager.removeBundle(bundleName);
        mContentView.removeAllViews();
        View errorView = createErrorView(message);
        mContentView.addView(errorView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Nulling the root view keeps onDestroyImpl from unmounting it again.
        mReactRootView = null;
        isShowErrorPage = true;
    }

    /**
     * Empty hook called after a retry attempt with the original error message; subclasses can
     * override it.
     */
    public void clickErrorView(String message) {

    }

    @Override
    public void onResumeImpl() {
        super.onResumeImpl();

        // Stays null until a view has been built for a found bundle.
        if (mInstanceManager != null) {
            mInstanceManager.onHostResume(getSafeActivity());
        }

    }

    @Override
    public void onPauseImpl() {
        super.onPauseImpl();

        if (mInstanceManager != null) {
            mInstanceManager.onHostPause(getSafeActivity());
        }
    }

    @Override
    public void onStopImpl() {
        super.onStopImpl();

    }



    @Override
    public void onDestroyImpl() {
        super.onDestroyImpl();
        if (mReactRootView != null) {
            mReactRootView.unmountReactApplication();
        }

        // This instance may also serve other fragments of the same bundle, because
        // addReactNativeRootViewInner reuses it by name.
        if (mInstanceManager != null) {
            mInstanceManager.onHostDestroy(getSafeActivity());
        }

    }

    public ReactInstanceManager getInstanceManager() {
        return mInstanceManager;
    }

    public ReactRootView getReactRootView(){
        return mReactRootView;
    }

    /**
     * Builds the load report: code "100" and "success" when bundle info was found, otherwise "-1"
     * and "bundleInfoIsNull" with a null package name and version. Any exception while building or
     * sending it is swallowed.
     */
    private void uploadLoadBundleMonitor(boolean success, GRNBundleInfo grnBundleInfo) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("packageName", grnBundleInfo != null ? grnBundleInfo.getLunaPackageName() : null);
            map.put("code", success ? "100" : "-1");
            map.put("componentName", this.componentName);
            map.put("bundleName", bundleName);
            map.put("version", grnBundleInfo != null ? grnBundleInfo.getLoadedLunaPackageVersion() : null);
            map.put("message", success ? "success" : "bundleInfoIsNull");
            map.put("startTS", startTS);
            map.put("endTS", System.currentTimeMillis());

            uploadLoadBundleMonitor(map);
        } catch (Exception e) {

        }
    }

    /**
     * Empty hook that receives the report map; subclasses override it to send the report.
     */
    public void uploadLoadBundleMonitor(Map<String, Object> map) {

    }

    protected View createErrorView(final String message) {
        String errorMessage = message;
        final GRNErrorViewCallback callback = new GRNErrorViewCallback() {
            @Override
            public void onClick() {
                try {
                    // Rebuilds first, then calls the hook; an exception from either is swallowed.
                    resumeFromErrorPage();
                    clickErrorView(message);
                } catch (Exception e) {
                }
            }
        };

        // Null attributes and zero style are passed because the view is built in code.
        GRNErrorView errorView = new GRNErrorView(requireContext(), null, 0, errorMessage, callback);

        return errorView;
    }
}
