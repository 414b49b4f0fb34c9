/*
 * Reads and updates chat messages in the local database for one conversation or one server message
 * ID, using DBManager queries and, for the newest ID, the cached conversation that DataManager
 * holds. Three of the unread queries share one filter: the conversation, thirteen message types,
 * SEND_STATE 0 and a sender other than the current account's uin. The @-me queries then narrow the
 * rows in Java to types 100 and 120 whose content GroupManagerHelper.isAtMe accepts. The single
 * instance comes from getInstance, and the class holds no fields, so calls share no state.
 */
package com.cylavik.im.main.model.msg;

import android.content.ContentValues;
import android.database.Cursor;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.tencent.mars.xlog.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 消息相关的数据库查询辅助类
 */
public class DBMsgHelper {

    /**
     * Returns the one shared instance, which the nested holder creates on first use through class
     * initialization.
     */
    public static DBMsgHelper getInstance() {
        return DBMsgHelper.Holder.getInstance();
    }

    private static class Holder {
        private static DBMsgHelper instance = new DBMsgHelper();

        static DBMsgHelper getInstance() {
            return instance;
        }
    }

    private DBMsgHelper() {

    }

    /**
     * 获取会话中最后一条消息的svrId
     */
    private long getLastMsgSvrId(long convId) {
        // 0 is the result when the cached last message is null, or when the database lookup yields
        // no row.
        long msgId = 0;
        // The cached conversation wins over the database, and its last list element is taken as
        // the newest message, so this relies on the cached list being in ascending order.
        ConversationEntity cachedConv = DataManager.getInstance().getCachedConversation(convId);
        if (cachedConv != null) {
            // 如果缓存中存在会话，取会话中的最后一条消息的Id
            List<ChatMsgEntity> cachedMsgs = cachedConv.getChatMsgEntityList();
            if (cachedMsgs != null && cachedMsgs.size() > 0) {
                ChatMsgEntity lastMsg = cachedMsgs.get(cachedMsgs.size() - 1);
                return lastMsg != null ? lastMsg.getMsgSvrId() : msgId;
            }
        }

        // MAX over the conversation's rows gives the largest stored server ID; a cached
        // conversation with an empty list also falls through to here.
        String sql = "select MAX(T.MSG_SVR_ID) msgId from CHAT_MSG_ENTITY T where T.CONV_ID = ?";
        Cursor cursor = DBManager.getInstance().rawQuery(sql, new String[]{String.valueOf(convId)});
        if (cursor != null && cursor.moveToFirst()) {
            msgId = cursor.getLong(0);
            cursor.close();
        }
        return msgId;
    }

    /**
     * 删除会话中的所有消息
     *
     * @param convId
     */
    public void deleteConvMsgs(long convId) {
        // Two steps: queryRaw loads every message row of the conversation, then deleteEntities
        // removes exactly those loaded rows.
        List<ChatMsgEntity> entityList = DBManager.getInstance().queryRaw(ChatMsgEntity.class, "where CONV_ID = ? ",
                String.valueOf(convId));
        DBManager.getInstance().deleteEntities(ChatMsgEntity.class, entityList);
    }

    /**
     * 统计未读消息中类型为100或120、发送者不是自己、内容@我且msgSvrId不同于传入值的消息的发送者个数
     */
    public int countUnreadAtMsgs(long convId, long msgSvrId, int sendState) {
        // A set of sender IDs, so the result counts distinct senders: three @-me messages from two
        // people return 2.
        Set<Long> atIds = new HashSet<Long>();
        long startTime = System.currentTimeMillis();
        String[] fields = new String[]{"MSG_SVR_ID", "MSG_TYPE", "SENDER_ID", "CONTENT"};

        // Slot 0 is the conversation, slots 1 to 13 fill the thirteen MSG_TYPE placeholders, slot
        // 14 fixes SEND_STATE to 0 and slot 15 excludes the current account as sender; the order
        // must match the placeholders in the selection.
        String[] args = new String[16];
        args[0] = convId + "";
        args[1] = "100";
        args[2] = "101";
        args[3] = "102";
        args[4] = "103";
        args[5] = "111";
        args[6] = "106";
        args[7] = "109";
        args[8] = "107";
        args[9] = "113";
        args[10] = "114";
        args[11] = "120";
        args[12] = "121";
        args[13] = "123";
        args[14] = "0";
        args[15] = AccountCacheInfo.getUin() + "";

        // The sendState parameter is not bound to SEND_STATE; it goes in as the trailing argument
        // after the "MSG_SVR_ID desc" ordering.
        Cursor cursor = DBManager.getInstance().query(
                ChatMsgEntity.class, fields,
                "CONV_ID=? and (MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=?"
                        + " or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=?"
                        + " or MSG_TYPE=?) and SEND_STATE = ? and SENDER_ID!=?",
                args, null, null, "MSG_SVR_ID desc", sendState + "");
        if (cursor != null && cursor.moveToFirst()) {
            do {
                long msgSvrId2 = cursor.getLong(cursor.getColumnIndex("MSG_SVR_ID"));
                String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
                int msgType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
                long senderId = cursor.getLong(cursor.getColumnIndex("SENDER_ID"));

                // 判断是否包含@我
                if (((msgType == 100) || (msgType == 120))
                        && GroupManagerHelper.getInstance().isAtMe(content) && (msgSvrId != msgSvrId2)) {
                    atIds.add(senderId);

                }

            } while (cursor.moveToNext());

        }

        // Closed after the loop, including when the query returned no rows.
        if (cursor != null) {
            cursor.close();
        }
        Log.i("DBMsgHelper",
                "Message Recall 获取会话未读消息中除了msg_svr_id外的@人消息个数" + "耗时cost=" + (System.currentTimeMillis() - startTime) + "毫秒");
        // A null or empty cursor gives 0.
        return atIds.size();
    }

    /**
     * 获取所有标记删除的消息id
     */
    public List<Long> getDeletedMsgSvrIds() {
        // If an exception occurs, the IDs read before it are still returned, and finally closes
        // the cursor.
        List<Long> idList = new ArrayList<>();
        Cursor cursor = null;
        try {
            String sql = "select MSG_SVR_ID from CHAT_MSG_ENTITY  where IS_DELETED = 1";
            cursor = DBManager.getInstance().rawQuery(sql, null);

            // moveToNext from the position before the first row visits every row, so no
            // moveToFirst is needed.
            while (null != cursor && cursor.moveToNext()) {
                idList.add(cursor.getLong(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace("DBMsgHelper", e, "");
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return idList;
    }

    /**
     * 按照msgSvrId来查找消息
     *
     * @param msgSvrId
     * @return
     */
    public ChatMsgEntity getMsgBySvrId(long msgSvrId) {
        List<ChatMsgEntity> list = DBManager.getInstance().queryRaw(ChatMsgEntity.class, "where MSG_SVR_ID = ?",
                String.valueOf(msgSvrId));
        // No row gives null; when several rows share the server ID, only the first one that
        // queryRaw returns is used.
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    /**
     * 获取下一条消息的id
     *
     * @param convId 会话id
     * @return 下一条消息的id
     */
    public long getNextMsgSvrId(long convId) {
        // Example: a conversation whose newest message has ID 500 gives 501, and a zero from the
        // lookup gives 1.
        return getLastMsgSvrId(convId) + 1;
    }

    /**
     * 获取未读消息中msgSvrId最小的一条@我的消息（类型为100或120，且msgSvrId不同于传入值）
     */
    public ChatMsgEntity getNextAtMsg(long convId, long msgSvrId, int sendState) {
        long startTime = System.currentTimeMillis();
        String[] fields = new String[]{"MSG_SVR_ID", "MSG_TYPE", "SENDER_ID", "CONTENT"};

        // Same arguments as countUnreadAtMsgs except that 120 and 114 swap slots, which makes no
        // difference inside the OR list.
        String[] args = new String[16];
        args[0] = convId + "";
        args[1] = "100";
        args[2] = "101";
        args[3] = "102";
        args[4] = "103";
        args[5] = "111";
        args[6] = "106";
        args[7] = "109";
        args[8] = "107";
        args[9] = "113";
        args[10] = "120";
        args[11] = "114";
        args[12] = "121";
        args[13] = "123";
        args[14] = "0";
        args[15] = AccountCacheInfo.getUin() + "";

        Cursor cursor = DBManager.getInstance().query(ChatMsgEntity.class, fields,
                "CONV_ID=? and (MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=?"
                        + " or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=?"
                        + " or MSG_TYPE=?) and SEND_STATE = ? and SENDER_ID!=?", args, null, null,
                "MSG_SVR_ID desc", sendState + "");

        ChatMsgEntity lastMsg = null;
        if (cursor != null && cursor.moveToFirst()) {

            do {
                long msgSvrId2 = cursor.getLong(cursor.getColumnIndex("MSG_SVR_ID"));
                String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
                int msgType = cursor.getInt(cursor.getColumnIndex("MSG_TYPE"));
                long senderId = cursor.getLong(cursor.getColumnIndex("SENDER_ID"));

                // 判断是否包含@我
                if (((msgType == 100) || (msgType == 120))
                        && GroupManagerHelper.getInstance().isAtMe(content) && (msgSvrId != msgSvrId2)) {
                    // Each match overwrites lastMsg and rows arrive in descending ID order, so the
                    // match kept is the one with the smallest ID: matches 30, 20 and 10 yield 10.
                    // The result is a new entity that carries only server ID, sender and content,
                    // not a loaded row.
                    lastMsg = new ChatMsgEntity();
                    lastMsg.setMsgSvrId(msgSvrId2);
                    lastMsg.setSenderId(senderId);
                    lastMsg.setContent(content);
                }
            } while (cursor.moveToNext());
        }
        if (cursor != null) {
            cursor.close();
        }
        Log.i("DBMsgHelper",
                "Message Recall 获取会话中大于msg_svr_id的下一条@人消息耗时" + "cost=" + (System.currentTimeMillis() - startTime) + "毫秒");
        // null when no row passes the @-me check.
        return lastMsg;
    }

    /**
     * 查询会话中未读消息的id列表
     */
    public List<Long> getUnreadMsgIds(long convId, int sendState) {
        List<Long> idList = new ArrayList<>();
        long startTime = System.currentTimeMillis();
        String[] fields = new String[]{"MSG_SVR_ID"};

        String[] args = new String[16];
        args[0] = convId + "";
        args[1] = "100";
        args[2] = "101";
        args[3] = "102";
        args[4] = "103";
        args[5] = "111";
        args[6] = "106";
        args[7] = "109";
        args[8] = "107";
        args[9] = "113";
        args[10] = "114";
        args[11] = "120";
        args[12] = "121";
        args[13] = "123";
        args[14] = "0";
        args[15] = AccountCacheInfo.getUin() + "";

        Cursor cursor = DBManager.getInstance().query(ChatMsgEntity.class, fields,
                "CONV_ID=? and (MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=?"
                        + " or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=? or MSG_TYPE=?"
                        + " or MSG_TYPE=?) and SEND_STATE = ? and SENDER_ID!=?", args, null, null, "MSG_SVR_ID desc",
                sendState + "");

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // IDs come newest first, following the descending order of the query.
                idList.add(cursor.getLong(cursor.getColumnIndex("MSG_SVR_ID")));

            } while (cursor.moveToNext());

        }

        if (cursor != null) {
            cursor.close();
        }
        Log.i("DBMsgHelper",
                "Message Recall 查询会话中未读消息的id列表" + "耗时cost=" + (System.currentTimeMillis() - startTime) + "毫秒");
        return idList;
    }

    /**
     * 查询消息是否是@我的消息
     *
     * @param msgSvrId
     * @return
     */
    public boolean isAtMsg(long msgSvrId) {
        boolean aitMe = false;
        String[] fields = new String[]{"MSG_SVR_ID", "CONTENT"};

        // Only types 100 and 120 with SEND_STATE 0 from another sender qualify, so a message the
        // current account sent, or one of another type, gives false without its content being
        // checked.
        String[] args = new String[5];
        args[0] = msgSvrId + "";
        args[1] = "100";
        args[2] = "120";
        args[3] = "0";
        args[4] = AccountCacheInfo.getUin() + "";

        Cursor cursor = DBManager.getInstance().query(ChatMsgEntity.class, fields,
                "MSG_SVR_ID=? and (MSG_TYPE=? or MSG_TYPE=?) and SEND_STATE=? and SENDER_ID!=?", args,
                null, null, null, null);

        // Only the first row is read; a message that is missing or filtered out gives false.
        if (cursor != null && cursor.moveToFirst()) {
            cursor.getLong(cursor.getColumnIndex("MSG_SVR_ID"));
            String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
            Log.i("DBMsgHelper", "Message Recall isAtMsg content=" + content);
            aitMe = GroupManagerHelper.getInstance().isAtMe(content);
        }

        if (cursor != null) {
            cursor.close();
        }
        return aitMe;
    }

    /**
     * 获取指定消息之前的若干条消息
     *
     * @param convId
     * @param startMsg
     * @param count
     * @return
     */
    public List<ChatMsgEntity> getMsgsBefore(long convId, ChatMsgEntity startMsg, int count) {
        // With no start message the bound is Long.MAX_VALUE, so the page begins at the newest
        // message.
        long startMsgSvrId = Long.MAX_VALUE;
        if (startMsg != null) {
            startMsgSvrId = startMsg.getMsgSvrId();
        }
        // A zero or negative count falls back to a page of 12.
        if (count <= 0) {
            count = 12;
        }
        // Descending order with a limit picks the messages just older than the start: a start of
        // 100 with a count of 3 gives the three largest IDs below 100.
        List<ChatMsgEntity> chatMsgEntityList = DBManager.getInstance().queryRaw(ChatMsgEntity.class,
                "where CONV_ID = ? and MSG_SVR_ID < ? order by MSG_SVR_ID desc limit ?",
                String.valueOf(convId), String.valueOf(startMsgSvrId), String.valueOf(count));
        // The page is then reordered by SortMsgUtils before it is returned.
        SortMsgUtils.getInstance().sortDescending(chatMsgEntityList);
        return chatMsgEntityList;
    }

    /**
     * 查找某段时间的消息
     *
     * @param convId
     * @param from
     * @param to
     * @return
     */
    public Flowable<List<ChatMsgEntity>> queryMsgsBetween(final long convId, final long from, final long to) {
        // The query runs again on each subscription, on whatever thread subscribes. It emits one
        // list ordered by creation time ascending and then completes. BETWEEN includes both from
        // and to.
        return Flowable.create(new FlowableOnSubscribe<List<ChatMsgEntity>>() {
            @Override
            public void subscribe(FlowableEmitter<List<ChatMsgEntity>> e) throws Exception {
                List<ChatMsgEntity> chatMsgEntityList = DBManager.getInstance()
                        .queryRaw(ChatMsgEntity.class,
                                "where CONV_ID = ? and create_time BETWEEN ? and ?order by CREATE_TIME asc ",
                                String.valueOf(convId), String.valueOf(from), String.valueOf(to));
                e.onNext(chatMsgEntityList);
                e.onComplete();
            }
        }, BackpressureStrategy.ERROR);
    }

    public void updateFileMsgId(long convId, long msgSvrId) {
        // Rows whose MSG_ID equals the convId argument get MSG_ID set to msgSvrId, so convId here
        // carries the old message ID.
        String whereClause = "MSG_ID=?";
        String[] whereParams = new String[]{"" + convId};
        ContentValues contentValues = new ContentValues();
        contentValues.put("MSG_ID", msgSvrId);
        int result = DBManager.getInstance().updateWithValues(FileMsgEntity.class, contentValues, whereClause,
                whereParams);
        // The logged count is the number of FileMsgEntity rows changed; 0 means none matched.
        Log.i("DBMsgHelper", "updateFileMsg 影响条数" + result);
    }

}
