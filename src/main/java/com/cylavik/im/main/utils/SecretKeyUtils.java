/*
 * Derives a per-account key by joining a fixed build label, the current account's uin, the appkey
 * string resource and a fixed prefix, then taking the MD5 of the result. The key is recomputed on
 * every call, so it changes whenever the cached account uin changes.
 */
package com.cylavik.im.main.utils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;

public class SecretKeyUtils {

    private static class SecretKeyUtilsHolder{
        private static SecretKeyUtils instance = new SecretKeyUtils();
        static SecretKeyUtils getInstance(){
            return instance;
        }
    }

    private SecretKeyUtils(){}

    public static SecretKeyUtils getInstance(){
        return SecretKeyUtilsHolder.getInstance();
    }

    private String getFlavor(){
        return "guagua_release";
    }

    private String getPrefix(){
        return "guagua";
    }

    private String getAccountId(){
        return String.valueOf(AccountCacheInfo.getUin());
    }

    private String getAppKey(){
        String appKey = MainApplication.getInstance().getResources().getString(R.string.appkey);
        return appKey;
    }

    /**
     * The parts are joined with no separator in the order flavor, account, appkey, prefix, so
     * reordering them changes the key. If Md5 yields an empty string, the fixed prefix is returned
     * instead.
     */
    public String getSecretKey(){
        String flavor = getFlavor();
        String accountId = getAccountId();
        String appKey = getAppKey();
        String prefix = getPrefix();

        String keyStr = flavor +  accountId + appKey + prefix;
        String secretKey = Md5.md5(keyStr);
        if(CommonUtils.getInstance().isEmptyString(secretKey)){
            secretKey = prefix;
        }
        return secretKey;
    }
}
