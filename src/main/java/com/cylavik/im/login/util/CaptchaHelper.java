/*
 * Wraps a third-party human-verification SDK for the login flow. The first getInstance call
 * creates the singleton under double-checked locking. It also initialises the SDK with a debug or
 * production profile, chosen by LoginManager's debug flag, and sets the SDK's global environment
 * to match. Later calls ignore the application argument. startCaptchaCheck runs one check and
 * turns the SDK's result into either a CaptchaResult or an error code and message on the caller's
 * callback, so getInstance has to run first for the SDK to be initialised.
 */
package com.cylavik.im.login.util;

import android.app.Application;

import com.torsavex.awesome.network.EnvironmentConfig;
import com.torsavex.awesome.personmachine.PersonMachineManager;
import com.torsavex.awesome.personmachine.listener.OnCheckResultListener;
import com.torsavex.awesome.personmachine.model.ActiveResult;
import com.torsavex.awesome.personmachine.model.CaptchaResponse;
import com.cylavik.im.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaHelper {
    /**
     * volatile so that the unsynchronised first read in getInstance sees a fully constructed
     * instance.
     */
    private volatile static CaptchaHelper instance;

    public static CaptchaHelper getInstance(Application application) {
        if (instance == null) {
            synchronized (CaptchaHelper.class) {
                if (instance == null) {
                    instance = new CaptchaHelper();
                    // The debug flag is read only once, at first creation; changing it later does
                    // not re-initialise the SDK or switch the environment.
                    if (LoginManager.getInstance().isDebug()) {
                        PersonMachineManager.getInstance().init(application,
                                "", "",
                                "test_one", "deal");
                        EnvironmentConfig.currentEnvironment = EnvironmentConfig.Environment.TEST;
                    } else {
                        PersonMachineManager.getInstance().init(application,
                                "", "",
                                "", "sso_login");
                        EnvironmentConfig.currentEnvironment = EnvironmentConfig.Environment.ONLINE;
                    }
                }
            }
        }
        return instance;
    }

    private CaptchaHelper() {

    }

    public void startCaptchaCheck(final CaptchaCallback callback) {
        PersonMachineManager.getInstance().startCheck(new OnCheckResultListener() {
            @Override
            public void onFinishCheck(ActiveResult activeResult) {
                // Result 2004 is the only success code. Any other code is forwarded with the SDK's
                // message through string concatenation, so a null message arrives as the text
                // "null".
                if (activeResult.result == 2004) {
                    try {
                        // data must parse as a JSON object that contains a captchaData object. If
                        // captchaData is missing, getJSONObject throws and control lands in the
                        // catch. optString returns "" for an absent appid, ticket or randstr, so
                        // those fields never cause a failure.
                        JSONObject data = new JSONObject(activeResult.data);
                        CaptchaResponse response = activeResult.response;
                        String token = response.token;
                        String captchaType = response.captchaType;
                        JSONObject object = data.getJSONObject("captchaData");
                        String appId = object.optString("appid");
                        String ticket = object.optString("ticket");
                        String rand = object.optString("randstr");
                        callback.onSuccess(new CaptchaResult(token, captchaType, appId, ticket, rand));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // This path reports code 2004 with the parser's message, so callers must
                        // tell it from success by which callback fires, not by the code.
                        callback.onError(activeResult.result, "" + e.getMessage());
                    }
                } else {
                    callback.onError(activeResult.result, "" + activeResult.message);
                }
            }
        }, false);
    }

    /**
     * Value object for one verification. token and captchaType come from the SDK response; appId,
     * ticket and randStr come from the captchaData JSON.
     */
    public static class CaptchaResult {
        private String appId;
        private String token;
        private String ticket;
        private String captchaType;
        private String randStr;

        /**
         * The parameter order is token, captchaType, appId, ticket, randStr, which differs from
         * the field order. Callers must follow this signature.
         */
        public CaptchaResult(String token, String captchaType, String appId, String ticket, String randStr) {
            this.token = token;
            this.captchaType = captchaType;
            this.appId = appId;
            this.ticket = ticket;
            this.randStr = randStr;
        }

        public String getAppId() {
            return appId;
        }

        public String getToken() {
            return token;
        }

        public String getTicket() {
            return ticket;
        }

        public String getCaptchaType() {
            return captchaType;
        }

        public String getRandStr() {
            return randStr;
        }
    }

    /**
     * Receives the outcome of startCaptchaCheck. Each finished check calls exactly one of the two
     * methods.
     */
    public interface CaptchaCallback {
        void onSuccess(CaptchaResult result);

        void onError(int code, String message);
    }
}
