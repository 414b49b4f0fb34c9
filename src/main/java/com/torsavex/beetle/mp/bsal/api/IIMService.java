/*
 * Declares the IM module's injection interface. It holds client app ids, user domain numbers,
 * operation type codes and live-stream markers. Its methods check the connection, set header and
 * registration params, destroy, and read the IM uid, user domain and client app id.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

/**
 * IM 模块 依赖注入接口
 */
public interface IIMService extends Service {

    public static final int CLIENT_APP_ID_GZ = 1;
    public static final int CLIENT_APP_ID_CHM = 2;
    public static final String BUSINESS_TYPE_ZUOXI = "2";

    // 此变量值为2
    public static final String BUSINESS_SCENE_ID = "2";

    public static final int CREATE_USER_DOMAIN = 7;

    public static final int CREATE_DEALER_DOMAIN = 13;

    /**
     * REG_USER_DOMAIN_GZ equals CREATE_USER_DOMAIN (7), and REG_USER_DOMAIN_CHM equals
     * CREATE_DEALER_DOMAIN (13).
     */
    public static final int REG_USER_DOMAIN_GZ = 7;

    public static final int REG_USER_DOMAIN_CHM = 13;


    public static final int OPT_TYPE_TIMEOUT_CANCEL = 2;
    public static final int OPT_TYPE_REJECT = 3;
    public static final int OPT_TYPE_RESERVE_CALL_VALUE = 39;
    public static final int OPT_TYPE_STATUS_INSPECT = 43;
    public static final int OPT_TYPE_REVERT_STATUS = 44;
    /**
     * The operation codes are not declared in numeric order: cancel is 1, timeout cancel 2 and
     * reject 3.
     */
    public static final int OPT_TYPE_CANCEL = 1;


    public static final int OPT_TYPE_OPEN_PLATFORM_LIVE_OTHER_MSG = 47;


    public static final int OPT_TYPE_START_LIVE = 14;
    public static final String APP_FROM_RTC_LIVE = "from_rtc_live";
    public static final String APP_RTC_ROOM_PAGE = "live_video_bottom_im_consult";


    void checkImConnect(IMRequestListener listener);

    void initHeaderParams();

    void initImRegParams(int clientAppId, int userDomain);



    void destroy(boolean force);

    String getImUid();


    int getUserDomain();

    int getClientAppId();

    public interface IMRequestListener {
    }
}
