package com.cylavik.im.main.model.msg;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.AtReceiptStatusBean;
import com.cylavik.im.model.remote.bean.ReadStatusBean;
import com.cylavik.im.model.remote.bean.UnreadDetailBean;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiptUtils {
    private static final String TAG = "ReceiptUtils";

    private ReceiptUtils() {
    }

    public static ReceiptUtils getInstance() {
        return SingletonHolder.instance;
    }

    public void fetchC2cReadStatus(final long convId, final List<ChatMsgEntity> msgEntityList) {
        Log.i(TAG, "拉取c2c消息回执状态");
        if (msgEntityList == null || msgEntityList.isEmpty()) {
            return;
        }
        // The request carries the current account's uin, not the conversation id.
        RemoteDataSourceManager.getInstance().checkMsgRead(String.valueOf(AccountCacheInfo.getUin()), joinMsgSvrIds(msgEntityList), new BusinessApiCallback<List<ReadStatusBean>>() {
            @Override
            public void onSuccess(List<ReadStatusBean> data) {
                Log.i(TAG, "拉取c2c消息回执状态成功");
                if (data != null && !data.isEmpty()) {
                    // An exception stops the loop part way: rows already written stay updated, but
                    // the event is not posted.
                    try {
                        List<Long> readedMsgIds = new ArrayList<>();
                        for (ReadStatusBean readStatusBean : data) {
                            if(readStatusBean.isReadMsg()){
                                for(ChatMsgEntity entity:msgEntityList){
                                    // Every read row is matched against every entity, and each
                                    // match causes its own database write.
                                    if(readStatusBean.getMsgId() == entity.getMsgSvrId()){
                                        entity.setIsReadReceipt(true);
                                        DBHelper.getInstance().updateEntity(entity);
                                        readedMsgIds.add(entity.getMsgSvrId());
                                    }

                                }
                            }
                        }
                        Bundle bundle = new Bundle();
                        bundle.putLong("conversation_id", convId);
                        // toLongArray returns null when nothing was read, so this event can carry
                        // a null id array.
                        bundle.putSerializable("receipt_msg_ids", toLongArray(readedMsgIds));
                        LocalEventManager.getInstance().postEvent(268435468, bundle);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i(TAG, "拉取c2c消息回执状态失败，errorCode：" + errorCode + "，errorMsg：" + errorMsg);
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 判断是否是回执消息
     */
    public boolean isReceiptMsgType(int msgType) {
        // This list must stay in step with the types handled in isReadStateMsg. A type listed here
        // but not there always counts as unread.
        return msgType == 100 || msgType == 120 || msgType == 101
                || msgType == 102 || msgType == 111 || msgType == 106
                || msgType == 103 || msgType == 107 || msgType == 109
                || msgType == 113 || msgType == 121 || msgType == 114
                || msgType == 123 || msgType == 133;
    }

    /**
     * 判断消息是否已读
     */
    public boolean isReadStateMsg(ChatMsgEntity msg) {
        // Types 120, 114 and 123 are read only when IsMsgRead holds 1, 2 and 3 respectively. These
        // values must match those written by updateMsgReadState.
        int msgType = msg.getMsgType();
        if (msgType == 100 || msgType == 101 || msgType == 106
                || msgType == 103 || msgType == 107 || msgType == 109
                || msgType == 121 || msgType == 113 || msgType == 133) {
            return true;
        }else if(msgType == 102){
            return msg.getSendState() == 2;
        }else if(msgType == 111){
            return msg.getIsMediaRead();
        }else if(msgType == 120){
            return msg.getIsMsgRead() == 1;
        }else if(msgType == 114){
            return msg.getIsMsgRead() == 2;
        }else if(msgType == 123){
            return msg.getIsMsgRead() == 3;
        }
        return false;
    }


    /**
     * 刷新已读消息的回执个数
     */
    public void fetchUnreadNum(final long convId, final List<ChatMsgEntity> entities) {
        if (entities == null || entities.size() == 0) return;
        RemoteDataSourceManager.getInstance().getUnreadNum(String.valueOf(convId), joinMsgSvrIds(entities), new BusinessApiCallback<List<UnreadDetailBean>>() {
            @Override
            public void onSuccess(List<UnreadDetailBean> unreadNumbers) {

                if (unreadNumbers != null && !unreadNumbers.isEmpty()) {
                    try {
                        for (UnreadDetailBean bean : unreadNumbers) {
                            // The server id is parsed from the bean's value; a value that cannot
                            // be parsed throws and ends the whole loop.
                            long msgId = Long.valueOf(bean.getMsgId());
                            for (ChatMsgEntity entity : entities) {
                                if (msgId == entity.getMsgSvrId()) {
                                    entity.setUnReadCnt(bean.getUnreadNum());
                                    DBHelper.getInstance().updateEntity(entity);

                                    Bundle bundle = new Bundle();
                                    bundle.putLong("conversation_id", convId);
                                    bundle.putSerializable("extra_receipt_message", entity);
                                    LocalEventManager.getInstance().postEvent(268435468, bundle);
                                    // Only the first entity with this server id is updated, and
                                    // one event is posted per matched bean.
                                    break;
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i(TAG, "拉取回执已读数失败，errorCode：" + errorCode + "，errorMsg：" + errorMsg);
                super.onFailure(errorCode, errorMsg);
            }
        });

        // This starts as soon as the unread-count request is sent, not after it answers. Both
        // callbacks update and post the same entities, in whichever order the responses arrive.
        fetchAtReceiptStatus(convId, entities);
    }

    /**
     * 获取at人
     */
    public String getAtUserId(ChatMsgEntity entity) {
        if (!CommonUtils.getInstance().isEmptyString(entity.getContent()) && CommonUtils.getInstance().isJsonValid(entity.getContent())) {
            try {
                JSONObject jsonObject = new JSONObject(entity.getContent());
                JSONArray jsonArray = jsonObject.getJSONArray("at_id");
                // A value is returned only when exactly one user is @-ed. Zero or several ids, a
                // missing "at_id" key, or content that is not JSON all give "".
                if (jsonArray != null && jsonArray.length() == 1) {
                    return String.valueOf(jsonArray.get(0));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        return "";
    }

    public ArrayList<Long> getAtUserIds(ChatMsgEntity entity) {
        if (!CommonUtils.getInstance().isEmptyString(entity.getContent()) && CommonUtils.getInstance().isJsonValid(entity.getContent())) {
            try {
                JSONObject jsonObject = new JSONObject(entity.getContent());
                // getJSONArray throws when "at_id" is missing, which leads to the null return
                // below.
                JSONArray jsonArray = jsonObject.getJSONArray("at_id");
                ArrayList<Long> ids = new ArrayList<>();
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ids.add(Long.parseLong(String.valueOf(jsonArray.get(i))));
                    }
                }
                // An empty list means "at_id" was present but empty, while null means it was
                // missing or the content was not JSON.
                return ids;
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        }
        return null;
    }

    /**
     * 拉取回执已读状态
     */
    public void fetchAtReceiptStatus(final long convId, final List<ChatMsgEntity> entities) {
        //回执：at人消息拉取每个被@人的回执
        final List<ChatMsgEntity> atMsgEntityList = new ArrayList<>();
        List<Map<String, Object>> atMsgList = new ArrayList<>();
        // Entities must not be null here; fetchUnreadNum checks this before calling.
        for (ChatMsgEntity entity : entities) {
            if (entity.getIsAtMsg()) {
                ArrayList<Long> atUserIds = getAtUserIds(entity);
                if (atUserIds != null && !atUserIds.isEmpty()) {
                    atMsgEntityList.add(entity);
                    for (Long atUser : atUserIds) {
                        Map<String, Object> atUserMap = new HashMap<>();
                        atUserMap.put("fromUid", atUser);
                        // The domain is always sent as 0, with one map per @-ed user per message.
                        atUserMap.put("fromDomain", 0);
                        atUserMap.put("msgId", entity.getMsgSvrId());
                        atMsgList.add(atUserMap);
                    }
                }
            }
        }
        Log.i(TAG, "uidDomainMsgId====" + GsonUtil.toJson(atMsgList));
        // The request is skipped when no message has any @-ed user.
        if (atMsgEntityList.isEmpty()) {
            return;
        }
        RemoteDataSourceManager.getInstance().getAtReceiptStatus(String.valueOf(convId), GsonUtil.toJson(atMsgList), new BusinessApiCallback<List<AtReceiptStatusBean>>() {
            @Override
            public void onSuccess(List<AtReceiptStatusBean> readStatusBeans) {

                if(readStatusBeans == null || readStatusBeans.isEmpty()){
                    return;
                }
                    Log.i(TAG, "拉取atren成功===="+readStatusBeans.toString());
                    try {
                        /**
                         * key :msgid
                         * value ： 所有at人是否全读
                         */
                        Map<Long, Boolean> isAtReadMap = new HashMap<>();
                        // Several rows share a msgId, one per @-ed user, and they are AND-ed
                        // together. For example, msg 9 with replies true and false ends as false;
                        // it is true only if every @-ed user has read it.
                        for (AtReceiptStatusBean readStatusBean : readStatusBeans) {
                            long msgId = readStatusBean.getMsgId();
                            if(isAtReadMap.containsKey(msgId)){
                                isAtReadMap.put(msgId,isAtReadMap.get(msgId) && readStatusBean.isReadMsg());
                            }else{
                                isAtReadMap.put(msgId,readStatusBean.isReadMsg());
                            }
                        }
                        for (ChatMsgEntity entity : atMsgEntityList) {
                            // Send states 1 and -1 always clear the receipt to null, whatever the
                            // server reported. Any other message whose id is missing from the
                            // response also gets null from the map lookup.
                            if(entity.getSendState() == -1 || entity.getSendState() == 1){
                                entity.setIsReadReceipt(null);
                            }else{
                                entity.setIsReadReceipt(isAtReadMap.get(entity.getMsgSvrId()));
                            }
                            DBHelper.getInstance().updateEntity(entity);
                            Bundle bundle = new Bundle();
                            bundle.putLong("conversation_id", convId);
                            bundle.putSerializable("extra_receipt_message", entity);
                            LocalEventManager.getInstance().postEvent(268435468, bundle);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }

            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i(TAG, "拉取at人回执状态失败，errorCode：" + errorCode + "，errorMsg：" + errorMsg);
                super.onFailure(errorCode, errorMsg);
            }
        });
    }

    /**
     * 批量将消息标记为已读
     */
    private void markReceiptRead(long[] ids) {
        Log.i(TAG, "updateReceiptReadStatus");
        // All rows are updated in one transaction. If any update throws, setTransactionSuccessful
        // is skipped and endTransaction discards every update in the batch.
        try {
            DBManager.getInstance().beginTransaction();
            for (long id : ids) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("IS_READ_RECEIPT", 1);
                DBManager.getInstance().update(ChatMsgEntity.class, contentValues, "MSG_SVR_ID=?", new String[]{String.valueOf(id)});
            }

            DBManager.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            DBManager.getInstance().endTransaction();
        }

        // This runs after the transaction ends, whether it succeeded or not.
        DBManager.getInstance().detachAll(ChatMsgEntity.class);
    }

    private long[] toLongArray(List<Long> list) {
        // Returns null, not an empty array, for a null or empty list.
        if (list == null || list.isEmpty()) return null;
        long[] ret = new long[list.size()];
        for (int i = 0; i < list.size(); i++)
            ret[i] = list.get(i);
        return ret;
    }

    private String joinMsgSvrIds(List<ChatMsgEntity> unReceiptMsgList) {
        if (unReceiptMsgList == null || unReceiptMsgList.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (ChatMsgEntity chatMsgEntity : unReceiptMsgList) {
            // Messages in send state 1 or -1 are left out of the id list. For example, ids 5, 6, 7
            // in states 0, 1, 2 give "5,7"; the last character is cut to drop the trailing comma.
            if (chatMsgEntity.getSendState() != 1 && chatMsgEntity.getSendState() != -1) {
                stringBuilder.append(chatMsgEntity.getMsgSvrId());
                stringBuilder.append(",");
            }
        }
        String ids = stringBuilder.toString();
        // If every message is excluded this returns "", and callers still send the request with
        // that empty id string.
        if (ids == null || TextUtils.isEmpty(ids)) {
            return "";
        }
        return ids.substring(0, ids.length() - 1);
    }

    public void notifyReceiptRead(long convId, long[] ids) {
        if(ids==null||ids.length==0){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("conversation_id", convId);
        // The event is posted before the rows are written, so listeners may see it before the
        // database reflects it.
        bundle.putLongArray("receipt_msg_ids", ids);
        LocalEventManager.getInstance().postEvent(268435468, bundle);
        markReceiptRead(ids);
    }

    public void updateMsgReadState(ChatMsgEntity entity) {
        // These values are the ones isReadStateMsg checks for the same types. Other types are left
        // unchanged.
        if(entity.getMsgType() == 120 ){
            entity.setIsMsgRead(1);
        }else if(entity.getMsgType() == 114){
            entity.setIsMsgRead(2);
        }else if(entity.getMsgType() == 123){
            entity.setIsMsgRead(3);
        }
    }

    public boolean needsReadReceipt(ChatMsgEntity chatMsgEntity) {
        // A null receipt counts as not yet received, the same as false. Red-packet types never
        // need one.
        return chatMsgEntity!=null && !ChatMsgHelper.getInstance().isRedPacketType(chatMsgEntity.getMsgType()) && (chatMsgEntity.getIsReadReceipt() == null || !chatMsgEntity.getIsReadReceipt());
    }

    private static class SingletonHolder {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily and only once.
         */
        public static final ReceiptUtils instance = new ReceiptUtils();
    }

    /**
     * 解析c2c已读回执消息
     */
    public void parseC2cReceiptExtra(String extra, ChatMsgEntity message) {
        if (message == null) return;
        if (CommonUtils.getInstance().isEmptyString(extra)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optInt yields 0 when the key is absent, so a missing "c2cReceipt" marks the message
            // unread. Only 0 and 1 change the entity.
            int c2cReceipt = jsonObject.optInt("c2cReceipt");
            if (c2cReceipt == 1) {
                message.setIsReadReceipt(true);
            } else if (c2cReceipt == 0) {
                message.setIsReadReceipt(false);
            }
        } catch (Exception e) {
            Log.i(TAG, "pull new offline 已读回执消息extra解析失败");
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 解析离线已读回执消息
     */
    public void parseOfflineReceiptExtra(String extra, ChatMsgEntity message) {
        if (message == null) return;
        if (CommonUtils.getInstance().isEmptyString(extra)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(extra);
            // optJSONArray gives null when the key is missing; the resulting exception is caught
            // below, and nothing is notified.
            JSONArray jsonArray = jsonObject.optJSONArray("receiptMsgIds");
            long[] ids = new long[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                ids[i] = jsonArray.getLong(i);
            }
            notifyReceiptRead(message.getConvId(), ids);
        } catch (Exception e) {
            Log.i(TAG, "pull offline 已读回执消息extra解析失败");
            Log.printErrStackTrace(TAG, e, "");
        }
    }

}
