/*
 * Receives WeChat SDK login and share callbacks and passes them to listeners registered through
 * the static add methods. onCreate reads the app ID once from manifest meta-data and registers it
 * with the SDK. It registers again whenever the refresh broadcast arrives, then hands the
 * launching intent to the SDK with this activity as handler, which leads to onReq or onResp.
 * Listeners sit weakly in static lists shared by every instance, and the activity closes itself on
 * resume.
 */
package com.torsavex.awesome.wxcallback;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信登陆、分享回调处理
 *
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * This is static, so once it is read from meta-data later instances skip the lookup.
     */
    private static String WEIXIN_APP_ID;
    /**
     * The list holds weak references, so a caller must keep its own strong reference; otherwise
     * the listener is cleared and pruned on the next dispatch.
     */
    private static final List<WeakReference<Observer<BaseResp>>> RESP_CALLBACKS = new ArrayList<>();
    private static final List<WeakReference<ReqCallback<BaseReq>>> REQ_CALLBACKS = new ArrayList<>();

    private BroadcastReceiver mWXReceiver;
    private IWXAPI mWXAPI;

    private static final String TAG = "WXEntryActivity";
    public static final String EXTRA_RESULT = "result";
    public static final String ACTION_ON_RESP = "action_on_resp";
    public static final String REQ_EXT_INFO = "extinfo";
    public static final int CALLBACK_TYPE_LOGIN = 1;
    public static final int CALLBACK_TYPE_SHARE = 2;


    public static void addRespCallBack(Observer<BaseResp> rspCallback) {
        RESP_CALLBACKS.add(new WeakReference<>(rspCallback));
    }

    public static void addReqCallback(ReqCallback reqCallback) {
        REQ_CALLBACKS.add(new WeakReference(reqCallback));
    }

    private void doReq(BaseReq baseReq) {
        // The loop walks backwards so that removing a cleared entry by index does not shift
        // entries not yet visited; as a result the newest listener runs first.
        for (int i = REQ_CALLBACKS.size() - 1; i >= 0; i--) {
            ReqCallback<BaseReq> callback = REQ_CALLBACKS.get(i).get();
            if (callback != null) {
                callback.onRequest(baseReq);
            } else {
                REQ_CALLBACKS.remove(i);
            }
        }
    }

    private void doResp(BaseResp baseResp) {
        for (int i = RESP_CALLBACKS.size() - 1; i >= 0; i--) {
            Observer<BaseResp> callback = RESP_CALLBACKS.get(i).get();
            if (callback != null) {
                callback.onChanged(baseResp);
            } else {
                RESP_CALLBACKS.remove(i);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (TextUtils.isEmpty(WEIXIN_APP_ID)) {
            try {
                ApplicationInfo appInfo = getPackageManager().
                        getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                if (appInfo != null && appInfo.metaData != null) {
                    Object weixinAppId = appInfo.metaData.get("WEIXIN_APP_ID");
                    // String.valueOf also covers meta-data that the manifest stores as a
                    // non-string type, such as a numeric ID.
                    WEIXIN_APP_ID = weixinAppId == null ? null : String.valueOf(weixinAppId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without an ID the SDK is never created and the activity closes before mWXReceiver is
        // set.
        if (TextUtils.isEmpty(WEIXIN_APP_ID)) {
            Log.e(TAG, "WEIXIN_APP_ID is null");
            finish();
            return;
        }

        mWXAPI = WXAPIFactory.createWXAPI(this, WEIXIN_APP_ID, true);
        mWXAPI.registerApp(WEIXIN_APP_ID);

        // Registers the app ID again each time the refresh broadcast arrives, as long as the SDK
        // object exists.
        mWXReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (mWXAPI != null) {
                    mWXAPI.registerApp(WEIXIN_APP_ID);
                }
            }
        };
        IntentFilter registerFilter = new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
        registerReceiver(mWXReceiver, registerFilter);
        mWXAPI.handleIntent(this.getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // mWXReceiver is null when onCreate returned early, and unregistering a receiver that was
        // never registered would throw IllegalArgumentException.
        if (mWXReceiver != null) {
            unregisterReceiver(mWXReceiver);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.e(TAG, "[onReq] {baseReq=" + baseReq + ", callback=" + REQ_CALLBACKS.size() + "}");
        if (baseReq != null) {
            Log.e(TAG, "[onReq] {type=" + baseReq.getType() + ", openId=" + baseReq.openId + ", transaction=" + baseReq.transaction + "}");
        }

        doReq(baseReq);
        // A request closes the activity right after dispatch, while a response relies on onResume
        // to finish it.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.e(TAG, "[onResp] {baseResp=" + baseResp + ", callback=" + RESP_CALLBACKS.size() + "}");
        if (baseResp != null) {
            Log.e(TAG, "[onResp] {errCode=" + baseResp.errCode + ", errStr=" + baseResp.errStr + ", openId=" + baseResp.openId + ", transaction=" + baseResp.transaction + "}");
        }

        doResp(baseResp);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Finishes on every resume, so this activity never stays on screen, whichever callback
        // ran.
        finish();
    }


    /**
     * Listener type for requests: addReqCallback accepts it raw, and doReq hands each BaseReq to
     * onRequest.
     */
    public interface ReqCallback<T> {
        void onRequest(T request);
    }
}
