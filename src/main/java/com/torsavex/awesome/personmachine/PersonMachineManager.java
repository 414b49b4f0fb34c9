/*
 * Runs one verification round and reports its outcome to a single listener. startCheck stores the
 * listener and asks the guard endpoint for a token, captcha type and page URL; a usable reply
 * opens CaptchaActivity. verifyResult takes the captcha's JSON result and maps it to a LibConfig
 * code. Depending on the flag given to startCheck, it then either hands the parsed response back
 * directly or confirms it with the server. Every outcome passes through notifyResult or
 * notifyResultWithResponse, which clear the listener so that a round reports at most once.
 */
package com.torsavex.awesome.personmachine;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.torsavex.awesome.personmachine.listener.OnCheckResultListener;
import com.torsavex.awesome.personmachine.model.ActiveResult;
import com.torsavex.awesome.personmachine.model.CaptchaResponse;
import com.torsavex.awesome.personmachine.model.GuardModel;
import com.torsavex.awesome.personmachine.model.ResponseEntity;
import com.torsavex.awesome.personmachine.net.NetRequest;
import com.torsavex.awesome.personmachine.ui.CaptchaActivity;
import com.torsavex.awesome.personmachine.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonMachineManager {
    private static volatile PersonMachineManager instance;
    /**
     * Read only in verifyResult, after the captcha page has returned; it chooses client-side or
     * server-side confirmation.
     */
    private boolean checkRemotely;

    private PersonMachineManager() {
    }

    public static PersonMachineManager getInstance() {
        if (null == instance) {
            synchronized (PersonMachineManager.class) {
                if (null == instance) {
                    instance = new PersonMachineManager();
                }
            }
        }
        return instance;
    }


    /**
     * Only one listener is held: a new startCheck replaces any listener still waiting.
     */
    private OnCheckResultListener listener;

    /**
     * 开始人机交互验证
     *
     * @param listener 回调接口 验证结果回调的callback
     * @param checkRemotely 验证方式 true：服务端验证  false：客户端验证
     */
    public void startCheck(OnCheckResultListener listener, boolean checkRemotely) {
        this.listener = listener;
        requestGuard();
        this.checkRemotely = checkRemotely;
    }



    public void init(Application application, String appId, String appName, String app_key, String app_secret) {
        LibConfig.init(application, appId, appName, app_key, app_secret);
    }

    /**
     * OnCheckResultListener callback call back result
     *
     * @param result result of  error code
     * @param msg    msg of  error code
     */

    public void notifyResult(int result, String msg) {
        Util.logDebug("PersonMachineManager", "notifyResult result = " + result);
        // The description is looked up by code in LibConfig.messages, so a code without an entry
        // gives null; msg carries the raw detail, such as a response body or exception text.
        if (listener != null) {
            ActiveResult activeResult = new ActiveResult(result, LibConfig.messages.get(result),msg);
            listener.onFinishCheck(activeResult);
        }
        // Cleared even when no listener was set, so any later result for the same round is
        // dropped.
        listener = null;
    }

    private void notifyResultWithResponse(int result, String msg, CaptchaResponse response) {
        Util.logDebug("PersonMachineManager", "notifyResult result = " + result);
        if (listener != null) {
            ActiveResult activeResult = new ActiveResult(result, LibConfig.messages.get(result),msg,response);
            listener.onFinishCheck(activeResult);
        }
        listener = null;
    }


    private void openCaptcha(GuardModel model) {
        try {

            // Opens the Activity overload when a current Activity exists. Otherwise it falls back
            // to the Application context, and with neither available the round ends with
            // CODE_ACTIVITY_NULL.
            Activity activity = Util.getCurrentActivity();
            if (activity != null) {
                CaptchaActivity.open(activity, model.token, model.captchaType,model.toUrl);
            } else {
                //activity为空使用全局的
                if(LibConfig.application!=null){
                    CaptchaActivity.open(LibConfig.application, model.token, model.captchaType,model.toUrl);
				}else{
                    notifyResult(LibConfig.CODE_ACTIVITY_NULL, "activity is null");
				}

            }
        } catch (Exception e) {
            // If opening throws, the same open is retried with the Application context, or the
            // exception text is reported.
            if(LibConfig.application!=null){
                CaptchaActivity.open(LibConfig.application, model.token, model.captchaType,model.toUrl);
            }else{
                notifyResult(LibConfig.CODE_ACTIVITY_NULL, e.toString());
            }

        }
    }


    public void verifyResult(String result, String token, String captchaType) {
        Util.logDebug("PersonMachineManager", "result = " + result + ",token = " + token + ",captchaType = "+captchaType);

        // An empty result, a null parse or missing data all end with CODE_CHECK_FAILED, with the
        // raw result as the detail.
        if (TextUtils.isEmpty(result)) {
            notifyResult(LibConfig.CODE_CHECK_FAILED, result);
            return;
        }

        CaptchaResponse response = JSON.parseObject(result,CaptchaResponse.class);

        if (response == null || response.data == null) {
            notifyResult(LibConfig.CODE_CHECK_FAILED, result);
            return;
        }

        // Example: data.result 2 ends with CODE_CLOSE_PAGE, 0 continues on, and 1 ends with
        // CODE_CHECK_FAILED.
        int resultCode = response.data.result;

        if (resultCode != LibConfig.CODE_CLOSE_RESULT && resultCode != LibConfig.CODE_SUCCESS) {
            notifyResult(LibConfig.CODE_CHECK_FAILED, result);

            return;
        }
        // 图验页面被关闭
        if ( resultCode == LibConfig.CODE_CLOSE_RESULT) {
            notifyResult(LibConfig.CODE_CLOSE_PAGE, result);
            return;
        }

        // 图验返回code是success
        response.captchaType = captchaType;
        response.token = token;

        // Client mode reports CODE_VERIFY_RESULT with the parsed response attached and leaves
        // confirmation to the caller. Server mode posts the token, type and captcha data, then
        // reports CODE_SUCCESS only for a reply with code 0 and data true.
        if(!checkRemotely){
            //客户端校验
			notifyResultWithResponse(LibConfig.CODE_VERIFY_RESULT,result,response);
		}else{
            NetRequest.getInstance().verifyCaptcha(token, captchaType, response.data, new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {

                    // Inside this callback, response is the HTTP response, which shadows the outer
                    // CaptchaResponse.
                    if (response.isSuccessful()) {
                        Util.logDebug("PersonMachineManager", "checkValid.body = " + response.body() + " ,code = " + response.code());

                        ResponseEntity<Boolean> entity = new ResponseEntity<>();
                        entity.parseData(response.body(), Boolean.class);

                        // Any other code, or a false flag, ends with CODE_CHECK_REQUEST_FAILED and
                        // the body as the detail.
                        if (entity.code == 0 && entity.data) {
                            notifyResult(LibConfig.CODE_SUCCESS, "");
                        } else {
                            notifyResult(LibConfig.CODE_CHECK_REQUEST_FAILED, response.body());
                        }
                    } else {
                        notifyResult(LibConfig.CODE_CHECK_REQUEST_FAILED, response.body());
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    notifyResult(LibConfig.CODE_CHECK_REQUEST_FAILED, t.toString());
                }
            });
		}
    }

    private void requestGuard() {
        NetRequest.getInstance().queryAppScene(LibConfig.accessKey, LibConfig.secretKey, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    Util.logDebug("PersonMachineManager", "guard body = " + response.body() + " ,code = " + response.code());
                    ResponseEntity<GuardModel> entity = new ResponseEntity<>();
                    entity.parseData(response.body(), GuardModel.class);
                    // A guard reply counts only with code 0, non-null data and a non-empty toUrl.
                    // Anything else, an HTTP error or a network failure ends with
                    // CODE_GUARD_REQUEST_FAILED.
                    if (entity.code == 0 && entity.data != null && !TextUtils.isEmpty(entity.data.toUrl)) {
                        openCaptcha(entity.data);
                    } else {
                        notifyResult(LibConfig.CODE_GUARD_REQUEST_FAILED, response.body());
                    }
                } else {
                    notifyResult(LibConfig.CODE_GUARD_REQUEST_FAILED, response.body());
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                notifyResult(LibConfig.CODE_GUARD_REQUEST_FAILED, t.toString());
            }
        });
    }
}
