/*
 * Decodes a control push of command 1036 into a chat message entity, hands it to the
 * control-message dispatcher, stores it and acknowledges it to the server. The conversation id
 * comes from the chat id. For chat type 2 it falls back to the group field. Chat type -1 is
 * acknowledged at once and nothing is built. The entity gets its sender name and visibility and is
 * dispatched before it is added to MessageManager, and for chat type 2 the group and its robots
 * are fetched again in between. Returns false when decoding fails or no positive conversation id
 * is found.
 */
package com.cylavik.im.main.model.source.remote.core.parser;

import android.text.TextUtils;

import com.google.protobuf.InvalidProtocolBufferException;
import com.cylavik.im.MarsManager;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.CtrlMsgUtils;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.parser.IParser;
import com.cylavik.im.task.GroupCtrlPushResponseTask;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.cylavik.pigeon.protocol.protobuf.CtrlPush;
import com.tencent.mars.xlog.Log;

import java.util.Arrays;
import java.util.List;

public class CtrlNewPushMessageParser implements IParser {

    @Override
    public boolean parse(byte[] buffer) {
        try {
            CtrlPush.CtrlPushRequest msg = CtrlPush.CtrlPushRequest.parseFrom(buffer);
            Log.i("CtrlNewPushMessageParser",
                    "CtrlNewPus{" +
                            "content=" + msg.getContent() +
                            ", from=" + msg.getFrom() +
                            ", msgId=" + msg.getMsgid() +
                            ", msgType=" + msg.getType() +
                            ", group=" + msg.getGroup() +
                            ", groupname=" + msg.getGroupname() +
                            ", chatType=" + msg.getChatType() +
                            ", chatId=" + msg.getChatId() +
                            ", changeContent=" + msg.getChangeContent() +
                            "}");
            // Example: chat type 2 with chat id 0 and group 88 gives conversation 88, while chat
            // type 1 with chat id 0 keeps 0 and is rejected below.
            long convId = msg.getChatId();
            if (msg.getChatType() == 2) {  // 没有ChatId时使用group字段
                if (convId <= 0) {
                    convId = msg.getGroup();
                }
            } else if(msg.getChatType() == -1){
                // Chat type -1 is acknowledged and reported as handled without building or storing
                // any message.
                MarsManager.send(new GroupCtrlPushResponseTask(msg.getMsgid()));
                return true;
            }

            // Covers zero and negative ids, including a chat type 2 push whose group field is also
            // not positive.
            if (convId < 1) {
                return false;
            }
            String content = msg.getChangeContent();
            //changeContent为空且content不为空时使用content
            if(CommonUtils.getInstance().isEmptyString(content) && !TextUtils.isEmpty(msg.getContent())) {
                content =  msg.getContent();
            }
            ChatMsgEntity rigidMsg = ChatMsgHelper.getInstance().buildChatMsgEntity(convId,
                    msg.getChatType(), msg.getMsgid(), msg.getType(), msg.getTimestamp(), content);
            // The command id recorded on the entity is this parser's type, and the message source
            // is set to 1 for every push that gets this far.
            rigidMsg.setCmdId(getType());
            rigidMsg.setSenderId(TypeConvert.parseLong(msg.getFrom()));
            rigidMsg.setServerSeq(msg.getServerSeq());
            rigidMsg.setMsgSource(1);
            //fill sender name
            MessageUtils.getInstance().fillSenderName(rigidMsg);
            MessageUtils.getInstance().refreshVisibility(rigidMsg);
            // Dispatch comes after the sender name and visibility are set, so the handler sees the
            // filled entity, and before the message is stored.
            CtrlMsgUtils.getInstance().dispatchCtrlMsg(rigidMsg);
            //处理部门变化 ，主动拉去最新部门数据
            if (msg.getChatType() == 2) {
                GroupManager.getInstance().pullGroup(rigidMsg.getConvId());
                GroupRobotUtils.getInstance().fetchRobotsOnMain(rigidMsg.getConvId());
            }
            MessageManager.getInstance().addMsg(rigidMsg);
            // Conversations listed in Constants.presetIds get no acknowledgement. For the lookup,
            // convId is boxed to Long.
            List<Long> list = Arrays.asList(Constants.presetIds);
            if (!list.contains(convId)) {
                MarsManager.send(new GroupCtrlPushResponseTask(msg.getMsgid()));
            }
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("CtrlNewPushMessageParser", e, "");
            return false;
        }
        return true;
    }

    @Override
    public int getType() {
        return 1036;
    }
}
