/*
 * Runs the app's local searches for contacts, official groups, chat records and groups against its
 * SQLite tables, and turns the matching rows into entities for search results. A single shared
 * instance serves every search. searchUsers picks either a pinyin pass or a Chinese-character
 * pass. Each pass ranks users by how close they sit to the signed-in account in the department
 * tree, then hands each batch to T9SearchSupport.sortPeersByT9. Visibility is checked through
 * PullConfigUtils, and full entities are reloaded through DataManager by uin or id. Most LIKE
 * clauses declare '/' as their escape character, the same character escapeSearchKey inserts.
 */
package com.cylavik.im.main.model.source.local.database.helper;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.SearchConvChatEntity;
import com.cylavik.im.main.model.entity.SearchConvEntity;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 关于查询
 */
public class DBSearchHelper {

    /**
     * Returns the instance created by the holder class on first access; class initialisation in
     * the JVM makes that creation happen once, even under concurrent calls.
     */
    public static DBSearchHelper getInstance() {
        return DBSearchHelper.SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to obtain the helper.
     */
    private DBSearchHelper() {
    }

    private static class SingletonHolder {
        public static final DBSearchHelper INSTANCE = new DBSearchHelper();
    }

    /**
     * isFirst picks the pass: true matches pingyinKey against pinyin names and accounts, false
     * matches key against Chinese names. Both passes return a new list, which may be empty.
     */
    public List<PeerEntity> searchUsers(String key, String pingyinKey, boolean isFirst) {
        if (isFirst) {
            return searchUsersByPinYin(key, pingyinKey);
        } else {
            return searchUsersByHanzi(key, pingyinKey);
        }
    }

    /**
     * True for null, for empty, or for a run of '/' only, such as "//" (what escapeSearchKey makes
     * of "/"). Such keys skip the department searches, because preparing them would turn "%//%"
     * into "%%%", which matches every department.
     */
    private boolean isBlankOrSlashes(String str) {
        if (TextUtils.isEmpty(str)) {
            return true;
        } else {
            return str.matches("[/]{1,}");
        }
    }

    /**
     * Builds the result in up to two batches, each sorted on its own by sortPeersByT9. The first
     * holds users whose name or name_secondary contains key, the second users whose dept_name
     * matches. The name batch is always listed before the department batch.
     */
    private List<PeerEntity> searchUsersByHanzi(String key, String pingyinKey) {
        List<PeerEntity> peerEntityList = new ArrayList<>();
        // key goes inside the wildcards unchanged, so any % or _ in it that was not escaped acts
        // as a wildcard; key "li" gives "%li%".
        String searchWord = "%" + key + "%";
        final long myUin = AccountCacheInfo.getUin();
        // The signed-in user's own record decides the branch: with it, results are ranked by
        // department; without it, a flat query is used.
        UserEntity myUserEntity = DataManager.getInstance().getUser(myUin);
        if (myUserEntity != null) {
            Log.i("DBSearchHelper", "getUsersByHanziKey key : " + key + " pingyinKey : " + pingyinKey);
            try {
                DBManager.getInstance().beginTransaction();
                Log.i("DBSearchHelper", "getUsersByHanziKey  beginTransAction ---> ");
                long startTime = System.currentTimeMillis();
                String myDeptId = String.valueOf(myUserEntity.getDepartmentId());
                String myRootDeptId = String.valueOf(myUserEntity.getRootDepartmentId());
                // The three UNION arms split active, ordinary-role users (status 1, role_type 0 or
                // null) into the same department (ord 0), another department under the same root
                // (ord 1), and another root or no root (ord 2); ORDER BY ord lists nearer
                // colleagues first. The arms bind eleven values in placeholder order, so the array
                // must change together with the SQL.
                Cursor cursor = DBManager.getInstance().rawQuery("select uin, position_id from (select 0 ord, uin, position_id from user_entity where " +
                        "(name like ? escape '/' or name_secondary like ? escape '/') " +
                        "and department_id = ? " +
                        "and status = 1 and (role_type = 0 or role_type is NULL) " +
                        "union select 1 ord, uin, position_id from user_entity where" +
                        "(name like ? escape '/' or name_secondary like ? escape '/') " +
                        "and department_id <> ? and root_department_id = ? " +
                        "and status = 1 and (role_type = 0 or role_type is NULL) " +
                        "union select 2 ord, uin, position_id from user_entity where " +
                        "(name like ? escape '/' or name_secondary like ? escape '/') " +
                        "and department_id <> ? and (root_department_id <> ? or root_department_id is NULL) " +
                        "and status = 1 and (role_type = 0 or role_type is NULL)) order by ord ",
                        new String[]{
                                searchWord, searchWord, myDeptId,
                                searchWord, searchWord, myDeptId, myRootDeptId,
                                searchWord, searchWord, myDeptId, myRootDeptId
                        });
                List<PeerEntity> temp = new ArrayList<>();
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long peerUin = cursor.getLong(0);
                        String peerPos = cursor.getString(1);
                        // The own account is dropped here rather than in SQL. A peer is kept only
                        // when isAllowed returns false for the viewer's position, the peer's
                        // position and the peer's uin.
                        if (peerUin != myUin) {
                            boolean wouldShow = PullConfigUtils.getInstance().isAllowed(myUserEntity.getPositionId(), peerPos, peerUin);
                            if (!wouldShow) {
                                // The cursor carries only uin and position, so each kept match is
                                // reloaded as a full entity.
                                temp.add(DataManager.getInstance().getUser(peerUin));
                            }
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                // The SQL ord ranking is only the order in which sortPeersByT9 receives this
                // batch.
                peerEntityList.addAll(T9SearchSupport.sortPeersByT9(temp, key, pingyinKey));
                Log.i("DBSearchHelper", "getUsersByHanziKey  setTransactionSuccessful time: " + (System.currentTimeMillis() - startTime));
                // Reached only when nothing above threw. endTransaction in finally always runs,
                // so every beginTransaction is paired with exactly one end.
                DBManager.getInstance().setTransactionSuccessful();
            } catch (Exception e) {
                // A failure is logged and leaves this batch out of the result, and the transaction
                // ends without being marked successful; the method still goes on to the department
                // search.
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                if (stackTraceElements != null) {
                    for (int i = 0; i < stackTraceElements.length; i++) {
                        Log.i("DBSearchHelper", "getUsersByHanziKey1 exception " + i + " : " + stackTraceElements[i]);
                    }
                }
            } finally {
                DBManager.getInstance().endTransaction();
            }
        } else {
            // Without the own record there is no department to rank by, so the own uin is excluded
            // in SQL and no isAllowed check is made.
            List<UserEntity> userEntities = DBManager.getInstance().queryRaw(UserEntity.class,
                    "where (name like ? escape '/' or name_secondary like ? escape '/') and uin <> ? and status = 1 and (role_type = 0 or role_type is NULL)",
                    searchWord, searchWord, String.valueOf(myUin));

            List<PeerEntity> peerEntityListTemp = new ArrayList<>();
            // A null from queryRaw is treated as no match.
            peerEntityListTemp.addAll(userEntities == null ? new ArrayList<UserEntity>() : userEntities);
            peerEntityList.addAll(T9SearchSupport.sortPeersByT9(peerEntityListTemp, key, pingyinKey));
        }

        // Blank or slash-only keys stop after the name batch.
        if (isBlankOrSlashes(key)) {
            return peerEntityList;
        }

        // Doubled slashes and spaces become wildcards for the department match. A key "a//b c"
        // gives "%a//b c%", then "%a%b c%", then "%a%b%c%", so the words may be separated by other
        // text in the department name.
        final String searchWordFinal = searchWord.replaceAll("//", "%").replaceAll(" ", "%");
        List<PeerEntity> temp = new ArrayList<>();
        try {
            DBManager.getInstance().beginTransaction();
            // Users already found by name are not removed from these department matches. Each
            // match is kept only when isPositionPrivileged is false for the peer's own position;
            // isAllowed is not used here.
            Cursor cursor = DBManager.getInstance().rawQuery("select uin from user_entity where dept_name like ? escape '/' and uin <> ? and status = 1 and (role_type = 0 or role_type is NULL)",
                    new String[]{searchWordFinal, String.valueOf(myUin)});
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long uin = cursor.getLong(0);
                    UserEntity userEntity = DataManager.getInstance().getUser(uin);
                    boolean wouldShow = PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId());
                    if (!wouldShow) {
                        temp.add(userEntity);
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e) {
            // Failures here are only logged. Whatever temp gathered before the failure is still
            // sorted and appended below.
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    Log.i("DBSearchHelper", "getUsersByHanziKey2 exception " + i + " : " + stackTraceElements[i]);
                }
            }
        } finally {
            DBManager.getInstance().endTransaction();
        }
        List<PeerEntity> tempWrapper = new ArrayList<>();
        tempWrapper.addAll(temp);
        peerEntityList.addAll(T9SearchSupport.sortPeersByT9(tempWrapper, key, pingyinKey));
        return peerEntityList;
    }

    /**
     * Pinyin counterpart of searchUsersByHanzi. It has the same department ranking, own-account
     * exclusion and isAllowed check, followed by a department-pinyin batch.
     */
    private List<PeerEntity> searchUsersByPinYin(String key, String pingyinKey) {
        List<PeerEntity> peerEntityList = new ArrayList<>();
        // Only pingyinKey enters the SQL pattern; key reaches only logging and sortPeersByT9.
        String searchWord = "%" + pingyinKey + "%";
        final long myUin = AccountCacheInfo.getUin();
        UserEntity myUserEntity = DataManager.getInstance().getUser(myUin);
        if (myUserEntity != null) {
            Log.i("DBSearchHelper", "getUsersByPinYin key : " + key + " pingyinKey : " + pingyinKey);
            try {
                Log.i("DBSearchHelper", "getUsersByPinYin  beginTransAction ---> ");
                long startTime = System.currentTimeMillis();
                DBManager.getInstance().beginTransaction();
                String myDeptId = String.valueOf(myUserEntity.getDepartmentId());
                String myRootDeptId = String.valueOf(myUserEntity.getRootDepartmentId());
                List<PeerEntity> temp = new ArrayList<>();
                // The ranking matches the character search, with ord values 4 to 6. Each arm binds
                // the pattern three times (pinyin name, account, secondary pinyin name), giving
                // fourteen arguments in placeholder order.
                Cursor cursor = DBManager.getInstance().rawQuery("select uin, position_id from (select 4 ord, uin, position_id from user_entity where " +
                        "(name_pin_yin like ? escape '/' " +
                        "or account like ? escape '/' " +
                        "or name_secondary_pin_yin like ? escape '/') " +
                        "and department_id = ? " +
                        "and status = 1 and (role_type = 0 or role_type is NULL) " +
                        "union select 5 ord, uin, position_id from user_entity where " +
                        "(name_pin_yin like ? escape '/' or account like ? escape '/' " +
                        "or name_secondary_pin_yin like ? escape '/') " +
                        "and department_id <> ? and root_department_id = ? " +
                        "and status = 1 and (role_type = 0 or role_type is NULL) " +
                        "union select 6 ord, uin, position_id from user_entity where " +
                        "(name_pin_yin like ? escape '/' or account like ? escape '/' " +
                        "or name_secondary_pin_yin like ? escape '/') " +
                        "and department_id <> ? and (root_department_id <> ? or root_department_id is NULL) " +
                        "and status = 1 and (role_type = 0 or role_type is NULL)) order by ord",
                        new String[]{searchWord, searchWord, searchWord, myDeptId,
                                searchWord, searchWord, searchWord, myDeptId, myRootDeptId,
                                searchWord, searchWord, searchWord, myDeptId, myRootDeptId});
                if (cursor != null) {
                    // moveToFirst followed by do-while visits every row once; an empty cursor adds
                    // nothing.
                    if (cursor.moveToFirst()) {
                        do {
                            long peerUin = cursor.getLong(0);
                            String peerPos = cursor.getString(1);
                            boolean wouldShow = PullConfigUtils.getInstance().isAllowed(myUserEntity.getPositionId(), peerPos, peerUin);
                            // Unlike the character search, isAllowed is also called for the own
                            // row, but the own account is still never added.
                            if ((peerUin != myUin) && !wouldShow) {
                                temp.add(DataManager.getInstance().getUser(peerUin));
                            }
                        } while (cursor.moveToNext());
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                peerEntityList.addAll(T9SearchSupport.sortPeersByT9(temp, key, pingyinKey));
                Log.i("DBSearchHelper", "getUsersByPinYin  setTransactionSuccessful time: " + (System.currentTimeMillis() - startTime));
                DBManager.getInstance().setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
                StackTraceElement[] stackTraceElements = e.getStackTrace();
                if (stackTraceElements != null) {
                    for (int i = 0; i < stackTraceElements.length; i++) {
                        Log.i("DBSearchHelper", "getUsersByPinYin exception " + i + " : " + stackTraceElements[i]);
                    }
                }
            } finally {
                DBManager.getInstance().endTransaction();
            }
        } else {
            List<UserEntity> userEntities = DBManager.getInstance().queryRaw(UserEntity.class,
                    "where (name_pin_yin like ? escape '/' or account like ? escape '/' or name_secondary_pin_yin like ? escape '/') " +
                            "and uin <> ? and status = 1 and (role_type = 0 or role_type is NULL)",
                    searchWord, searchWord, searchWord, String.valueOf(myUin));
            List<PeerEntity> peerEntityListTemp = new ArrayList<>();
            peerEntityListTemp.addAll(userEntities == null ? new ArrayList<UserEntity>() : userEntities);
            peerEntityList.addAll(T9SearchSupport.sortPeersByT9(peerEntityListTemp, key, pingyinKey));
        }

        // The department batch is guarded by pingyinKey, the text searched here, rather than by
        // key.
        if (!isBlankOrSlashes(pingyinKey)) {

            final String searchWordFinal = searchWord.replaceAll("//", "%").replaceAll(" ", "%");
            List<PeerEntity> temp = new ArrayList<>();
            try {
                DBManager.getInstance().beginTransaction();
                // The NOT LIKE clauses leave out users whose pinyin name or account matches
                // searchWord (compared without the escape clause), so users matched on those
                // columns are not listed a second time. A match on name_secondary_pin_yin alone is
                // not left out.
                Cursor cursor = DBManager.getInstance().rawQuery("select uin from user_entity where dept_pin_yin like ? escape '/' and name_pin_yin not like ? and account not like ? and uin <> ? and status = 1 and (role_type = 0 or role_type is NULL)",
                        new String[]{searchWordFinal, searchWord, searchWord, String.valueOf(myUin)});
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        long uin = cursor.getLong(0);
                        UserEntity userEntity = DataManager.getInstance().getUser(uin);
                        boolean wouldShow = PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId());
                        if (!wouldShow) {
                            temp.add(userEntity);
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                // Failures are only logged. The partial temp is still sorted and appended below.
                e.printStackTrace();
                com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
            } finally {
                DBManager.getInstance().endTransaction();
            }

            List<PeerEntity> tempWrapper = new ArrayList<>();
            tempWrapper.addAll(temp);
            peerEntityList.addAll(T9SearchSupport.sortPeersByT9(tempWrapper, key, pingyinKey));
        }

        return peerEntityList;
    }

    /**
     * isFirst is ignored; official groups are always matched by pinyin name.
     */
    public List<PeerEntity> searchOfficialGroups(String key, String pingyinKey, boolean isFirst) {
        return queryOfficialGroups(key, pingyinKey);
    }

    private List<PeerEntity> queryOfficialGroups(String key, String pingyinKey) {
        List<PeerEntity> peerEntityList = new ArrayList<>();

        String likePingyinKey = "%" + pingyinKey + "%";
        // Queries rows with del_flag 0 whose name_pin_yin contains pingyinKey and passes them
        // straight to sortPeersByT9. A null sorted list leaves the result empty.
        List<PeerEntity> temp = T9SearchSupport.sortPeersByT9(DBManager.getInstance().queryRaw(OfficialGroupEntity.class, "where del_flag = 0 and name_pin_yin like ? escape '/'", likePingyinKey), key, pingyinKey);
        if (temp != null) {
            peerEntityList.addAll(temp);
        }

        return peerEntityList;
    }


    /**
     * 在指定会话中搜索聊天记录
     */
    public List<SearchConvChatEntity> searchChatConv(String key, long convId) {
        // The conversation decides how senders are resolved below; if no cached conversation is
        // found, every message is dropped.
        ConversationEntity conversationEntity = DataManager.getInstance().getCachedConversation(convId);
        // The fuzzy pattern puts a wildcard between the kept characters: key "ab" gives "%a%b%",
        // which matches plain text "a-b" as well as "ab".
        String likeStr = buildFuzzyPattern(key);
        // For JSON-shaped content the same pattern must sit between "text":" and a following ","
        // in the stored string.
        String likeBean = "%\"text\":\"" + likeStr + "\",%";
        List<SearchConvChatEntity> peerEntityList = new ArrayList<>();
        // Reads only MSG_TYPE 100 rows of this conversation, newest first. Content wrapped in
        // braces is tested against likeBean, and any other content against likeStr.
        List<ChatMsgEntity> chatEntityList = DBManager.getInstance().queryRaw(ChatMsgEntity.class, "where MSG_TYPE = 100 and CONV_ID = ? " +
                "and (content like ? escape '/' and content not like '{%}' or content like '{%}' and content like ? escape '/') " +
                "order by create_time desc", new String[]{String.valueOf(convId), likeStr, likeBean});
        if (chatEntityList != null && chatEntityList.size() > 0) {
            for (ChatMsgEntity entity : chatEntityList) {
                if (entity != null) {
                    SearchConvChatEntity search = new SearchConvChatEntity();
                    // Brace-wrapped content is parsed, and its text field must contain key as a
                    // literal substring, which is stricter than the fuzzy SQL match. Plain content
                    // is kept on the fuzzy match alone.
                    if (entity.getContent() != null && entity.getContent().startsWith("{") && entity.getContent().endsWith("}")) {
                        try {
                            JSONObject messageObj = new JSONObject(entity.getContent());
                            // org.json's getString throws when the text key is absent, which sends
                            // the message to the catch below and skips it.
                            if (messageObj.getString("text") != null) {
                                String content = messageObj.getString("text");
                                if (content.contains(key)) {
                                    search.chatContent = content;
                                } else {
                                    continue;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
                            StackTraceElement[] stackTraceElements = e.getStackTrace();
                            if (stackTraceElements != null) {
                                for (int i = 0; i < stackTraceElements.length; i++) {
                                    Log.i("DBSearchHelper", "searchChatConvByChatKey exception " + i + " : " + stackTraceElements[i]);
                                }
                            }
                            // An unparseable message is skipped and the search goes on.
                            continue;
                        }
                    } else {
                        search.chatContent = entity.getContent();
                    }
                    long senderId = entity.getSenderId();
                    PeerEntity peerEntity = null;
                    // Senders in type 1 conversations are looked up as users and in type 3 as
                    // micro apps. Any other type leaves peerEntity null, and the message is not
                    // listed.
                    if (conversationEntity != null && conversationEntity.getConvType() == 1) {
                        peerEntity = DataManager.getInstance().getUser(senderId);
                    } else if (conversationEntity != null && conversationEntity.getConvType() == 3) {
                        peerEntity = DataManager.getInstance().getMicroApp(senderId);
                    }
                    if (peerEntity != null) {
                        search.setPeerEntity(peerEntity);
                        search.senderName = peerEntity.getName();
                        search.convType = conversationEntity.getConvType();
                        search.setMatchedStr(key);
                        // chatId carries the message's create time, the same value as chatTime.
                        search.chatId = entity.getCreateTime();
                        search.chatTime = entity.getCreateTime();
                        peerEntityList.add(search);
                    }
                }
            }
            return peerEntityList;
        }
        // Returns null, not an empty list, when the query finds no rows; if rows were found but
        // all were dropped, the list is empty.
        return null;
    }

    /**
     * 按聊天内容搜索全部会话
     */
    public List<PeerEntity> searchConvByChatKey(String key) {
        // Unlike searchChatConv, key is matched as one contiguous substring, and JSON content must
        // again have its text value followed by a comma.
        List<PeerEntity> peerEntityList = new ArrayList<>();
        String likeStr = "%" + key + "%";
        String likeBean = "%\"text\":\"" + likeStr + "\",%";
        try {
            DBManager.getInstance().beginTransaction();
            // GROUP BY conv_id gives one row per conversation with its match count. SQLite takes
            // content and create_time from one row of each group, and the groups are ordered by
            // that create_time, newest first.
            Cursor cursor = DBManager.getInstance().rawQuery("select conv_id,count(content),content,create_time from CHAT_MSG_ENTITY " +
                    "where MSG_TYPE = 100 and ((content like ? escape '/' and content not like '{%}') or (content like '{%}' and content like ? escape '/')) " +
                    "group by conv_id order by create_time desc;", new String[]{likeStr, likeBean});


            while (cursor != null && cursor.moveToNext()) {
                long conv_id = cursor.getLong(0);
                int count = cursor.getInt(1);
                String content = cursor.getString(2);
                // A JSON body is replaced by its text field; if parsing fails, the raw content is
                // kept.
                if (content.startsWith("{") && content.endsWith("}")) {
                    try {
                        JSONObject messageObj = new JSONObject(content);
                        if (messageObj.getString("text") != null) {
                            content = messageObj.getString("text");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
                    }
                }
                long chatId = cursor.getLong(3);
                // Rows with conv_id 0 or less, or with no cached conversation, are skipped.
                if (conv_id > 0) {
                    ConversationEntity conversationEntity = DataManager.getInstance().getCachedConversation(conv_id);
                    if (conversationEntity != null) {
                        PeerEntity peerEntity = ConversationManager.getInstance().loadPeerEntity(conversationEntity);
                        // For type 1 conversations the peer is cast to UserEntity, and the
                        // conversation is left out when isPositionPrivileged is true for that
                        // user's position.
                        if (conversationEntity.getConvType() == 1 && peerEntity != null) {
                            UserEntity userEntity = (UserEntity) peerEntity;
                            boolean wouldShow = PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId());
                            if (wouldShow) {
                                continue;
                            }
                        }
                        SearchConvEntity searchConvEntity = new SearchConvEntity();
                        searchConvEntity.setPeerEntity(peerEntity);
                        searchConvEntity.convName = conversationEntity.getConvName();
                        searchConvEntity.convId = conversationEntity.getConvId();
                        searchConvEntity.convType = conversationEntity.getConvType();
                        searchConvEntity.convIcon = conversationEntity.getConvIcon();
                        searchConvEntity.matchedNum = count;
                        searchConvEntity.setMatchedStr(key);
                        searchConvEntity.chatId = chatId;
                        // With more than one match, the snippet becomes the num_chat_record string
                        // formatted with the count (for example 3) instead of a message body.
                        if (count > 1) {
                            content = MainApplication.getInstance().getResources().getString(R.string.num_chat_record, count);
                        }
                        searchConvEntity.matchedContent = content;
                        searchConvEntity.fuzzySearch = false;
                        peerEntityList.add(searchConvEntity);
                    }
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            DBManager.getInstance().setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    Log.i("DBSearchHelper", "searchConvByChatKey exception " + i + " : " + stackTraceElements[i]);
                }
            }
            // Any failure discards the partial list and returns null; finally still ends the
            // transaction.
            return null;
        } finally {
            DBManager.getInstance().endTransaction();
        }

        return peerEntityList;
    }

    /**
     * 搜索群组通过群名称和群成员
     */
    public List<GroupEntity> searchGroupByNameAndMember(String key, String pingyinKey) {
        // Chinese text goes into likeStr and pinyin into likePingyinKey; the account column is
        // matched against the pinyin pattern.
        String likeStr = "%" + key + "%";
        String likePingyinKey = "%" + pingyinKey + "%";
        try {
            DBManager.getInstance().beginTransaction();
            List<GroupEntity> groupEntityList = new ArrayList<>();
            // The left joins keep groups that have no members, which can then match by group name
            // only. GROUP BY g.group_id collapses each group to one row, so the member columns
            // come from a single row of that group.
            Cursor cursor = DBManager.getInstance().rawQuery("select g.group_id,u.name,u.account,u.name_pin_yin from group_entity g " +
                    "left join GROUP_AND_MEMBER_TABLE gm on g.GROUP_ID = gm.GROUP_ID " +
                    "left join user_entity u on gm.member_id = u.uin " +
                    "where g.name like ? escape '/' or g.name_pin_yin like ? escape '/' " +
                    "or((u.name like ? escape '/' or u.name_pin_yin like ? escape '/' or u.account like ? escape '/') and u.status = 1) group by g.group_id",
                    new String[]{likeStr, likePingyinKey, likeStr, likePingyinKey, likePingyinKey});
            while (cursor != null && cursor.moveToNext()) {
                long groupId = cursor.getLong(0);
                String userName = cursor.getString(1);
                String userAccount = cursor.getString(2);
                String userPingyin = cursor.getString(3);
                GroupEntity groupEntity = DataManager.getInstance().getGroup(groupId);
                // A null member name, account or pinyin on the kept row counts as no member match.
                // This includes groups with no members, which are then listed by group name.
                if (groupEntity != null) {
                    // The kept row decides the mode. If its member's name contains key, or its
                    // account or pinyin contains pingyinKey, the group shows as a member match:
                    // mode 3 with "包含 " plus the name. Otherwise it shows as a name match, mode 2.
                    if ((userName != null && userName.contains(key)) ||
                            (userAccount != null && userAccount.contains(pingyinKey)) ||
                            (userPingyin != null && userPingyin.contains(pingyinKey))) {
                        groupEntity.setSearchContent("包含 " + userName);
                        groupEntity.setSearchMode(3);
                    } else {
                        // The conversation is looked up under the group's entity id; without a
                        // cached conversation the search content is empty.
                        ConversationEntity conversationEntity = DataManager.getInstance().getCachedConversation(groupEntity.getEntityId());
                        groupEntity.setSearchContent(conversationEntity == null ? "" : conversationEntity.getLastMsgWithName());
                        groupEntity.setSearchMode(2);
                    }
                    groupEntityList.add(groupEntity);
                }
            }

            if (cursor != null) {
                cursor.close();
            }
            DBManager.getInstance().setTransactionSuccessful();
            return groupEntityList;
        } catch (Exception e) {
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace("DBSearchHelper", e, "");
            StackTraceElement[] stackTraceElements = e.getStackTrace();
            if (stackTraceElements != null) {
                for (int i = 0; i < stackTraceElements.length; i++) {
                    Log.i("DBSearchHelper", "searchGroupByNameAndMember exception " + i + " : " + stackTraceElements[i]);
                }
            }
            // A failure returns null rather than the groups gathered so far.
            return null;
        } finally {
            DBManager.getInstance().endTransaction();
        }
    }


    /**
     * Prefixes LIKE-special and bracket characters with '/', the escape character the queries
     * declare. Slashes are doubled first so that the slashes added afterwards are not doubled
     * again: "5%_/" becomes "5/%/_//". Null or empty input comes back unchanged.
     */
    public String escapeSearchKey(String keyString) {

        if (TextUtils.isEmpty(keyString)) {

            return keyString;
        } else {
            return keyString.replaceAll("/", "//").replace("[", "/[").replace("]", "/]").replace("%", "/%").replace("_", "/_").replace("(", "/(").replace(")", "/)");
        }

    }

    // make pattern for sql-like compare that matches the kept characters of key in order
    private String buildFuzzyPattern(String key) {
        // A null or empty key gives null, not an empty pattern.
        if (TextUtils.isEmpty(key)) {
            return null;
        }

        StringBuffer patternStr = new StringBuffer();
        for (char aChar : key.toCharArray()) {
            // Spaces, '/', brackets, parentheses and '%' are dropped, so key "a b(c" yields
            // "%a%b%c%". Every other character, '_' included, is kept.
            if (!String.valueOf(aChar).equals(" ") && !String.valueOf(aChar).equals("/")
                    && !String.valueOf(aChar).equals("[") && !String.valueOf(aChar).equals("]")
                    && !String.valueOf(aChar).equals("(") && !String.valueOf(aChar).equals(")")
                    && !String.valueOf(aChar).equals("%")) {
                patternStr.append("%");
                patternStr.append(aChar);

            }
        }
        // If every character was dropped, as with key " % ", no trailing % is added and an empty
        // string is returned.
        if (patternStr.length() > 0) {
            patternStr.append("%");
        }
        return patternStr.toString();
    }
}
