package com.cylavik.im.main.vpn;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.EmplUserInfoCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.totp.Base32String;
import com.cylavik.im.main.utils.totp.LinAuthenication;
import com.cylavik.im.main.utils.totp.aes.AESOperator;
import com.cylavik.im.model.remote.api.IVPNServices;
import com.cylavik.im.model.remote.bean.EncryptionFactor;
import com.cylavik.im.model.remote.bean.VPNConnectInfoReqDTO;
import com.cylavik.im.model.remote.bean.VPNConnectInfoRespDTO;
import com.cylavik.im.model.remote.bean.VPNKeepAliveReqDTO;
import com.cylavik.im.model.remote.util.ConverterHelper;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.tencent.mars.xlog.Log;

/**
 * Calls of the VPN control server (the intranet-connect host of UrlHelper): the tunnel settings
 * for a host, and the keep-alive of an open connection. Both requests carry the account and the
 * current dynamic password, made the way the dynamic password screen makes it.
 */
public class VPNServices {
    private static final String TAG = "VPNServices";

    private static class Holder {
        private static final VPNServices INSTANCE = new VPNServices();
    }

    public static VPNServices getInstance() {
        return Holder.INSTANCE;
    }

    private VPNServices() {
        HttpManager.getInstance().initDataSourceService(UrlHelper.getInstance().getIntConnectUrl(), IVPNServices.class, ConverterHelper.gsonFactory());
    }

    /**
     * Asks for the tunnel settings to reach host; the host is sent as the connect reason.
     */
    public void getConnectInfo(String host, BusinessApiCallback<VPNConnectInfoRespDTO> callback) {
        VPNConnectInfoReqDTO req = new VPNConnectInfoReqDTO();
        req.setConnetc_reason(host);
        req.setDevice_id(AccountCacheInfo.getDeviceId(MainApplication.getInstance()));
        req.setDynamic_password(getDynamicPassword());
        req.setEmplId(EmplUserInfoCacheUtils.getInstance().getUserId());
        req.setGps("");
        req.setSso_token(AccountCacheInfo.getSsoToken());
        req.setTerminal_type("android");
        req.setUser_id(String.valueOf(AccountCacheInfo.getUin()));
        HttpManager.getInstance().execAsyncRequest(IVPNServices.class.getSimpleName(), "getConnect", callback, req);
    }

    /**
     * Tells the server that connection connectId is still in use.
     */
    public void keepAlive(String connectId, BusinessApiCallback<Object> callback) {
        VPNKeepAliveReqDTO req = new VPNKeepAliveReqDTO();
        req.setConnect_id(connectId);
        req.setDynamic_password(getDynamicPassword());
        req.setEmplId(EmplUserInfoCacheUtils.getInstance().getUserId());
        req.setSso_token(AccountCacheInfo.getSsoToken());
        req.setUser_id(String.valueOf(AccountCacheInfo.getUin()));
        HttpManager.getInstance().execAsyncRequest(IVPNServices.class.getSimpleName(), "keepAlive", callback, req);
    }

    /**
     * The TOTP code of the cached encryption factor; "" when no factor is cached or it fails.
     */
    private String getDynamicPassword() {
        EncryptionFactor encryptionFactor = BusinessCacheUtils.getInstance().getEncryptionFactor();
        if (encryptionFactor == null) {
            return "";
        }
        try {
            String aesSecret = AESOperator.encrypt(encryptionFactor.getSecretKey() + AccountCacheInfo.getUin());
            return LinAuthenication.generateTotp(Base32String.encode(aesSecret.getBytes()));
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
            return "";
        }
    }
}
