/*
 * Maps ConversationEntity objects to rows of the CONVERSATION_ENTITY SQLite table for greenDAO's
 * AbstractDao, which drives inserts, updates and queries through the overrides here. createTable
 * defines twenty columns in a fixed order, and that order is shared by the Properties ordinals,
 * the 1-based parameter indexes in both bindValues methods and the 0-based cursor offsets in both
 * readEntity methods. Writes go from entity through bindValues to a statement, and reads go from a
 * cursor through readEntity to an entity. After an insert, updateKeyAfterInsert copies the
 * generated row id back so later updates and deletes find the row by its _id key. Adding or
 * reordering a column means changing all of these places together.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.ConversationEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION_ENTITY".
 */
public class ConversationEntityDao extends AbstractDao<ConversationEntity, Long> {

    /**
     * createTable and dropTable spell this name literally instead of using the constant, so
     * renaming the table means editing all three.
     */
    public static final String TABLENAME = "CONVERSATION_ENTITY";

    /**
     * Properties of entity ConversationEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal equals the cursor offset used in readEntity and is one less than the
         * bind index. For example, ConvName has ordinal 2, bind index 3, and cursor column offset
         * + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * convId is a primitive long in a NOT NULL UNIQUE column, so two rows cannot share a
         * convId, and a plain insert of a duplicate fails on the constraint.
         */
        public final static Property ConvId = new Property(1, long.class, "convId", false, "CONV_ID");
        public final static Property ConvName = new Property(2, String.class, "convName", false, "CONV_NAME");
        public final static Property ConvType = new Property(3, int.class, "convType", false, "CONV_TYPE");
        public final static Property ConvIcon = new Property(4, String.class, "convIcon", false, "CONV_ICON");
        public final static Property UnreadCount = new Property(5, int.class, "unreadCount", false, "UNREAD_COUNT");
        public final static Property Config = new Property(6, String.class, "config", false, "CONFIG");
        public final static Property LastMsgWithName = new Property(7, String.class, "lastMsgWithName", false, "LAST_MSG_WITH_NAME");
        public final static Property LastMsgId = new Property(8, Long.class, "lastMsgId", false, "LAST_MSG_ID");
        public final static Property TimeStamp = new Property(9, long.class, "timeStamp", false, "TIME_STAMP");
        /**
         * Boolean properties use the boxed type so the column can hold NULL as a state distinct
         * from false; values are stored as INTEGER 1 or 0.
         */
        public final static Property TopConv = new Property(10, Boolean.class, "topConv", false, "TOP_CONV");
        public final static Property Mute = new Property(11, Boolean.class, "mute", false, "MUTE");
        public final static Property FirstAtUserName = new Property(12, String.class, "firstAtUserName", false, "FIRST_AT_USER_NAME");
        public final static Property FirstAtUserId = new Property(13, Long.class, "firstAtUserId", false, "FIRST_AT_USER_ID");
        public final static Property FirstAtMsgId = new Property(14, Long.class, "firstAtMsgId", false, "FIRST_AT_MSG_ID");
        public final static Property AtMsgCount = new Property(15, Integer.class, "atMsgCount", false, "AT_MSG_COUNT");
        public final static Property IsUnReadMark = new Property(16, Boolean.class, "isUnReadMark", false, "IS_UN_READ_MARK");
        public final static Property SubStatus = new Property(17, Integer.class, "subStatus", false, "SUB_STATUS");
        public final static Property AtMeSendId = new Property(18, String.class, "atMeSendId", false, "AT_ME_SEND_ID");
        public final static Property InviteMsgCnt = new Property(19, Integer.class, "inviteMsgCnt", false, "INVITE_MSG_CNT");
    }


    public ConversationEntityDao(DaoConfig config) {
        super(config);
    }

    public ConversationEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement does nothing when the table exists; with false,
        // creating over an existing table makes the statement fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, so it is the SQLite rowid, which is why
        // updateKeyAfterInsert can store the insert's rowId as the id. NOT NULL appears only on
        // the columns backed by Java primitives: convId, convType, unreadCount and timeStamp.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CONV_ID\" INTEGER NOT NULL UNIQUE ," + // 1: convId
                "\"CONV_NAME\" TEXT," + // 2: convName
                "\"CONV_TYPE\" INTEGER NOT NULL ," + // 3: convType
                "\"CONV_ICON\" TEXT," + // 4: convIcon
                "\"UNREAD_COUNT\" INTEGER NOT NULL ," + // 5: unreadCount
                "\"CONFIG\" TEXT," + // 6: config
                "\"LAST_MSG_WITH_NAME\" TEXT," + // 7: lastMsgWithName
                "\"LAST_MSG_ID\" INTEGER," + // 8: lastMsgId
                "\"TIME_STAMP\" INTEGER NOT NULL ," + // 9: timeStamp
                "\"TOP_CONV\" INTEGER," + // 10: topConv
                "\"MUTE\" INTEGER," + // 11: mute
                "\"FIRST_AT_USER_NAME\" TEXT," + // 12: firstAtUserName
                "\"FIRST_AT_USER_ID\" INTEGER," + // 13: firstAtUserId
                "\"FIRST_AT_MSG_ID\" INTEGER," + // 14: firstAtMsgId
                "\"AT_MSG_COUNT\" INTEGER," + // 15: atMsgCount
                "\"IS_UN_READ_MARK\" INTEGER," + // 16: isUnReadMark
                "\"SUB_STATUS\" INTEGER," + // 17: subStatus
                "\"AT_ME_SEND_ID\" TEXT," + // 18: atMeSendId
                "\"INVITE_MSG_CNT\" INTEGER);"); // 19: inviteMsgCnt
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that was never created does not fail, which
        // dropAllTables relies on.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_ENTITY\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, so that parameter n holds the
     * column with ordinal n-1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationEntity entity) {
        // The statement is reused between calls, so clearing first resets every parameter to NULL.
        // A null field is then simply left unbound and is written as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so on insert SQLite assigns the next AUTOINCREMENT
        // value.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound, so an unset field is stored as 0, never NULL.
        stmt.bindLong(2, entity.getConvId());
 
        String convName = entity.getConvName();
        if (convName != null) {
            stmt.bindString(3, convName);
        }
        stmt.bindLong(4, entity.getConvType());
 
        String convIcon = entity.getConvIcon();
        if (convIcon != null) {
            stmt.bindString(5, convIcon);
        }
        stmt.bindLong(6, entity.getUnreadCount());
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(7, config);
        }
 
        String lastMsgWithName = entity.getLastMsgWithName();
        if (lastMsgWithName != null) {
            stmt.bindString(8, lastMsgWithName);
        }
 
        Long lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindLong(9, lastMsgId);
        }
        stmt.bindLong(10, entity.getTimeStamp());
 
        Boolean topConv = entity.getTopConv();
        if (topConv != null) {
            // Encodes true as 1 and false as 0; readEntity decodes any non-zero value as true.
            stmt.bindLong(11, topConv ? 1L: 0L);
        }
 
        Boolean mute = entity.getMute();
        if (mute != null) {
            stmt.bindLong(12, mute ? 1L: 0L);
        }
 
        String firstAtUserName = entity.getFirstAtUserName();
        if (firstAtUserName != null) {
            stmt.bindString(13, firstAtUserName);
        }
 
        Long firstAtUserId = entity.getFirstAtUserId();
        if (firstAtUserId != null) {
            stmt.bindLong(14, firstAtUserId);
        }
 
        Long firstAtMsgId = entity.getFirstAtMsgId();
        if (firstAtMsgId != null) {
            stmt.bindLong(15, firstAtMsgId);
        }
 
        Integer atMsgCount = entity.getAtMsgCount();
        if (atMsgCount != null) {
            stmt.bindLong(16, atMsgCount);
        }
 
        Boolean isUnReadMark = entity.getIsUnReadMark();
        if (isUnReadMark != null) {
            stmt.bindLong(17, isUnReadMark ? 1L: 0L);
        }
 
        Integer subStatus = entity.getSubStatus();
        if (subStatus != null) {
            stmt.bindLong(18, subStatus);
        }
 
        String atMeSendId = entity.getAtMeSendId();
        if (atMeSendId != null) {
            stmt.bindString(19, atMeSendId);
        }
 
        Integer inviteMsgCnt = entity.getInviteMsgCnt();
        if (inviteMsgCnt != null) {
            stmt.bindLong(20, inviteMsgCnt);
        }
    }

    /**
     * Binds the same fields as the DatabaseStatement overload, but for a raw Android
     * SQLiteStatement. Both overloads must use identical indexes, or rows written through one path
     * would read back into the wrong fields.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getConvId());
 
        String convName = entity.getConvName();
        if (convName != null) {
            stmt.bindString(3, convName);
        }
        stmt.bindLong(4, entity.getConvType());
 
        String convIcon = entity.getConvIcon();
        if (convIcon != null) {
            stmt.bindString(5, convIcon);
        }
        stmt.bindLong(6, entity.getUnreadCount());
 
        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(7, config);
        }
 
        String lastMsgWithName = entity.getLastMsgWithName();
        if (lastMsgWithName != null) {
            stmt.bindString(8, lastMsgWithName);
        }
 
        Long lastMsgId = entity.getLastMsgId();
        if (lastMsgId != null) {
            stmt.bindLong(9, lastMsgId);
        }
        stmt.bindLong(10, entity.getTimeStamp());
 
        Boolean topConv = entity.getTopConv();
        if (topConv != null) {
            stmt.bindLong(11, topConv ? 1L: 0L);
        }
 
        Boolean mute = entity.getMute();
        if (mute != null) {
            stmt.bindLong(12, mute ? 1L: 0L);
        }
 
        String firstAtUserName = entity.getFirstAtUserName();
        if (firstAtUserName != null) {
            stmt.bindString(13, firstAtUserName);
        }
 
        Long firstAtUserId = entity.getFirstAtUserId();
        if (firstAtUserId != null) {
            stmt.bindLong(14, firstAtUserId);
        }
 
        Long firstAtMsgId = entity.getFirstAtMsgId();
        if (firstAtMsgId != null) {
            stmt.bindLong(15, firstAtMsgId);
        }
 
        Integer atMsgCount = entity.getAtMsgCount();
        if (atMsgCount != null) {
            stmt.bindLong(16, atMsgCount);
        }
 
        Boolean isUnReadMark = entity.getIsUnReadMark();
        if (isUnReadMark != null) {
            stmt.bindLong(17, isUnReadMark ? 1L: 0L);
        }
 
        Integer subStatus = entity.getSubStatus();
        if (subStatus != null) {
            stmt.bindLong(18, subStatus);
        }
 
        String atMeSendId = entity.getAtMeSendId();
        if (atMeSendId != null) {
            stmt.bindString(19, atMeSendId);
        }
 
        Integer inviteMsgCnt = entity.getInviteMsgCnt();
        if (inviteMsgCnt != null) {
            stmt.bindLong(20, inviteMsgCnt);
        }
    }

    /**
     * Reads only the primary key. offset is the index of this entity's first column in the cursor,
     * and it is nonzero when the query selects other columns first.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id becomes a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConversationEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twenty columns starting at offset. Nullable columns are
        // checked with isNull first so that NULL becomes a Java null, while the NOT NULL primitive
        // columns are read directly. For example, with offset 3, convName comes from cursor column
        // 5 and inviteMsgCnt from column 22.
        ConversationEntity entity = new ConversationEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // convId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // convName
            cursor.getInt(offset + 3), // convType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // convIcon
            cursor.getInt(offset + 5), // unreadCount
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // config
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMsgWithName
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastMsgId
            cursor.getLong(offset + 9), // timeStamp
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // topConv
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // mute
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // firstAtUserName
            cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13), // firstAtUserId
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // firstAtMsgId
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // atMsgCount
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0, // isUnReadMark
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // subStatus
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // atMeSendId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19) // inviteMsgCnt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConversationEntity entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same column mapping as
        // the constructor path, so an instance already held in memory can be refreshed without
        // creating a new object.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setConvId(cursor.getLong(offset + 1));
        entity.setConvName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setConvType(cursor.getInt(offset + 3));
        entity.setConvIcon(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUnreadCount(cursor.getInt(offset + 5));
        entity.setConfig(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMsgWithName(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastMsgId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setTimeStamp(cursor.getLong(offset + 9));
        // getShort(...) != 0 turns the stored 0 or 1 back into false or true.
        entity.setTopConv(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setMute(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setFirstAtUserName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setFirstAtUserId(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
        entity.setFirstAtMsgId(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setAtMsgCount(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setIsUnReadMark(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
        entity.setSubStatus(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setAtMeSendId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setInviteMsgCnt(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConversationEntity entity, long rowId) {
        // Called after an insert with the rowId SQLite assigned to _id; writing it into the entity
        // lets later update or delete calls locate the row. For example, inserting an entity with
        // a null id into an empty table yields rowId 1, after which getId() returns 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConversationEntity entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ConversationEntity entity) {
        // Unlike getKey, this dereferences entity, so the argument must be non-null. An entity
        // that has not been inserted yet, whose id is null, reports false.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
