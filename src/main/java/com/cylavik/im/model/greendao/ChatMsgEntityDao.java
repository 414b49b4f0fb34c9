/*
 * Maps ChatMsgEntity objects to and from rows of the CHAT_MSG_ENTITY SQLite table through
 * greenDAO's AbstractDao, keyed by a Long _id. The Properties ordinals, the CREATE TABLE column
 * order, the 1-based bind indexes in both bindValues overloads and the cursor offsets in readKey
 * and both readEntity methods must all list the same 28 columns in the same order. A bind index is
 * always the ordinal plus one, and a cursor column is always offset plus the ordinal. After an
 * insert, updateKeyAfterInsert writes the new row id back into the entity, so getKey and hasKey
 * see it.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.ChatMsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHAT_MSG_ENTITY".
*/
public class ChatMsgEntityDao extends AbstractDao<ChatMsgEntity, Long> {

    /**
     * Table name as used in the quoted identifiers of createTable and dropTable; it must match
     * them, because those statements spell the name out separately.
     */
    public static final String TABLENAME = "CHAT_MSG_ENTITY";

    /**
     * Properties of entity ChatMsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column "_id". Its type is the boxed Long so an
         * entity that has not been inserted yet can carry null here.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties with primitive Java types (long, int) back the NOT NULL columns. Boxed types
         * (Long, Integer, Boolean) back the nullable columns, so null can round-trip as SQL NULL.
         */
        public final static Property MsgLocalId = new Property(1, long.class, "msgLocalId", false, "MSG_LOCAL_ID");
        /**
         * The MSG_SVR_ID column is declared UNIQUE. A plain INSERT of a second row with a msgSvrId
         * value already in the table fails with a constraint error.
         */
        public final static Property MsgSvrId = new Property(2, long.class, "msgSvrId", false, "MSG_SVR_ID");
        public final static Property MsgType = new Property(3, int.class, "msgType", false, "MSG_TYPE");
        public final static Property SenderId = new Property(4, long.class, "senderId", false, "SENDER_ID");
        public final static Property CreateTime = new Property(5, long.class, "createTime", false, "CREATE_TIME");
        public final static Property Content = new Property(6, String.class, "content", false, "CONTENT");
        public final static Property SendState = new Property(7, int.class, "sendState", false, "SEND_STATE");
        public final static Property ConvId = new Property(8, long.class, "convId", false, "CONV_ID");
        public final static Property SenderName = new Property(9, String.class, "senderName", false, "SENDER_NAME");
        public final static Property ShowSendTime = new Property(10, int.class, "showSendTime", false, "SHOW_SEND_TIME");
        public final static Property ConvType = new Property(11, Integer.class, "convType", false, "CONV_TYPE");
        public final static Property Extra = new Property(12, String.class, "extra", false, "EXTRA");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0. A null Boolean is stored as
         * NULL and read back as null.
         */
        public final static Property IsAtMsg = new Property(13, Boolean.class, "isAtMsg", false, "IS_AT_MSG");
        public final static Property IsReadReceipt = new Property(14, Boolean.class, "isReadReceipt", false, "IS_READ_RECEIPT");
        public final static Property IsMediaRead = new Property(15, Boolean.class, "isMediaRead", false, "IS_MEDIA_READ");
        public final static Property UnReadCnt = new Property(16, Integer.class, "unReadCnt", false, "UN_READ_CNT");
        public final static Property MaskGroup = new Property(17, String.class, "maskGroup", false, "MASK_GROUP");
        public final static Property ServerSeq = new Property(18, Long.class, "serverSeq", false, "SERVER_SEQ");
        public final static Property IsShow = new Property(19, Integer.class, "isShow", false, "IS_SHOW");
        public final static Property CmdId = new Property(20, Integer.class, "cmdId", false, "CMD_ID");
        public final static Property MsgSource = new Property(21, Integer.class, "msgSource", false, "MSG_SOURCE");
        public final static Property LocalSeq = new Property(22, Integer.class, "localSeq", false, "LOCAL_SEQ");
        public final static Property IsMsgRead = new Property(23, Integer.class, "isMsgRead", false, "IS_MSG_READ");
        public final static Property IsDeleted = new Property(24, Boolean.class, "isDeleted", false, "IS_DELETED");
        public final static Property Status = new Property(25, Integer.class, "status", false, "STATUS");
        public final static Property FromDomain = new Property(26, Integer.class, "fromDomain", false, "FROM_DOMAIN");
        /**
         * 27 is the last ordinal, so there are 28 columns, bound as parameters 1 through 28 and
         * read at offsets 0 through 27.
         */
        public final static Property VoiceRecognize = new Property(27, String.class, "voiceRecognize", false, "VOICE_RECOGNIZE");
    }


    /**
     * Builds the DAO from the column and statement configuration alone, with no session attached.
     */
    public ChatMsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the single-argument constructor, but also hands the owning DaoSession to the base
     * class.
     */
    public ChatMsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement starts "CREATE TABLE IF NOT EXISTS
        // \"CHAT_MSG_ENTITY\" (". That makes a repeat call a no-op instead of an error. With
        // false, the call fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so it aliases SQLite's rowid. SQLite never
        // hands out the id of a deleted row again.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_LOCAL_ID\" INTEGER NOT NULL ," + // 1: msgLocalId
                "\"MSG_SVR_ID\" INTEGER NOT NULL UNIQUE ," + // 2: msgSvrId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 3: msgType
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 4: senderId
                "\"CREATE_TIME\" INTEGER NOT NULL ," + // 5: createTime
                "\"CONTENT\" TEXT," + // 6: content
                "\"SEND_STATE\" INTEGER NOT NULL ," + // 7: sendState
                "\"CONV_ID\" INTEGER NOT NULL ," + // 8: convId
                "\"SENDER_NAME\" TEXT," + // 9: senderName
                "\"SHOW_SEND_TIME\" INTEGER NOT NULL ," + // 10: showSendTime
                "\"CONV_TYPE\" INTEGER," + // 11: convType
                "\"EXTRA\" TEXT," + // 12: extra
                "\"IS_AT_MSG\" INTEGER," + // 13: isAtMsg
                "\"IS_READ_RECEIPT\" INTEGER," + // 14: isReadReceipt
                "\"IS_MEDIA_READ\" INTEGER," + // 15: isMediaRead
                "\"UN_READ_CNT\" INTEGER," + // 16: unReadCnt
                "\"MASK_GROUP\" TEXT," + // 17: maskGroup
                "\"SERVER_SEQ\" INTEGER," + // 18: serverSeq
                "\"IS_SHOW\" INTEGER," + // 19: isShow
                "\"CMD_ID\" INTEGER," + // 20: cmdId
                "\"MSG_SOURCE\" INTEGER," + // 21: msgSource
                "\"LOCAL_SEQ\" INTEGER," + // 22: localSeq
                "\"IS_MSG_READ\" INTEGER," + // 23: isMsgRead
                "\"IS_DELETED\" INTEGER," + // 24: isDeleted
                "\"STATUS\" INTEGER," + // 25: status
                "\"FROM_DOMAIN\" INTEGER," + // 26: fromDomain
                "\"VOICE_RECOGNIZE\" TEXT);"); // 27: voiceRecognize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this builds "DROP TABLE IF EXISTS \"CHAT_MSG_ENTITY\"", which does
        // not fail when the table is absent. With false, a missing table raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MSG_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Writes one entity's fields into a prepared insert or update statement for greenDAO's
     * Database abstraction. Each field goes to parameter index ordinal+1, because SQL parameters
     * start at 1 and Property ordinals start at 0.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMsgEntity entity) {
        // Clears every parameter to NULL first. A nullable field skipped below then goes in as
        // NULL, instead of keeping a value bound for an earlier entity on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // When id is null, parameter 1 stays NULL. For an INTEGER PRIMARY KEY column this makes
        // SQLite pick the next row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields map to NOT NULL columns and are always bound. int values such as
        // msgType are widened to long for bindLong.
        stmt.bindLong(2, entity.getMsgLocalId());
        stmt.bindLong(3, entity.getMsgSvrId());
        stmt.bindLong(4, entity.getMsgType());
        stmt.bindLong(5, entity.getSenderId());
        stmt.bindLong(6, entity.getCreateTime());
 
        String content = entity.getContent();
        if (content != null) {
            // Strings are bound only when non-null, so a null content leaves CONTENT as NULL. An
            // empty string is bound as text, not NULL.
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getSendState());
        stmt.bindLong(9, entity.getConvId());
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(10, senderName);
        }
        stmt.bindLong(11, entity.getShowSendTime());
 
        Integer convType = entity.getConvType();
        if (convType != null) {
            stmt.bindLong(12, convType);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
 
        Boolean isAtMsg = entity.getIsAtMsg();
        if (isAtMsg != null) {
            // true is stored as 1L and false as 0L. readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(14, isAtMsg ? 1L: 0L);
        }
 
        Boolean isReadReceipt = entity.getIsReadReceipt();
        if (isReadReceipt != null) {
            stmt.bindLong(15, isReadReceipt ? 1L: 0L);
        }
 
        Boolean isMediaRead = entity.getIsMediaRead();
        if (isMediaRead != null) {
            stmt.bindLong(16, isMediaRead ? 1L: 0L);
        }
 
        Integer unReadCnt = entity.getUnReadCnt();
        if (unReadCnt != null) {
            stmt.bindLong(17, unReadCnt);
        }
 
        String maskGroup = entity.getMaskGroup();
        if (maskGroup != null) {
            stmt.bindString(18, maskGroup);
        }
 
        Long serverSeq = entity.getServerSeq();
        if (serverSeq != null) {
            // serverSeq is a Long, so the whole 64-bit value is kept. The Integer fields bound
            // nearby are widened from 32 bits.
            stmt.bindLong(19, serverSeq);
        }
 
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(20, isShow);
        }
 
        Integer cmdId = entity.getCmdId();
        if (cmdId != null) {
            stmt.bindLong(21, cmdId);
        }
 
        Integer msgSource = entity.getMsgSource();
        if (msgSource != null) {
            stmt.bindLong(22, msgSource);
        }
 
        Integer localSeq = entity.getLocalSeq();
        if (localSeq != null) {
            stmt.bindLong(23, localSeq);
        }
 
        Integer isMsgRead = entity.getIsMsgRead();
        if (isMsgRead != null) {
            stmt.bindLong(24, isMsgRead);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            // isDeleted follows the same 1/0/NULL encoding as the other Boolean columns.
            stmt.bindLong(25, isDeleted ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(26, status);
        }
 
        Integer fromDomain = entity.getFromDomain();
        if (fromDomain != null) {
            stmt.bindLong(27, fromDomain);
        }
 
        String voiceRecognize = entity.getVoiceRecognize();
        if (voiceRecognize != null) {
            // Parameter 28 is the last one, matching ordinal 27 in Properties and the final column
            // of createTable.
            stmt.bindString(28, voiceRecognize);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement. Any
     * column added, removed or reordered must be changed in both overloads, or the two paths will
     * write different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMsgEntity entity) {
        // Resets all parameters to NULL, for the same reason as in the other overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the row id.
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgLocalId());
        stmt.bindLong(3, entity.getMsgSvrId());
        stmt.bindLong(4, entity.getMsgType());
        stmt.bindLong(5, entity.getSenderId());
        stmt.bindLong(6, entity.getCreateTime());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(7, content);
        }
        stmt.bindLong(8, entity.getSendState());
        stmt.bindLong(9, entity.getConvId());
 
        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(10, senderName);
        }
        stmt.bindLong(11, entity.getShowSendTime());
 
        Integer convType = entity.getConvType();
        if (convType != null) {
            stmt.bindLong(12, convType);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }
 
        Boolean isAtMsg = entity.getIsAtMsg();
        if (isAtMsg != null) {
            // Same Boolean encoding as the other overload: 1 for true, 0 for false, nothing bound
            // for null.
            stmt.bindLong(14, isAtMsg ? 1L: 0L);
        }
 
        Boolean isReadReceipt = entity.getIsReadReceipt();
        if (isReadReceipt != null) {
            stmt.bindLong(15, isReadReceipt ? 1L: 0L);
        }
 
        Boolean isMediaRead = entity.getIsMediaRead();
        if (isMediaRead != null) {
            stmt.bindLong(16, isMediaRead ? 1L: 0L);
        }
 
        Integer unReadCnt = entity.getUnReadCnt();
        if (unReadCnt != null) {
            stmt.bindLong(17, unReadCnt);
        }
 
        String maskGroup = entity.getMaskGroup();
        if (maskGroup != null) {
            stmt.bindString(18, maskGroup);
        }
 
        Long serverSeq = entity.getServerSeq();
        if (serverSeq != null) {
            stmt.bindLong(19, serverSeq);
        }
 
        Integer isShow = entity.getIsShow();
        if (isShow != null) {
            stmt.bindLong(20, isShow);
        }
 
        Integer cmdId = entity.getCmdId();
        if (cmdId != null) {
            stmt.bindLong(21, cmdId);
        }
 
        Integer msgSource = entity.getMsgSource();
        if (msgSource != null) {
            stmt.bindLong(22, msgSource);
        }
 
        Integer localSeq = entity.getLocalSeq();
        if (localSeq != null) {
            stmt.bindLong(23, localSeq);
        }
 
        Integer isMsgRead = entity.getIsMsgRead();
        if (isMsgRead != null) {
            stmt.bindLong(24, isMsgRead);
        }
 
        Boolean isDeleted = entity.getIsDeleted();
        if (isDeleted != null) {
            stmt.bindLong(25, isDeleted ? 1L: 0L);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(26, status);
        }
 
        Integer fromDomain = entity.getFromDomain();
        if (fromDomain != null) {
            stmt.bindLong(27, fromDomain);
        }
 
        String voiceRecognize = entity.getVoiceRecognize();
        if (voiceRecognize != null) {
            // The last binding, parameter 28, kept in step with the DatabaseStatement overload.
            stmt.bindString(28, voiceRecognize);
        }
    }

    /**
     * offset is the cursor index of this entity's first column, which is not always 0. The key is
     * the column at offset+0, and a NULL there gives a null key.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Example: if a query's columns for this entity start at index 5, the key is read from
        // cursor column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMsgEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity by passing the columns to the constructor in ordinal order. Nullable
        // columns are checked with isNull first. Columns declared NOT NULL in createTable (offsets
        // 1–5, 7, 8, 10) are read directly into primitives.
        ChatMsgEntity entity = new ChatMsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // msgLocalId
            cursor.getLong(offset + 2), // msgSvrId
            cursor.getInt(offset + 3), // msgType
            cursor.getLong(offset + 4), // senderId
            cursor.getLong(offset + 5), // createTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // content
            cursor.getInt(offset + 7), // sendState
            cursor.getLong(offset + 8), // convId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // senderName
            cursor.getInt(offset + 10), // showSendTime
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // convType
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extra
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // isAtMsg
            cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0, // isReadReceipt
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isMediaRead
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // unReadCnt
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // maskGroup
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // serverSeq
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // isShow
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // cmdId
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // msgSource
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // localSeq
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // isMsgRead
            cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0, // isDeleted
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // status
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // fromDomain
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // voiceRecognize
        );
        // The returned entity carries the row's _id, so updates and deletes made with it later
        // find the same row.
        return entity;
    }
     
    /**
     * Refills an existing entity from the current cursor row, using the same offset scheme as the
     * constructor path. Every field is overwritten, including id, and each NULL column sets its
     * boxed field to null.
     */
    @Override
    public void readEntity(Cursor cursor, ChatMsgEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgLocalId(cursor.getLong(offset + 1));
        entity.setMsgSvrId(cursor.getLong(offset + 2));
        entity.setMsgType(cursor.getInt(offset + 3));
        entity.setSenderId(cursor.getLong(offset + 4));
        entity.setCreateTime(cursor.getLong(offset + 5));
        entity.setContent(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSendState(cursor.getInt(offset + 7));
        entity.setConvId(cursor.getLong(offset + 8));
        entity.setSenderName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setShowSendTime(cursor.getInt(offset + 10));
        entity.setConvType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setExtra(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        // Booleans are read as getShort(...) != 0. A stored 1 gives true, 0 gives false, any other
        // nonzero value also gives true, and NULL gives null.
        entity.setIsAtMsg(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setIsReadReceipt(cursor.isNull(offset + 14) ? null : cursor.getShort(offset + 14) != 0);
        entity.setIsMediaRead(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setUnReadCnt(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setMaskGroup(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // serverSeq is read with getLong to match its Long type. A 32-bit read could cut off
        // values that bindValues stored whole.
        entity.setServerSeq(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setIsShow(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setCmdId(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setMsgSource(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setLocalSeq(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setIsMsgRead(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setIsDeleted(cursor.isNull(offset + 24) ? null : cursor.getShort(offset + 24) != 0);
        entity.setStatus(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setFromDomain(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setVoiceRecognize(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
     }
    
    /**
     * Called with the rowId SQLite returned for the insert. Because _id aliases rowid, that value
     * is the row's primary key. Example: the first insert into an empty table returns 1, so the
     * entity's id becomes 1 and the method returns 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(ChatMsgEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Null-safe: a null entity gives a null key instead of throwing.
     */
    @Override
    public Long getKey(ChatMsgEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Unlike getKey, this calls entity.getId() directly, so a null entity throws
     * NullPointerException. An entity counts as keyed only once its id is set, either by hand or
     * by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(ChatMsgEntity entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells AbstractDao that rows of this table may be updated in place, using the
     * key from getKey.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
