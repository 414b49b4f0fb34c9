/*
 * Builds and reads the JSON payload of a reply message. buildReplyContent takes the quoted message
 * plus the user's reply text and produces a JSON object: a numeric "type", "at_all" and "at_id"
 * mention fields, a per-type "content" snapshot of the quoted message, and a "replyList" holding
 * the new reply. parseReplyBeans reverses this, turning each replyList entry and the content
 * snapshot into ReplyBean objects. The getReplyText methods read only the first replyList entry
 * for previews. toReplyType converts message type codes into the payload's smaller type codes.
 */
package com.cylavik.im.main.model.msg;

import android.text.TextUtils;
import android.util.Log;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.cylavik.im.model.remote.bean.ChattingRecordsMsg;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MergeForwardMsg;
import com.cylavik.im.model.remote.bean.ReplyBean;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static methods and keeps no state, so callers need no instance and no call order.
 */
public class ReplyMsgUtils {

    /**
     * Returns the reply payload as a JSON string, or "" when messageEntity is null or a
     * JSONException occurs. Most branches snapshot the quoted message; type 133 returns early with
     * a rewritten copy of the quoted reply. Any unlisted type gets a wrapper with no "content"
     * key.
     */
    public static String buildReplyContent(ChatMsgEntity messageEntity, String replyContent) {
        if (messageEntity == null) {
            return "";
        }
        // These hold the mention ids, the plain reply text and the at-all flag. They are filled
        // only when replyContent is itself JSON, and stay empty for plain text.
        JSONArray atId = new JSONArray();
        String realContent = "";
        String atAllStr = "";
        int replyType = messageEntity.getMsgType();
        try {

            // The reply text may itself be JSON carrying @-mentions
            if (!TextUtils.isEmpty(replyContent) && CommonUtils.getInstance().isJsonValid(replyContent)) {

                JSONObject jsonObject = new JSONObject(replyContent);
                // Copies each id one by one into atId, so a missing or empty "at_id" array leaves
                // atId empty rather than null.
                JSONArray atIdArr = jsonObject.optJSONArray("at_id");
                if (atIdArr != null && atIdArr.length() > 0) {
                    for (int i = 0; i < atIdArr.length(); i++) {
                        atId.put(atIdArr.get(i));
                    }
                }
                realContent = jsonObject.optString("text","");
                // optString turns a JSON boolean true into "true", so both true and "true" count
                // as mentioning everyone in the check below.
                atAllStr = jsonObject.optString("at_all","");
            }

            // Shared wrapper. Every branch below except a JSON-valid 133 adds "content" to it, and
            // then "replyList" is added at the end.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type",toReplyType(replyType));
            // Example: an "at_all" of "true" gives 1. A missing value, "false" or "1" gives 0.
            if (TextUtils.isEmpty(atAllStr)) {
                jsonObject.put("at_all",0);
            } else {
                if("true".equals(atAllStr)) {
                    jsonObject.put("at_all",1);
                } else {
                    jsonObject.put("at_all",0);
                }
            }
            jsonObject.put("at_id",atId);
            // Image message (reply type 1). Holds the file's size, dimensions, remote url and
            // local paths so the quoted image can be shown from local storage or the url.
            if (replyType == 101) {
                String thumbPath = messageEntity.getFileMsg().getThumbPath();
                String filePath = messageEntity.getFileMsg().getFilePath();
                String url = messageEntity.getFileMsg().getUrl();
                int localRes = messageEntity.getFileMsg().getLocalRes();

                JSONObject content = new JSONObject();
                content.put("base64_img_text","");
                content.put("height",messageEntity.getFileMsg().getHeight());
                content.put("is_original",messageEntity.getFileMsg().getIs_original());
                content.put("original_size",messageEntity.getFileMsg().getOriginal_size());
                content.put("url",url);
                content.put("width",messageEntity.getFileMsg().getWidth());
                content.put("senderName",messageEntity.getSenderName());
                content.put("thumbPath",thumbPath);
                content.put("filePath",filePath);
                content.put("localRes",localRes);
                // Here msgLocalId is put as a number, while the video branch puts it as a string.
                // parseReplyBeans reads it with optString, which returns either form as text.
                content.put("msgLocalId",messageEntity.getMsgLocalId());
                content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));

                jsonObject.put("content",content);
            } else if(replyType == 111) {

                // Video message (reply type 11). Holds length, size, thumbnail url, local path and
                // dimensions, plus the ids of the quoted message.
                JSONObject content = new JSONObject();

                content.put("length",messageEntity.getFileMsg().getVideoLenght());
                content.put("size",messageEntity.getFileMsg().getSize());
                content.put("thumbnail",messageEntity.getFileMsg().getVideoThumbnailUrl());
                content.put("thumbnailPath",messageEntity.getFileMsg().getVideoThumbnailFilePath());
                content.put("thumbnail_height",messageEntity.getFileMsg().getVideoThumbnailHeight());
                content.put("thumbnail_width",messageEntity.getFileMsg().getVideoThumbnailWidth());
                content.put("url",messageEntity.getFileMsg().getUrl());
                content.put("senderName",messageEntity.getSenderName());
                content.put("msgLocalId",TypeConvert.longToString(messageEntity.getMsgLocalId()));
                content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                jsonObject.put("content",content);

            } else if (replyType == 103) {
                // File message (reply type 3). The file name is written under both "name" and
                // "fileName". parseReplyBeans reads "name" as the backup name and "setAci" as
                // is_aci.
                JSONObject content = new JSONObject();

                content.put("name",messageEntity.getFileMsg().getName());
                content.put("senderName",messageEntity.getSenderName());
                content.put("fileName",messageEntity.getFileMsg().getName());
                content.put("setAci",messageEntity.getFileMsg().getIsPrivate());
                content.put("size",messageEntity.getFileMsg().getSize());
                content.put("type",messageEntity.getFileMsg().getMimeType());
                content.put("url",messageEntity.getFileMsg().getUrl());
                content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));

                jsonObject.put("content",content);
            } else if (replyType == 123) {
                // Card message (reply type 23). The quoted content is parsed as a CardMessage. If
                // that parse yields null, no "content" key is added at all.
                CardMessage cardMessage = GsonUtil.toBean(messageEntity.getContent(), CardMessage.class);
                JSONObject content = new JSONObject();

                if (cardMessage != null) {
                    content.put("desc",cardMessage.getDesc());
                    JSONObject hiddenJsonObject = new JSONObject();
                    CardMessage.Hidden hidden = cardMessage.getHidden();
                    if (hidden != null) {
                        hiddenJsonObject.put("app",hidden.getApp());
                        hiddenJsonObject.put("pc",hidden.getPc());
                    }
                    // Hidden is stored as a JSON string, not a nested object. parseReplyBeans
                    // reads it back with optString, so the two stay in step.
                    content.put("hidden",hiddenJsonObject.toString());
                    content.put("imageUrl",cardMessage.getImageUrl());
                    content.put("title",cardMessage.getTitle());
                    content.put("type",cardMessage.getType());
                    content.put("url",cardMessage.getUrl());

                    content.put("senderName", messageEntity.getSenderName());
                    content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                    content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));

                    // Keeps the card's raw JSON unchanged under "source" so the full card can be
                    // rebuilt later.
                    content.put("source",messageEntity.getContent());
                    jsonObject.put("content",content);
                }

            } else if (replyType == 113) {
                // Location message (reply type 13). Unlike the card branch, "content" is always
                // added, and stays an empty object when the parse yields null.
                Location location = GsonUtil.toBean(messageEntity.getContent(), Location.class);
                JSONObject content = new JSONObject();

                if (location != null) {
                    content.put("address",location.getAddress());
                    content.put("lat",location.getLat());
                    content.put("lng",location.getLng());

                    content.put("senderName", messageEntity.getSenderName());
                    content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                    content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                }
                jsonObject.put("content",content);
            } else if (replyType == 106) {
                // Contact-card message (reply type 6). The quoted content must be a decimal user
                // id, because it is passed to Long.parseLong both here and for "id".
                UserEntity userEntity = DataManager.getInstance().getUser(Long.parseLong(messageEntity.getContent()));
                JSONObject content = new JSONObject();

                // userId and userName are written only when the local store knows the user, but
                // "id" and the sender fields are always written.
                if (userEntity != null) {
                    content.put("userId",messageEntity.getContent());
                    content.put("userName",userEntity.getName());
                }
                content.put("id",Long.parseLong(messageEntity.getContent()));

                content.put("senderName", messageEntity.getSenderName());
                content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                jsonObject.put("content",content);
            } else if (replyType == 121) {
                // Meeting invitation (reply type 21). Start and end times are written as strings,
                // and the raw invitation JSON is kept under "source". If the parse yields null, no
                // "content" key is added.
                MeetingInvitationBean meetingInvitationBean = GsonUtil.toBean(messageEntity.getContent(), MeetingInvitationBean.class);
                JSONObject content = new JSONObject();
                if (meetingInvitationBean != null) {
                    content.put("address",meetingInvitationBean.getAddress());
                    content.put("end_time",TypeConvert.longToString(meetingInvitationBean.getEnd_time()));
                    content.put("fromName",meetingInvitationBean.getFromName());
                    content.put("fromUid",meetingInvitationBean.getFromUid());
                    content.put("notes", meetingInvitationBean.getNotes());
                    content.put("remind",meetingInvitationBean.getRemind());
                    content.put("start_time",TypeConvert.longToString(meetingInvitationBean.getStart_time()));
                    content.put("title",meetingInvitationBean.getTitle());

                    content.put("senderName", messageEntity.getSenderName());
                    content.put("source", messageEntity.getContent());
                    content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                    content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                    jsonObject.put("content",content);
                }

            } else if (replyType == 114) {
                // Merged-forward message (reply type 14). Copies the chat details and each
                // forwarded message's content, sender name and sender uid. Null lists become empty
                // arrays.
                MergeForwardMsg mergeForwardMsg = GsonUtil.toBean(messageEntity.getContent(), MergeForwardMsg.class);
                JSONObject content = new JSONObject();
                if (mergeForwardMsg != null) {
                    content.put("chatId",mergeForwardMsg.getChatId());
                    content.put("chatType",mergeForwardMsg.getChatType());
                    content.put("from",mergeForwardMsg.getFrom());
                    content.put("title",mergeForwardMsg.getTitle());

                    content.put("senderName", messageEntity.getSenderName());
                    content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                    content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));

                    JSONArray listMsg = new JSONArray();
                    List<MergeForwardMsg.Msg> msgList = mergeForwardMsg.getListMsg();
                    if (msgList != null) {
                        for (int i = 0; i < msgList.size(); i++) {
                            MergeForwardMsg.Msg msg = msgList.get(i);
                            JSONObject jsonObject1 = new JSONObject();
                            jsonObject1.put("content",msg.getContent());
                            jsonObject1.put("fromName",msg.getFromName());
                            jsonObject1.put("fromUid",msg.getFromUid());
                            listMsg.put(jsonObject1);
                        }
                    }
                    content.put("listMsg",listMsg);


                    JSONArray listMsgIds = new JSONArray();
                    List<String> msgIds = mergeForwardMsg.getListMsgIds();
                    if (msgIds != null) {
                        for (int i = 0; i < msgIds.size(); i++) {
                            // put(index, value) at i = 0, 1, 2… appends in order, so listMsgIds
                            // matches the source list.
                            listMsgIds.put(i, msgIds.get(i));
                        }
                    }
                    content.put("listMsgIds",listMsgIds);

                }
                jsonObject.put("content",content);
            } else if (replyType == 100) {
                JSONObject content = new JSONObject();

                // Plain text (reply type 0). When the quoted text is JSON with an "at_id" key,
                // only its "text" field is kept, so mention data is not quoted.
                String text = messageEntity.getContent();

                if (!TextUtils.isEmpty(text) && CommonUtils.getInstance().isJsonValid(text)) {
                    JSONObject textJsonObject = new JSONObject(text);
                    if (textJsonObject.has("at_id")) {
                        text = textJsonObject.optString("text","");
                    }
                }

                content.put("text",text);
                content.put("senderName",messageEntity.getSenderName());
                content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));

                jsonObject.put("content",content);

            } else if(replyType == 122) {
                JSONObject content = new JSONObject();

                // Rich message (reply type 22). Only "type" (default 1) and "html" are copied, and
                // only when the quoted content is valid JSON. Otherwise content has just the
                // sender fields.
                String text = messageEntity.getContent();

                if (!TextUtils.isEmpty(text) && CommonUtils.getInstance().isJsonValid(text)) {
                    JSONObject textJsonObject = new JSONObject(text);
                    if (textJsonObject.has("type")) {
                        content.put("type",textJsonObject.optInt("type",1));
                    }

                    if (textJsonObject.has("html")) {
                        content.put("html",textJsonObject.optString("html",""));
                    }
                }

                content.put("senderName",messageEntity.getSenderName());
                content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));

                jsonObject.put("content",content);

            } else if(replyType == 133) {
                // Replying to a reply: reuse its JSON and append the new reply to its replyList
                String text = messageEntity.getContent();
                // Taking the quoted reply's JSON as the base keeps its fields. If the content is
                // not valid JSON, control falls through to the shared wrapper, which then has no
                // "content" key.
                if (!TextUtils.isEmpty(text) && CommonUtils.getInstance().isJsonValid(text)) {
                    JSONObject textObject = new JSONObject(text);
                    if (textObject.has("type")) {
                        // Type is reset to 0 only when the quoted payload already has one. This
                        // makes the quoted reply show as plain text.
                        textObject.put("type",0);
                    }
                    // Creates and attaches an empty replyList when none exists, so the append
                    // below always has an array to write to.
                    JSONArray jsonArray = textObject.optJSONArray("replyList");
                    if (jsonArray == null) {
                        jsonArray = new JSONArray();
                        textObject.put("replyList", jsonArray);
                    }
                    // Turns the oldest reply into a text "content" quote and removes it from the
                    // list. Example: replyList [{name:"A",content:"hi"}] becomes content
                    // {text:"hi",senderName:"A"}, and the list is left empty before the new reply
                    // is appended.
                    if (jsonArray != null && jsonArray.length() > 0) {
                        JSONObject replyContentObj = jsonArray.getJSONObject(0);

                        JSONObject obj = new JSONObject();
                        obj.put("text",replyContentObj.optString("content",""));
                        obj.put("senderName",replyContentObj.optString("name",""));
                        // The ids here come from the message being replied to, not from the
                        // removed entry.
                        obj.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                        obj.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));
                        textObject.put("content",obj);
                        jsonArray.remove(0);
                    }

                    // Appends the new reply. It uses the parsed text when replyContent was JSON,
                    // and the raw replyContent otherwise, the same as the shared wrapper does.
                    JSONObject object = new JSONObject();
                    object.put("type",0);
                    object.put("name",messageEntity.getSenderName());
                    if (!TextUtils.isEmpty(realContent)) {
                        object.put("content",realContent);
                    } else {
                        object.put("content",replyContent);
                    }
                    jsonArray.put(object);

                    // Replaces any earlier mentions with this reply's mentions. The returned
                    // string skips the shared wrapper below.
                    textObject.put("at_id",atId);
                    Log.d("ReplyMsgUtils", "MSG_TYPE_REPLY content2222 : " + textObject.toString());
                    return textObject.toString();
                }


            } else if(replyType == 135) {
                // Chat-records message (reply type 35). Copies the title, desc, url, business id
                // and the string list of messages. A null list gives an empty array.
                ChattingRecordsMsg chattingRecordsMsg = GsonUtil.toBean(messageEntity.getContent(), ChattingRecordsMsg.class);
                JSONObject content = new JSONObject();

                if (chattingRecordsMsg != null) {
                    content.put("title",chattingRecordsMsg.getTitle());
                    content.put("desc",chattingRecordsMsg.getDesc());
                    content.put("url",chattingRecordsMsg.getUrl());
                    content.put("businessId",chattingRecordsMsg.getBusinessId());

                    content.put("senderName",messageEntity.getSenderName());
                    content.put("senderId", TypeConvert.longToString(messageEntity.getSenderId()));
                    content.put("msgSvrId", TypeConvert.longToString(messageEntity.getMsgSvrId()));

                    JSONArray listMsg = new JSONArray();
                    List<String> msgList = chattingRecordsMsg.getListMsg();
                    if (msgList != null) {
                        for (int i = 0; i < msgList.size(); i++) {
                            listMsg.put(msgList.get(i));
                        }
                    }
                    content.put("listMsg",listMsg);
                }
                jsonObject.put("content",content);
            }


            // Every path that reaches here gives a replyList with exactly one entry. Its name is
            // the sender name of messageEntity.
            JSONObject replyJsonObject = new JSONObject();
            replyJsonObject.put("type",0);
            replyJsonObject.put("name",messageEntity.getSenderName());
            if (!TextUtils.isEmpty(realContent)) {
                replyJsonObject.put("content",realContent);
            } else {
                replyJsonObject.put("content",replyContent);
            }

            JSONArray arr = new JSONArray();
            arr.put(replyJsonObject);

            jsonObject.put("replyList",arr);


            // Example: replyContent {"text":"ok","at_id":[7],"at_all":"true"} on a text message
            // gives type 0, at_all 1, at_id [7], a content quote and replyList
            // [{type:0,name:…,content:"ok"}].
            return jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return "";
    }


    /**
     * Returns one ReplyBean per replyList entry in order, followed by one more bean for "content"
     * if it exists. Returns null when the string is not a valid JSON object.
     */
    public static List<ReplyBean> parseReplyBeans(String replyContent) {
        try {
            List<ReplyBean> replyBeans = new ArrayList<>();

            JSONObject Jobject = new JSONObject(replyContent);

            JSONArray jsonArray = Jobject.optJSONArray("replyList");

            if (jsonArray != null) {
                // Reply entries carry only type, name and content. Missing keys become 0 or "".
                for (int i = 0; i < jsonArray.length(); i++) {
                    ReplyBean bean = new ReplyBean();
                    JSONObject jsonObj = jsonArray.getJSONObject(i);
                    bean.setType(jsonObj.optInt("type",0));
                    bean.setName(jsonObj.optString("name",""));
                    bean.setContent(jsonObj.optString("content",""));
                    replyBeans.add(bean);
                }

            }

            // Type is taken from the top level, which buildReplyContent set with toReplyType, so
            // it tells which message kind the content snapshot holds.
            int detailType = Jobject.optInt("type",0);
            JSONObject contentJsonObject = Jobject.optJSONObject("content");
            // Every possible field is read whatever the type. Keys that are absent become "" or 0,
            // so one bean shape covers all message kinds.
            if (contentJsonObject != null) {
                String text = contentJsonObject.optString("text","");
                String html = contentJsonObject.optString("html","");
                String url = contentJsonObject.optString("url","");
                String name = contentJsonObject.optString("name","");
                String thumbPath = contentJsonObject.optString("thumbPath","");
                String filePath = contentJsonObject.optString("filePath","");
                int localRes = contentJsonObject.optInt("localRes",0);
                String msgLocalId = contentJsonObject.optString("msgLocalId","");

                String thumbnailUrl = contentJsonObject.optString("thumbnail","");
                String thumbnailFilePath = contentJsonObject.optString("thumbnailPath","");
                String fileName = contentJsonObject.optString("fileName","");

                String senderName = contentJsonObject.optString("senderName","");
                String is_aci = contentJsonObject.optString("setAci","");
                String address = contentJsonObject.optString("address","");
                // Latitude and longitude were written as numbers, and optString gives their text
                // form, for example "31.2".
                String lat = contentJsonObject.optString("lat","");
                String lng = contentJsonObject.optString("lng","");
                String userName = contentJsonObject.optString("userName","");
                // Without an explicit default, optLong and optInt return 0 for a missing or
                // non-numeric id or remind.
                long id = contentJsonObject.optLong("id");
                String userId = contentJsonObject.optString("userId","");
                String title = contentJsonObject.optString("title","");
                String source = contentJsonObject.optString("source","");

                String senderId = contentJsonObject.optString("senderId","");

                String msgSvrId = contentJsonObject.optString("msgSvrId","");
                // The content's own "type" (a card's link type or a rich message's type) is kept
                // apart from detailType, which was set above.
                String linkType = contentJsonObject.optString("type","");
                String hidden = contentJsonObject.optString("hidden","");

                String end_time = contentJsonObject.optString("end_time","");
                String fromName = contentJsonObject.optString("fromName","");
                String fromUid = contentJsonObject.optString("fromUid","");
                int remind = contentJsonObject.optInt("remind");
                String notes = contentJsonObject.optString("notes","");
                String start_time = contentJsonObject.optString("start_time","");


                ReplyBean bean = new ReplyBean();
                bean.setText(text);
                bean.setHtml(html);
                bean.setType(detailType);
                // The sender name is set both as the name and as senderName. The file's "name"
                // field goes to the backup name instead.
                bean.setName(senderName);
                bean.setBackUpName(name);
                bean.setUrl(url);
                bean.setLocalRes(localRes);
                bean.setFilePath(filePath);
                bean.setThumbPath(thumbPath);
                bean.setMsgLocalId(msgLocalId);
                bean.setThumbnailUrl(thumbnailUrl);
                bean.setThumbnailFilePath(thumbnailFilePath);
                bean.setFileName(fileName);
                bean.setSenderName(senderName);
                bean.setIs_aci(is_aci);
                bean.setAddress(address);
                bean.setLng(lng);
                bean.setLat(lat);
                bean.setUserName(userName);
                bean.setId(id);
                bean.setUserId(userId);
                bean.setTitle(title);
                bean.setSource(source);
                bean.setSenderId(senderId);
                bean.setMsgSvrId(msgSvrId);
                bean.setLinkType(linkType);

                bean.setEndTime(end_time);
                bean.setFromName(fromName);
                bean.setFromUid(fromUid);
                bean.setRemind(remind);
                bean.setNotes(notes);
                bean.setStart_time(start_time);
                bean.setHidden(hidden);

                replyBeans.add(bean);
            }

            return replyBeans;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Maps a chat message type to the type code used inside reply content
    private static int toReplyType(int type) {
        // Example: 111 maps to 11 and 100 maps to 0. Any unlisted type, including 133, also maps
        // to 0.
        if (type == 101) {
            return 1;
        } else if(type == 111){
            return 11;
        } else if(type == 103){
            return 3;
        } else if(type == 123){
            return 23;
        } else if(type == 113){
            return 13;
        } else if(type == 106){
            return 6;
        } else if(type == 121){
            return 21;
        } else if(type == 114){
            return 14;
        } else if(type == 100){
            return 0;
        } else if(type == 122){
            return 22;
        } else if(type == 135){
            return 35;
        }
        return 0;
    }

    public static String getReplyText(ChatMsgEntity messageEntity) {
        // Placeholder label, returned when there is no readable reply text.
        String content = "[\u56de\u590d\u6d88\u606f]";

        if (messageEntity == null) {
            return content;
        }

        // Reads the first replyList entry, which for payloads built above is the newest reply. An
        // entry without "content" gives "", not the placeholder.
        String replyContent = messageEntity.getContent();
        if (!TextUtils.isEmpty(replyContent) && CommonUtils.getInstance().isJsonValid(replyContent)) {

            try {
                JSONObject jsonObject = new JSONObject(replyContent);
                JSONArray jsonArray = jsonObject.optJSONArray("replyList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject replyObj = jsonArray.getJSONObject(0);

                    content = replyObj.optString("content", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Behaves the same as getReplyText but uses the caller's default. A first entry that has no
     * "content" still gives "", not defaultText.
     */
    public static String getReplyTextOrDefault(ChatMsgEntity messageEntity, String defaultText) {

        if (messageEntity == null) {
            return defaultText;
        }

        String replyContent = messageEntity.getContent();
        if (!TextUtils.isEmpty(replyContent) && CommonUtils.getInstance().isJsonValid(replyContent)) {

            try {
                JSONObject jsonObject = new JSONObject(replyContent);
                JSONArray jsonArray = jsonObject.optJSONArray("replyList");
                if (jsonArray != null && jsonArray.length() > 0) {
                    JSONObject replyObj = jsonArray.getJSONObject(0);

                    return replyObj.optString("content", "");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return defaultText;
    }
}
