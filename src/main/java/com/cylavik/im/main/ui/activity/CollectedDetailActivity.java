/*
 * Shows one collected message in CollectedDetailFragment and forwards it when a conversation
 * picker returns. The fragment stores the message through setCurForwardMsg before the picker
 * opens. onActivityResult then copies it into each chosen conversation, attaches a copy of its
 * file data, saves it and sends it.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.ui.fragment.CollectedDetailFragment;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;

public class CollectedDetailActivity extends SuperiorActivity
{
    /**
     * The result code the picker must return for the forward to run; the request code is not
     * checked.
     */
    private static final int RESULT_CODE_FORWARD = 3001;
    private ChatMsgEntity mMessage;
    /**
     * Holds the message waiting to be forwarded. onActivityResult clears it after every result,
     * even a cancelled one.
     */
    private ChatMsgEntity mCurForwardMsg;
    private ChatProvider mProvider = new ChatProvider();

    @Override
    protected Object getLayoutResource()
    {
        return R.layout.activity_container;
    }

    @Override
    protected void inject()
    {

    }

    @Override
    protected void renderViewTree()
    {
        Intent intent = getIntent();
        // The message must arrive as a Serializable extra under "data"; it is passed straight to
        // the fragment.
        mMessage = (ChatMsgEntity) intent.getSerializableExtra("data");

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        CollectedDetailFragment f = CollectedDetailFragment.newInstance(mMessage);
        ft.replace(R.id.fragment_content, f);
        ft.commitAllowingStateLoss();
    }

    public void setCurForwardMsg(ChatMsgEntity forwardMsg)
    {
        // A null argument leaves any earlier pending message in place.
        if (null == forwardMsg)
        {
            return;
        }
        mCurForwardMsg = forwardMsg;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == mCurForwardMsg)
        {
            return;
        }
        if (resultCode == RESULT_CODE_FORWARD && data != null)
        {
            long[] receiveId = data.getLongArrayExtra("conversation_id");
            // One type applies to every chosen conversation, defaulting to 1 when the extra is
            // missing.
            int type = data.getIntExtra("conversatino_type", 1);

            if (receiveId != null && receiveId.length != 0)
            {
                showToast(R.string.has_been_sent);
                for (long convId : receiveId)
                {
                    // The provider is pointed at each conversation before the copy, so
                    // uploadAndSend and sendMessage act on that conversation.
                    mProvider.setConvInfo(convId, type);
                    ChatMsgEntity msg = ChatMsgHelper.getInstance().copyMsgForConv(convId,
                            mCurForwardMsg);
                    FileMsgEntity srcFileEntity = mCurForwardMsg.getFileMsg();
                    // The file record is rebuilt under the copy's local id, so each forwarded copy
                    // saves its own file entry.
                    FileMsgEntity fileEntity = new FileMsgEntity(msg.getMsgLocalId(),srcFileEntity);
                    ChatMsgHelper.getInstance().attachFileMsgAndSave(fileEntity,msg);
                    sendMsg(msg);
                }
            }
            else
            {
                showToast(R.string.send_fail);
            }
        }
        mCurForwardMsg = null;
    }

    private void sendMsg(ChatMsgEntity chatMsgEntity) {
        mProvider.uploadAndSend(chatMsgEntity);
        // uploadAndSend runs for every message. Types 101 and 111 are never passed to sendMessage;
        // every other type is.
        if (chatMsgEntity.getMsgType() != 101 && chatMsgEntity.getMsgType() != 111) {
            mProvider.sendMessage(chatMsgEntity);
        }
    }
}
