/*
 * Decodes a push of command 2002, keyed by an app id, into a chat message in that app's
 * conversation, stores it, raises the new-message notification and acknowledges it. The app id
 * doubles as the conversation id and the message gets chat type 3. Sender name, visibility, file
 * content and thumbnail path are filled first, and then the conversation is created when missing
 * or renamed from the push. MessageManager.addMsg reports whether the message is new, and that
 * flag goes to MessageProcess.notifyNewMessage. Returns false when decoding fails or the app id is
 * below 1.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.core.MessageProcess;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ThumbImageUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.O2GPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.O2GPush;
import com.tencent.mars.xlog.Log;

public class O2GPushMessageParser implements IParser {

    private static final String TAG = O2GPushMessageParser.class.getSimpleName();

    @Override
    public boolean parse(byte[] buffer) {
        try {
            O2GPush.O2GPushRequest msg = O2GPush.O2GPushRequest.newBuilder().mergeFrom(buffer).build();
            // The app id arrives as a string, and a value that converts to less than 1 rejects the
            // push before anything is built.
            long appId = TypeConvert.parseLong(msg.getAppId());
            if (appId < 1) {
                return false;
            }
            // Push types are shifted by 100 into the local message type, so push type 5 is stored
            // as type 105.
            ChatMsgEntity rigidMsg = ChatMsgHelper.getInstance().buildChatMsgEntity(appId,
                    3,
                    msg.getMsgid(), msg.getType() + 100, msg.getTimestamp(), msg.getContent());
            rigidMsg.setCmdId(getType());
            rigidMsg.setSenderId(TypeConvert.parseLong(msg.getFrom()));
            rigidMsg.setExtra(msg.getExtra());
            rigidMsg.setMsgSource(1);
            rigidMsg.setSenderName(msg.getFromName());
            rigidMsg.setServerSeq(msg.getServerSeq());
            rigidMsg.setFromDomain(msg.getFromDomain());

            //fill sender name
            MessageUtils.getInstance().fillSenderName(rigidMsg);
            MessageUtils.getInstance().refreshVisibility(rigidMsg);

            // Runs after the sender and visibility steps and before storage, so the entity passed
            // to addMsg already carries the parsed file data and thumbnail path.
            ChatMsgHelper.getInstance().parseFileContent(rigidMsg);
            ThumbImageUtils.getInstance().fillThumbPath(rigidMsg);

            ConversationEntity entity = DataManager.getInstance().getConversation(appId);
            if (entity == null) {
                // A new conversation is built with the push's app name and chat type 3 and saved
                // only if absent.
                entity = ConversationHelper.getInstance().buildConversation(appId, msg.getAppName(),
                        3, true);
                ConversationManager.getInstance().saveConversationIfAbsent(entity);
            } else {
                // An empty app name leaves the existing conversation name unchanged, and only the
                // entity read here is renamed.
                if (!CommonUtils.getInstance().isEmptyString(msg.getAppName())) {
                    entity.setConvName(msg.getAppName());
                }
            }
            boolean isNew = MessageManager.getInstance().addMsg(rigidMsg);
            MessageProcess.getInstance().notifyNewMessage(rigidMsg, isNew);
            // The acknowledgement echoes the push's extra field along with its message id.
            MarsManager.send(new O2GPushResponseTask(msg.getMsgid(), msg.getExtra()));
            Log.i(TAG, " msg.appId:["+msg.getAppId() + "] msg.appName:["+msg.getAppName() + "] msg.from:["+msg.getFrom()
                    + "] msg.fromName:["+msg.getFromName() + "] msg.msgid:["+ msg.getMsgid() + "] msg.content:["+ msg.getContent()
            + "] msg.fromDomain:["+msg.getFromDomain() + "] msg.extra:["+msg.getExtra() + "]");
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace(O2GPushMessageParser.class.getSimpleName(), e, "");
            return false;
        }
        return true;
    }

    @Override
    public int getType() {
        return 2002;
    }
}
