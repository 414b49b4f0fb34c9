/*
 * Singleton front end for the live face-detection API. The first getInstance call registers
 * IApiService with HttpManager against the base address in the static URL field. Each public
 * method then hands an asynchronous request to HttpManager by interface name and method name.
 * Results come back through the caller's RemoteApiCallback, typed as ResponseDetail for the
 * signature request and as Object for the result upload.
 */
package com.cylavik.im.faceidentification.http;

import com.cylavik.im.faceidentification.api.IApiService;
import com.cylavik.im.faceidentification.bean.ResponseDetail;
import com.cylavik.im.httplib.HttpManager;
import com.cylavik.im.httplib.callback.RemoteApiCallback;

public class HttpServiceManager {

    private static final String DEBUG_LIVE_URL = "https://kong.example/bs/esign/";
    private static final String RELEASE_LIVE_URL = "https://gateway-dev.example/bs/esign/";

    /**
     * Read only when init runs, so it must be changed before the first getInstance call; later
     * changes do not reach the registered service.
     */
    public static String URL = RELEASE_LIVE_URL;


    private boolean mIsInit;

    private HttpServiceManager() {
    }


    /**
     * Setup runs here rather than in the constructor, and mIsInit stops repeated calls from
     * registering the service again.
     */
    public static HttpServiceManager getInstance() {
        if (!HttpServiceManagerHolder.sInstance.mIsInit) {
            HttpServiceManagerHolder.sInstance.init();
        }
        return HttpServiceManagerHolder.sInstance;
    }

    private static class HttpServiceManagerHolder {
        private static final HttpServiceManager sInstance = new HttpServiceManager();
    }


    private void init() {
        HttpManager.getInstance().initDataSourceService(URL, IApiService.class);
        mIsInit = true;
    }


    /**
     * 获取活体检测签名接口
     * @param type
     * @param data
     * @param callback
     */
    public void getLiveDetectSignByBestSign(String type, String data, RemoteApiCallback<ResponseDetail> callback){
        // The method name string and the argument order mirror
        // IApiService.getLiveDetectSignByBestSign: type first, then data.
        HttpManager.getInstance().execAsyncRequest(IApiService.class.getSimpleName(), "getLiveDetectSignByBestSign", false, callback, type, data);

    }

    /**
     * 上传人脸核身结果接口
     *
     * @param faceMsg
     * @param callback
     */
    public void updateLiveDetectResult(String code, String faceMsg, String orderNo, RemoteApiCallback<Object> callback) {
        HttpManager.getInstance().execAsyncRequest(IApiService.class.getSimpleName(), "updateLiveDetectResult", false,
                callback, code, faceMsg, orderNo);
    }

}
