/*
 * Maps DepartmentEntity objects to the eleven-column DEPARTMENT_ENTITY table for greenDAO's
 * AbstractDao. bindValues writes an entity into statement parameters 1 to 11. The readEntity
 * overloads read it back from cursor columns offset to offset+10, and readKey reads only the key
 * column. Every field except departmentId may be null: a null is skipped when binding and detected
 * with isNull when reading. departmentId is always bound and read as a plain long. createTable
 * makes DEPARTMENT_ID unique, so the table holds at most one row per department id, separate from
 * the autoincrement _id.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.DepartmentEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "DEPARTMENT_ENTITY".
*/
public class DepartmentEntityDao extends AbstractDao<DepartmentEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "DEPARTMENT_ENTITY";

    /**
     * Properties of entity DepartmentEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n maps to cursor column offset+n and to statement parameter n+1; for example
         * DepartmentId, ordinal 3, is read at offset+3 and bound at index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property NamePinYin = new Property(2, String.class, "namePinYin", false, "NAME_PIN_YIN");
        /**
         * Declared with primitive long, so unlike the other fields it has no null state and is
         * bound and read without a null check.
         */
        public final static Property DepartmentId = new Property(3, long.class, "departmentId", false, "DEPARTMENT_ID");
        /**
         * ParentId is a Long rather than a long, so a department without a parent value is stored
         * as NULL and read back as null.
         */
        public final static Property ParentId = new Property(4, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Avatar = new Property(5, String.class, "avatar", false, "AVATAR");
        public final static Property CategoryName = new Property(6, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property EnabledFlag = new Property(7, String.class, "enabledFlag", false, "ENABLED_FLAG");
        public final static Property Version = new Property(8, String.class, "version", false, "VERSION");
        public final static Property ManagerPositionId = new Property(9, String.class, "managerPositionId", false, "MANAGER_POSITION_ID");
        public final static Property DepartmentLevel = new Property(10, String.class, "departmentLevel", false, "DEPARTMENT_LEVEL");
    }


    /**
     * Builds the DAO without a session.
     */
    public DepartmentEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao along with the table configuration.
     */
    public DepartmentEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DEPARTMENT_ID is NOT NULL and UNIQUE, so inserting a second row with a departmentId
        // already present fails with a SQLite constraint error, while _id stays the row's own key.
        db.execSQL("CREATE TABLE " + constraint + "\"DEPARTMENT_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"NAME\" TEXT,"+ // 1: name
                "\"NAME_PIN_YIN\" TEXT,"+ // 2: namePinYin
                "\"DEPARTMENT_ID\" INTEGER NOT NULL UNIQUE ,"+ // 3: departmentId
                "\"PARENT_ID\" INTEGER,"+ // 4: parentId
                "\"AVATAR\" TEXT,"+ // 5: avatar
                "\"CATEGORY_NAME\" TEXT,"+ // 6: categoryName
                "\"ENABLED_FLAG\" TEXT,"+ // 7: enabledFlag
                "\"VERSION\" TEXT,"+ // 8: version
                "\"MANAGER_POSITION_ID\" TEXT,"+ // 9: managerPositionId
                "\"DEPARTMENT_LEVEL\" TEXT);"); // 10: departmentLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEPARTMENT_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DepartmentEntity entity) {
        // Clears values bound for the previous entity so that each field skipped below ends up
        // NULL in the row.
        stmt.clearBindings();
 
        // Leaving parameter 1 unbound when id is null lets AUTOINCREMENT assign the _id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(3, namePinYin);
        }
        // Bound without a null check because the column is NOT NULL and the getter returns a
        // primitive long.
        stmt.bindLong(4, entity.getDepartmentId());
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(7, categoryName);
        }
 
        String enabledFlag = entity.getEnabledFlag();
        if (enabledFlag != null) {
            stmt.bindString(8, enabledFlag);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, version);
        }
 
        String managerPositionId = entity.getManagerPositionId();
        if (managerPositionId != null) {
            stmt.bindString(10, managerPositionId);
        }
 
        String departmentLevel = entity.getDepartmentLevel();
        if (departmentLevel != null) {
            stmt.bindString(11, departmentLevel);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload line for line; both must bind the same indices in the
     * same order so a write gives the same row whichever statement type AbstractDao passes in.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, DepartmentEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(3, namePinYin);
        }
        stmt.bindLong(4, entity.getDepartmentId());
 
        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(5, parentId);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(6, avatar);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(7, categoryName);
        }
 
        String enabledFlag = entity.getEnabledFlag();
        if (enabledFlag != null) {
            stmt.bindString(8, enabledFlag);
        }
 
        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(9, version);
        }
 
        String managerPositionId = entity.getManagerPositionId();
        if (managerPositionId != null) {
            stmt.bindString(10, managerPositionId);
        }
 
        String departmentLevel = entity.getDepartmentLevel();
        if (departmentLevel != null) {
            stmt.bindString(11, departmentLevel);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DepartmentEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; for Long columns such as id and parentId the isNull test
        // is what lets a NULL come back as null, since getLong returns a primitive.
        DepartmentEntity entity = new DepartmentEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // namePinYin
            cursor.getLong(offset + 3), // departmentId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // parentId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // avatar
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // categoryName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // enabledFlag
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // version
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // managerPositionId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // departmentLevel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DepartmentEntity entity, int offset) {
        // Overwrites every field of an existing instance, setting nullable fields to null when
        // their column is NULL, so nothing from the instance's earlier state survives.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNamePinYin(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDepartmentId(cursor.getLong(offset + 3));
        entity.setParentId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAvatar(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnabledFlag(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setManagerPositionId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDepartmentLevel(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DepartmentEntity entity, long rowId) {
        // The SQLite row id equals _id here because _id is an INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DepartmentEntity entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DepartmentEntity entity) {
        // True only once an id is set, such as after insert or after a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that rows of this table may be changed with update statements.
        return true;
    }
    
}
