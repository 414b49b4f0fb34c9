/*
 * Acts as a process-wide singleton that runs commands arriving from web view pages. setConvId,
 * setConvType and setChatProvider must be called first. They supply the conversation that
 * dealAction's textsend and sendCustomMessage write into, and without a provider those calls throw
 * NullPointerException. dealAction parses a JSON command and either fires a GET request or sends
 * text. sendRequest builds an OkHttp request with headers and an optional form or JSON body, then
 * sends it asynchronously and only logs the outcome.
 */
package com.cylavik.im.main.utils;

import com.google.gson.Gson;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.httplib.callback.AsyncGetCallback;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.WebViewBridgeHelper;

/**
 * @func 处理webview中发来的请求与文本
 */

public class ActionDealManager {

    private static final String TAG = ActionDealManager.class.getSimpleName();
    private ChatProvider chatProvider;
    private long convId;
    private int convType;


    /**
     * The nested holder class creates INSTANCE on the first call, and JVM class initialization
     * makes that creation happen once even across threads.
     */
    public static ActionDealManager getInstance(){
        return ActionDealManagerHolder.getInstance();
    }

    private static class ActionDealManagerHolder{
        private static final ActionDealManager INSTANCE = new ActionDealManager();
        private static ActionDealManager getInstance(){
            return INSTANCE;
        }
    }

    /**
     *  处理json key = type 有urlget = 发get请求的事件 ; textsend = 在当前会话发信息
     * @param json 相关参数在payload的对象中
     *              urlget请传 key=url; value=请求地址
     *              textsend请传 key=value; value=发信息的内容
     */
    public void dealAction(String json){
        try {
            JSONObject jsonObject = new JSONObject(json);
            String type = jsonObject.optString("type");
            JSONObject payload = jsonObject.optJSONObject("payload");
            // A missing or unknown type, or a missing payload object, matches nothing here and
            // sends nothing.
            switch (type){
                case "urlget":
                    if (payload != null){
                        String url = payload.optString("url");
                        HttpManager.getInstance().execAsyncGet(url, new AsyncGetCallback() {
                            @Override
                            public void onResponse(Response response) {
                            }

                            @Override
                            public void onFailure(String str) {
                            }
                        });
                    }
                    break;
                case "textsend":
                    if (payload != null){
                        String value = payload.optString("value");
                        Log.i(TAG,"textsend value:" + value);
                        // The message is built for the conversation fixed earlier by the setters,
                        // not for anything in the JSON.
                        ChatMsgEntity entity = ChatMsgHelper.getInstance().createBaseMsg(convId);
                        entity.setConvType(convType);
                        entity.setMsgType(100);
                        entity.setContent(value);
                        chatProvider.uploadAndSend(entity);
                        // The type is read again after uploadAndSend, so the type the entity holds
                        // at that point decides whether sendMessage also runs.
                        if (entity.getMsgType() == 101
                                || entity.getMsgType() == 111){//上传后再发
                            return;
                        }
                        chatProvider.sendMessage(entity);
                    }
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON is logged and the command is dropped.
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        }

    }


    //用于send自定义消息
    public void sendCustomMessage(int messageType, String content){
        ChatMsgEntity entity = ChatMsgHelper.getInstance().createBaseMsg(convId);
        entity.setConvType(convType);
        // The caller's type is offset by 100; for example, messageType 5 stores type 105.
        entity.setMsgType(100 + messageType);
        entity.setContent(content);
        // Unlike textsend, this saves the message and notifies about it instead of sending it.
        chatProvider.saveAndNotify(entity);
    }

    /**
     * 用于发起网络请求
     * @param url 请求地址
     * @param requestType 请求类型POST,GET
     * @param requestBodyType POST请求形式：默认 from表单，“JSON”为使用Content-Type application/json，body为json格式请求
     * @param requestHeader 请求头
     * @param requestBody 请求体
     */
    public void sendRequest(String url, String requestType, String requestBodyType, Map<String,String> requestHeader, Map<String,String> requestBody){
        try {
            Request.Builder requestBuilder = new Request.Builder()
                    .url(url);
            // For whitelisted URLs the account's SSO token is added as a header. When the caller
            // passed a header map, this put writes into the caller's own map.
            if(WebViewBridgeHelper.getInstance().isInWhiteList(url)){
                if(requestHeader == null){
                    requestHeader = new HashMap<>();
                }
                requestHeader.put("guagua-token",AccountCacheInfo.getSsoToken());
            }
            if(requestHeader != null){
                for(Map.Entry<String,String> entry : requestHeader.entrySet()){
                    requestBuilder.addHeader(entry.getKey(),entry.getValue());
                }
            }
            // The comparison is case-sensitive, so only exactly POST attaches a body. Any other
            // value, including post or PUT, leaves OkHttp's default GET method.
            if("POST".equals(requestType)){
                // A POST with no requestBody map is sent with an empty form body.
                RequestBody body = new FormBody.Builder().build();
                if(requestBody != null){
                    if("JSON".equals(requestBodyType)){
                        // With JSON, the map is serialized as one flat object; for example, a map
                        // of a to 1 becomes {"a":"1"}. Any other body type sends the entries as
                        // form fields.
                        String requestBodyStr = new Gson().toJson(requestBody);
                        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
                        body = RequestBody.create(mediaType,requestBodyStr);
                    }else{
                        FormBody.Builder builder = new FormBody.Builder();
                        for(Map.Entry<String,String> entry : requestBody.entrySet()){
                            builder.add(entry.getKey(),entry.getValue());
                        }
                        body = builder.build();
                    }
                }
                requestBuilder.method(requestType,body);
            }

            Request request = requestBuilder.build();
            // A new client is created on each call, and enqueue returns at once. Both callbacks
            // run later on OkHttp's background thread and only log the result.
            OkHttpClient okHttpClient = new OkHttpClient();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.i(TAG,"sendRequest onFailure:" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads the whole response body into memory just to log it.
                    Log.i(TAG,"sendRequest onResponse:" + response.body().string());
                }
            });
        }catch (Exception e){
            // Build errors, such as an unparseable URL in Request.Builder.url, are caught here and
            // only logged.
            Log.i(TAG,"sendRequest Exception:" + e.getMessage());
        }
    }

    public void setConvId(long convId) {
        this.convId = convId;
    }

    public void setConvType(int convType) {
        this.convType = convType;
    }

    public void setChatProvider(ChatProvider chatProvider) {
        this.chatProvider = chatProvider;
    }
}
