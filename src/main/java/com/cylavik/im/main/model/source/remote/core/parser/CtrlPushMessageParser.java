/*
 * Decodes a control push of command 1012 into a chat message entity, using the same steps as the
 * 1036 parser but with fixed choices. The group field is always the conversation id, chat type is
 * always 2, and the group and its robots are always fetched again. The entity is filled and named
 * and its visibility is refreshed. It is then dispatched as a control message, stored in
 * MessageManager and acknowledged unless the conversation is a preset one. Returns false when
 * decoding fails or the group id is below 1.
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

public class CtrlPushMessageParser implements IParser {
    @Override
    public boolean parse(byte[] buffer) {
        try {
            CtrlPush.CtrlPushRequest msg = CtrlPush.CtrlPushRequest.parseFrom(buffer);
            Log.i("CtrlPushMessageParser", "CtrlNewPus{" +
                    ", content=" + msg.getContent() +
                    ", type=" + msg.getMsgid() +
                    ", msgType=" + msg.getType() +
                    ", group=" + msg.getGroup() +
                    ", groupname=" + msg.getGroupname() +
                    ", ChangeContent=" + msg.getChangeContent() +
                    "}");
            // The chat id field is never read here, so a push that carries only a chat id and a
            // group of 0 is rejected.
            long convId = msg.getGroup(); // 使用group字段作为会话id
            if (convId < 1) {
                return false;
            }
            String content = msg.getChangeContent();
            //changeContent为空且content不为空时使用content
            if(CommonUtils.getInstance().isEmptyString(content) && !TextUtils.isEmpty(msg.getContent())) {
                content =  msg.getContent();
            }
            // Chat type is fixed at 2 whatever chat type the push itself carries.
            ChatMsgEntity rigidMsg = ChatMsgHelper.getInstance().buildChatMsgEntity(convId,
                    2,
                    msg.getMsgid(), msg.getType(), msg.getTimestamp(), content);
            rigidMsg.setCmdId(getType());
            rigidMsg.setSenderId(TypeConvert.parseLong(msg.getFrom()));
            rigidMsg.setServerSeq(msg.getServerSeq());
            rigidMsg.setMsgSource(1);
            //fill sender name
            MessageUtils.getInstance().fillSenderName(rigidMsg);
            MessageUtils.getInstance().refreshVisibility(rigidMsg);
            CtrlMsgUtils.getInstance().dispatchCtrlMsg(rigidMsg);
            //处理部门变化 ，主动拉去最新部门数据
            GroupManager.getInstance().pullGroup(rigidMsg.getConvId());
            GroupRobotUtils.getInstance().fetchRobotsOnMain(rigidMsg.getConvId());
            MessageManager.getInstance().addMsg(rigidMsg);
            List<Long> list = Arrays.asList(Constants.presetIds);
            // Conversations listed in Constants.presetIds get no acknowledgement.
            if (!list.contains(convId)) {
                MarsManager.send(new GroupCtrlPushResponseTask(msg.getMsgid()));
            }

        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
            Log.printErrStackTrace("CtrlPushMessageParser", e, "");
            return false;
        }
        return true;
    }

    @Override
    public int getType() {
        return 1012;
    }
}
