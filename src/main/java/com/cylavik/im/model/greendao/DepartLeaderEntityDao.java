/*
 * Maps DepartLeaderEntity objects to rows of the DEPART_LEADER_ENTITY table for greenDAO's
 * AbstractDao, which runs the inserts, updates, loads and queries and calls back into this class
 * for each column-level step. Writes go through bindValues, which fills statement parameters 1 to
 * 3 from the entity. Reads go through readKey and the two readEntity overloads, which take cursor
 * columns offset to offset+2. The Properties ordinals, the column order in createTable, the bind
 * indices and the cursor offsets all follow one order (id, leaderId, departmentId), so a change to
 * one must be made to all of them.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.DepartLeaderEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEPART_LEADER_ENTITY".
*/
public class DepartLeaderEntityDao extends AbstractDao<DepartLeaderEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DEPART_LEADER_ENTITY";

    /**
     * Properties of entity DepartLeaderEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag and column name; only Id
         * is flagged as the key, and ordinal n is read from cursor column offset+n and bound to
         * parameter n+1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LeaderId = new Property(1, long.class, "leaderId", false, "LEADER_ID");
        public final static Property DepartmentId = new Property(2, long.class, "departmentId", false, "DEPARTMENT_ID");
    }


    public DepartLeaderEntityDao(DaoConfig config) {
        super(config);
    }
    
    public DepartLeaderEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is false and the table already exists, SQLite rejects the statement and
        // execSQL fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DEPART_LEADER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"LEADER_ID\" INTEGER NOT NULL ,"+ // 1: leaderId
                "\"DEPARTMENT_ID\" INTEGER NOT NULL);"); // 2: departmentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPART_LEADER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartLeaderEntity entity) {
        // Statements are reused across entities, so old values are cleared first; a parameter
        // skipped below is then NULL rather than left over from the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so on insert SQLite's AUTOINCREMENT chooses the _id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLeaderId());
        stmt.bindLong(3, entity.getDepartmentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartLeaderEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLeaderId());
        stmt.bindLong(3, entity.getDepartmentId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DepartLeaderEntity readEntity(Cursor cursor, int offset) {
        DepartLeaderEntity entity = new DepartLeaderEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // leaderId
            cursor.getLong(offset + 2) // departmentId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DepartLeaderEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLeaderId(cursor.getLong(offset + 1));
        entity.setDepartmentId(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DepartLeaderEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite's row id is that same value, so a newly
        // inserted entity gets its key here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DepartLeaderEntity entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DepartLeaderEntity entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
