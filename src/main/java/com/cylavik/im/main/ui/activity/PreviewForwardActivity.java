/*
 * Shows no screen of its own: it loads a stored message by the id in "extra_msg_id" and opens
 * ForwardMsgActivity for a result so the user can pick target conversations. It then copies the
 * message into each picked conversation, saves and sends the copies, and finishes. initData fills
 * mChatMsgEntity and mProvider, and jump2ForwardPage builds the preview text and the template copy
 * in mCurForwardMsg. onActivityResult feeds handleForwardBack, which hands that template to
 * sendForwardMsg, so the template must exist before the result arrives; that is why onCreate
 * rebuilds it after recreation.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.local.util.EntityHelper;

public class PreviewForwardActivity extends Activity {

    private static final String TAG = "PreviewForwardActivity";

    /**
     * Matches the forward page's result in onActivityResult; any other request code is ignored.
     */
    private static final int REQUEST_CODE_FORWARD = 101;
    /**
     * Only this result code from the forward page counts as a confirmed selection; any other value
     * closes this activity without sending.
     */
    public static final int RESULT_CODE_FORWARD = 0x00000BB9;    // 3001

    private long mMsgId;
    private ChatMsgEntity mChatMsgEntity;

    private ChatProvider mProvider;
    /**
     * Copy of the message made for the source conversation; each target copy is made from it, and
     * it is cleared once a result is handled.
     */
    private ChatMsgEntity mCurForwardMsg;

    public static void startActivity(Context context, long msgId) {
        Intent intent = new Intent(context, PreviewForwardActivity.class);
        intent.putExtra("extra_msg_id", msgId);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_FORWARD) {
            handleForwardBack(resultCode, data);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initData may call finish and leave mChatMsgEntity null; both branches below check for
        // that, so no forward page opens in that case.
        initData();
        // A null state means first creation, so the forward page is launched once and not again
        // after recreation.
        if (savedInstanceState == null) {
            jump2ForwardPage(mChatMsgEntity);
        } else if (mChatMsgEntity != null) {
            // The forward page is already open; only rebuild the template for its result.
            mCurForwardMsg = ChatMsgHelper.getInstance().copyMsgForConv(mChatMsgEntity.getConvId(), mChatMsgEntity);
        }
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }
        // A missing extra reads as 0, so a missing or non-positive id finishes the activity.
        mMsgId = intent.getLongExtra("extra_msg_id", 0L);
        if(mMsgId <= 0) {
            finish();
            return;
        }
        mChatMsgEntity = DataManager.getInstance().getMessageWithFile(mMsgId);
        if(mChatMsgEntity == null) {
            finish();
            return;
        }

        mProvider = new ChatProvider();
        // A null conversation type is passed on as 0.
        int convType = mChatMsgEntity.getConvType() == null ? 0 : mChatMsgEntity.getConvType();
        // The provider is bound to the source conversation here, and sendMsg later hands every
        // copy to it.
        mProvider.setConvInfo(mChatMsgEntity.getConvId(), convType);
    }

    /**
     * 跳转转发页面
     */
    private void jump2ForwardPage(ChatMsgEntity chatMsgEntity) {
        if(chatMsgEntity == null) {
            return;
        }
        // Preview text shown on the forward page: types 103 and 111 get a fixed label ("[文件]" plus
        // the file name, or "[短视频]"), and every other type uses getMsgPreview.
        String content = "";
        // For type 106 the content must parse as a long user id. Long.parseLong throws otherwise;
        // a user not found gives the bare label.
        if (chatMsgEntity.getMsgType() == 106){
            content = ChatMsgHelper.getInstance().getMsgPreview(chatMsgEntity);
        }else if(chatMsgEntity.getMsgType() == 103){
            content = "[文件]" + chatMsgEntity.getFileMsg().getName();
        }else if(chatMsgEntity.getMsgType() == 111){
            content = content + "[短视频]";
        } else {
            content = ChatMsgHelper.getInstance().getMsgPreview(chatMsgEntity);
        }
        Intent intent = new Intent(this, ForwardMsgActivity.class);
        intent.putExtra("conversation_id", mChatMsgEntity.getConvId());
        intent.putExtra("msg_content", content);
        intent.putExtra("forward_type", "SINGLE_FORWARD");
        startActivityForResult(intent, REQUEST_CODE_FORWARD);

        // The template is built for the source conversation id; sendForwardMsg copies it again for
        // each target id.
        mCurForwardMsg = ChatMsgHelper.getInstance().copyMsgForConv(mChatMsgEntity.getConvId(), chatMsgEntity);
    }

    /**
     * 处理跳转转发页面后的返回
     */
    private void handleForwardBack(int resultCode, Intent data) {
        // Any result code other than RESULT_CODE_FORWARD, a cancel included, finishes the activity
        // without sending.
        if(RESULT_CODE_FORWARD != resultCode) {
            this.finish();
        } else {
            if (null != data) {
                long[] convs = data.getLongArrayExtra("conversation_id");
                // A null or empty id array shows the failure toast and sends nothing.
                if (convs == null || convs.length == 0) {
                    ToastUtils.showShortText(this, "发送失败");
                } else {
                    sendForwardMsg(mCurForwardMsg, convs);
                }
            } else {
                this.finish();
            }
        }
        // Cleared after every result, so a later result cannot reuse a stale template.
        mCurForwardMsg = null;
    }

    /**
     * 组装转发消息
     */
    public void sendForwardMsg(ChatMsgEntity chatMsgEntity, long[] convIds){
        // Each id gets its own copy, saved before it is sent; for attachment types a file record
        // keyed by the copy's local id is built from the template's file data and saved with it.
        // After the loop one "sent" toast is shown and the activity finishes.
        for (long id : convIds){
            ChatMsgEntity chatMsgEntity1 = ChatMsgHelper.getInstance().copyMsgForConv(id,chatMsgEntity);
            ChatMsgHelper.getInstance().saveMsg(chatMsgEntity1);
            boolean isAttachType = EntityHelper.getInstance().isAttachMsgType(chatMsgEntity1.getMsgType());
            if(isAttachType) {
                FileMsgEntity localFileMsg = new FileMsgEntity(chatMsgEntity1.getMsgLocalId(), chatMsgEntity.getFileMsg());
                ChatMsgHelper.getInstance().attachFileMsgAndSave(localFileMsg, chatMsgEntity1);
            }
            sendMsg(chatMsgEntity1);
        }
        ToastUtils.showResId(this, R.string.has_been_sent);
        finish();
    }

    /**
     * 发送消息
     */
    public void sendMsg(ChatMsgEntity chatMsgEntity) {
        // Sends through the provider bound to the source conversation in initData.
        mProvider.sendMessage(chatMsgEntity);
    }
}
