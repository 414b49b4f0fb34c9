/*
 * Maps GroupRobotEntity objects to rows of the GROUP_ROBOT_ENTITY SQLite table for greenDAO's
 * AbstractDao, which calls the methods here to write and read rows. On save, a bindValues variant
 * copies the entity's twelve fields into the statement parameters in column order. After an
 * insert, updateKeyAfterInsert stores the new row id back into the entity. On load, readKey or one
 * of the readEntity variants reads the same twelve columns from a Cursor, starting at a given
 * offset. The Properties ordinals, the CREATE TABLE column order, the bind indices (ordinal + 1)
 * and the cursor offsets (offset + ordinal) all describe one layout, so a column change has to be
 * made in each of them.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.GroupRobotEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_ROBOT_ENTITY".
*/
public class GroupRobotEntityDao extends AbstractDao<GroupRobotEntity, Long> {

    /**
     * Table name; createTable and dropTable repeat it as a quoted literal, so renaming it means
     * editing those statements too.
     */
    public static final String TABLENAME = "GROUP_ROBOT_ENTITY";

    /**
     * Properties of entity GroupRobotEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, entity field name, primary-key flag and SQL
         * column name. The ordinal is the column's position, so Id at 0 is read at cursor offset +
         * 0 and bound at parameter 1. Only Id is a boxed Long and the key, so it can be null
         * before the first insert.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Declared as a primitive long, so it has no null state. The table makes ROBOT_ID NOT NULL
         * UNIQUE, so two rows with the same robotId cannot both be inserted, even when their
         * groupId differs.
         */
        public final static Property RobotId = new Property(1, long.class, "robotId", false, "ROBOT_ID");
        public final static Property GroupId = new Property(2, long.class, "groupId", false, "GROUP_ID");
        public final static Property RobotName = new Property(3, String.class, "robotName", false, "ROBOT_NAME");
        public final static Property RobotNamePinyin = new Property(4, String.class, "robotNamePinyin", false, "ROBOT_NAME_PINYIN");
        public final static Property RobotImg = new Property(5, String.class, "robotImg", false, "ROBOT_IMG");
        public final static Property RobotDesc = new Property(6, String.class, "robotDesc", false, "ROBOT_DESC");
        public final static Property RobotCreatedId = new Property(7, long.class, "robotCreatedId", false, "ROBOT_CREATED_ID");
        public final static Property RobCreatedName = new Property(8, String.class, "robCreatedName", false, "ROB_CREATED_NAME");
        /**
         * A primitive int. It is bound with bindLong and read with getInt without a null check,
         * which matches its NOT NULL column.
         */
        public final static Property RobotDelFlag = new Property(9, int.class, "robotDelFlag", false, "ROBOT_DEL_FLAG");
        public final static Property RobotWebHook = new Property(10, String.class, "robotWebHook", false, "ROBOT_WEB_HOOK");
        public final static Property RobotSecret = new Property(11, String.class, "robotSecret", false, "ROBOT_SECRET");
    }


    /**
     * This constructor passes no DaoSession to the superclass; the next one passes the session
     * along with config.
     */
    public GroupRobotEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GroupRobotEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement reads CREATE TABLE IF NOT EXISTS
        // "GROUP_ROBOT_ENTITY" (...) and leaves an existing table alone. With false, a second call
        // fails because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a NULL _id on insert makes SQLite choose a
        // new id. Only the columns backed by primitives carry NOT NULL; every TEXT column may hold
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ROBOT_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ROBOT_ID\" INTEGER NOT NULL UNIQUE ," + // 1: robotId
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 2: groupId
                "\"ROBOT_NAME\" TEXT," + // 3: robotName
                "\"ROBOT_NAME_PINYIN\" TEXT," + // 4: robotNamePinyin
                "\"ROBOT_IMG\" TEXT," + // 5: robotImg
                "\"ROBOT_DESC\" TEXT," + // 6: robotDesc
                "\"ROBOT_CREATED_ID\" INTEGER NOT NULL ," + // 7: robotCreatedId
                "\"ROB_CREATED_NAME\" TEXT," + // 8: robCreatedName
                "\"ROBOT_DEL_FLAG\" INTEGER NOT NULL ," + // 9: robotDelFlag
                "\"ROBOT_WEB_HOOK\" TEXT," + // 10: robotWebHook
                "\"ROBOT_SECRET\" TEXT);"); // 11: robotSecret
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error instead of
        // doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ROBOT_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupRobotEntity entity) {
        // A parameter keeps its last binding until it is cleared. Clearing first makes every
        // parameter skipped below NULL, instead of a value left over from an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite assigns the key on insert; a set id is
        // written as it is.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The parameter index is the Property ordinal plus one: robotId has ordinal 1, so it binds
        // at 2.
        stmt.bindLong(2, entity.getRobotId());
        stmt.bindLong(3, entity.getGroupId());
 
        String robotName = entity.getRobotName();
        // A null string is not bound, so the clearBindings call above leaves it NULL in the row.
        // Every TEXT column below follows the same pattern.
        if (robotName != null) {
            stmt.bindString(4, robotName);
        }
 
        String robotNamePinyin = entity.getRobotNamePinyin();
        if (robotNamePinyin != null) {
            stmt.bindString(5, robotNamePinyin);
        }
 
        String robotImg = entity.getRobotImg();
        if (robotImg != null) {
            stmt.bindString(6, robotImg);
        }
 
        String robotDesc = entity.getRobotDesc();
        if (robotDesc != null) {
            stmt.bindString(7, robotDesc);
        }
        stmt.bindLong(8, entity.getRobotCreatedId());
 
        String robCreatedName = entity.getRobCreatedName();
        if (robCreatedName != null) {
            stmt.bindString(9, robCreatedName);
        }
        stmt.bindLong(10, entity.getRobotDelFlag());
 
        String robotWebHook = entity.getRobotWebHook();
        if (robotWebHook != null) {
            stmt.bindString(11, robotWebHook);
        }
 
        String robotSecret = entity.getRobotSecret();
        if (robotSecret != null) {
            stmt.bindString(12, robotSecret);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupRobotEntity entity) {
        // Same bindings as the DatabaseStatement variant, but on an Android SQLiteStatement. The
        // two must stay identical field for field, or stored rows would differ depending on which
        // statement type AbstractDao uses.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getRobotId());
        stmt.bindLong(3, entity.getGroupId());
 
        String robotName = entity.getRobotName();
        if (robotName != null) {
            stmt.bindString(4, robotName);
        }
 
        String robotNamePinyin = entity.getRobotNamePinyin();
        if (robotNamePinyin != null) {
            stmt.bindString(5, robotNamePinyin);
        }
 
        String robotImg = entity.getRobotImg();
        if (robotImg != null) {
            stmt.bindString(6, robotImg);
        }
 
        String robotDesc = entity.getRobotDesc();
        if (robotDesc != null) {
            stmt.bindString(7, robotDesc);
        }
        stmt.bindLong(8, entity.getRobotCreatedId());
 
        String robCreatedName = entity.getRobCreatedName();
        if (robCreatedName != null) {
            stmt.bindString(9, robCreatedName);
        }
        stmt.bindLong(10, entity.getRobotDelFlag());
 
        String robotWebHook = entity.getRobotWebHook();
        if (robotWebHook != null) {
            stmt.bindString(11, robotWebHook);
        }
 
        String robotSecret = entity.getRobotSecret();
        if (robotSecret != null) {
            stmt.bindString(12, robotSecret);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column. The offset lets the id come from a cursor whose entity
        // columns start later; for example, with offset 3 the id is column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GroupRobotEntity readEntity(Cursor cursor, int offset) {
        // Builds a new entity through the twelve-argument constructor, in column order. Nullable
        // columns pass through isNull and become Java null. robotId, groupId, robotCreatedId and
        // robotDelFlag are read directly, since their columns are NOT NULL.
        GroupRobotEntity entity = new GroupRobotEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // robotId
            cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // robotName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // robotNamePinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // robotImg
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // robotDesc
            cursor.getLong(offset + 7), // robotCreatedId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // robCreatedName
            cursor.getInt(offset + 9), // robotDelFlag
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // robotWebHook
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // robotSecret
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GroupRobotEntity entity, int offset) {
        // Fills an existing entity in place instead of creating one. It overwrites all twelve
        // fields, id included, from the same offsets as the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRobotId(cursor.getLong(offset + 1));
        entity.setGroupId(cursor.getLong(offset + 2));
        entity.setRobotName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRobotNamePinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRobotImg(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRobotDesc(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRobotCreatedId(cursor.getLong(offset + 7));
        entity.setRobCreatedName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setRobotDelFlag(cursor.getInt(offset + 9));
        entity.setRobotWebHook(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRobotSecret(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(GroupRobotEntity entity, long rowId) {
        // rowId is the value SQLite assigned. After an insert with a null id, the entity then
        // carries its key, so later updates or deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(GroupRobotEntity entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(GroupRobotEntity entity) {
        // Unlike getKey, this dereferences entity, so it must not be null. An entity that has not
        // been inserted has a null id and reports no key.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets AbstractDao write back into existing entities, such as storing the
        // key through updateKeyAfterInsert after an insert.
        return true;
    }
    
}
