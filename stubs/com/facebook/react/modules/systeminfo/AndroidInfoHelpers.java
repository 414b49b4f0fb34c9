// Stand-in for React Native's AndroidInfoHelpers: keeps the dev-server host that callers set by
// reflection (field metroHostPropValue).
package com.facebook.react.modules.systeminfo;

public class AndroidInfoHelpers {
    private static String metroHostPropValue = null;
}
