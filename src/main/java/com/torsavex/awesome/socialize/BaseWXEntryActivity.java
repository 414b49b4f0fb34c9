/*
 * Activity that receives the WeChat SDK's result intent, hands it to
 * WeiXinShare.handleResponseIntent with its own event handler, and then finishes. onResp turns the
 * errCode into a message resource and a callback code (0 success, 1 cancel, 2 deny or any other
 * failure). It sends those two ways: as an ACTION_SHARE broadcast with a result extra, and through
 * SocializeService.responseCallback together with the current action's type and id.
 */
package com.torsavex.awesome.socialize;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.torsavex.awesome.socialize.model.SocializeModel;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXEntryActivity extends AppCompatActivity {
    /**
     * Action and extra keys of the broadcast sent from onResp; receivers must match these exact
     * strings.
     */
    public static final String ACTION_SHARE = "ShareActivity_Msg";
    public static final String INTENT_MSG_SUCCESS = "share_success";
    public static final String INTENT_MSG_FAIL = "share_failed";
    public static final String INTENT_MSG_CANCEL = "share_cancel";
    public static final String EXTRA_RESULT = "result";
    public static final String EXTRA_CHANNEL_NAME = "channelName";
    private static final String CHANNEL_WEICHAT = "Weichat";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WeiXinShare.handleResponseIntent(this, mIWXAPIEventHandler);
        } catch (Exception e) {
            // 处理回调时的异常直接忽略
        }
        // Reached even when handling threw, since the catch falls through, so the activity is
        // always closed.
        finish();
    }

    // APP自己处理微信请求
    private IWXAPIEventHandler mIWXAPIEventHandler = new IWXAPIEventHandler() {
        @Override
        public void onReq(BaseReq baseReq) {
            baseReq.toString();
        }

        @Override
        public void onResp(BaseResp baseResp) {
            int msgResId;
            int callbackCode;

            // Deny and unknown codes share callback code 2 and differ only in message; for
            // example, ERR_USER_CANCEL gives code 1 with errcode_cancel.
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    msgResId = R.string.errcode_success;
                    callbackCode = 0;
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    msgResId = R.string.errcode_cancel;
                    callbackCode = 1;
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    msgResId = R.string.errcode_deny;
                    callbackCode = 2;
                    break;
                default:
                    msgResId = R.string.errcode_fail;
                    callbackCode = 2;
                    break;
            }

            Intent intent = new Intent();
            intent.setAction(ACTION_SHARE);
            intent.putExtra(EXTRA_CHANNEL_NAME, "微信分享");
            // The broadcast has only three outcomes, so auth denial and every other failure are
            // both sent as share_failed.
            if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
                intent.putExtra(EXTRA_RESULT, INTENT_MSG_SUCCESS);
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == baseResp.errCode) {
                intent.putExtra(EXTRA_RESULT, INTENT_MSG_CANCEL);
            } else {
                intent.putExtra(EXTRA_RESULT, INTENT_MSG_FAIL);
            }
            sendBroadcast(intent);
            SocializeModel.ActionModel actionModel = SocializeService.getInstance().getAction();
            // With no recorded action, the result is reported as type "share-wx-friend" with id 1.
            String type = actionModel != null ? actionModel.type : "share-wx-friend";
            int id = actionModel != null ? actionModel.id : 1;
            // This goes through SocializeService.dispatchResult, which drops the result if share()
            // was given no response listener.
            SocializeService.getInstance().responseCallback
                    .onResponse(callbackCode, type, id, getString(msgResId));
            finish();
        }
    };
}
