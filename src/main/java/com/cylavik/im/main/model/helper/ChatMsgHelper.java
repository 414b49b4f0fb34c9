/*
 * Handles chat message entities: it checks message types, moves data between the JSON in a
 * message's content and attached FileMsgEntity records, builds outgoing, copied and
 * merge-forwarded messages, and renders one-line preview text. Received file content goes through
 * parseFileContent, or through the batch converters convertCollectMsgs and convertHistoryMsgs.
 * These replace the JSON with a bracketed label and copy its fields into a file record, and
 * serializeFileContent rebuilds the JSON for sending. needsFileDownload decides which types take
 * that file path in each converter and in serializeFileContent. Records are written through
 * DBHelper, downloads finish on library callbacks that call DataManager.notifyDataChanged, and the
 * single instance holds no fields of its own.
 */
package com.cylavik.im.main.model.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.model.msg.DBMsgHelper;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.ReplyMsgUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.BitmapCompressUtils;
import com.cylavik.im.main.utils.CalendarRemindUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.widget.chatpanel.data.ImageExpItem;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.LocalFileBean;
import com.cylavik.im.model.entity.LocalImageBean;
import com.cylavik.im.model.entity.LocalVideoBean;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.C2CCallContent;
import com.cylavik.im.model.remote.bean.C2GCallContent;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.cylavik.im.model.remote.bean.ChatFile;
import com.cylavik.im.model.remote.bean.CollectMsgBean;
import com.cylavik.im.model.remote.bean.CtrlInviteBean;
import com.cylavik.im.model.remote.bean.HistoryMsgBean;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.cylavik.im.model.remote.bean.MergeForwardMsg;
import com.cylavik.im.model.remote.bean.UserFile;
import com.cylavik.im.rtc.util.CommUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import cz.msebera.android.httpclient.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton: the private constructor blocks outside construction, so getInstance is the only way
 * to reach the shared instance, and every method works only on its arguments, the database helpers
 * and account data.
 */
public class ChatMsgHelper {

    private ChatMsgHelper() {}

    /**
     * Initialization-on-demand holder: the JVM initializes this nested class, and so creates the
     * instance, exactly once and only on the first getInstance call, with no explicit locking.
     */
    private static class ChatMsgHelperHolder {

        private static ChatMsgHelper instance = new ChatMsgHelper();

        static ChatMsgHelper getInstance() {

            return ChatMsgHelperHolder.instance;

        }

    }

    public static ChatMsgHelper getInstance() {
        return ChatMsgHelper.ChatMsgHelperHolder.getInstance();
    }

    public String stripMarkdownChars(String content) {

        if (TextUtils.isEmpty(content)) {
            return content;
        }

        String cleanText = content.replaceAll("[*_~@#]", "");

        return cleanText;

    }

    /**
     * Inclusive range: control types 0 through 7 count as control messages, so -1 and 8 do not.
     */
    public boolean isCtrlMsg(ChatMsgEntity entity) {
        return entity.getCtrlType() >= 0 && entity.getCtrlType() <= 7;
    }

    /**
     * Looks for the sentinel id -1001 in the mention set, but only for types 100, 120 and 133, the
     * same three that wrapTextWithAtIds and wrapTextWithAtIdsAndAll accept. Any other type, a null
     * set or an empty set gives false before the loop runs.
     */
    public boolean hasAtAllMarker(Set<Long> atIds, int msgType) {

        boolean hasAtAll = false;
        if (!(msgType == 100 || msgType == 120 || msgType == 133)) {
            return false;
        }
        if (atIds == null || atIds.isEmpty()) {
            return false;
        }

        for (Long id : atIds) {
            // The boxed Long is unboxed for this comparison, so a null element in the set throws
            // NullPointerException here instead of being skipped.
            if (id == -1001L) {
                hasAtAll = true;
                break;
            }
        }
        return hasAtAll;

    }

    /**
     * Parses msgContent with the item class that matches the content type, 1, 3 or 11 (the set
     * isChatFileType checks), and reports whether its url is non-empty. Any other content type
     * leaves url as the empty string and so gives false. If parsing or reading the url throws, the
     * exception is logged and the result is false.
     */
    public boolean hasValidFileUrl(ChatFile chatFile) {

        int contentType = chatFile.getContentType();
        String url = "";
        boolean isValidFileUrl;
        try {
            switch (contentType) {

                case 1:
                    ChatFile.ImageItem imageItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.ImageItem.class);
                    url = imageItem.getUrl();
                    break;

                case 3:
                    ChatFile.FileItem fileItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.FileItem.class);
                    url = fileItem.getUrl();

                    break;
                case 11:
                    ChatFile.VideoItem videoItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.VideoItem.class);
                    url = videoItem.getUrl();
                    break;

            }

            isValidFileUrl = !CommonUtils.getInstance().isEmptyString(url);

        } catch (Exception e) {
            isValidFileUrl = false;
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
        return isValidFileUrl;
    }

    /**
     * Types whose content carries file JSON. parseFileContent, convertCollectMsgs,
     * convertHistoryMsgs and serializeFileContent all branch on this check, and each holds one
     * branch per type listed here, with 120 passed to LongTextMsgHelper instead of parsed locally.
     * A type added here needs a branch in each of those methods.
     */
    public boolean needsFileDownload(int msgType) {

        return msgType == 101
                || msgType == 120
                || msgType == 103
                || msgType == 102
                || msgType == 111;
    }

    /**
     * getConvType is boxed, so the null check comes first and unboxing never sees null; only the
     * value 3 counts.
     */
    public boolean isGroupConv(ChatMsgEntity msgEntity) {
        return msgEntity.getConvType() != null && msgEntity.getConvType() == 3;
    }

    /**
     * A null bean gives false; otherwise only chat type 3 counts, the same value isGroupConv
     * checks on entities.
     */
    public boolean isGroupChatForward(MergeForwardBean mergeForwardBean) {
        if (mergeForwardBean == null) {
            return false;
        }
        return mergeForwardBean.getChatType() == 3;
    }

    public boolean isRedPacketType(int msgType) {

        return msgType == 108;
    }

    /**
     * The three content types that hasValidFileUrl, convertToUserFile, getFileTypeLabel and the
     * createMsgFrom... builders handle.
     */
    public boolean isChatFileType(int contentType) {

        return contentType == 1
                || contentType == 3
                || contentType == 11;
    }

    /**
     * Gives the nested object that extractJsonByMsgType picks, under key "1" for type 107 and "2"
     * for type 108, and null for every other type; buildMsgSummary falls back to the raw content
     * on that null.
     */
    public JSONObject parseContentJson(ChatMsgEntity chatMsgEntity) {

        return extractJsonByMsgType(chatMsgEntity.getContent(), chatMsgEntity.getMsgType());

    }

    /**
     * Unlike parseFileContent, this does not check the message type, and besides saving the file
     * record it also updates the message row. length and thumbnail are read with getInt and
     * getString, so content missing either throws JSONException, which is logged. The entity stays
     * untouched in that case, because every setter before the throw only touches the local
     * fileMsgEntity.
     */
    public void convertVideoContent(ChatMsgEntity chatMsgEntity) {

        try {
            JSONObject jsonObject = new JSONObject(chatMsgEntity.getContent());
            FileMsgEntity fileMsgEntity = new FileMsgEntity();
            // The file record is keyed by the server id here, as in parseFileContent, while
            // attachFileMsg and attachFileMsgAndSave key it by the local id.
            fileMsgEntity.setMsgId(chatMsgEntity.getMsgSvrId());
            fileMsgEntity.setUrl(jsonObject.optString("url"));
            fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
            fileMsgEntity.setSize(jsonObject.optInt("size"));
            fileMsgEntity.setVideoLenght(jsonObject.getInt("length"));
            fileMsgEntity.setVideoThumbnailUrl(jsonObject.getString("thumbnail"));
            fileMsgEntity.setVideoThumbnailFilePath(fileMsgEntity.getVideoThumbnailUrl());
            fileMsgEntity.setVideoThumbnailWidth(jsonObject.optInt("thumbnail_width"));
            fileMsgEntity.setVideoThumbnailHeight(jsonObject.optInt("thumbnail_height"));
            // The label replaces the JSON only after every field is read; from here on the JSON
            // exists only as the file record, and serializeFileContent rebuilds it from that
            // record.
            chatMsgEntity.setContent("[短视频]");
            chatMsgEntity.setFileMsg(fileMsgEntity);

            saveFileMsg(fileMsgEntity);
            DBHelper.getInstance().updateEntity(chatMsgEntity);
        } catch (JSONException e) {
            Log.printErrStackTrace("ChatMsgHelper", e, "");
            e.printStackTrace();
        }

    }

    /**
     * Content is parsed before the type is checked, so non-JSON content is logged for any type.
     * For 107 and 108 a missing key, or a value that is not an object, gives null through
     * optJSONObject; every other type gives null after the parse.
     */
    private JSONObject extractJsonByMsgType(String rawContent, int msgType) {
        try {
            JSONObject json = new JSONObject(rawContent);
            if (msgType == 107) {
                return json.optJSONObject(String.valueOf(1));
            }
            if (msgType == 108) {
                return json.optJSONObject(String.valueOf(2));
            }
        } catch (JSONException e) {
            Log.printErrStackTrace("ChatMsgHelper", e, "");
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Only needsFileDownload types that already have a file record start a download; any other
     * message returns silently. The download is asynchronous, so this returns before the file
     * exists, and the callbacks in downloadFileMsg update the record later.
     */
    public void downloadFileIfNeeded(ChatMsgEntity chatMsgEntity) {

        if (needsFileDownload(chatMsgEntity.getMsgType())) {

            if (chatMsgEntity.getFileMsg() == null) {
                return;
            }
            downloadFileMsg(chatMsgEntity.getFileMsg().getUrl(), chatMsgEntity);

        }
    }

    private void downloadFileMsg(final String url, final ChatMsgEntity chatMsgEntity) {

        AsyncHttpClient httpClient = new AsyncHttpClient();

        String[] items = url.split("/");
        String fileName = items[items.length - 1];

        File dirFile = new File(MainApplication.getInstance().getFilePath() + "/" + chatMsgEntity.getConvId());
        final File file = new File(MainApplication.getInstance().getFilePath() + "/" + chatMsgEntity.getConvId(), fileName);
        // The conversation directory is created before the request starts, so the target file's
        // parent exists when the handler writes to it.
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }

        // Both callbacks run after this method has returned, and they call getFileMsg() again
        // instead of holding a captured record, so the record attached to the entity when the
        // response arrives is the one that gets updated.
        httpClient.get(url, new FileAsyncHttpResponseHandler(file) {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable
                    throwable, File file) {

                // On failure the fixed string "4" is stored in filePath instead of a path; code
                // that reads filePath must tell this value apart from a real path or url.
                chatMsgEntity.getFileMsg().setFilePath("4");
                ChatMsgHelper.getInstance().saveFileMsg(chatMsgEntity.getFileMsg());
                // Both outcomes follow the same order: save the record first, then call
                // DataManager.notifyDataChanged.
                DataManager.getInstance().notifyDataChanged();

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, File
                    file) {
                // On success filePath changes from the url, which the parsers stored there, to the
                // absolute local path of the downloaded file.
                String path = file.getAbsolutePath();
                Log.i("ChatMsgHelper", "path: " + path);
                chatMsgEntity.getFileMsg().setFilePath(path);

                ChatMsgHelper.getInstance().saveFileMsg(chatMsgEntity.getFileMsg());
                DataManager.getInstance().notifyDataChanged();

            }
        });

    }

    /**
     * Writes at once through DBHelper.addDataNow with true as the second argument; saveMsg uses
     * the same call for whole messages.
     */
    public void saveFileMsg(FileMsgEntity fileMsgEntity) {

        DBHelper.getInstance().addDataNow(fileMsgEntity, true);

    }

    /**
     * Links the record by the message's local id, not the server id that parseFileContent and
     * convertVideoContent use, attaches it and then saves it; attachFileMsg below does the same
     * two steps without the save.
     */
    public void attachFileMsgAndSave(FileMsgEntity fileMsgEntity, ChatMsgEntity chatMsgEntity) {

        fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
        chatMsgEntity.setFileMsg(fileMsgEntity);
        saveFileMsg(fileMsgEntity);

    }

    public void attachFileMsg(FileMsgEntity fileMsgEntity, ChatMsgEntity chatMsgEntity) {

        fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
        chatMsgEntity.setFileMsg(fileMsgEntity);

    }

    /**
     * Empty content returns before any permission prompt. The calendar write happens only in
     * onGranted, on a ThreadPoolUtils worker, so parsing and the reminder insert run off the
     * calling thread. This try covers only the permission request: an exception thrown inside the
     * worker is not caught here.
     */
    public void addMeetingToCalendar(String msgContent, final Activity activity) {

        if (CommonUtils.getInstance().isEmptyString(msgContent)) {
            return;
        }

        //检查是否有日历的权限
        try {
            RxPermissionUtils.getInstance().requestPermissions(activity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    ThreadPoolUtils.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {

                            // msgContent is captured from the enclosing method, which works
                            // because it is never reassigned. A null bean ends the task without
                            // adding any event.
                            MeetingInvitationBean invitationBean = GsonUtil.toBean(msgContent, MeetingInvitationBean.class);
                            if (invitationBean == null) {
                                return;
                            }
                            // Title, address, notes, start and end times and the remind value all
                            // come straight from the parsed invitation; the application context is
                            // passed rather than the activity.
                            CalendarRemindUtils.getInstance().addReminderEvent(
                                    MainApplication.getInstance(),
                                    invitationBean.getTitle(),
                                    invitationBean.getAddress(),
                                    invitationBean.getNotes(),
                                    invitationBean.getStart_time(),
                                    invitationBean.getEnd_time(),
                                    invitationBean.getRemind()
                            );

                        }
                    });
                }
            },
                    "android.permission.WRITE_CALENDAR",
                    "android.permission.READ_CALENDAR");
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
    }

    /**
     * Only type 100 is wrapped here, while the other wrappers accept 100, 120 and 133. The result
     * is {"text":...,"at_all":"true","at_id":[]}, where at_all is the string "true", not a
     * boolean, and at_id is always empty. Unlike the other wrappers this does not mark the entity
     * as an @ message, and a second call nests the first JSON string inside "text".
     */
    public void wrapTextWithAtAll(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity.getMsgType() == 100) {
            try {
                JSONObject json = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                json.put("text", chatMsgEntity.getContent());
                json.put("at_all", "true");
                json.put("at_id", jsonArray);
                chatMsgEntity.setContent(json.toString());
            } catch (JSONException e) {
                Log.printErrStackTrace("ChatMsgHelper", e, "");
            }
        }
    }

    /**
     * Applies only to types 100, 120 and 133. A null or empty id set leaves the content unchanged,
     * even when isAtAll is true. -1001, the value hasAtAllMarker looks for, is kept out of at_id.
     * For example, ids {5, -1001} with isAtAll true give
     * {"text":"hi","at_id":[5],"at_all":"true"}. A wrapped message is marked as an @ message.
     */
    public void wrapTextWithAtIdsAndAll(Set<Long> atIds, boolean isAtAll, ChatMsgEntity chatMsgEntity) {
        if (!(chatMsgEntity.getMsgType() == 100
                || chatMsgEntity.getMsgType() == 120
                || chatMsgEntity.getMsgType() == 133)) {
            return;
        }

        if (atIds == null || atIds.isEmpty()) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Long id : atIds) {
                if (id != -1001L) {
                    jsonArray.put(id);
                }
            }

            json.put("text", chatMsgEntity.getContent());
            json.put("at_id", jsonArray);
            if (isAtAll) {
                // String.valueOf(true) yields "true", so at_all is a string here just as in
                // wrapTextWithAtAll; when isAtAll is false the key is left out rather than written
                // as "false".
                json.put("at_all", String.valueOf(isAtAll));
            }
            chatMsgEntity.setContent(json.toString());
            chatMsgEntity.setIsAtMsg(true);
        } catch (JSONException e) {
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
    }

    /**
     * Works like wrapTextWithAtIdsAndAll with isAtAll false: every id except -1001 goes into at_id
     * and no at_all key is written. For example, ids 7 and 9 on "hi" give text "hi" with at_id
     * holding 7 and 9. A set holding only -1001 still wraps the text, with an empty at_id, and
     * still marks the message as an @ message.
     */
    public void wrapTextWithAtIds(Set<Long> atIds, ChatMsgEntity chatMsgEntity) {
        if (!(chatMsgEntity.getMsgType() == 100
                || chatMsgEntity.getMsgType() == 120
                || chatMsgEntity.getMsgType() == 133)) {
            return;
        }

        if (atIds == null || atIds.isEmpty()) {
            return;
        }

        try {
            JSONObject json = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            for (Long id : atIds) {
                if (id != -1001L) {
                    jsonArray.put(id);
                }
            }

            json.put("text", chatMsgEntity.getContent());
            json.put("at_id", jsonArray);
            chatMsgEntity.setContent(json.toString());
            chatMsgEntity.setIsAtMsg(true);
        } catch (JSONException e) {
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
    }

    /**
     * The common fields are filled before the switch, so an unknown content type or a parse
     * failure still returns a UserFile with type, time, sender name, id and user id, but no url or
     * name. The sender name comes from DataManager's user lookup, and an unknown sender gives the
     * empty string. userId is taken from msgTo.
     */
    public UserFile convertToUserFile(ChatFile chatFile) {

        UserFile userFile = new UserFile();
        int contentType = chatFile.getContentType();
        userFile.setContentType(contentType);
        userFile.setCreatedAt(chatFile.getSendTime());
        UserEntity userEntity = DataManager.getInstance().getUser(chatFile.getMsgFrom());
        userFile.setFileFrom("" + (userEntity != null ? userEntity.getName() : ""));
        userFile.setId(chatFile.getMsgId());
        userFile.setUserId(chatFile.getMsgTo());

        try {
            switch (contentType) {
                case 1:
                    ChatFile.ImageItem imageItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.ImageItem.class);
                    userFile.setFileName(imageItem.getName());
                    userFile.setUrl(imageItem.getUrl());
                    userFile.setHeight(imageItem.getHeight());
                    userFile.setWidth(imageItem.getWidth());
                    // Image size falls back to original_size when size is 0 or negative: size 0
                    // with original_size 2048 gives 2048, while size 500 is kept as it is.
                    long size = imageItem.getSize();
                    if (size <= 0)
                        size = imageItem.getOriginal_size();
                    userFile.setSize(size);
                    break;
                case 3: {
                    ChatFile.FileItem fileItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.FileItem.class);
                    userFile.setFileName(fileItem.getName());
                    userFile.setUrl(fileItem.getUrl());
                    userFile.setFileType(fileItem.getType());
                    userFile.setSize(fileItem.getSize());
                    userFile.setSetAci(fileItem.getSetAci());
                    break;
                }
                case 11:
                    ChatFile.VideoItem videoItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.VideoItem.class);
                    userFile.setFileName(videoItem.getName());
                    userFile.setUrl(videoItem.getUrl());
                    userFile.setSize(videoItem.getSize());
                    userFile.setLength(videoItem.getLength());
                    userFile.setThumbnail(videoItem.getThumbnail());
                    userFile.setThumbnailWidth(videoItem.getThumbnail_width());
                    userFile.setThumbnailHeight(videoItem.getThumbnail_height());
                    break;
            }
        } catch (Exception e) {

            Log.i("ChatMsgHelper", "convertChatFile2UserFile occur exception " + e.getMessage());
            Log.printErrStackTrace("ChatMsgHelper", e, "");

        }
        return userFile;
    }

    /**
     * The msgLocalId argument is stored as the creation time and then copied back into the local
     * id, so both fields hold the same value. The send state starts at 0, as in convertCollectMsgs
     * and convertHistoryMsgs.
     */
    public ChatMsgEntity buildChatMsgEntity(long convId, int convType, long msgSvrId, int msgType, long msgLocalId, String content) {
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
        chatMsgEntity.setConvType(convType);
        chatMsgEntity.setConvId(convId);
        chatMsgEntity.setCreateTime(msgLocalId);
        chatMsgEntity.setMsgLocalId(chatMsgEntity.getCreateTime());
        chatMsgEntity.setMsgSvrId(msgSvrId);
        chatMsgEntity.setMsgType(msgType);
        chatMsgEntity.setContent(content);
        chatMsgEntity.setSendState(0);
        return chatMsgEntity;
    }

    /**
     * forWhat 1, 2 or 3 is copied into chatType and picks the title: 1 names both the current
     * account and convName, while 2 and 3 name only convName; any other value gives chatType 0 and
     * an empty title. Only the first three messages get preview entries, but listMsgIds holds the
     * server id of every message, so a list of 5 gives 3 previews and 5 ids. msgList must not be
     * null.
     */
    public String buildMergeForwardJson(int forWhat, long convId, String convName, List<ChatMsgEntity> msgList) {

        MergeForwardMsg msg = new MergeForwardMsg();
        String title = "";
        int chatType = 0;
        if (forWhat == 1) {
            chatType = 1;
            title = "\"" + AccountCacheInfo.getAccountName() + "与" + convName + "\"" + "的聊天记录";
        } else if (forWhat == 2) {
            chatType = 2;
            title = "\"" + convName + "\"" + "的聊天记录";
        } else if (forWhat == 3) {
            chatType = 3;
            title = "\"" + convName + "\"" + "的聊天记录";
        }

        msg.setChatType(chatType);
        msg.setTitle(title);
        msg.setFrom(String.valueOf(AccountCacheInfo.getUin()));
        msg.setChatId("" + convId);
        List<ChatMsgEntity> sources = msgList;
        // subList returns a view of the first three elements; msgList is only read afterwards,
        // never changed, so the view stays valid.
        if (msgList.size() > 3) {
            sources = msgList.subList(0, 3);
        }

        List<MergeForwardMsg.Msg> msgs = new ArrayList<>();
        for (ChatMsgEntity item : sources) {

            MergeForwardMsg.Msg smsg = new MergeForwardMsg.Msg();
            smsg.setFromUid("" + item.getSenderId());
            smsg.setFromName(item.getSenderName());

            String itemPreview = "";

            if (item.getMsgType() == 106) {
                // The content must parse as a long. Otherwise the exception leaves this method,
                // because nothing here catches it. A user not found gives the bare label.
                UserEntity cardUser = DataManager.getInstance().getUser(Long.parseLong(item.getContent()));
                itemPreview = "[名片]" + (cardUser != null ? cardUser.getName() : "");
            } else if (item.getMsgType() == 103) {
                // Type 103 entries must have a file record attached, because getFileMsg() is
                // dereferenced directly and a null throws NullPointerException out of the method.
                itemPreview = "[文件]" + item.getFileMsg().getName();
            } else if (item.getMsgType() == 111) {
                itemPreview = "[短视频]";
            } else if (item.getMsgType() == 113) {
                itemPreview = "[位置]";
            } else if (item.getMsgType() == 114) {
                itemPreview = "[聊天记录]";
            } else if (item.getMsgType() == 102) {
                itemPreview = "[语音]";
            } else if (item.getMsgType() == 107) {
                itemPreview = "[红包]";
            } else if (item.getMsgType() == 121) {
                itemPreview = "[会议邀请]";
            } else if (item.getMsgType() == 133) {
                itemPreview = ReplyMsgUtils.getReplyTextOrDefault(item, "");
            } else {
                // Types without a fixed label here, such as 100, 120 and 108, use
                // getSupportedMsgText, which also returns the unsupported-message string for types
                // that isSupportedMsgType rejects.
                itemPreview = getInstance().getSupportedMsgText(item);
            }

            // Every preview except a reply (133) is cut to its first 50 chars: a 120-char text
            // keeps chars 0 to 49, while a 40-char text is kept whole.
            if (item.getMsgType() != 133 && !CommonUtils.getInstance().isEmptyString(itemPreview) && itemPreview.length() > 50) {
                itemPreview = itemPreview.substring(0, 50);
            }

            smsg.setContent(itemPreview);
            msgs.add(smsg);
        }

        msg.setListMsg(msgs);

        // The ids loop walks the full msgList, not the three-item preview list.
        List<String> ids = new ArrayList<>();
        for (ChatMsgEntity chatMsgEntity : msgList) {
            ids.add("" + chatMsgEntity.getMsgSvrId());
        }

        msg.setListMsgIds(ids);
        return GsonUtil.toJson(msg);

    }

    /**
     * Converts collected items into entities; msgType is contentType + 100, so contentType 1
     * becomes 101. Each item has its own try: an item that fails to parse (a non-numeric id, bad
     * JSON) is left out, and the items after it are still converted. The list must not be null.
     * File records are built and attached but not saved.
     */
    public List<ChatMsgEntity> convertCollectMsgs(List<CollectMsgBean> collectItems) {

        List<ChatMsgEntity> chatMsgEntities = new ArrayList<>();
        for (CollectMsgBean item : collectItems) {
            try {

                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                chatMsgEntity.setContent(item.getMsgContent());
                chatMsgEntity.setCreateTime(item.getCreatedAt());
                // Both the server id and the sender id arrive as strings and are parsed here, and
                // all the parsing happens inside the per-item try.
                chatMsgEntity.setMsgSvrId(Long.parseLong(item.getMsgId()));
                chatMsgEntity.setId(item.getId());
                chatMsgEntity.setSenderName(item.getFromName());
                chatMsgEntity.setSenderId(Long.parseLong(item.getFromOrGroupId()));
                chatMsgEntity.setMsgType(item.getContentType() + 100);
                chatMsgEntity.setConvType(item.getChatType());
                chatMsgEntity.setSendState(0);
                // 120 is a needsFileDownload type, but its content is not parsed here; the last
                // branch hands it to LongTextMsgHelper.applyFileMsg.
                if (needsFileDownload(chatMsgEntity.getMsgType())) {
                    if (chatMsgEntity.getMsgType() == 101) {
                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(Long.parseLong(item.getMsgId()));
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        fileMsgEntity.setWidth(itemJson.optInt("width"));
                        fileMsgEntity.setHeight(itemJson.optInt("height"));
                        fileMsgEntity.setIs_original(itemJson.optBoolean("is_original"));
                        fileMsgEntity.setOriginal_size(itemJson.optLong("original_size"));
                        // Thumbnail bytes come from base64_img_text; decodeBase64 returns null
                        // instead of throwing, so a corrupt thumbnail does not drop the item.
                        // BitmapCompressUtils then writes the bytes out with the url as its second
                        // argument, and the returned path is stored as thumbPath.
                        fileMsgEntity.setThumbBytes(decodeBase64(itemJson.optString("base64_img_text")));
                        fileMsgEntity.setThumbPath(BitmapCompressUtils.getInstance().saveBytesAsImage(fileMsgEntity.getThumbBytes(), fileMsgEntity.getUrl()));
                        chatMsgEntity.setContent("[图片]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);

                    } else if (chatMsgEntity.getMsgType() == 102) {

                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(Long.parseLong(item.getMsgId()));
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        // The voice "length" field is stored in size; serializeFileContent writes
                        // size back under "length", so the round trip keeps the value.
                        fileMsgEntity.setSize(itemJson.optInt("length"));
                        chatMsgEntity.setContent("[语音]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);

                    } else if (chatMsgEntity.getMsgType() == 103) {

                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(Long.parseLong(item.getMsgId()));
                        if (itemJson.has("name")) {
                            fileMsgEntity.setName(itemJson.optString("name"));
                        }
                        if (itemJson.has("type")) {
                            fileMsgEntity.setMimeType(itemJson.optString("type"));
                        }
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        fileMsgEntity.setSize(itemJson.optInt("size"));
                        // setAci is kept as the private flag, and serializeFileContent writes it
                        // back under the same key.
                        fileMsgEntity.setIsPrivate(itemJson.optString("setAci"));
                        chatMsgEntity.setContent("[文件]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);

                    } else if (chatMsgEntity.getMsgType() == 111) {
                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(Long.parseLong(item.getMsgId()));
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        fileMsgEntity.setSize(itemJson.optInt("size"));
                        // This branch uses optInt and optString, so a missing length or thumbnail
                        // gives 0 or an empty string and the item is kept; convertHistoryMsgs uses
                        // getInt and getString here instead.
                        fileMsgEntity.setVideoLenght(itemJson.optInt("length"));
                        fileMsgEntity.setVideoThumbnailUrl(itemJson.optString("thumbnail"));
                        fileMsgEntity.setVideoThumbnailFilePath(fileMsgEntity.getVideoThumbnailUrl());
                        fileMsgEntity.setVideoThumbnailWidth(itemJson.optInt("thumbnail_width"));
                        fileMsgEntity.setVideoThumbnailHeight(itemJson.optInt("thumbnail_height"));
                        chatMsgEntity.setContent("[短视频]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);
                    } else if (chatMsgEntity.getMsgType() == 120) {
                        LongTextMsgHelper.getInstance().applyFileMsg(chatMsgEntity);
                    }

                }

                chatMsgEntities.add(chatMsgEntity);

            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace("ChatMsgHelper", e, "");
            }

        }
        return chatMsgEntities;

    }

    /**
     * Converts history items into entities, with the same +100 type mapping and the same
     * skipping of an item that fails as convertCollectMsgs. convType and the row id are not set
     * here; cmdId is.
     */
    public List<ChatMsgEntity> convertHistoryMsgs(List<HistoryMsgBean> historyMsgs) {

        List<ChatMsgEntity> chatMsgEntities = new ArrayList<>();
        for (HistoryMsgBean item : historyMsgs) {
            try {

                ChatMsgEntity chatMsgEntity = new ChatMsgEntity();
                chatMsgEntity.setContent(item.getMsgContent());
                chatMsgEntity.setCreateTime(item.getSendTime());
                chatMsgEntity.setMsgSvrId(item.getMsgId());
                chatMsgEntity.setCmdId(item.getCmdId());
                // The server id arrives as a long and is used directly; only the sender id is
                // parsed from a string, and a non-numeric sender skips the item.
                chatMsgEntity.setSenderId(Long.parseLong(item.getMsgFrom()));
                chatMsgEntity.setMsgType(item.getContentType() + 100);
                chatMsgEntity.setSendState(0);
                if (needsFileDownload(chatMsgEntity.getMsgType())) {
                    if (chatMsgEntity.getMsgType() == 101) {
                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(item.getMsgId());
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        fileMsgEntity.setWidth(itemJson.optInt("width"));
                        fileMsgEntity.setHeight(itemJson.optInt("height"));
                        fileMsgEntity.setIs_original(itemJson.optBoolean("is_original"));
                        fileMsgEntity.setOriginal_size(itemJson.optLong("original_size"));
                        fileMsgEntity.setThumbBytes(decodeBase64(itemJson.optString("base64_img_text")));
                        fileMsgEntity.setThumbPath(BitmapCompressUtils.getInstance().saveBytesAsImage(fileMsgEntity.getThumbBytes(), fileMsgEntity.getUrl()));
                        chatMsgEntity.setContent("[图片]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);

                    } else if (chatMsgEntity.getMsgType() == 102) {

                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(item.getMsgId());
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        fileMsgEntity.setSize(itemJson.optInt("length"));
                        chatMsgEntity.setContent("[语音]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);

                    } else if (chatMsgEntity.getMsgType() == 103) {

                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(item.getMsgId());
                        if (itemJson.has("name")) {
                            fileMsgEntity.setName(itemJson.optString("name"));
                        }
                        if (itemJson.has("type")) {
                            fileMsgEntity.setMimeType(itemJson.optString("type"));
                        }
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        // This file branch reads name, type, url and size but not setAci, so the
                        // private flag is left unset, unlike in convertCollectMsgs and
                        // parseFileContent.
                        fileMsgEntity.setSize(itemJson.optInt("size"));
                        chatMsgEntity.setContent("[文件]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);

                    } else if (chatMsgEntity.getMsgType() == 111) {
                        JSONObject itemJson = new JSONObject(item.getMsgContent());
                        FileMsgEntity fileMsgEntity = new FileMsgEntity();
                        fileMsgEntity.setMsgId(item.getMsgId());
                        fileMsgEntity.setUrl(itemJson.optString("url"));
                        fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                        fileMsgEntity.setSize(itemJson.optInt("size"));
                        // A missing "length" or "thumbnail" throws here, and that drops this item
                        // from the result.
                        fileMsgEntity.setVideoLenght(itemJson.getInt("length"));
                        fileMsgEntity.setVideoThumbnailUrl(itemJson.getString("thumbnail"));
                        fileMsgEntity.setVideoThumbnailFilePath(fileMsgEntity.getVideoThumbnailUrl());
                        fileMsgEntity.setVideoThumbnailWidth(itemJson.optInt("thumbnail_width"));
                        fileMsgEntity.setVideoThumbnailHeight(itemJson.optInt("thumbnail_height"));
                        chatMsgEntity.setContent("[短视频]");
                        chatMsgEntity.setFileMsg(fileMsgEntity);
                    } else if (chatMsgEntity.getMsgType() == 120) {
                        LongTextMsgHelper.getInstance().applyFileMsg(chatMsgEntity);
                    }

                }

                chatMsgEntities.add(chatMsgEntity);

            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace("ChatMsgHelper", e, "");
            }

        }
        return chatMsgEntities;

    }

    /**
     * Base64.DEFAULT accepts the line-wrapped output that encodeThumbBase64 produces. Any failure,
     * including bad characters or null input, is logged and gives null, so callers never see an
     * exception from here.
     */
    private byte[] decodeBase64(String imgText) {
        try {
            return Base64.decode(imgText, Base64.DEFAULT);

        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("ChatMsgHelper", e, "");
            return null;
        }
    }

    /**
     * Reverse of parseFileContent: for needsFileDownload types it rebuilds the wire JSON from the
     * attached file record and ignores the label that content now holds; every other type returns
     * content as it is. The file record must be attached, because getUrl is called before any
     * branch. Type 120 differs: LongTextMsgHelper rewrites the entity's own content, and that
     * content is returned.
     */
    public String serializeFileContent(ChatMsgEntity chatMsgEntity) {

        if (needsFileDownload(chatMsgEntity.getMsgType())) {

            try {

                JSONObject fileJson = new JSONObject();
                fileJson.put("url", chatMsgEntity.getFileMsg().getUrl());

                FileMsgEntity fileMsgEntity = chatMsgEntity.getFileMsg();
                if (chatMsgEntity.getMsgType() == 101) {
                    fileJson.put("width", fileMsgEntity.getWidth());
                    fileJson.put("height", fileMsgEntity.getHeight());
                    fileJson.put("is_original", fileMsgEntity.getIs_original());
                    fileJson.put("original_size", fileMsgEntity.getOriginal_size());
                    if (fileMsgEntity.getThumbBytes() != null && fileMsgEntity.getThumbBytes().length != 0) {
                        // The thumbnail key is written only when bytes exist; if the encoded text
                        // reaches 3000 chars, encodeThumbBase64 returns an empty string, which is
                        // still written under the key.
                        fileJson.put("base64_img_text", encodeThumbBase64(fileMsgEntity.getThumbBytes()));
                    }
                } else if (chatMsgEntity.getMsgType() == 102) {
                    fileJson.put("length", fileMsgEntity.getSize());
                } else if (chatMsgEntity.getMsgType() == 103) {
                    fileJson.put("size", fileMsgEntity.getSize());
                    fileJson.put("type", fileMsgEntity.getMimeType());
                    fileJson.put("name", fileMsgEntity.getName());
                    fileJson.put("setAci", fileMsgEntity.getIsPrivate());
                } else if (chatMsgEntity.getMsgType() == 111) {
                    fileJson.put("size", fileMsgEntity.getSize());
                    fileJson.put("length", fileMsgEntity.getVideoLenght());
                    fileJson.put("thumbnail", fileMsgEntity.getVideoThumbnailUrl());
                    fileJson.put("thumbnail_width", fileMsgEntity.getVideoThumbnailWidth());
                    fileJson.put("thumbnail_height", fileMsgEntity.getVideoThumbnailHeight());
                } else if (chatMsgEntity.getMsgType() == 120) {
                    LongTextMsgHelper.getInstance().wrapTextAsJson(chatMsgEntity);
                    return chatMsgEntity.getContent();
                }

                return fileJson.toString();

            } catch (JSONException e) {
                Log.printErrStackTrace("ChatMsgHelper", e, "");
                e.printStackTrace();
                // On a JSON error the label that content holds, such as "[文件]", is returned in
                // place of the JSON.
                return chatMsgEntity.getContent();
            }

        } else {
            return chatMsgEntity.getContent();
        }
    }

    /**
     * Caps the encoded thumbnail below 3000 chars: at 3000 or more, or when encoding throws, the
     * result is an empty string. DEFAULT output grows by about 4/3 and adds a line break every 76
     * chars, so the cap is reached near 2.2 KB of raw bytes.
     */
    private String encodeThumbBase64(byte[] imgBytes) {

        try {
            String base64 = Base64.encodeToString(imgBytes, Base64.DEFAULT);

            Log.i("ChatMsgHelper", "缩略图的base64长度：" + base64.length());

            if (base64.length() < 3000) {

                return base64;

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
        return "";
    }

    /**
     * Handles one received message: for needsFileDownload types it copies the JSON fields into a
     * new FileMsgEntity keyed by the server id, replaces content with a bracketed label and saves
     * the record. Null content is logged and skipped. A JSON error leaves the entity unchanged,
     * because content and the file link are set only after every field is read. A second call
     * fails its parse, because the label is not JSON, and is logged.
     */
    public void parseFileContent(ChatMsgEntity chatMsgEntity) {
        FileMsgEntity fileMsgEntity = new FileMsgEntity();
        if (needsFileDownload(chatMsgEntity.getMsgType())) {

            if (chatMsgEntity.getContent() == null) {
                Log.w("ChatMsgHelper", "chatMsgEntity.getContent()=" + chatMsgEntity.getContent() + " chatMsgEntity.getSenderName()" + chatMsgEntity.getSenderName() + " chatMsgEntity.getMsgSvrId()=" + chatMsgEntity.getMsgSvrId());
                return;
            }

            if (chatMsgEntity.getMsgType() == 101) {

                try {
                    JSONObject fileJson = new JSONObject(chatMsgEntity.getContent());

                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgSvrId());
                    fileMsgEntity.setUrl(fileJson.optString("url"));
                    fileMsgEntity.setFilePath(fileMsgEntity.getUrl());

                    // The static map from ExpressionUtils may be null. Both the map and the
                    // entry's largeResId are checked, and only a positive id is stored as a local
                    // resource, next to the url, which is kept.
                    HashMap<String, ImageExpItem> imageExpItemsByUrl = ExpressionUtils.imageExpItemsByUrl;
                    if (imageExpItemsByUrl != null && imageExpItemsByUrl.get(fileMsgEntity.getUrl()) != null) {
                        Integer largeResId = ExpressionUtils.imageExpItemsByUrl.get(fileMsgEntity.getUrl()).largeResId;
                        if (largeResId != null && largeResId > 0) {
                            fileMsgEntity.setLocalRes(largeResId);
                        }
                    }

                    fileMsgEntity.setWidth(fileJson.optInt("width"));
                    fileMsgEntity.setHeight(fileJson.optInt("height"));
                    fileMsgEntity.setIs_original(fileJson.optBoolean("is_original"));
                    fileMsgEntity.setOriginal_size(fileJson.optLong("original_size"));
                    fileMsgEntity.setThumbBytes(decodeBase64(fileJson.optString("base64_img_text")));
                    fileMsgEntity.setThumbPath(BitmapCompressUtils.getInstance().saveBytesAsImage(fileMsgEntity.getThumbBytes(), fileMsgEntity.getUrl()));
                    chatMsgEntity.setContent("[图片]");
                    chatMsgEntity.setFileMsg(fileMsgEntity);

                    saveFileMsg(fileMsgEntity);
                } catch (JSONException e) {
                    Log.printErrStackTrace("ChatMsgHelper", e, "");
                    e.printStackTrace();
                }

            } else if (chatMsgEntity.getMsgType() == 102) {

                try {
                    JSONObject fileJson = new JSONObject(chatMsgEntity.getContent());

                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgSvrId());
                    fileMsgEntity.setUrl(fileJson.optString("url"));
                    fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                    fileMsgEntity.setSize(fileJson.optInt("length"));
                    chatMsgEntity.setContent("[语音]");
                    chatMsgEntity.setFileMsg(fileMsgEntity);

                    saveFileMsg(fileMsgEntity);
                } catch (JSONException e) {
                    Log.printErrStackTrace("ChatMsgHelper", e, "");
                    e.printStackTrace();
                }

            } else if (chatMsgEntity.getMsgType() == 103) {

                try {
                    JSONObject fileJson = new JSONObject(chatMsgEntity.getContent());

                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgSvrId());
                    if (fileJson.has("name")) {
                        fileMsgEntity.setName(fileJson.optString("name"));
                    }
                    if (fileJson.has("type")) {
                        fileMsgEntity.setMimeType(fileJson.optString("type"));
                    }
                    fileMsgEntity.setUrl(fileJson.optString("url"));
                    fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                    fileMsgEntity.setSize(fileJson.optInt("size"));
                    fileMsgEntity.setIsPrivate(fileJson.optString("setAci"));
                    chatMsgEntity.setContent("[文件]");
                    chatMsgEntity.setFileMsg(fileMsgEntity);

                    saveFileMsg(fileMsgEntity);
                } catch (JSONException e) {
                    Log.printErrStackTrace("ChatMsgHelper", e, "");
                    e.printStackTrace();
                }

            } else if (chatMsgEntity.getMsgType() == 111) {
                try {
                    JSONObject videoJsonObject = new JSONObject(chatMsgEntity.getContent());
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgSvrId());
                    fileMsgEntity.setUrl(videoJsonObject.optString("url"));
                    fileMsgEntity.setFilePath(fileMsgEntity.getUrl());
                    fileMsgEntity.setSize(videoJsonObject.optInt("size"));
                    // length and thumbnail are required here (getInt and getString): if either is
                    // missing, the error is logged and the message keeps its raw JSON with no file
                    // record attached.
                    fileMsgEntity.setVideoLenght(videoJsonObject.getInt("length"));
                    fileMsgEntity.setVideoThumbnailUrl(videoJsonObject.getString("thumbnail"));
                    fileMsgEntity.setVideoThumbnailFilePath(fileMsgEntity.getVideoThumbnailUrl());
                    fileMsgEntity.setVideoThumbnailWidth(videoJsonObject.optInt("thumbnail_width"));
                    fileMsgEntity.setVideoThumbnailHeight(videoJsonObject.optInt("thumbnail_height"));
                    chatMsgEntity.setContent("[短视频]");
                    chatMsgEntity.setFileMsg(fileMsgEntity);
                    saveFileMsg(fileMsgEntity);
                } catch (JSONException e) {
                    Log.printErrStackTrace("ChatMsgHelper", e, "");
                    e.printStackTrace();
                }
            } else if (chatMsgEntity.getMsgType() == 120) {
                // Long text is handed whole to LongTextMsgHelper, which works on the entity
                // itself, so the FileMsgEntity created at the top of this method is not used for
                // this type.
                LongTextMsgHelper.getInstance().applyFileMsg(chatMsgEntity);
            }
        }
    }

    /**
     * Builds a one-line preview. Types rejected by isSupportedMsgType get the localized
     * unsupported-message string. Compared with buildMsgSummary, this adds a name or title after
     * the label for location, merged chat, file, meeting, contact card and link messages, and
     * returns the fixed label "[文本消息]" for 137 where buildMsgSummary strips markdown.
     */
    public String getMsgPreview(ChatMsgEntity chatMsgEntity){
        if (!isSupportedMsgType(chatMsgEntity.getMsgType())) {
            return MainApplication.getInstance().getString(R.string.un_support_msg_please_update_version);
        }

        // Content may be plain text or JSON from the wrap methods: JSON with "text" yields that
        // text, while JSON without it and non-JSON text come back raw. For example,
        // {"text":"hi","at_id":[5]} gives "hi".
        if (chatMsgEntity.getMsgType() == 100 || chatMsgEntity.getMsgType() == 120) {
            try {
                JSONObject json = new JSONObject(chatMsgEntity.getContent());
                if (json.has("text")) {
                    return json.optString("text");
                } else {
                    return chatMsgEntity.getContent();
                }
            } catch (JSONException e) {
                return chatMsgEntity.getContent();
            }
        }
        else if(chatMsgEntity.getMsgType() == 122) {
            return stripHtmlTags(chatMsgEntity.getContent());

        }else if(chatMsgEntity.getMsgType() == 113){
            // A null result from toBean gives the bare label; a location with no address appends
            // the address getter's value as is.
            Location location = GsonUtil.toBean(chatMsgEntity.getContent(), Location.class);
            if (location != null)
                return "[位置]" + location.getAddress();
            else
                return "[位置]";
        }else if (chatMsgEntity.getMsgType() == 114) {
                MergeForwardMsg mergeMsg = GsonUtil.toBean(chatMsgEntity.getContent(), MergeForwardMsg.class);
                if (mergeMsg != null) {
                    return  "[聊天记录]" + mergeMsg.getTitle();
                } else {
                    return  "[聊天记录]";
                }
        }else if (chatMsgEntity.getMsgType() == 101) {
            return  "[图片]";
        }else if (chatMsgEntity.getMsgType() == 111) {
            return  "[视频]";
        }else if (chatMsgEntity.getMsgType() == 103) {
            FileMsgEntity fileMsgEntity = chatMsgEntity.getFileMsg();
            if (fileMsgEntity != null) {
                return  "[文件]" + fileMsgEntity.getName();
            } else {
                return  "[文件]";
            }
        }else if (chatMsgEntity.getMsgType() == 121) {
            MeetingInvitationBean invitationBean = GsonUtil.toBean(chatMsgEntity.getContent(), MeetingInvitationBean.class);
            if (invitationBean != null) {
                return  "[会议邀请]" + invitationBean.getTitle();
            } else {
                return  "[会议邀请]";
            }
        }else if (chatMsgEntity.getMsgType() == 106) {
            // Card content must be a numeric user id: Long.parseLong throws NumberFormatException
            // otherwise, and nothing in this method catches it.
            UserEntity userEntity = DataManager.getInstance().getUser(Long.parseLong(chatMsgEntity.getContent()));
            if (userEntity != null) {
                return  "[名片]" + userEntity.getName();
            } else {
                return  "[名片]";
            }
        }else if (chatMsgEntity.getMsgType() == 123) {
            CardMessage cardMessage = GsonUtil.toBean(chatMsgEntity.getContent(), CardMessage.class);
            if (cardMessage != null) {
                return  "[链接]" + cardMessage.getTitle();
            } else {
                return  "[链接]";
            }
        }else if (chatMsgEntity.getMsgType() == 133) {
            // Reply messages use the reply text, with "[回复消息]" as the default;
            // buildMergeForwardJson passes an empty default instead.
            return ReplyMsgUtils.getReplyTextOrDefault(chatMsgEntity, "[回复消息]");
        } else if (chatMsgEntity.getMsgType() == 135) {
            return "[聊天记录]";
        }else if (chatMsgEntity.getMsgType() == 136) {
            return "[卡片]";
        }else if (chatMsgEntity.getMsgType() == 137) {
            return "[文本消息]";
        }
        // Supported types with no branch above, such as 102, 107, 108, 118 and types accepted only
        // by MessageUtils, fall through to the raw content.
        return chatMsgEntity.getContent();

    }

    /**
     * Same unsupported-type check as getMsgPreview, followed by buildMsgSummary;
     * buildMergeForwardJson uses this for types that have no fixed label there.
     */
    public String getSupportedMsgText(ChatMsgEntity chatMsgEntity) {

        if (!isSupportedMsgType(chatMsgEntity.getMsgType())) {
            return MainApplication.getInstance().getString(R.string.un_support_msg_please_update_version);
        }

        return buildMsgSummary(chatMsgEntity);

    }

    /**
     * A fixed list of 22 types plus whatever MessageUtils.isValidMsgType accepts. Types 15 and 26,
     * which buildMsgSummary handles, are not in the list, so they reach it only when MessageUtils
     * accepts them.
     */
    private boolean isSupportedMsgType(int msgType) {
        return msgType == 100
                || msgType == 120
                || msgType == 101
                || msgType == 102
                || msgType == 111
                || msgType == 106
                || msgType == 103
                || msgType == 107
                || msgType == 108
                || msgType == 109
                || msgType == 113
                || msgType == 118
                || msgType == 119
                || msgType == 114
                || msgType == 115
                || msgType == 121
                || msgType == 122
                || msgType == 133
                || msgType == 123
                || msgType == 135
                || msgType == 136
                || msgType == 137
                || MessageUtils.getInstance().isValidMsgType(msgType);

    }

    /**
     * Per-type summary, reached only after isSupportedMsgType has passed. Unlike getMsgPreview it
     * gives fixed labels for location and merged chat, builds notice strings for 108, delegates
     * call messages, and strips markdown from 137 content.
     */
    private String buildMsgSummary(ChatMsgEntity chatMsgEntity) {

        if (chatMsgEntity.getMsgType() == 100 || chatMsgEntity.getMsgType() == 120) {
            try {
                JSONObject json = new JSONObject(chatMsgEntity.getContent());
                if (json.has("text")) {
                    return json.optString("text");

                } else {
                    return chatMsgEntity.getContent();
                }
            } catch (JSONException e) {
                return chatMsgEntity.getContent();
            }
        } else if (chatMsgEntity.getMsgType() == 107) {
            return "[红包]";

        } else if (chatMsgEntity.getMsgType() == 108) {
            // For 108 the nested object under key "2" is used; when it is missing, the raw content
            // is returned.
            JSONObject contentJson = parseContentJson(chatMsgEntity);
            if (contentJson == null) {
                return chatMsgEntity.getContent();
            }

            // Three outcomes: if the current user sent it and is named by money_sender_id or
            // money_sender, the text is red_packet_notice_self. If the current user sent it with
            // no such match, the text is red_packet_notice_self_and_other filled with
            // money_sender. Anyone else's message gives red_packet_notice filled with
            // money_receiver. For example, senderId equal to the uin with money_sender_id holding
            // that uin as a string picks the first string.
            if (chatMsgEntity.getSenderId() == AccountCacheInfo.getUin()
                    && (TextUtils.equals(String.valueOf(chatMsgEntity.getSenderId()),
                    contentJson.optString("money_sender_id"))
                    || TextUtils.equals(AccountCacheInfo.getAccountName(),
                    contentJson.optString("money_sender")))) {
                return MainApplication.getInstance().getString(R.string.red_packet_notice_self);

            } else {
                if (AccountCacheInfo.getUin() == chatMsgEntity.getSenderId()) {
                    return MainApplication.getInstance().getString(R.string.red_packet_notice_self_and_other, contentJson.opt("money_sender"));

                } else {
                    return MainApplication.getInstance().getString(R.string.red_packet_notice, contentJson.optString("money_receiver"));

                }
            }

        } else if (chatMsgEntity.getMsgType() == 109 || chatMsgEntity.getMsgType() == 115) {
            return MainApplication.getInstance().getString(R.string.large_exp_content);

        } else if (chatMsgEntity.getMsgType() == 113) {
            return "[位置]";

        } else if (chatMsgEntity.getMsgType() == 114) {
            return "[聊天记录]";

        } else if (chatMsgEntity.getMsgType() == 118) {
            return getCallChatText(chatMsgEntity);

        } else if (chatMsgEntity.getMsgType() == 119) {
            return getGroupCallChatText(chatMsgEntity);

        }else if(chatMsgEntity.getMsgType() == 122) {
            return stripHtmlTags(chatMsgEntity.getContent());

        } else if (chatMsgEntity.getMsgType() == 123) {

            try {
                JSONObject jsonObject = new JSONObject(chatMsgEntity.getContent());

                // A "type" of "3" picks the "[红包]" label followed by the title, or by an empty
                // string if there is none; otherwise a title gives "[链接]" plus the title. Non-JSON
                // content is logged and falls through to the bare label after the try.
                if (TextUtils.equals("3", jsonObject.optString("type", ""))) {
                    return "[红包]" + jsonObject.optString("title","");
                } else if (jsonObject.has("title")) {

                    return "[链接]" + jsonObject.optString("title");
                } else {
                    return "[链接]";
                }


            } catch (JSONException e) {
                Log.printErrStackTrace("ChatMsgHelper", e, "");
            }

            return "[链接]";
        } else if (chatMsgEntity.getMsgType() == 15) {
            // Type 15 shows fromContent to its sender and toContent to everyone else; a missing
            // key or non-JSON content gives an empty string.
            try {
                JSONObject jsonObject = new JSONObject(chatMsgEntity.getContent());
                if (chatMsgEntity.getSenderId() == AccountCacheInfo.getUin()) {
                    return jsonObject.getString("fromContent");
                } else {
                    return jsonObject.getString("toContent");
                }
            } catch (JSONException e) {
                Log.printErrStackTrace("ChatMsgHelper", e, "");
                e.printStackTrace();
                return "";
            }
        } else if (chatMsgEntity.getMsgType() == 26) {
            try {
                // Any exception, or a null bean, gives an empty string, so this type never shows
                // raw JSON.
                CtrlInviteBean inviteBean = GsonUtil.toBean(chatMsgEntity.getContent(), CtrlInviteBean.class);
                if (inviteBean != null) {
                    return inviteBean.getContent();
                } else {
                    return "";
                }
            } catch (Exception e) {
                Log.printErrStackTrace("ChatMsgHelper", e, "");
                e.printStackTrace();
                return "";
            }
        } else if (chatMsgEntity.getMsgType() == 111) {
            return "[视频]";
        } else if (chatMsgEntity.getMsgType() == 135) {
            return "[聊天记录]";
        }else if (chatMsgEntity.getMsgType() == 136) {
            return "[卡片]";
        }else if (chatMsgEntity.getMsgType() == 137) {
            return stripMarkdownChars(chatMsgEntity.getContent());
        }

        return chatMsgEntity.getContent();
    }

    /**
     * Picks the text by call action and by whether the current user sent the message. Action 5
     * appends the formatted duration in both directions. For incoming messages actions 1 and 2
     * share one string, and any action not listed gives the empty string. When toBean returns
     * null, getAction throws, and that lands in the catch like any other parse failure.
     */
    private String getCallChatText(ChatMsgEntity chatMsg) {
        String listContent = "";
        long senderid = chatMsg.getSenderId();
        try {
            C2CCallContent callContent =
                    GsonUtil.toBean(chatMsg.getContent(), C2CCallContent.class);


            if (senderid == AccountCacheInfo.getUin()) {
                switch (callContent.getAction()) {
                    case 2: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_sent_call_chat_timeout);
                        break;
                    }
                    case 1: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_sent_call_chat_cancel);
                        break;
                    }
                    case 3: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_receiver_call_chat_refused);
                        break;
                    }
                    case 6: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_sent_call_chat_buy);
                        break;
                    }
                    case 5: {
                        // The duration comes from getTime, is formatted by
                        // CommUtil.formatDuration, and is appended after a single space.
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_sent_call_chat_hang_up) + " " + CommUtil.formatDuration(callContent.getTime());
                        break;
                    }
                    default:
                        break;
                }
            } else {
                switch (callContent.getAction()) {
                    case 2: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_receiver_call_chat_cancel);
                        break;
                    }
                    case 1: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_receiver_call_chat_cancel);
                        break;
                    }
                    case 3: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_sent_call_chat_refused);
                        break;
                    }
                    case 6: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_receiver_call_chat_buy);
                        break;
                    }
                    case 5: {
                        listContent = MainApplication.getInstance().getResources().getString(R.string.lbl_sent_call_chat_hang_up) + " " + CommUtil.formatDuration(callContent.getTime());
                        break;
                    }
                }
            }

        } catch (Exception e) {
            // A content that cannot be read sets isShow to 1 on the entity, and the caller gets an
            // empty string.
            chatMsg.setIsShow(1);
            Log.printErrStackTrace("ChatMsgHelper", e, "");

        }
        return listContent;
    }


    /**
     * The type check repeats what buildMsgSummary has already ensured. Action values 0, 9 and 11
     * produce text, with the sender name placed before the text for 0; any other value or a null
     * bean gives an empty string. A parse failure, including a null action, sets isShow to 1 as in
     * getCallChatText.
     */
    private String getGroupCallChatText(ChatMsgEntity chatMsg) {
        String listContent = "";

        if (chatMsg.getMsgType() == 119) {
            try {
                C2GCallContent c2GCallContent;
                c2GCallContent = GsonUtil.toBean(chatMsg.getContent(), C2GCallContent.class);
                if (c2GCallContent != null) {
                    switch (c2GCallContent.getAction().getValue()) {
                        case 0: {
                            listContent = chatMsg.getSenderName() + "发起语音通话";
                            break;
                        }
                        case 9: {
                            listContent = "语音通话未接听";
                            break;
                        }
                        case 11: {
                            listContent = "语音通话结束";
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace("ChatMsgHelper", e, "");
                chatMsg.setIsShow(1);
            }

        }
        return listContent;
    }

    /**
     * createBaseMsg supplies ids, sender and time; the content type picks 101, 103 or 111 and the
     * matching label, and the parsed item fills a new file record keyed by the local id. msgType 0
     * maps to convType 1 and 1 maps to 2, while other values leave convType unset. An unknown
     * content type returns empty content, no message type and a blank record. A parse failure
     * keeps the label and type already set but leaves the record partly filled. Nothing is saved.
     */
    public ChatMsgEntity createMsgFromChatFile(long convId, ChatFile chatFile) {

        ChatMsgEntity chatMsgEntity = getInstance().createBaseMsg(convId);

        int chatType = chatFile.getMsgType();
        if (chatType == 0) {
            chatMsgEntity.setConvType(1);
        } else if (chatType == 1) {
            chatMsgEntity.setConvType(2);
        }

        String msgContent = "";
        FileMsgEntity fileMsgEntity = new FileMsgEntity();
        try {
            int contentType = chatFile.getContentType();
            switch (contentType) {
                case 1:
                    msgContent = "[图片]";
                    chatMsgEntity.setMsgType(101);
                    ChatFile.ImageItem imageItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.ImageItem.class);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(imageItem.getUrl());
                    fileMsgEntity.setFilePath(imageItem.getUrl());
                    fileMsgEntity.setHeight(imageItem.getHeight());
                    fileMsgEntity.setWidth(imageItem.getWidth());
                    fileMsgEntity.setIs_original(imageItem.isIs_original());
                    fileMsgEntity.setOriginal_size(imageItem.getOriginal_size());

                    break;

                case 3:
                    msgContent = "[文件]";
                    chatMsgEntity.setMsgType(103);
                    ChatFile.FileItem fileItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.FileItem.class);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(fileItem.getUrl());
                    fileMsgEntity.setName(fileItem.getName());
                    fileMsgEntity.setMimeType(fileItem.getType());
                    fileMsgEntity.setFilePath(fileItem.getUrl());
                    fileMsgEntity.setSize(fileItem.getSize());
                    fileMsgEntity.setIsPrivate(fileItem.getSetAci());

                    break;
                case 11:
                    msgContent = "[短视频]";
                    chatMsgEntity.setMsgType(111);
                    ChatFile.VideoItem videoItem = GsonUtil.toBean(chatFile.getMsgContent(), ChatFile.VideoItem.class);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(videoItem.getUrl());
                    fileMsgEntity.setFilePath(videoItem.getUrl());
                    fileMsgEntity.setSize(videoItem.getSize());
                    fileMsgEntity.setVideoLenght(videoItem.getLength());
                    fileMsgEntity.setVideoThumbnailUrl(videoItem.getThumbnail());
                    fileMsgEntity.setVideoThumbnailFilePath(videoItem.getThumbnail());
                    fileMsgEntity.setVideoThumbnailWidth(videoItem.getThumbnail_width());
                    fileMsgEntity.setVideoThumbnailHeight(videoItem.getThumbnail_height());
                    break;
            }
        } catch (Exception e) {
            Log.i("ChatMsgHelper", "getChatMsgByChatFile occur exception " + e.getMessage());
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
        chatMsgEntity.setContent(msgContent);
        chatMsgEntity.setFileMsg(fileMsgEntity);
        return chatMsgEntity;

    }

    /**
     * Same shape as createMsgFromChatFile, but built from forwarded-bean content and without
     * setting convType. Images are always flagged original, and original_size goes through
     * Long.parseLong("" + value), which throws if the value does not print as a whole number; the
     * catch then keeps the label and type already set.
     */
    public ChatMsgEntity createMsgFromMergeForward(long convId, MergeForwardBean forwardFile) {

        ChatMsgEntity chatMsgEntity = getInstance().createBaseMsg(convId);

        String msgContent = "";
        FileMsgEntity fileMsgEntity = new FileMsgEntity();
        try {
            int contentType = forwardFile.getContentType();
            switch (contentType) {
                case 1:
                    LocalImageBean imageItem = GsonUtil.toBean(forwardFile.getContent(), LocalImageBean.class);
                    msgContent = "[图片]";
                    chatMsgEntity.setMsgType(101);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(imageItem.getUrl());
                    fileMsgEntity.setFilePath(imageItem.getUrl());
                    fileMsgEntity.setHeight(imageItem.getHeight());
                    fileMsgEntity.setWidth(imageItem.getWidth());
                    fileMsgEntity.setIs_original(true);
                    fileMsgEntity.setOriginal_size(Long.parseLong("" + imageItem.getOriginal_size()));
                    break;

                case 3:
                    LocalFileBean localFileBean = GsonUtil.toBean(forwardFile.getContent(), LocalFileBean.class);
                    msgContent = "[文件]";
                    chatMsgEntity.setMsgType(103);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(localFileBean.getUrl());
                    fileMsgEntity.setName(localFileBean.getName());
                    fileMsgEntity.setMimeType(localFileBean.getType());
                    fileMsgEntity.setFilePath(localFileBean.getUrl());
                    fileMsgEntity.setSize(localFileBean.getSize());
                    fileMsgEntity.setIsPrivate(localFileBean.getSetAci());
                    break;
                case 11:
                    LocalVideoBean videoItem = GsonUtil.toBean(forwardFile.getContent(), LocalVideoBean.class);
                    msgContent = "[短视频]";
                    chatMsgEntity.setMsgType(111);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(videoItem.getUrl());
                    fileMsgEntity.setFilePath(videoItem.getUrl());
                    fileMsgEntity.setSize(videoItem.getSize());
                    fileMsgEntity.setVideoLenght(videoItem.getLength());
                    fileMsgEntity.setVideoThumbnailUrl(videoItem.getThumbnail());
                    fileMsgEntity.setVideoThumbnailFilePath(videoItem.getThumbnail());
                    fileMsgEntity.setVideoThumbnailWidth(videoItem.getThumbnail_width());
                    fileMsgEntity.setVideoThumbnailHeight(videoItem.getThumbnail_height());
                    break;
            }
        } catch (Exception e) {
            Log.i("ChatMsgHelper", "getChatMsgByMergeForward occur exception " + e.getMessage());
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
        chatMsgEntity.setContent(msgContent);
        chatMsgEntity.setFileMsg(fileMsgEntity);
        return chatMsgEntity;
    }

    /**
     * Reverse of convertToUserFile: fields come straight from the stored UserFile, with no JSON
     * parsing. For images the file size becomes original_size and the original flag is always
     * true. No convType is set.
     */
    public ChatMsgEntity createMsgFromUserFile(long convId, UserFile chatFile) {

        ChatMsgEntity chatMsgEntity = getInstance().createBaseMsg(convId);

        String msgContent = "";
        FileMsgEntity fileMsgEntity = new FileMsgEntity();
        try {
            int contentType = chatFile.getContentType();
            switch (contentType) {
                case 1:
                    msgContent = "[图片]";
                    chatMsgEntity.setMsgType(101);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(chatFile.getUrl());
                    fileMsgEntity.setFilePath(chatFile.getUrl());
                    fileMsgEntity.setHeight(chatFile.getHeight());
                    fileMsgEntity.setWidth(chatFile.getWidth());
                    fileMsgEntity.setIs_original(true);
                    fileMsgEntity.setOriginal_size(chatFile.getSize());

                    break;

                case 3:
                    msgContent = "[文件]";
                    chatMsgEntity.setMsgType(103);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(chatFile.getUrl());
                    fileMsgEntity.setName(chatFile.getFileName());
                    fileMsgEntity.setMimeType(chatFile.getFileType());
                    fileMsgEntity.setFilePath(chatFile.getUrl());
                    fileMsgEntity.setSize(chatFile.getSize());
                    fileMsgEntity.setIsPrivate(chatFile.getSetAci());

                    break;
                case 11:
                    msgContent = "[短视频]";
                    chatMsgEntity.setMsgType(111);
                    fileMsgEntity.setMsgId(chatMsgEntity.getMsgLocalId());
                    fileMsgEntity.setUrl(chatFile.getUrl());
                    fileMsgEntity.setFilePath(chatFile.getUrl());
                    fileMsgEntity.setSize(chatFile.getSize());
                    fileMsgEntity.setVideoLenght(chatFile.getLength());
                    fileMsgEntity.setVideoThumbnailUrl(chatFile.getThumbnail());
                    fileMsgEntity.setVideoThumbnailFilePath(chatFile.getThumbnail());
                    fileMsgEntity.setVideoThumbnailWidth(chatFile.getThumbnailWidth());
                    fileMsgEntity.setVideoThumbnailHeight(chatFile.getThumbnailHeight());
                    break;
            }
        } catch (Exception e) {
            Log.i("ChatMsgHelper", "getChatMsgByChatFile occur exception " + e.getMessage());
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
        chatMsgEntity.setContent(msgContent);
        chatMsgEntity.setFileMsg(fileMsgEntity);
        return chatMsgEntity;

    }

    /**
     * Stamps the current time as both createTime and msgLocalId, and takes the server id from
     * DBMsgHelper.getNextMsgSvrId for the conversation. Message type, content, convType and send
     * state are left to the caller, and nothing is saved.
     */
    public ChatMsgEntity createBaseMsg(long convId) {
        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();

        chatMsgEntity.setConvId(convId);
        chatMsgEntity.setCreateTime(System.currentTimeMillis());
        chatMsgEntity.setSenderId(AccountCacheInfo.getUin());
        chatMsgEntity.setSenderName( AccountCacheInfo.getAccountName());

        chatMsgEntity.setMsgLocalId(chatMsgEntity.getCreateTime());
        //设置mSvrId
        chatMsgEntity.setMsgSvrId(DBMsgHelper.getInstance().getNextMsgSvrId(convId));
        return chatMsgEntity;
    }

    /**
     * Makes a copy of a message in convId as the current user: type, content and the original's
     * file record are passed on, while time, local id, server id and sender are fresh, as in
     * createBaseMsg. convType and send state are not copied.
     */
    public ChatMsgEntity copyMsgForConv(long convId,ChatMsgEntity oriChatMsg) {

        ChatMsgEntity chatMsgEntity = new ChatMsgEntity();

        chatMsgEntity.setConvId(convId);
        chatMsgEntity.setMsgType(oriChatMsg.getMsgType());
        chatMsgEntity.setContent(oriChatMsg.getContent());
        chatMsgEntity.setFileMsg(oriChatMsg.getFileMsg());

        chatMsgEntity.setCreateTime(System.currentTimeMillis());
        chatMsgEntity.setSenderId(AccountCacheInfo.getUin());
        chatMsgEntity.setSenderName( AccountCacheInfo.getAccountName());

        chatMsgEntity.setMsgLocalId(chatMsgEntity.getCreateTime());
        //设置mSvrId
        chatMsgEntity.setMsgSvrId(DBMsgHelper.getInstance().getNextMsgSvrId(convId));
        return chatMsgEntity;
    }

    /**
     * Labels content types 1, 3 and 11 the same way the createMsgFrom... builders do; any other
     * type gives an empty string.
     */
    public String getFileTypeLabel(int contentType) {

        String msgContent = "";
        try {
            switch (contentType) {
                case 1:
                    msgContent = "[图片]";
                    return msgContent;

                case 3:
                    msgContent = "[文件]";
                    return msgContent;
                case 11:
                    msgContent = "[短视频]";
                    return msgContent;
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ChatMsgHelper", e, "");
        }
        return msgContent;

    }

    /**
     * 去除 HTML 标签
     */
    public String stripHtmlTags(String markdownOrHtml) {

        // Only JSON content with type 1 and a non-empty "html" is rewritten. Tags are removed,
        // &nbsp; becomes a space, and the result is trimmed, so
        // {"type":1,"html":"<p>Hi&nbsp;there</p>"} gives "Hi there". Other entities are left
        // encoded. Non-JSON content, another type, or a missing "html" key returns the input
        // unchanged.
        if (!TextUtils.isEmpty(markdownOrHtml)) {

            try {
                JSONObject object = new JSONObject(markdownOrHtml);
                int type = object.optInt("type");
                if (type == 1) {

                    String html = object.getString("html");

                    if (TextUtils.isEmpty(html)) {

                        return markdownOrHtml;
                    }

                    // The pattern removes any run from "<" to the next ">", so plain text such as
                    // "1 <2> 3" also loses "<2>" and becomes "1  3".
                    return html.replaceAll("<[^>]+>", "").replaceAll("&nbsp;", " ").trim();

                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace("ChatMsgHelper", e, "");
            }

        }

        return markdownOrHtml;

    }

    /**
     * For 100 and 120 with valid JSON, content is reduced to its "text" value, and JSON without
     * "text" becomes an empty string through optString. Type 118 becomes a type 100 message with a
     * fixed label, so the call content is dropped and msgType changes. Every other type is left
     * untouched.
     */
    public void normalizeMsgContent(ChatMsgEntity chatMsgEntity) {

        int msgType = chatMsgEntity.getMsgType();
        if ((msgType == 100 || msgType == 120)
                && CommonUtils.getInstance().isJsonValid(chatMsgEntity.getContent())) {
            try {
                JSONObject json = new JSONObject(chatMsgEntity.getContent());

                chatMsgEntity.setContent(json.optString("text"));
            } catch (Exception e) {
                Log.printErrStackTrace("ChatMsgHelper", e, "");
                e.printStackTrace();
            }

        } else if (chatMsgEntity.getMsgType() == 118) {
            chatMsgEntity.setContent("[语音通话]");
            chatMsgEntity.setMsgType(100);
        }

    }

    /**
     * Persists the message at once, as saveFileMsg does for its file record.
     */
    public void saveMsg(ChatMsgEntity chatMsgEntity) {
        DBHelper.getInstance().addDataNow(chatMsgEntity, true);
    }

}
