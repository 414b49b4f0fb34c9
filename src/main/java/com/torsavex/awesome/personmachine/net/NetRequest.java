/*
 * Singleton client that builds JSON request bodies for captcha verification and scene lookup,
 * signs each body with SignUtils and sends it through NetApi without blocking. Each public call
 * turns its arguments into one JSON string and derives appkey, expires, nonce and signature from
 * that same string. It then enqueues the call, and the caller's Callback receives the raw response
 * text. A string converter factory is appended for the Call<String> methods.
 */
package com.torsavex.awesome.personmachine.net;

import com.alibaba.fastjson.JSONObject;
import com.torsavex.awesome.network.BaseRequest;
import com.torsavex.awesome.network.string.StringConverterFactory;
import com.torsavex.awesome.personmachine.LibConfig;
import com.torsavex.awesome.personmachine.model.CaptchaData;
import com.torsavex.awesome.personmachine.util.SignUtils;

import java.util.List;
import java.util.Map;

import retrofit2.Callback;
import retrofit2.Converter;

public class NetRequest extends BaseRequest {
    /**
     * Created once in the constructor by createService; every request goes through it.
     */
    private NetApi netApi;



    /**
     * Body sent: {captchaType, token: appScene, data: {ticket, randstr, captchaAppId}}.
     */
    private void postCaptchaVerify(String appScene, String captchaType, String ticket,
                                   String randStr, String captchaAppId, Callback<String> callback){
        JSONObject body = new JSONObject();
        body.put("captchaType", captchaType);
        body.put("token", appScene);
        JSONObject data = new JSONObject();
        data.put("ticket", ticket);
        data.put("randstr", randStr);
        data.put("captchaAppId", captchaAppId);
        body.put("data", data);

        // One string is both signed and sent, so what the server receives matches what was signed.
        String bodyStrring = body.toJSONString();
        Map<String, String> signedParams = SignUtils.buildSignedParams(LibConfig.appId, LibConfig.appName,
                bodyStrring);
        // enqueue runs the request off the calling thread and reports success or failure only
        // through callback.
        netApi.checkAnticlimb(
                signedParams.get("appkey"),
                signedParams.get("expires"),
                signedParams.get("nonce"),
                signedParams.get("signature"),
                bodyStrring).enqueue(callback);
    }

    /**
     * 返回单例
     * @return
     */
    public static NetRequest getInstance() {
        return NetWorkManagerHolder.instance;
    }

    /**
     * 实现单例模式的一种用法，只有在用到instance这个属性的时候，才会初始化instance（jvm保证）
     */
    private static class NetWorkManagerHolder {
        private static final NetRequest instance = new NetRequest();
    }

    private NetRequest() {
        netApi = createService(NetApi.class);
    }

    /**
     * 验证接口
     * @param captchaType   滑块的验证类型
     * @param captchaData   滑块返回的data拼装
     */
    public void verifyCaptcha(String appScene, String captchaType, CaptchaData captchaData
                              , Callback<String> callback){
        // captchaData must be non-null; its ticket, randStr and appId fields fill the nested data
        // object.
        postCaptchaVerify(appScene, captchaType, captchaData.ticket, captchaData.randStr, captchaData.appId, callback);
    }

    /**
     * 查询接口
     * @param appCode   产品代码
     * @param appScene  应用场景
     */
    public void queryAppScene(String appCode, String appScene
                              , Callback<String> callback){

        // Body sent: {appScene, appCode}, signed the same way as the verify request.
        JSONObject body = new JSONObject();
        body.put("appScene", appScene);
        body.put("appCode", appCode);

        String bodyStrring = body.toJSONString();
        Map<String, String> signedParams = SignUtils.buildSignedParams(LibConfig.appId, LibConfig.appName,
                bodyStrring);
        netApi.guardAnticlimb(
                signedParams.get("appkey"),
                signedParams.get("expires"),
                signedParams.get("nonce"),
                signedParams.get("signature"),
                bodyStrring).enqueue(callback);
    }

    @Override
    protected List<Converter.Factory> getConverterFactory() {
        // Keeps the base class's factories and appends the string factory; this needs the base to
        // return a list that can be added to.
        List<Converter.Factory> factories = super.getConverterFactory();
        factories.add(StringConverterFactory.create());
        return factories;
    }

    @Override
    protected String getOnlineBaseUrl() {
        // Base URL for the online environment; endpoint paths in NetApi are resolved against it.
        return "https://guard-captcha.example";
    }

    @Override
    protected String getTestBaseUrl() {
        return "http://guard-captcha-test.example";
    }
}
