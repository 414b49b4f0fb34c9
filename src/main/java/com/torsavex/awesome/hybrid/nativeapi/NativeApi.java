/*
 * Defines the contract each native api follows and the data holders they exchange. In the shown
 * implementations, parseParams copies a JSON string into a Request subclass and returns its
 * verify() result, and execute then does the work and returns a Response. Apis that finish later
 * return an executing Response and report the final one through the ResponseCallback given to
 * setCallback. UserInfo and LbsInfo are Model results, while TitleBarData, PhoneData and
 * NewWebviewData are Request parameters whose verify() rejects a missing key field.
 */
package com.torsavex.awesome.hybrid.nativeapi;

import android.content.Context;
import android.text.TextUtils;

/**
 * 原生api接口
 */
public interface NativeApi {
    //api名称
    String getName();

    //解析参数，默认返回true
    default boolean parseParams(String params) {
        // Apis without parameters keep this default, so any input, including null, is accepted.
        return true;
    }

    //标记是否延迟回调，默认返回false
    default boolean isCallbackDeferred() {
        return false;
    }

    //设置回调，默认不处理
    default void setCallback(ResponseCallback callback) {
    }

    //执行具体操作
    Response execute(Context context);

    /**
     * Generic over the Response data type; the dialog apis call it once per button tap, after
     * execute has already returned.
     */
    interface ResponseCallback<Data> {
        void onResponse(Response<Data> data);
    }

    //---------下面全是辅助类-----------

    class UserInfo extends Model {
        /**
         * Shared default instance; its string fields start as empty strings except userName, email
         * and phone_x, which stay null.
         */
        public static final UserInfo EMPTY = new UserInfo();
        public String userId = "";
        public String longUserId = "";
        public String userName;
        public String phone = "";
        public String email;
        public String token = "";
        public String phone_x;
    }

    class LbsInfo extends Model {
        public static final LbsInfo EMPTY = new LbsInfo();

        public String longitude;
        public String latitude;
        public String cityId;
        public String cityName;
        public String domain;
    }

    class TitleBarData extends Request {
        public String title;
        public String backgroundColor;
        public String frontColor;
        public boolean hideTitleBar;
        public boolean canUseHideTitleBar;
        public boolean showCloseBtn;
        public String closeBtnContent;
        public NativeApi.TitleBarData.RightBtnConfig rightBtnConfig;

        @Override
        public boolean verify() {
            // TextUtils.isEmpty treats both null and "" as empty, so a non-empty title is
            // required.
            if (TextUtils.isEmpty(title)) {
                return false;
            }
            return true;
        }

        public static class RightBtnConfig extends Request {
            public static final String TYPE_CUSTOM = "custom";
            public static final String TYPE_REFRESH = "refresh";
            public static final String TYPE_NONE = "none";
            public static final String TYPE_CLOSE = "close";
            public static final String TYPE_COPY_LINK = "copy-link";

            public String text;
            public String color;
            public int id;
            public String icon;
            public String type;

            @Override
            public boolean verify() {
                return true;
            }
        }
    }


    class PhoneData extends Request {
        public String number;
        public String data;

        @Override
        public boolean verify() {
            if (TextUtils.isEmpty(number)) {
                return false;
            }
            return true;
        }
    }

    class NewWebviewData extends Request {
        public String url;
        public String title;
        public boolean hasTitleBar;

        @Override
        public boolean verify() {
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            return true;
        }
    }
}
