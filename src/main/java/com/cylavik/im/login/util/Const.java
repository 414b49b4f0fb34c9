/*
 * Groups the login module's constants into nested interfaces: intent keys and web URLs, account
 * storage keys, verification display codes, supported and default login-type codes, and error
 * codes with messages. Several URLs pick a test or production address from LoginManager's debug
 * flag. That choice is made when the nested interface is initialised and stays fixed for the
 * process.
 */
package com.cylavik.im.login.util;

import com.cylavik.im.login.LoginManager;

public interface Const {

    /**
     * Intent
     */
    interface Intent{
        String URL_CYLAVIK_WEBSITE = "https://staff.example/account/entrance";
        /**
         * These conditional values are not compile-time constants, so they are evaluated when
         * Intent is first initialised. LoginManager must be usable by then.
         */
        String URL_UNLOCK = LoginManager.getInstance().isDebug() ?
                "https://test-staff-web.example/user/#/unlock-index" : "https://staff-web.example/user/#/unlock-index";
        String URL_CHANGE_PWD = LoginManager.getInstance().isDebug() ?
                "https://test-staff-web.example/user/#/reset-index" : "https://staff-web.example/user/#/reset-index";
        String URL_RESET_PWD = LoginManager.getInstance().isDebug() ?
                "https://test-staff-web.example/user/#/reset-index" : "https://staff-web.example/user/#/reset-index";
        /**
         * Outside debug, MODIFY_URL and USER_AGREEMENT_URL are empty strings.
         */
        String MODIFY_URL = LoginManager.getInstance().isDebug() ? "http://im-test.example/myInfo.html#revise-phone-login" : "";
        String REGISTER_URL = LoginManager.getInstance().isDebug() ? "https://test-work.example/#/logon" : "https://work.example/#/logon";
        String USER_AGREEMENT_URL = LoginManager.getInstance().isDebug() ? "https://test-work.example/#/sla" : "";
        String PRIVACY_AGREEMENT_URL = LoginManager.getInstance().isDebug() ? "https://test-work.example/#/empower" : "https://work.example/#/empower";
        // 请求授权
        String AUTH_TOKEN_RESULT_KEY = "AUTH_TOKEN_RESULT_KEY";
        /**
         * Interface fields are implicitly public static final, so the explicit modifiers here and
         * in VAccount change nothing.
         */
        public static final int REQUSET_AUTH = 1001;
        // 来源
        String LOGIN_FROM_KEY = "login_from";

        String APP_ID = "app_id_key";
    }

    /**
     * login
     */
    interface VAccount{

        /**
         * 账号的类型
         */
        String ACCOUNT_TYPE = "";

        String ACCOUNT_TYPE_DEBUG = "";

        /**
         * Type
         */
        String AUTHTTOKENYPE = "authType";
        String TOKEN_KEY = "token_key";
        String DEVICE_ID = "device_id";
        String DEVICE_EXT = "device_ext";
        String EXT_PARAMS = "ext_params";
        String AUTH_FROM = "authFrom";

        String GUAGUA_TOKEN_KEY = "guagua_token_key";

        String UD_TOKEN_GUAGUA_KEY = "UD_TOKEN_GUAGUA_KEY";
        final public static String UD_ACCOUNT_NAME_KEY = "UD_ACCOUNT_NAME_KEY";
        final public static String UD_FULL_NAME_KEY = "UD_FULL_NAME_KEY";
        final public static String ACCOUNT_CHANGE_STATUS = "account_change_status";

        final public static String UD_PERSION_TYPE_KEY = "UD_PERSION_TYPE_KEY";
        String UD_UIN_KEY = "";
        String GUAGUA_AUTHTYPE = "";

        /**
         * The two statuses are distinct bit values, 1 and 2.
         */
        int LOGIN_STATUS = 0X01;
        int LOGOUT_STATUS = 0X02;

    }

    interface AppType {
        int TYPE_GUAGUA = 8;
    }

    /**
     * 通用
     */
    interface Common {
        String value = "";

        String apksha = "";

        String apkdebug = "";
    }

    interface OpertType{
        String FROM_LOGIN = "FROM_LOGIN";

        String FROM_IMGCAPTCHA = "FROM_IMGCAPTCHA";

        String FROM_SENDMSG = "FROM_SENDMSG";

        String FROM_NEEDCAPTCHA = "FROM_NEEDCAPTCHA";

        String FROM_NORMAL = "FROM_NORMAL";
    }

    interface CaptChaType{
        int SHOW_BASE = 0;
        /**
         * Codes are plain ints. Only the listed values have names; 100006 through 100008 have none
         * here.
         */
        int SHOW_IMG = 100001;
        int SHOW_BOTH = 100002;
        int SHOW_PIC_DYNAMIC = 100003;
        int SHOW_SMS_PIC = 100004;
        int SHOW_SMS = 100005;
        int SHOW_SMS_SLIDING_BLOCK = 100009;
    }

    /**
     * Declared as an annotation type, but these members are read as plain string constants.
     * LoginTypeCache falls back to TYPE_ACCOUNT when nothing is saved.
     */
    public @interface SupportType{
        String TYPE_ACCOUNT = "1";
        String TYPE_ACCOUNT_PHONE = "11";
        String TYPE_ALL = "111";
        String TYPE_PC = "1111";

    }

    interface DefaultType{
        /**
         * Single-digit codes stored as strings. LoginTypeCache falls back to TYPE_ACCOUNT, "0",
         * when nothing is saved.
         */
        String TYPE_ACCOUNT = "0";
        String TYPE_PHONE = "1";
        String TYPE_ID = "2";
        String TYPE_SCAN = "3";
    }

    /**
     * 错误提示
     */
    interface ErrorInfo{
        int CODE_INPUTERROR = 1004;
        String MSG_INPUTERROR_UN = "请输入用户名";
        String MSG_INPUTERROR_PWD = "";
        String MSG_INPUTERROR_DYNAMIC = "";
        String MSG_INPUTERROR_IMG = "";
        String MSG_INPUTERROR_MSG = "";

        int CODE_LOGIN_ERROR = 1003;
        String MSG_LOGIN_ERROR = "";

        int CODE_MSG_ERROR = 1002;
        String MSG_MSG_ERROR = "";

        int CODE_IMG_ERROR = 1001;
        String MSG_IMG_ERROR = "";

        /**
         * The same -3 that RemoteResponseCallback reports when a request fails without a response.
         */
        int CODE_HTTP_ERROR = -3;
        String MSG_HTTP_ERROR = "Network request error, please try again later!";


    }

}
