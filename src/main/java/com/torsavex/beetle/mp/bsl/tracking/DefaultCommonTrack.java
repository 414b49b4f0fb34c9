/*
 * Tracking event that stamps shared fields onto itself when constructed. These are the user's
 * gz_user_id when user info exists, the global config line under both tk_line and line, a fixed
 * tk_platform value, and the szlm id and device label from the tracking service's params getter.
 * Callers merge further maps through the chainable addParams and then send with track.
 * getCommonParamNames returns a fixed list of parameter names, which TrackingServiceImpl exposes
 * as its common-params list.
 */
package com.torsavex.beetle.mp.bsl.tracking;

import com.torsavex.awesome.growing2.StatisticTrack;
import com.torsavex.awesome.growing2.StatisticTrackType;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.ITrackingService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DefaultCommonTrack extends StatisticTrack {

    public DefaultCommonTrack(StatisticTrackType eventType, String key, String mti) {
        super(eventType, key, mti);

        // A null user info only skips gz_user_id. All the other fields are added regardless.
        IUserService.UserInfo userInfo = Common.getService(IUserService.class).getUserInfo();
        if (userInfo != null) {
            addParam("gz_user_id", userInfo.chdUserId);
        }
        addParam("tk_line", Common.getService(IGlobalService.class).getGlobalConfig().getLine());
        addParam("tk_platform", "5");
        addParam("line", Common.getService(IGlobalService.class).getGlobalConfig().getLine());
        // The id and label are each read once and reused for both the params and the debug log
        // line.
        String key_id = Common.getService(ITrackingService.class).getParamsGetter().getSzlmId();
        String device_label = Common.getService(ITrackingService.class).getParamsGetter().getSzlmDeviceLabel();
        addParam("szlm-id", key_id);
        addParam("szlm-device-label", device_label);
        LogHelper.withTag("GZ-Fingerprint").debug("CommonTrack："+key_id+"/"+device_label);
    }

    /**
     * Builds a new list on each call, so a caller can change it without affecting others.
     * gz_user_id and szlm-id also appear among the fields the constructor sets.
     */
    public static List<String> getCommonParamNames() {
        List<String> commonList = new ArrayList<>();
        commonList.add("sessionid");
        commonList.add("app_activated");
        commonList.add("location_city");
        commonList.add("ca_a");
        commonList.add("ca_b");
        commonList.add("gz_user_id");
        commonList.add("select_city");
        commonList.add("szlm-id");
        commonList.add("isNewUserType");
        commonList.add("_storage_p");

        commonList.add("_version_sdk");
        commonList.add("_version_release");
        commonList.add("_device_name");
        commonList.add("_oaid");
        commonList.add("_android_id");
        return commonList;
    }

    @Override
    public void track() {
        super.track();
    }

    /**
     * A null or empty map leaves the event unchanged and still returns this for chaining. A key
     * already added, for example by the constructor, is passed to addParam again, and addParam
     * decides which value is kept.
     */
    public DefaultCommonTrack addParams(Map<String, String> params) {
        if (EmptyUtil.isEmptyMap(params)) return this;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            addParam(entry.getKey(), entry.getValue());
        }
        return this;
    }
}
