/*
 * Drives the login view through remote calls on LoginRemoteManager, parsing each JSON reply into
 * the shared LoginManager, LoginTypeCache and LoginStateHolder before updating the view.
 * checkNeedCaptcha records the portal and user it checked; login reuses that record when both
 * match and otherwise repeats the check first. The login step then either runs a CaptchaHelper
 * check and sends a sliding-block code, or sends a plain code. Every remote callback returns early
 * when the view is gone or inactive, and most failures end in loginError: type -3 for code -3 in
 * login or send-message flows, type 1002 otherwise.
 */
package com.cylavik.im.login.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.cylavik.im.login.LoginManager;
import com.cylavik.im.login.LoginStateHolder;
import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.login.contract.LoginPresenter2;
import com.cylavik.im.login.contract.LoginView;
import com.cylavik.im.login.remote.LoginRemoteManager;
import com.cylavik.im.login.remote.callback.RemoteApiCallback;
import com.cylavik.im.login.util.AppInstallUtil;
import com.cylavik.im.login.util.CaptchaHelper;
import com.cylavik.im.login.util.LoginParamUtil;
import com.cylavik.im.login.util.LoginTypeCache;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginPresenterImpl extends BasePresenter<LoginView> implements LoginPresenter2 {

    public LoginPresenterImpl(LoginView view) {
        super(view);
    }

    /**
     * Parameter order differs from the caller: login passes its userNameType as requestType and
     * its portalType as longin_type, which go on as userNameType and loginType. requestType must
     * parse as an int, or Integer.parseInt throws before any request.
     */
    private void loginWithCaptcha(final String captchaId, final String username, final String password, final String authcode, final String operationType, final String requestType, final int longin_type, final String extParam) {
        // When LoginStateHolder is ready, the code request waits for a captcha check; otherwise it
        // is sent at once with a null captcha result.
        boolean enableScore = LoginStateHolder.getInstance().isReady();
        if (enableScore) {
            // The view must be a FragmentActivity, because its Application is what CaptchaHelper
            // receives.
            CaptchaHelper.getInstance(((FragmentActivity) view.get()).getApplication()).startCaptchaCheck(new CaptchaHelper.CaptchaCallback() {
                @Override
                public void onSuccess(CaptchaHelper.CaptchaResult result) {
                    if (!isViewAttached()) {
                        return;
                    }
                    sendLoginCodeRequest(true, operationType, captchaId, username, password, authcode, Integer.parseInt(requestType), longin_type, extParam, result);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // The captcha id is cleared before the attachment check, so the stale id is
                    // dropped even when nothing is shown.
                    LoginManager.getInstance().setCaptchaId("");
                    if (!isViewAttached()) {
                        return;
                    }
                    view.get().loginError(1002, errCode, errMsg);
                }
            });
        } else {
            sendLoginCodeRequest(false, operationType, captchaId, username, password, authcode, Integer.parseInt(requestType), longin_type, extParam, null);
        }
    }

    /**
     * 获取验证id
     *
     * @param username      登录账号
     * @param phoneCode     国家代码
     * @param operationType 操作类型
     * @param userNameType  用户名类型
     * @param deviceId      设备指纹
     * @param deviceExt     设备环境信息
     */
    @Override
    public void requestCaptchaId(final String username, String phoneCode, final String operationType, final int userNameType, String deviceId, String deviceExt) {
        // The reply is JSON whose data object carries the captcha id, default and supported login
        // types and a captcha state; all four are stored in LoginManager before the view is
        // updated.
        LoginRemoteManager.getInstance().getCaptchaId(new RemoteApiCallback<Object>() {
            @Override
            public void onSuccess(Object captchaResultBean) {
                Log.i("LoginSdk", " getCaptchaId  success operType:" + operationType + "  getCaptchaId  captchabean : " + captchaResultBean.toString());
                if (!isViewAttached()) {
                    return;
                }
                try {
                    JSONObject captchaJsonObj = new JSONObject(String.valueOf(captchaResultBean));
                    JSONObject dataJsonObj = captchaJsonObj.getJSONObject("data");
                    String captchId = dataJsonObj.optString("captchId");
                    String defaultType = dataJsonObj.optString("defaultType");
                    int state = dataJsonObj.optInt("state");
                    String supportType = dataJsonObj.optString("supportType");
                    LoginManager.getInstance().setCaptchaId(captchId)
                            .setDefaultType(defaultType)
                            .setCaptchaType(state)
                            .setSupportType(supportType);

                    // Login types are cached only when the view is itself a Context, such as an
                    // activity.
                    if (view.get() instanceof Context) {
                        LoginTypeCache.saveDefaultLoginType((Context) view.get(), defaultType);
                        LoginTypeCache.saveSupportLoginType((Context) view.get(), supportType);
                    }
                    view.get().showCaptcha(state);
                    view.get().showStyle(LoginManager.getInstance().getSupportType());
                    // Only the normal flow preloads the image, and only for a nonzero state with
                    // an id. Example: state 1 with an id under FROM_NORMAL loads the image and
                    // skips reLoad; the same reply under FROM_LOGIN skips the image and calls
                    // reLoad with 2.
                    if (state != 0 && !TextUtils.isEmpty(captchId) && operationType.equals("FROM_NORMAL")) {
                        loadCaptchaImage(captchId, operationType);
                    }
                    if (!operationType.equals("FROM_NORMAL")) {
                        view.get().reLoad(operationType, 2);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is reported only outside the normal flow, as type 1002
                    // with code -1.
                    if (!operationType.equals("FROM_NORMAL")) {
                        view.get().loginError(1002, -1, e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i("LoginSdk", " getCaptchaId  fail operType:" + operationType + "  errorMsg: " + errorMsg);
                if (!isViewAttached()) {
                    return;
                }
                // The normal flow fails silently; other flows try the -3 handling first, then
                // report type 1002, and a 403 also clears the stored captcha id.
                if (!operationType.equals("FROM_NORMAL")) {
                    if (!handleCaptchaError(errorCode, errorMsg, operationType)) {
                        if (errorCode==403){
                            LoginManager.getInstance().setCaptchaId("");
                            view.get().loginError(1002,errorCode,errorMsg);
                        } else {//未知code
                            view.get().loginError(1002,errorCode,errorMsg);
                        }
                    }
                }
            }
        }, username, phoneCode, userNameType, deviceId, deviceExt);
    }

    /**
     * 检查是否需要显示图形验证码
     *
     * @param captchaId     图形验证码id
     * @param username      手机号/工号
     * @param operationType 操作类型
     * @param userNameType  用户名类型
     * @param latLng        当前经纬度
     */
    @Override
    public void checkNeedCaptcha(final String captchaId, final String username, String devices, final String operationType, final String userNameType, final int portalType, String latLng, String extParam, final RemoteApiCallback<Object> responseCallback) {
        // Unlike requestCaptchaId, fields are read from the top level of the reply, not from a
        // data object. userNameType is parsed when the request is built, so a non-numeric value
        // throws synchronously before anything is sent.
        LoginRemoteManager.getInstance().needcaptcha(new RemoteApiCallback<Object>() {
            @Override
            public void onSuccess(Object needcaptchaResultBean) {
                Log.d("LoginSdk", " needcaptcha success operType:" + operationType + "  needcaptcha   response ： " + needcaptchaResultBean.toString());
                if (!isViewAttached()) {
                    return;
                }
                try {
                    // The bind user name is stored before parsing, so it is set even when the
                    // reply turns out malformed.
                    LoginManager.getInstance().setBindUserName(username);
                    JSONObject dataJsonObj = new JSONObject(String.valueOf(needcaptchaResultBean));
                    String defaultType = dataJsonObj.optString("defaultType");
                    String supportType = dataJsonObj.optString("supportType");
                    int state = dataJsonObj.optInt("state");
                    LoginManager.getInstance().setDefaultType(defaultType)
                            .setSupportType(supportType);
                    if (view.get() instanceof Context) {
                        LoginTypeCache.saveDefaultLoginType((Context) view.get(), defaultType);
                        LoginTypeCache.saveSupportLoginType((Context) view.get(), supportType);
                    }
                    view.get().showCaptcha(state);
                    view.get().showStyle(LoginManager.getInstance().getSupportType());
                    // Send-message flows reload with 3 unless dynamic password is in use; every
                    // login flow reloads with 4.
                    if (!LoginManager.getInstance().isUseDynamicPwd() && operationType.equals("FROM_SENDMSG")) {
                        view.get().reLoad(operationType, 3);
                    }
                    if (operationType.equals("FROM_LOGIN")) {
                        view.get().reLoad(operationType, 4);
                    }
                    boolean slider = dataJsonObj.optBoolean("slider");
                    // This record is what login later matches against portalType and username; it
                    // is stored before responseCallback runs, so a continued login sees it.
                    LoginStateHolder.LoginStateInfo info = new LoginStateHolder.LoginStateInfo(portalType, username, state, slider);
                    LoginStateHolder.getInstance().setInfo(info);
                    if (responseCallback != null) {
                        responseCallback.onSuccess(needcaptchaResultBean);
                    }
                } catch (JSONException e) {
                    // Parse errors and null pointers are only printed, and responseCallback is
                    // then never called, so a login waiting on this check stops here.
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d("LoginSdk", "needcaptcha fail operType:" + operationType + "  errorMsg: " + errorMsg);
                if (!isViewAttached()) {
                    return;
                }
                // Outside the normal flow, a -3 or 403 ends here without telling responseCallback;
                // any other code is reported and also passed on. Example: FROM_LOGIN with 500
                // calls loginError(1002, 500, msg) and then responseCallback.onFailure(500, msg).
                if (!operationType.equals("FROM_NORMAL")) {
                    if (handleCaptchaError(errorCode, errorMsg, operationType)) {
                        return;
                    }
                    if (errorCode==403){
                        LoginManager.getInstance().setCaptchaId("");
                        view.get().loginError(1002,errorCode,errorMsg);
                        return;
                    }
                    //未知code
                    view.get().loginError(1002,errorCode,errorMsg);
                }
                if (responseCallback != null) {
                    responseCallback.onFailure(errorCode, errorMsg);
                }
            }
        }, captchaId, username, devices, Integer.parseInt(userNameType), portalType, latLng, extParam);
    }

    /**
     * Only code -3 in a login or send-message flow is handled, reported as loginError(-3, -3, msg)
     * and answered true; anything else returns false for the caller to handle. It does not check
     * attachment itself, so callers check first.
     */
    private boolean handleCaptchaError(int code, String msg, String type) {
        if (code == -3) {
            if (type.equals("FROM_LOGIN") || type.equals("FROM_SENDMSG")) {
                view.get().loginError(-3, code, msg);
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadCaptchaImage(String captchaId, final String operType) {
        // Fetches the captcha as base64 text in the data field and shows it as a bitmap; an empty
        // field or a failed decode shows nothing.
        LoginRemoteManager.getInstance().captchaBase64(new RemoteApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (!isViewAttached()) {
                    return;
                }
                if (view.get() instanceof Context) {
                    // The fetch time is saved before parsing, so it is updated even when no image
                    // comes back.
                    LoginTypeCache.saveCaptchaTime((Context) view.get(), System.currentTimeMillis());
                }
                Log.i("LoginSdk", "captchaBase64 success ");
                JSONObject dataJsonObj;
                try {
                    dataJsonObj = new JSONObject(String.valueOf(o));
                    String data = String.valueOf(dataJsonObj.optString("data"));
                    if (!TextUtils.isEmpty(data)) {
                        Bitmap bitmap = AppInstallUtil.decodeBitmap(data);
                        if (bitmap != null) {
                            view.get().showCaptchaImg(bitmap);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (!isViewAttached()) {
                    return;
                }
                Log.i("LoginSdk", "captchaBase64 onFailure + errorMsg :" + errorMsg);
                // The return value is ignored: only a -3 in login or send-message flows reaches
                // the view; other failures are only logged.
                handleCaptchaError(errorCode, errorMsg, operType);
            }
        }, captchaId);
    }


    /**
     * 登录
     *
     * @param captchaId     captchaId(图形验证码id)
     * @param username      账户名称(手机号 / 工号)
     * @param password      密码
     * @param authcode      验证码
     * @param operationType 操作类型
     * @param userNameType  用户名类型
     * @param portalType    登录入口
     * @param extParam      额外的参数
     */
    @Override
    public void login(final String captchaId, final String username, final String password, final String authcode, final String operationType, final String userNameType, final int portalType, final String extParam) {
        // A matching record from an earlier checkNeedCaptcha lets the login go ahead at once.
        if (LoginStateHolder.getInstance().matches(portalType, username)) {//入口和用户名与检测一致时直接登录，否则重新执行检测
            loginWithCaptcha(captchaId, username, password, authcode, operationType, userNameType, portalType, extParam);
        } else {
            // Otherwise the check runs again with the device id and location from LoginManager,
            // and the login continues only from its success callback.
            checkNeedCaptcha(captchaId, username, LoginManager.getInstance().getDeviceId(), operationType, userNameType, portalType, LoginManager.getInstance().getLatLng(), extParam, new RemoteApiCallback<Object>() {
                @Override
                public void onSuccess(Object targetScene) {

                    loginWithCaptcha(captchaId, username, password, authcode, operationType, userNameType, portalType, extParam);
                }

                // Nothing further happens here; any error reporting is done by checkNeedCaptcha's
                // own failure handler.
                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
        }
    }

    /**
     * 发送验证码请求
     *
     * @param showSlider    是否走滑动验证
     * @param operationType 操作类型
     * @param captchaId     captchaId(图形验证码id)
     * @param username      账户名称(手机号 / 工号)
     * @param password      密码
     * @param authcode      验证码
     * @param userNameType  用户名类型
     * @param loginType     登录类型
     * @param extParam      额外的参数
     */
    private void sendLoginCodeRequest(boolean showSlider, final String operationType, String captchaId, final String username, String password, String authcode, int userNameType, int loginType, String extParam, CaptchaHelper.CaptchaResult result) {
        Log.i("LoginSdk", "sendLoginCode send : captchaId : " + captchaId+" usernameType : "+userNameType+
                "  loginType: "+loginType+"  username: "+username);
        RemoteApiCallback<Object> sendLoginCodeRemoteCallback = new RemoteApiCallback<Object>() {
            @Override
            public void onSuccess(Object targetScene) {
                Log.i("LoginSdk", "sendLoginCode sucess operType:" + operationType + "  sendLoginCode  response : " + targetScene);
                if (!isViewAttached()) {
                    return;
                }
                // Success only starts the resend countdown; the reply is logged but not parsed.
                view.get().startCountDown();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i("LoginSdk", "sendLoginCode fail operType:" + operationType + "  errorMsg : " + errorMsg);
                if (!isViewAttached()) {
                    return;
                }
                // Every attached failure first requests a new captcha image for the stored id
                // under FROM_SENDMSG; a 403 clears that id only afterwards.
                loadCaptchaImage(LoginManager.getInstance().getCaptchaId(), "FROM_SENDMSG");
                if (handleCaptchaError(errorCode, errorMsg, operationType)) {
                    return;
                }
                if (errorCode == 403) {
                    LoginManager.getInstance().setCaptchaId("");
                    view.get().loginError(1002, errorCode, errorMsg);
                } else {//其他code
                    view.get().loginError(1002, errorCode,errorMsg);
                }
            }
        };
        // result is non-null only on this branch, because loginWithCaptcha passes one only with
        // showSlider true.
        if (showSlider) {
            LoginRemoteManager.getInstance().sendLoginSlidingBlockCode(sendLoginCodeRemoteCallback, captchaId, username, password, result.getAppId(), result.getCaptchaType(), result.getToken(), result.getTicket(), result.getRandStr(), userNameType, loginType, extParam);
        } else {
            // The plain path sends the typed authcode in place of the slider fields.
            LoginRemoteManager.getInstance().sendLoginCode(sendLoginCodeRemoteCallback, captchaId, username, password, authcode, userNameType, loginType, extParam);
        }
    }

    /**
     * 验证登陆
     */
    @Override
    public void validateLogin(HashMap<String, Object> staticParams, String source, String operationType) {
        // Sends the collected login parameters, read from staticParams by key; on success the
        // reply's status, token and userInfo fields become a LoginInfo for loginDone.
        LoginRemoteManager.getInstance().valid(new RemoteApiCallback<Object>() {
            @Override
            public void onSuccess(Object loginRegistResultBean) {
                Log.i("LoginSdk", "valid success operType:" + operationType);
                if (!isViewAttached()) {
                    return;
                }
                try {
                    JSONObject loginRegistResultJsonObj = new JSONObject(String.valueOf(loginRegistResultBean));
                    LoginInfo loginInfo = new LoginInfo();
                    loginInfo.setStatus(loginRegistResultJsonObj.optBoolean("status"));
                    loginInfo.setToken(loginRegistResultJsonObj.optString("token"));

                    // userInfo is required: getJSONObject throws when it is missing, which ends in
                    // loginError type 1002 with code -1.
                    JSONObject userInfoJsonObj = loginRegistResultJsonObj.getJSONObject("userInfo");
                    // UserInfo is an inner class, so it needs an enclosing instance; a second
                    // LoginInfo provides it, not loginInfo itself.
                    loginInfo.setUserInfo(new LoginInfo().new UserInfo());
                    loginInfo.getUserInfo().setFullname(userInfoJsonObj.optString("fullname"));
                    loginInfo.getUserInfo().setEmail(userInfoJsonObj.optString("email"));
                    loginInfo.getUserInfo().setUser_id(userInfoJsonObj.optString("user_id"));
                    loginInfo.getUserInfo().setIs_ehr(userInfoJsonObj.optString("is_ehr"));
                    loginInfo.getUserInfo().setPerson_type(userInfoJsonObj.optString("person_type"));
                    loginInfo.getUserInfo().setAccount_type(userInfoJsonObj.optString("account_type"));
                    loginInfo.getUserInfo().setTenant_id(userInfoJsonObj.optString("tenant_id"));
                    loginInfo.getUserInfo().setIs_same_device(userInfoJsonObj.optBoolean("is_same_device"));
                    loginInfo.getUserInfo().setExtra_user_info(userInfoJsonObj.optString("extra_user_info"));
                    // account_type and tenant_id are each written through two setters, both fed
                    // from the same JSON keys.
                    loginInfo.getUserInfo().setAccountType(userInfoJsonObj.optString("account_type"));
                    loginInfo.getUserInfo().setTenantId(userInfoJsonObj.optString("tenant_id"));

                    view.get().loginDone(loginInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    view.get().loginError(1002, -1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i("LoginSdk", "valid fail operType:" + operationType + "  errorMsg: " + errorMsg);
                if (!isViewAttached()) {
                    return;
                }
                // Failures other than the handled -3 report type 1002; a 403 clears the captcha
                // id, while other codes also fetch a fresh captcha image for the stored id under
                // FROM_LOGIN.
                if (!handleCaptchaError(errorCode, errorMsg, operationType)) {
                    if (errorCode == 403) {
                        LoginManager.getInstance().setCaptchaId("");
                        view.get().loginError(1002, errorCode, errorMsg);
                    } else {//其他code
                        loadCaptchaImage(LoginManager.getInstance().getCaptchaId(), "FROM_LOGIN");
                        view.get().loginError(1002, errorCode,errorMsg);
                    }
                }
            }
        }, LoginParamUtil.getStringValue(staticParams, "captchaId"), LoginParamUtil.getStringValue(staticParams, "username"), LoginParamUtil.getStringValue(staticParams, "password"),
                LoginParamUtil.getStringValue(staticParams, "loginvcode"), LoginParamUtil.getStringValue(staticParams, "phoneCode"), LoginParamUtil.getIntValue(staticParams, "loginType"), LoginParamUtil.getStringValue(staticParams, "deviceId"),
                LoginParamUtil.getStringValue(staticParams, "deviceExt"), LoginParamUtil.getStringValue(staticParams, "extParam"), LoginParamUtil.getStringValue(staticParams, "appkey"),
                LoginParamUtil.getStringValue(staticParams, "expires"), LoginParamUtil.getStringValue(staticParams, "nonce"), source, LoginParamUtil.getIntValue(staticParams, "usernameType"), LoginParamUtil.getStringValue(staticParams, "version"));
    }
}
