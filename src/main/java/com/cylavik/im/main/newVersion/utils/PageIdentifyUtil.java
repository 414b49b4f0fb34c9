/*
 * Resolves a page key to the activity class that shows it, using the shared map that a static
 * block fills once when this class loads.
 */
package com.cylavik.im.main.newVersion.utils;

import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.ui.activity.DynamicPasswordActivity;
import com.cylavik.im.main.ui.activity.GateQrcodeActivity;
import com.cylavik.im.main.ui.activity.ToolbarCaptureActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PageIdentifyUtil implements PageIdentify {
    private static Map<String,Integer> pageCodes = new HashMap<>();
    private static Set<String> pageNameSet = new HashSet<>();
    static {
        pageClassMap.put("dynamicPassword", DynamicPasswordActivity.class);
        pageClassMap.put("qrScan", ToolbarCaptureActivity.class);
        pageClassMap.put("qrScanOpenGate",GateQrcodeActivity.class);
        pageClassMap.put("webBrowser",WebviewActivity.class);
        pageClassMap.put("approvalDetail", ApprovalDetailActivity.class);
    }


    //根据文字描述获取对应的activity class
    public static Class getPageClass(String page){
        // A null or unknown key gives null.
        return pageClassMap.get(page);
    }


}
