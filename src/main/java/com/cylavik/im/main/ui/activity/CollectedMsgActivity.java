/*
 * Lists collected messages in CollectedMsgFragment and forwards one of them when a conversation
 * picker returns result code 3001. The fragment first stores the pending message with
 * setCurForwardMsg. For each returned conversation id, the message is copied, given its own file
 * record, saved and sent, and the pending message is cleared after any result.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.ui.fragment.CollectedMsgFragment;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;

public class CollectedMsgActivity extends SuperiorActivity {
    private static final int RESULT_CODE_FORWARD = 3001;
    /**
     * Cleared after every activity result, so a message must be set again before each forward.
     */
    private ChatMsgEntity mCurForwardMsg;
    private ChatProvider mProvider = new ChatProvider();

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected void renderViewTree() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CollectedMsgFragment f = new CollectedMsgFragment();
        ft.replace(R.id.fragment_content, f);
        ft.commitAllowingStateLoss();
    }

    public void setCurForwardMsg(ChatMsgEntity forwardMsg) {
        if (null == forwardMsg) {
            return;
        }
        mCurForwardMsg = forwardMsg;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == mCurForwardMsg) {
            return;
        }
        // A wrong result code or missing data skips sending without a toast, but the pending
        // message is still cleared.
        if (resultCode == RESULT_CODE_FORWARD && data != null) {
            long[] receiveId = data.getLongArrayExtra("conversation_id");
            int type = data.getIntExtra("conversatino_type", 1);

            // An empty or missing id array counts as a failure and shows the send-failed toast.
            if (receiveId != null && receiveId.length != 0) {
                showToast(R.string.has_been_sent);
                for (long convId : receiveId) {
                    // Each target is set on the shared provider before its copy is made, so the
                    // copy and send go to that conversation.
                    mProvider.setConvInfo(convId, type);
                    ChatMsgEntity msg = ChatMsgHelper.getInstance().copyMsgForConv(convId,
                            mCurForwardMsg);
                    FileMsgEntity srcFileEntity = mCurForwardMsg.getFileMsg();
                    FileMsgEntity fileEntity = new FileMsgEntity(msg.getMsgLocalId(), srcFileEntity);
                    ChatMsgHelper.getInstance().attachFileMsgAndSave(fileEntity, msg);
                    sendMsg(msg);
                }
            } else {
                showToast(R.string.send_fail);
            }
        }
        mCurForwardMsg = null;
    }

    private void sendMsg(ChatMsgEntity chatMsgEntity) {
        // Every message goes through uploadAndSend; types 101 and 111 skip sendMessage.
        mProvider.uploadAndSend(chatMsgEntity);
        if (chatMsgEntity.getMsgType() != 101 && chatMsgEntity.getMsgType() != 111) {
            mProvider.sendMessage(chatMsgEntity);
        }
    }
}
