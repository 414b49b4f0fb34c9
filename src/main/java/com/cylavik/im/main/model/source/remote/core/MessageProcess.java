/*
 * Turns incoming chat messages and pushed approval requests into user alerts: sound and vibration
 * while the app is in the foreground, system notifications while it is in the background.
 * notifyNewMessage runs a chain of early-return filters, then either rings and vibrates or builds
 * a notification. The notification's title and text come from the conversation type and from
 * getMsgDigest, which maps each message type code to a short summary. onPushRequest moves its work
 * to the main thread, reads fields from the push's JSON content and hands them to
 * showApproveNotification, which builds an activity intent carrying those fields. The shared
 * instance keeps the application context and a counter that gives each approval notification its
 * own id.
 */
package com.cylavik.im.main.model.source.remote.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.TextUtils;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.ReplyMsgUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.DirectorsMainActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.NotificationUtil;
import com.cylavik.im.main.utils.RingAndVibrationUtils;
import com.cylavik.im.main.utils.WebStatusManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.remote.bean.MultiGraphicDataBean;
import com.cylavik.im.push.PushManager;
import com.cylavik.pigeon.protocol.protobuf.W2GPush;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息相关
 */
public class MessageProcess {

    private static final String TAG = "MessageProcess";

    /**
     * Application context from MainApplication, used for the ringtone lookup, the vibrator service
     * and building every intent here.
     */
    private Context context;

    private static MessageProcess instance ;

    /**
     * Counter for approval notifications; showApproveNotification raises it by one for each
     * notification shown, so the first gets id 1, the next 2, and so on. It lives only in memory
     * and starts at 0 in each new instance.
     */
    private int notifyId = 0;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the check
     * and the creation have no locking around them.
     */
    public static MessageProcess getInstance(){
        if (instance == null) {
            instance = new MessageProcess();
        }
        return instance;
    }

    /**
     * Public, so calling new elsewhere gives a separate object with its own notifyId counter
     * starting at 0.
     */
    public MessageProcess(){
        this.context = MainApplication.getInstance();
    }

    /**
     * 解析名片的状态
     *
     * @return 卡片的当前状态
     */
    private String parseCardState(String contentCard){
        // Parses only when the text is non-empty and passes the JSON check; anything else gives an
        // empty string. For {"cardContent":{"state":"done"}} the result is "[done]"; without
        // cardContent it is "", and with cardContent but no state it is "[]".
        if(!TextUtils.isEmpty(contentCard) && CommonUtils.getInstance().isJsonValid(contentCard)) {
            try {
                JSONObject jsonObject = new JSONObject(contentCard);
                JSONObject contentJson = jsonObject.optJSONObject("cardContent");
                return contentJson != null ? "[" + contentJson.optString("state") + "]" : "";
            } catch (JSONException e) {
                e.printStackTrace();
                return "";
            }
        }else{
            return "";
        }
    }

    private boolean isNormalCmd(ChatMsgEntity msg) {
        if (msg == null) {
            return false;
        }
        // && binds tighter than ||, so this reads: no command id, or an id that is neither 1033
        // nor 1035. A null cmdId gives true, 1033 gives false and 500 gives true; a null message
        // already returned false above.
        return msg.getCmdId() == null || msg.getCmdId() != 1033 && msg.getCmdId() != 1035;
    }

    private boolean shouldNotifyInWeb(ChatMsgEntity msg) {
        // True for commands 1033 and 1035 and for a null message; otherwise true only when the web
        // mute-when-online setting is off. notifyNewMessage passes this as the last flag of
        // showMessageNotification.
        return !isNormalCmd(msg) || !WebStatusManager.getInstance().isMutedWhenOnline();
    }

    private void refreshConsoleRedTip() {
        // Only the first collected activity is checked; when it is a MainActivity its console
        // red-tip data is reloaded, otherwise nothing happens.
        Activity baseActivity = ActivityCollector.getFirstActivity();
        if (baseActivity != null && baseActivity instanceof MainActivity) {
            ((MainActivity) baseActivity).getConsoleRedTipData();
        }
    }

    /**
     * 生成消息摘要
     *
     * @param message the message
     * @return 消息摘要
     */
    private String getMsgDigest(ChatMsgEntity message) {

        // Each branch compares the type code. Most return a fixed phrase, while the text, HTML,
        // reply, card, red-packet, link and multi-graphic types build the summary from the
        // content. Unknown codes fall through to the update-version string at the end.
        if (message.getMsgType() == 101) {
            return "发来一张图片";
        } else if (message.getMsgType() == 102) {
            return "发来一条语音";
        } else if (message.getMsgType() == 100 || message.getMsgType() == 120) {
            return ChatMsgHelper.getInstance().getSupportedMsgText(message);
        } else if (message.getMsgType() == 106) {
            return "发来一个名片";

        } else if (message.getMsgType() == 107) {
            return "发来一个红包";
        } else if (message.getMsgType() == 109) {
            return "发来一个动画表情";
        } else if (message.getMsgType() == 103) {
            return "发来一个文件";
        } else if (message.getMsgType() == 108) {
            JSONObject contentJson = ChatMsgHelper.getInstance().parseContentJson(message);
            // Red-packet summaries have three outcomes. If the current user sent it and the JSON
            // names them as the money sender, by id or by account name, the self notice is used.
            // If the current user sent it but the JSON names someone else, the self-and-other text
            // with money_sender is used. If anyone else sent it, the notice with money_receiver is
            // used.
            if (message.getSenderId() == AccountCacheInfo.getUin() && (TextUtils.equals(String.valueOf(message.getSenderId()), contentJson.optString("money_sender_id")) ||  TextUtils.equals(AccountCacheInfo.getAccountName(), contentJson.optString("money_sender")))) {
                return MainApplication.getInstance().getString(R.string.red_packet_notice_self);
            }

            if (AccountCacheInfo.getUin() == message.getSenderId()) {
                return MainApplication.getInstance().getString(R.string.red_packet_notice_self_and_other, contentJson.opt("money_sender"));
            } else {
                return MainApplication.getInstance().getString(R.string.red_packet_notice, contentJson.optString("money_receiver"));
            }
        } else if (message.getMsgType() == 111) {
            return "发来一个短视频";
        } else if (message.getMsgType() == 112) {
            try {
                // Any failure while converting the content or reading the primary title is logged,
                // and the summary becomes an empty string.
                MultiGraphicDataBean dataBean = GsonUtil.toBean(message.getContent(), MultiGraphicDataBean.class);
                return dataBean.getPrimary().getTitle();
            } catch (Exception e) {
                Log.printErrStackTrace(TAG, e, "");
            }
            return "";
        } else if (message.getMsgType() == 113) {
            return "发来一条位置消息";
        } else if (message.getMsgType() == 114) {
            return "发来一条聊天记录";
        } else if (message.getMsgType() == 121) {
            return "发来一条会议邀请";
        } else if (message.getMsgType() == 123) {
            String contentJson = message.getContent();
            if (!TextUtils.isEmpty(contentJson) && CommonUtils.getInstance().isJsonValid(contentJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(contentJson);
                    String type = jsonObject.optString("type", "");
                    // Only type "3" counts as a red-packet link: {"type":"3","desc":"X"} gives
                    // 发来一个红包X，请查收. Other types, invalid JSON or a parse error fall through to the
                    // generic link text.
                    if (TextUtils.equals("3", type)) {
                        return "发来一个红包" + jsonObject.optString("desc", "") + "，请查收";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "发来一条链接消息";
        } else if (message.getMsgType() == 118 || message.getMsgType() == 119) {
            return "发来一条语音通话消息";
        } else if (message.getMsgType() == 122) {
            // Rich-text content goes through stripHtml, so type 1 JSON with html yields plain
            // text, and anything else is shown as the raw content.
            return stripHtml(message.getContent());
        } else if (message.getMsgType() == 133) {
            return ReplyMsgUtils.getReplyText(message);
        } else if (message.getMsgType() == 134) {
            return parseCardState(message.getContent());
        }
        return MainApplication.getInstance().getString(R.string.un_support_msg_please_update_version);
    }

    /**
     * Returns content unchanged when it is empty, is not JSON, has a type other than 1, or has an
     * empty html field. For example, {"type":1,"html":"<p>Hi&nbsp;there</p>"} gives "Hi there".
     */
    public String stripHtml(String content) {
        // return text with all html tag removed
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONObject object = new JSONObject(content);
                if (object.optInt("type") == 1) {
                    // getString throws when the html key is missing. The catch below then lets the
                    // original content be returned, which also happens when the content is not
                    // JSON at all.
                    String htmlStr = object.getString("html");
                    if (!TextUtils.isEmpty(htmlStr)) {
                        // This removes everything from each "<" to the next ">". Only &nbsp; is
                        // decoded; other entities stay as they are.
                        htmlStr = htmlStr.replaceAll("<[^>]+>", "");// 去掉 <>标签的内容
                        htmlStr = htmlStr.replaceAll("&nbsp;", " ");
                        htmlStr = htmlStr.trim();
                        return htmlStr;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        return content;
    }

    /**
     * 收到消息
     */
    public void onPushRequest(final W2GPush.W2GPushRequest msgRequest) {
        // Posting to the main looper runs the handling on the UI thread, whatever thread delivered
        // the push. The notification work therefore happens after this method has already
        // returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                long messageId = msgRequest.getMsgid();
                String appId = msgRequest.getAppId();
                String appName = msgRequest.getAppName();
                String to = msgRequest.getTo();
                String content = msgRequest.getContent();
                long timestamp = msgRequest.getTimestamp();
                int type = msgRequest.getType();
                int toDomain = msgRequest.getToDomain();

                Log.i(TAG, "messageId=" + messageId);
                Log.i(TAG, "appId=" + appId);
                Log.i(TAG, "appName=" + appName);
                Log.i(TAG, "to=" + to);
                Log.i(TAG, "content=" + content);
                Log.i(TAG, "timestamp=" + timestamp);
                Log.i(TAG, "type=" + type);
                Log.i(TAG, "toDomain=" + toDomain);

                try {
                    // The push content must be a JSON object; if it is not, the exception is
                    // logged and no notification is shown. Missing keys become empty strings
                    // through optString.
                    JSONObject contentJson = new JSONObject(content);
                    String url = contentJson.optString("url");
                    String title = contentJson.optString("title");
                    String pushContent = contentJson.optString("content");

                    String linkType = contentJson.optString("linkType");
                    String approveStatus = contentJson.optString("approveStatus");
                    String noticeType = contentJson.optString("noticeType");
                    String securityLevel = contentJson.optString("securityLevel");
                    String nodeId = contentJson.optString("nodeId");
                    String flowId = contentJson.optString("flowId");
                    String flowName = contentJson.optString("flowName");

                    Log.i(TAG, "appId=" + appId + ",url=" + url + ",title=" + title + "，linkType=" + linkType + ",approveStatus=" + approveStatus
                            + ",noticeType=" + noticeType + ",securityLevel=" + securityLevel + ",nodeId=" + nodeId + ",flowId=" + flowId + ",flowName=" + flowName);

                    // addNoRead is always true from here; with that value, showApproveNotification
                    // notifies only when the app is in the background.
                    showApproveNotification(String.valueOf(messageId), appName, url, title, pushContent, linkType, approveStatus, noticeType, securityLevel, nodeId, flowId, flowName, true);
                } catch (JSONException exception) {
                    exception.printStackTrace();
                    Log.printErrStackTrace(TAG, exception, "");
                }
            }
        });
    }

    /**
     * 通知新消息
     *
     * @param message 消息体
     * @param sound   是否发出提示音
     */
    public void notifyNewMessage(ChatMsgEntity message, boolean sound) {
        Log.i(TAG, "entity=" + message + " sound=" + sound);

        // The filters run in this order and each one returns early. isReminderExpired must report
        // true, the conversation must not be muted, the sender must not be the current user, the
        // type must not be 1003, and the message must not be from source two.
        if (!DataManager.getInstance().isReminderExpired()) {
            Log.i(TAG, "Global reminder state is closed!");
            return;
        }

        ConversationEntity conversation = ConversationManager.getInstance().getConversationOfMsg(message);
        if (conversation != null && conversation.getMute()) {
            Log.i(TAG, "Conversation state is mute!");
            return;
        }

        if (message.getSenderId() == AccountCacheInfo.getUin()) {
            Log.i(TAG, "SenderId = uid = " + AccountCacheInfo.getUin() + " !");
            return;
        }

        if (message.getMsgType() == 1003) {
            Log.i(TAG, "Message type is KICKOUT!");
            return;
        }

        if (MessageUtils.getInstance().isMsgSourceTwo(message)) {
            Log.i(TAG, "Offline message, don't send notification!");
            return;
        }

        // Foreground state here comes from MainApplication, while showApproveNotification asks
        // MarsManager instead.
        boolean foreground = MainApplication.getInstance().isAppInForeground();
        Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        boolean isNormalCmd = isNormalCmd(message);

        Log.i(TAG, "foreground=" + foreground + " entity.isHistoryMsg=" + MessageUtils.getInstance().isMsgSourceThree(message));

        // Three outcomes. In the foreground with sound, only ring and/or vibration happen. In the
        // background, any message not from source three gets a system notification. In the
        // foreground without sound, or for a source-three message in the background, nothing
        // happens.
        if (foreground && sound) { //仅在前台模式下显示铃声和震动
            Ringtone r = RingtoneManager.getRingtone(context, soundUri);
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // For normal commands, the web mute-when-online setting silences both ring and
            // vibration; commands 1033 and 1035 ignore that setting. In both cases each effect
            // also needs its own user switch, and vibration lasts 300 ms.
            if (isNormalCmd) {
                if (!WebStatusManager.getInstance().isMutedWhenOnline()) {
                    if (r != null && RingAndVibrationUtils.getInstance().getRingEnabled()) {
                        r.play();
                    }
                    if (vibrator.hasVibrator() && RingAndVibrationUtils.getInstance().getVibrationEnabled()) {
                        vibrator.vibrate(300);
                    }
                }
            } else {
                if (r != null && RingAndVibrationUtils.getInstance().getRingEnabled()) {
                    r.play();
                }
                if (vibrator.hasVibrator() && RingAndVibrationUtils.getInstance().getVibrationEnabled()) {
                    vibrator.vibrate(300);
                }
            }

        } else if (!foreground && !MessageUtils.getInstance().isMsgSourceThree(message)) {
            // Reports this message's server id to the push service with status "0" before the
            // notification is built.
            PushManager.getInstance().reportMessageStatus(message.getMsgSvrId() + "", "0");

            String digest = getMsgDigest(message);
            String contactName = "";
            // The conversation type picks the title and the digest prefix. Type 1 uses the
            // sender's name and the bare digest. Type 2 uses the group's name, empty if the group
            // is not stored, and turns the digest into "sender : digest". Type 3 prefers the
            // conversation's name, then the official group's app name. Any other type uses 群聊 with
            // the prefixed digest.
            if (message.getConvType() == 1) {
                contactName = message.getSenderName();
            } else if (message.getConvType() == 2) {
                GroupEntity group = DataManager.getInstance().getGroup(message.getConvId());
                contactName = group != null ? group.getName() : contactName;
                digest = message.getSenderName() + " : " + digest;
            } else if (message.getConvType() == 3) {
                contactName = conversation != null ? conversation.getConvName() : contactName;
                if(TextUtils.isEmpty(contactName)){
                    OfficialGroupEntity group = DataManager.getInstance().getOfficialGroup(message.getConvId());
                    contactName = group!=null ? group.getAppName():contactName;
                }
                digest = message.getSenderName() + " : " + digest;
            } else {
                contactName = "群聊";
                digest = message.getSenderName() + " : " + digest;
            }

            Intent notificationIntent = null;
            // Special-person accounts open DirectorsMainActivity and all others open MainActivity;
            // showApproveNotification makes the same choice.
            if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
                notificationIntent = new Intent(this.context, DirectorsMainActivity.class);
            } else {
                notificationIntent = new Intent(this.context, MainActivity.class);
            }

            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // CLEAR_TOP brings an existing instance of the target activity forward and drops the
            // activities above it. The extras message_cmd 0 and select_message true are carried
            // along with it.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            Bundle bundle = new Bundle();
            bundle.putInt("message_cmd", 0);
            bundle.putBoolean("select_message", true);

            notificationIntent.putExtras(bundle);

            // Holds shouldNotifyInWeb's result, which is false only for a normal command while web
            // mute-when-online is on.
            boolean isOnlyCard = shouldNotifyInWeb(message);
            //如果自己的电脑端选择免打扰
            NotificationUtil.getInstance().showMessageNotification(String.valueOf(message.getConvId()), notificationIntent, contactName, digest, soundUri, false, isOnlyCard);
        }
    }

    /**
     * 审批类通知
     */
    public void showApproveNotification(String messageId, String appName, String url, String title, String content,
                                        String linkType, String approveStatus, String noticeType, String securityLevel, String nodeId, String flowId, String flowName,
                                        boolean addNoRead) {

        // This is the same reminder gate as in notifyNewMessage: unless isReminderExpired reports
        // true, nothing happens, not even the red-tip refresh.
        if (!DataManager.getInstance().isReminderExpired()) {
            return;
        }
        boolean foreground = MarsManager.isForeground();

        //刷新控制台角标
        if (!AccountCacheUtils.getInstance().isSpecialPersonType()) {
            // For non-special accounts the console red tip is refreshed whether or not a
            // notification follows, so it also updates in the foreground.
            refreshConsoleRedTip();
        }

        // The condition reduces to !foreground, so addNoRead does not change the outcome and only
        // background pushes build a notification.
        if ((!foreground || !addNoRead) && !foreground) { //前台模式不再推送

            PushManager.getInstance().reportMessageStatus(messageId, "0");

            Intent notificationIntent = null;
            if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
                notificationIntent = new Intent(this.context, DirectorsMainActivity.class);
            } else {
                notificationIntent = new Intent(this.context, MainActivity.class);
            }

            // NEW_TASK is required because the activity is launched from the application context
            // rather than from an activity.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Bundle bundle = new Bundle();
            // Command 1016, approve_app true and the push fields travel as extras to the chosen
            // activity.
            bundle.putInt("message_cmd", 1016);
            bundle.putString("title", appName);
            bundle.putString("url", url);
            bundle.putBoolean("approve_app",true);
            bundle.putString("linkType",linkType);
            bundle.putString("approveStatus",approveStatus);
            bundle.putString("noticeType",noticeType);
            bundle.putString("securityLevel",securityLevel);
            bundle.putString("nodeId",nodeId);
            bundle.putString("flowId",flowId);
            bundle.putString("flowName",flowName);
            notificationIntent.putExtras(bundle);

            // The request code matches the notification id below, so each approval notification
            // keeps its own PendingIntent and extras.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyId + 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationUtil.getInstance().showApvNotification(title, content, messageId, noticeType, (++notifyId), pendingIntent);
        }
    }
}
