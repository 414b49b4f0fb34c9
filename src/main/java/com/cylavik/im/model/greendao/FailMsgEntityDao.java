/*
 * Maps FailMsgEntity objects to rows of the seven-column FAIL_MSG_ENTITY table for greenDAO's
 * AbstractDao. bindValues writes an entity into statement parameters 1 to 7. The readEntity
 * overloads read one back from cursor columns offset to offset+6, and readKey reads just the key.
 * msgId, chatId and seq are primitives in NOT NULL columns and are always bound. id, chatType,
 * content and createTime may be null; they are skipped when binding and checked with isNull when
 * reading.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.FailMsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FAIL_MSG_ENTITY".
*/
public class FailMsgEntityDao extends AbstractDao<FailMsgEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FAIL_MSG_ENTITY";

    /**
     * Properties of entity FailMsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at cursor column offset+n and bound at parameter n+1; Seq, ordinal 4,
         * is read at offset+4 and bound at index 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property ChatId = new Property(2, long.class, "chatId", false, "CHAT_ID");
        /**
         * ChatType is an Integer, so it can be null, and it is stored in an INTEGER column through
         * bindLong; a chatType of 2 is bound as 2L and read back with getInt.
         */
        public final static Property ChatType = new Property(3, Integer.class, "chatType", false, "CHAT_TYPE");
        /**
         * Seq is a primitive int in a NOT NULL column, so unlike ChatType it always has a value.
         */
        public final static Property Seq = new Property(4, int.class, "seq", false, "SEQ");
        public final static Property Content = new Property(5, String.class, "content", false, "CONTENT");
        public final static Property CreateTime = new Property(6, String.class, "createTime", false, "CREATE_TIME");
    }


    public FailMsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    public FailMsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // CREATE_TIME is stored as TEXT, so the row keeps whatever string the entity held without
        // converting it.
        db.execSQL("CREATE TABLE " + constraint + "\"FAIL_MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ,"+ // 1: msgId
                "\"CHAT_ID\" INTEGER NOT NULL ,"+ // 2: chatId
                "\"CHAT_TYPE\" INTEGER,"+ // 3: chatType
                "\"SEQ\" INTEGER NOT NULL ,"+ // 4: seq
                "\"CONTENT\" TEXT,"+ // 5: content
                "\"CREATE_TIME\" TEXT);"); // 6: createTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAIL_MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FailMsgEntity entity) {
        // Clears the previous entity's values so each field skipped below is NULL in the written
        // row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and SQLite's AUTOINCREMENT then assigns the _id on
        // insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getChatId());
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            // The Integer is unboxed and widened to long for binding.
            stmt.bindLong(4, chatType);
        }
        stmt.bindLong(5, entity.getSeq());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FailMsgEntity entity) {
        // Must bind the same indices in the same order as the DatabaseStatement overload, so both
        // statement types write identical rows.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
        stmt.bindLong(3, entity.getChatId());
 
        Integer chatType = entity.getChatType();
        if (chatType != null) {
            stmt.bindLong(4, chatType);
        }
        stmt.bindLong(5, entity.getSeq());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(7, createTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and turns NULL into null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FailMsgEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; chatType gets an isNull test because getInt returns a
        // primitive and could not yield null.
        FailMsgEntity entity = new FailMsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // msgId
            cursor.getLong(offset + 2), // chatId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // chatType
            cursor.getInt(offset + 4), // seq
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FailMsgEntity entity, int offset) {
        // Overwrites every field of the given instance, including setting chatType, content and
        // createTime to null for NULL columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setChatId(cursor.getLong(offset + 2));
        entity.setChatType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSeq(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FailMsgEntity entity, long rowId) {
        // The SQLite row id is the _id value because _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FailMsgEntity entity) {
        // Returns null instead of failing when the entity is null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FailMsgEntity entity) {
        // True only when id is set, as it is after insert or after a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that update statements may be run for this entity.
        return true;
    }
    
}
