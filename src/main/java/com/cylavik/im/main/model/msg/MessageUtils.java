/*
 * Classifies chat messages as they are decoded and loaded. resolveMsgType turns a wire command id
 * and inner type into the stored msgType and convType. refreshVisibility then sets isShow from the
 * cmdId and that stored msgType. hasHiddenMsg reads isShow back, and HistoryMsgUtils uses it to
 * decide whether to keep paging. Other helpers test type membership, decide whether call records
 * are shown, set the tri-state read-receipt flag, and fill in a display name for the sender.
 * Several checks compare against the signed-in account's uin from AccountCacheInfo.
 */
package com.cylavik.im.main.model.msg;

import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.official.OfficialManager;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.C2CCallContent;
import com.cylavik.im.model.remote.bean.C2GCallContent;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONObject;

public class MessageUtils {
    private MessageUtils() {
    }

    /**
     * The holder's static field is created when the holder class is first initialized, which
     * happens on the first getInstance call.
     */
    private static class MessageUtilsHolder {
        private static MessageUtils instance = new MessageUtils();

        static MessageUtils getInstance() {
            return instance;
        }
    }

    public static MessageUtils getInstance() {
        return MessageUtils.MessageUtilsHolder.getInstance();
    }

    /**
     * Compares each id as a string against the decimal form of the current uin. TextUtils.equals
     * tolerates null ids. A null or empty list gives false.
     */
    public static boolean containsSelfId(List<String> affectUserIdList) {
        if (affectUserIdList != null && affectUserIdList.size() > 0) {
            for (String id : affectUserIdList) {
                if (TextUtils.equals(id, String.valueOf(AccountCacheInfo.getUin()))) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Returns true at the first message whose isShow is 0. A null or empty list gives false.
     */
    public boolean hasHiddenMsg(List<ChatMsgEntity> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }

        for (ChatMsgEntity entity : msgs) {
            if (entity.getIsShow() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Types other than 118 and 119, and a null message, give false.
     */
    public boolean shouldShowCallMsg(ChatMsgEntity msg) {
        boolean result = false;
        if (msg != null) {
            if (msg.getMsgType() == 118) {
                C2CCallContent callContent = null;
                try {
                    callContent = GsonUtil.toBean(msg.getContent(), C2CCallContent.class);
                    // For type 118, only actions 5 and 3 are shown. A parse error, or a null parse
                    // result that then throws on getAction, is logged and leaves false.
                    if (callContent.getAction() == 5 || callContent.getAction() == 3) {
                        result = true;
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("MessageUtils", e, "");
                }
            } else if (msg.getMsgType() == 119) {
                C2GCallContent callContent = null;
                try {
                    callContent = GsonUtil.toBean(msg.getContent(), C2GCallContent.class);
                    // For type 119, content that parses to null counts as shown.
                    if (callContent == null) {
                        return true;
                    }
                    // Action value 9 is shown only when the current user is not among the affected
                    // users; every other action is shown.
                    if (callContent.getAction().getValue() == 9) {
                        result = !containsSelfId(callContent.getAffectUsers());
                    } else {
                        result = true;
                    }
                } catch (Exception e) {
                    Log.printErrStackTrace("MessageUtils", e, "");
                }
            }
        }
        return result;
    }

    /**
     * A plain whitelist of stored msgType values, including -1001. Any value not listed gives
     * false.
     */
    public boolean isValidMsgType(int msgType) {
        return msgType == 0 || msgType == 1
                || msgType == 2 || msgType == 3
                || msgType == 4 || msgType == 5
                || msgType == 6 || msgType == 7
                || msgType == 8 || msgType == 11
                || msgType == 12 || msgType == 13
                || msgType == 14 || msgType == 15
                || msgType == 9 || msgType == 25
                || msgType == 26 || msgType == 27
                || msgType == 28 || msgType == 37
                || msgType == 38 || msgType == -1001
                || msgType == 105 || msgType == 41
                || msgType == 42 || msgType == 44
                || msgType == 43 || msgType == 39
                || msgType == 40;
    }

    /**
     * A second fixed whitelist, separate from isValidMsgType; 118 appears here and not there.
     */
    public boolean isSpecialMsgType(int msgType) {
        return msgType == 100 || msgType == 120
                || msgType == 101 || msgType == 102
                || msgType == 111 || msgType == 106
                || msgType == 103 || msgType == 107
                || msgType == 109 || msgType == 113
                || msgType == 118 || msgType == 121
                || msgType == 114 || msgType == 123;
    }

    public boolean isMsgSourceThree(ChatMsgEntity chatMsgEntity) {
        return chatMsgEntity != null && chatMsgEntity.getMsgSource() == 3;
    }

    public boolean isMsgSourceFour(ChatMsgEntity chatMsgEntity) {
        return chatMsgEntity != null && chatMsgEntity.getMsgSource() == 4;
    }

    /**
     * True only for cmdId 1012 or 1036 with an inner type of at most 15 other than 10, or from 25
     * to 28. For example, 12 and 26 give true, while 10 and 30 give false.
     */
    public boolean isVisibleControlMsg(int cmdId, int inMsgType) {
        return (cmdId == 1012 || cmdId == 1036)
                && inMsgType != 10 && (inMsgType <= 15 || inMsgType >= 25 && inMsgType <= 28);
    }

    public boolean isMsgSourceTwo(ChatMsgEntity chatMsgEntity) {
        return chatMsgEntity != null && chatMsgEntity.getMsgSource() == 2;
    }

    /**
     * Operator precedence reads the negated part as (type != 10 and type <= 15) or 25..28. So for
     * cmdId 1012 or 1036 this is the exact complement of isVisibleControlMsg: 10 and 30 give true,
     * 12 gives false.
     */
    public boolean isHiddenControlMsg(int cmdId, int inMsgType) {
        return (cmdId == 1012 || cmdId == 1036)
                && !(inMsgType != 10 && inMsgType <= 15 || inMsgType >= 25 && inMsgType <= 28);
    }

    /**
     * Applies only to convType 1. An input of 0 stores false, 1 stores true, and any other value
     * stores null; other conversation types are left untouched.
     */
    public void setReadReceipt(ChatMsgEntity chatMsg, int isReadReceipt) {
        if (chatMsg != null && chatMsg.getConvType() == 1) {
            if (isReadReceipt == 0) {
                chatMsg.setIsReadReceipt(false);
            } else if (isReadReceipt == 1) {
                chatMsg.setIsReadReceipt(true);
            } else {
                chatMsg.setIsReadReceipt(null);
            }
        }
    }

    /**
     * Sets isShow to 1 or 0 from the entity's cmdId and its already-stored msgType. Some branches
     * for the second cmdId group leave isShow as it was. Any cmdId outside both groups gets 1.
     */
    public void refreshVisibility(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }

        if (chatMsgEntity.getCmdId() == 1012
                || chatMsgEntity.getCmdId() == 1036) {
            // Control messages whose type falls outside the visible ranges get isShow 1, except
            // types 39 to 44, which fall through to the later checks.
            if (getInstance().isHiddenControlMsg(chatMsgEntity.getCmdId(), chatMsgEntity.getMsgType())
                    && chatMsgEntity.getMsgType() != 42
                    && chatMsgEntity.getMsgType() != 41
                    && chatMsgEntity.getMsgType() != 44
                    && chatMsgEntity.getMsgType() != 43
                    && chatMsgEntity.getMsgType() != 39
                    && chatMsgEntity.getMsgType() != 40) {
                Log.i("MessageUtils", "超过枚举类型最大值的其他控制消息");
                chatMsgEntity.setIsShow(1);
            } else if (chatMsgEntity.getMsgType() == 7
                    || chatMsgEntity.getMsgType() == 12
                    || chatMsgEntity.getMsgType() == 37
                    || chatMsgEntity.getMsgType() == 10) {
                chatMsgEntity.setIsShow(1);
            } else if (chatMsgEntity.getMsgType() == 6 || chatMsgEntity.getMsgType() == 8) {
                try {
                    // The content is parsed as a user id; if it is the current user, isShow is 0.
                    // Unparsable content is logged and gets 1.
                    if (Long.valueOf(chatMsgEntity.getContent()) == AccountCacheInfo.getUin()) {
                        chatMsgEntity.setIsShow(0);
                    } else {
                        chatMsgEntity.setIsShow(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("MessageUtils", e, "");
                    chatMsgEntity.setIsShow(1);
                }
            } else if (chatMsgEntity.getMsgType() == 26) {
                try {
                    // The sender being the current user, or the current user being owner or admin
                    // of the conversation's group, gives isShow 0; otherwise 1. Any exception from
                    // these checks gives 1.
                    if (Long.valueOf(chatMsgEntity.getSenderId()) == AccountCacheInfo.getUin()
                            || GroupManagerHelper.getInstance().isOwner(chatMsgEntity.getConvId())
                            || GroupManagerHelper.getInstance().isAdmin(chatMsgEntity.getConvId())) {
                        chatMsgEntity.setIsShow(0);
                    } else {
                        chatMsgEntity.setIsShow(1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace("MessageUtils", e, "");
                    chatMsgEntity.setIsShow(1);
                }
            } else if (chatMsgEntity.getMsgType() == 44 || chatMsgEntity.getMsgType() == 43
                    || chatMsgEntity.getMsgType() == 39 || chatMsgEntity.getMsgType() == 40) {
                String content = chatMsgEntity.getContent();
                // For types 44, 43, 39 and 40, valid JSON content gives 1, non-JSON content gives
                // 0, and empty content gives 1.
                if (!TextUtils.isEmpty(content)) {
                    if (CommonUtils.getInstance().isJsonValid(content)) {
                        chatMsgEntity.setIsShow(1);
                    } else {
                        chatMsgEntity.setIsShow(0);
                    }
                } else {
                    chatMsgEntity.setIsShow(1);
                }
            } else {
                // Remaining control types, such as 41, 42 and in-range types not matched above,
                // get 0.
                chatMsgEntity.setIsShow(0);
            }
        } else if (chatMsgEntity.getCmdId() == 1007
                || chatMsgEntity.getCmdId() == 1006
                || chatMsgEntity.getCmdId() == 1009
                || chatMsgEntity.getCmdId() == 1008
                || chatMsgEntity.getCmdId() == 2002
                || chatMsgEntity.getCmdId() == 2005
                || chatMsgEntity.getCmdId() == 1032
                || chatMsgEntity.getCmdId() == 1033
                || chatMsgEntity.getCmdId() == 1034
                || chatMsgEntity.getCmdId() == 1035) {
            // These cmdIds store msgType as inMsgType + 100 via resolveMsgType, so the checks here
            // are against the offset values.
            if (chatMsgEntity.getMsgType() == 117 || chatMsgEntity.getMsgType() == 116) {
                chatMsgEntity.setIsShow(1);
            } else if (chatMsgEntity.getMsgType() == 108) {
                JSONObject msgJson = ChatMsgHelper.getInstance().parseContentJson(chatMsgEntity);
                // Set to 1 only when the current user is neither the sender nor named by the
                // JSON's money_sender or money_sender_id. Otherwise isShow is left as it was.
                if (AccountCacheInfo.getUin() != chatMsgEntity.getSenderId()
                        && !TextUtils.equals(String.valueOf(AccountCacheInfo.getAccountName()), msgJson.optString("money_sender"))
                        && !TextUtils.equals(String.valueOf(AccountCacheInfo.getUin()), msgJson.optString("money_sender_id"))) {
                    chatMsgEntity.setIsShow(1);
                }
            } else if (chatMsgEntity.getMsgType() == 119) {
                C2GCallContent callContent = GsonUtil.toBean(chatMsgEntity.getContent(), C2GCallContent.class);
                if (callContent == null) {
                    return;
                }
                // A null parse returns early. Only action 9 with the current user not affected
                // sets 1; other cases keep the existing isShow.
                if (!containsSelfId(callContent.getAffectUsers()) && callContent.getAction().getValue() == 9) {
                    chatMsgEntity.setIsShow(1);
                }
            } else {
                chatMsgEntity.setIsShow(0);
            }
        } else {
            chatMsgEntity.setIsShow(1);
        }
    }

    /**
     * Null entities are ignored. cmdIds 1036, 1019/1020 and 1032 to 1035 change only msgType and
     * leave convType as it was. Unknown cmdIds store the raw inner type.
     */
    public void resolveMsgType(int cmdId, int inMsgType, ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }

        if (cmdId == 1007 || cmdId == 1006) {
            // Example: cmdId 1007 with inMsgType 8 stores msgType 108 and convType 1.
            chatMsgEntity.setMsgType(inMsgType + 100);
            chatMsgEntity.setConvType(1);
        } else if (cmdId == 1009 || cmdId == 1008) {
            chatMsgEntity.setMsgType(inMsgType + 100);
            chatMsgEntity.setConvType(2);
        } else if (cmdId == 1012) {
            chatMsgEntity.setMsgType(inMsgType);
            chatMsgEntity.setConvType(2);
        } else if (cmdId == 1036) {
            chatMsgEntity.setMsgType(inMsgType);
        } else if (cmdId == 2002 || cmdId == 2005) {
            chatMsgEntity.setMsgType(inMsgType + 100);
            chatMsgEntity.setConvType(3);
        } else if (cmdId == 1020 || cmdId == 1019) {
            chatMsgEntity.setMsgType(inMsgType + 100);
        } else if (cmdId == 1033 || cmdId == 1032) {
            chatMsgEntity.setMsgType(inMsgType + 100);
        } else if (cmdId == 1034 || cmdId == 1035) {
            chatMsgEntity.setMsgType(inMsgType + 100);
        } else {
            chatMsgEntity.setMsgType(inMsgType);
        }
    }

    /**
     * Annotated for worker threads. It fills the name only when it is null or empty, or when it
     * equals the decimal senderId for a positive senderId, so a real name already set is kept.
     */
    @WorkerThread
    public void fillSenderName(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }

        if (chatMsgEntity.getSenderName() == null || TextUtils.isEmpty(chatMsgEntity.getSenderName())
                || ((chatMsgEntity.getSenderId() > 0) && TextUtils.equals(String.valueOf(chatMsgEntity.getSenderId()), chatMsgEntity.getSenderName()))) {
            if (chatMsgEntity.getFromDomain() != null) {
                // With a non-null domain, 3 takes the official group name, 6 the service name, and
                // 0 depends on convType. Any other domain stores the senderId as text.
                if (chatMsgEntity.getFromDomain() == 3) {
                    chatMsgEntity.setSenderName(OfficialManager.getInstance().getOfficialGroupName(chatMsgEntity.getSenderId()));
                } else if (chatMsgEntity.getFromDomain() == 6) {
                    chatMsgEntity.setSenderName(OfficialManager.getInstance().getServiceName(chatMsgEntity.getSenderId()));
                } else if (chatMsgEntity.getFromDomain() == 0) {
                    if (chatMsgEntity.getConvType() == 3) {
                        if (chatMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                            chatMsgEntity.setSenderName(UserInfoUtils.getInstance().getNameOrUid(chatMsgEntity.getSenderId()));
                        } else {
                            String nickName = OfficialManager.getInstance().getServiceName(chatMsgEntity.getSenderId());
                            // The service lookup returning just the id string means no service
                            // name was found, so the user name or uid is used instead.
                            if (TextUtils.equals(nickName, String.valueOf(chatMsgEntity.getSenderId()))) {
                                chatMsgEntity.setSenderName(UserInfoUtils.getInstance().getNameOrUid(chatMsgEntity.getSenderId()));
                            } else {
                                chatMsgEntity.setSenderName(nickName);
                            }
                        }
                    } else {
                        chatMsgEntity.setSenderName(UserInfoUtils.getInstance().getNameOrUid(chatMsgEntity.getSenderId()));
                    }
                } else {
                    chatMsgEntity.setSenderName(String.valueOf(chatMsgEntity.getSenderId()));
                }
            } else {
                // With no domain, convType 3 uses the service name, a group robot sender uses its
                // per-conversation display name, and anyone else uses the user name or uid.
                if(chatMsgEntity.getConvType() == 3){
                    chatMsgEntity.setSenderName(OfficialManager.getInstance().getServiceName(chatMsgEntity.getSenderId()));
                }else if(UserInfoUtils.getInstance().isGroupRobot(chatMsgEntity.getSenderId())){
                    chatMsgEntity.setSenderName(GroupRobotUtils.getInstance().getRobotDisplayName(chatMsgEntity.getConvId(), chatMsgEntity.getSenderId()));
                }else {
                    chatMsgEntity.setSenderName(UserInfoUtils.getInstance().getNameOrUid(chatMsgEntity.getSenderId()));
                }
            }
        }
    }
}
