/*
 * Backs the in-app web page. Two bus events carry QR code strings that are forwarded to the view.
 * loadDrzInfo may close the page based on a server flag, and removeInfo sends a removal request
 * whose result is not used. shareToChats copies one message into each chosen conversation and
 * hands each copy to forwardMessage, which either sends it as is or uploads its file first.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.activity.WebviewPresenter;
import com.cylavik.im.main.presenter.contract.fragment.WebViewContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.local.util.EntityHelper;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.DrzInfo;

import java.util.Map;

import javax.inject.Inject;

public class WebViewPresenter extends SuperiorPresenter<WebViewContract.View> {
    private static final String TAG = WebviewPresenter.class.getSimpleName();

    @Inject
    public WebViewPresenter() {

    }

    /**
     * Both handlers cast the payload to String and skip the call when there is no view; a payload
     * that is not a String throws ClassCastException.
     */
    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> eventMap) {
        eventMap.put(268435537, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                if (view != null) {
                    view.dealWebQrCode((String) object);
                }
            }
        });

        eventMap.put(268435540, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                if (view != null) {
                    view.dealWebQrCodeNative((String) object);
                }
            }
        });
    }

    public void loadDrzInfo() {
        RemoteDataSourceManager.getInstance().getDzInfo(new BusinessApiCallback<DrzInfo>() {
            @Override
            public void onSuccess(DrzInfo drzInfo) {
                com.tencent.mars.xlog.Log.d(TAG, "wb getDrzInfo success! " + drzInfo.toString());
                // The constant is on the left, so a null flag simply fails the test. When the flag
                // is N, setNewEmplUrl gets an empty string and the page closes; any other value
                // leaves both alone.
                if ("N".equals(drzInfo.getHtmlFlag())) {
                    BusinessCacheUtils.getInstance().setNewEmplUrl("");
                    if (null != view) {
                        view.close();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                com.tencent.mars.xlog.Log.d("TAG", "wb getDrzInfo fail!  errorCode : " + errCode + " errorMsg : " + errMsg);
                super.onFailure(errCode, errMsg);
            }
        });

    }

    public void removeInfo(String confTital) {
        // The uin is sent as a string along with the label ANDROID, and the default callback
        // receives any result.
        RemoteDataSourceManager.getInstance().removeInfo(String.valueOf(AccountCacheInfo.getUin())
                , confTital, "ANDROID", new BusinessApiCallback<>());
    }


    public void shareToChats(ChatMsgEntity msgEntity, final long[] conversationIds) {
        // The network check runs once, before any copy is made, so when it fails nothing is saved
        // or sent.
        if (!view.isNetworkConnected()) {
            view.showToast(R.string.share_fail);
            return;
        }
        // Each conversation gets its own copy. For file messages, the FileMsgEntity is rebuilt
        // with the copy's local id and the original's file data before saving, so each copy has
        // its own file record.
        for (long convId : conversationIds) {
            ChatMsgEntity entity =
                    ChatMsgHelper.getInstance().copyMsgForConv(convId, msgEntity);
            ChatMsgHelper.getInstance().normalizeMsgContent(entity);
            if (EntityHelper.getInstance().isFileMsg(entity.getMsgType())) {
                FileMsgEntity fileMsgEntity = new FileMsgEntity(entity.getMsgLocalId(),
                        msgEntity.getFileMsg());
                ChatMsgHelper.getInstance().attachFileMsgAndSave(fileMsgEntity, entity);
            }
            forwardMessage(entity);
        }
        // The success toast follows the loop without waiting on any send, and it still appears
        // when the id array is empty.
        view.showToast(R.string.share_success);
    }

    /**
     * Expects msgEntity to carry a file message, since the result of getFileMsg() is dereferenced
     * right away. The url decides whether the message is sent directly or uploaded first.
     */
    public void forwardMessage(ChatMsgEntity msgEntity) {
        ChatProvider chatProvider = new ChatProvider();
        int convType = ConversationHelper.getInstance().getConvType(msgEntity.getConvId());
        chatProvider.setConvInfo(msgEntity.getConvId(), convType);
        FileMsgEntity fileMsgEntity = msgEntity.getFileMsg();
        String url = fileMsgEntity.getUrl();
        String path = fileMsgEntity.getFilePath();
        // Example: an empty url with path /sdcard/a.jpg leaves a local path, so the file is
        // uploaded and then sent. A url starting with https passes the http prefix test and is
        // sent directly.
        if (CommonUtils.getInstance().isEmptyString(url) || !url.startsWith("http")) {
            url = path;
        }
        if (url.startsWith("http")) {
            chatProvider.sendMessage(msgEntity);
        } else {
            chatProvider.uploadAndSend(msgEntity);
            // Messages of type 123 are also sent directly, right after uploadAndSend is called.
            if (msgEntity.getMsgType() == 123) {
                chatProvider.sendMessage(msgEntity);
            }
        }
    }
}
