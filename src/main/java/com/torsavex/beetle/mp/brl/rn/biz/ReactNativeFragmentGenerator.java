/*
 * Builds a NormalReactFragment and fills its arguments Bundle with the component name, view name,
 * params string, bundle name and optional launch options. The ARG_ constants are the keys those
 * values are stored under.
 */
package com.torsavex.beetle.mp.brl.rn.biz;

import android.os.Bundle;

public class ReactNativeFragmentGenerator {
    public static final String DEFAULT_COMPONENT_NAME = "main";
    public static final String DEFAULT_BUNDLE_NAME = "ucenter_taro";

    public static final String ARG_COMPONENT_NAME = "arg_component_name";
    public static final String ARG_LAUNCH_OPTIONS = "arg_launch_options";
    public static final String ARG_FABRIC_ENABLED = "arg_fabric_enabled";
    public static final String ARG_VIEW_NAME = "arg_view_name";
    public static final String ARG_PARAMS_STR = "arg_params_str";

    public static NormalReactFragment generateNormalFragment(String bundleName, String componentName, String viewName, String paramsStr, Bundle launchOptions) {
        NormalReactFragment normalReactFragment = new NormalReactFragment();
        Bundle args = new Bundle();
        args.putString(ARG_COMPONENT_NAME, componentName);
        // A null launchOptions is left out of the arguments entirely rather than stored under its
        // key.
        if (launchOptions != null) {
            args.putBundle(ARG_LAUNCH_OPTIONS, launchOptions);
        }
        // Fabric is written as false for every fragment built here; callers cannot turn it on.
        args.putBoolean(ARG_FABRIC_ENABLED, false);
        args.putString(ARG_VIEW_NAME, viewName);
        args.putString(ARG_PARAMS_STR, paramsStr);
        // 记录下bundleName
        args.putString("arg_bundle_name", bundleName);
        normalReactFragment.setArguments(args);
        return normalReactFragment;
    }
}
