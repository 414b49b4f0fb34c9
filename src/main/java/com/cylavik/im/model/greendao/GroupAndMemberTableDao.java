/*
 * Maps GroupAndMemberTable objects to rows of a group-membership table and back, with greenDAO's
 * AbstractDao calling the methods here. Writes go through bindValues, which puts each field into
 * the 1-based statement slot one above its column index in Properties. Reads go through readKey
 * and readEntity, which take the column at cursor position offset plus that same index.
 * createTable builds an autoincrement _id key and a unique index on the group and member pair.
 * After an insert, updateKeyAfterInsert copies the new row id into the object. All fields are
 * wrapper types, so each is bound only when non-null and read back as null from a NULL column.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.GroupAndMemberTable;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_AND_MEMBER_TABLE".
*/
public class GroupAndMemberTableDao extends AbstractDao<GroupAndMemberTable, Long> {

    /**
     * The SQL in createTable and dropTable writes this name as its own literal instead of using
     * the constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "GROUP_AND_MEMBER_TABLE";

    /**
     * Properties of entity GroupAndMemberTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first Property argument is the column position: it must equal the cursor index used
         * in readEntity and be one less than the slot used in bindValues. Id is the only
         * primary-key property and maps to the _id column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MemberId = new Property(1, Long.class, "memberId", false, "MEMBER_ID");
        public final static Property GroupId = new Property(2, Long.class, "groupId", false, "GROUP_ID");
        public final static Property Nickname = new Property(3, String.class, "nickname", false, "NICKNAME");
        public final static Property NicknamePinyin = new Property(4, String.class, "nicknamePinyin", false, "NICKNAME_PINYIN");
        /**
         * RoleType (position 5) and Role (position 7) are separate INTEGER columns, and the schema
         * puts no constraint on either.
         */
        public final static Property RoleType = new Property(5, Integer.class, "roleType", false, "ROLE_TYPE");
        public final static Property MuteStatus = new Property(6, Integer.class, "muteStatus", false, "MUTE_STATUS");
        public final static Property Role = new Property(7, Integer.class, "role", false, "ROLE");
    }


    /**
     * Takes only the table config; the overload below also passes a DaoSession to AbstractDao.
     */
    public GroupAndMemberTableDao(DaoConfig config) {
        super(config);
    }
    
    public GroupAndMemberTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement. With false, calling this
        // on a database that already has the table makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With INTEGER PRIMARY KEY AUTOINCREMENT, a row inserted with no _id gets a fresh id that
        // SQLite never reuses. The unique index created next makes a plain insert of a second row
        // with the same GROUP_ID and MEMBER_ID pair fail. SQLite treats NULLs in a unique index as
        // distinct, so rows with a null group or member id are not deduplicated.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_AND_MEMBER_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"MEMBER_ID\" INTEGER,"+ // 1: memberId
                "\"GROUP_ID\" INTEGER,"+ // 2: groupId
                "\"NICKNAME\" TEXT,"+ // 3: nickname
                "\"NICKNAME_PINYIN\" TEXT,"+ // 4: nicknamePinyin
                "\"ROLE_TYPE\" INTEGER,"+ // 5: roleType
                "\"MUTE_STATUS\" INTEGER,"+ // 6: muteStatus
                "\"ROLE\" INTEGER);"); // 7: role
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_GROUP_AND_MEMBER_TABLE_GROUP_ID_MEMBER_ID ON \"GROUP_AND_MEMBER_TABLE\"" +
                " (\"GROUP_ID\" ASC,\"MEMBER_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // In SQLite, dropping the table also removes its unique index, so no separate DROP INDEX
        // is issued.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_AND_MEMBER_TABLE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupAndMemberTable entity) {
        // AbstractDao reuses the statement across rows, so bindings from the previous row are
        // cleared first. Any slot not bound below then stays NULL, and that is how a null field is
        // written.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so AUTOINCREMENT picks the key on insert. For example, the
        // first object inserted with id null into a table that never held rows gets _id 1, which
        // updateKeyAfterInsert then stores.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long memberId = entity.getMemberId();
        // The slot is the Properties index plus one: memberId is index 1, so it goes in slot 2,
        // and role (index 7) goes in slot 8.
        if (memberId != null) {
            stmt.bindLong(2, memberId);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String nicknamePinyin = entity.getNicknamePinyin();
        if (nicknamePinyin != null) {
            stmt.bindString(5, nicknamePinyin);
        }
 
        Integer roleType = entity.getRoleType();
        if (roleType != null) {
            // Integer fields are widened to long for bindLong. readEntity narrows them back with
            // getInt.
            stmt.bindLong(6, roleType);
        }
 
        Integer muteStatus = entity.getMuteStatus();
        if (muteStatus != null) {
            stmt.bindLong(7, muteStatus);
        }
 
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(8, role);
        }
    }

    /**
     * Does the same binding for Android's SQLiteStatement type. Any column change must be made in
     * both overloads with the same slot numbers.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupAndMemberTable entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long memberId = entity.getMemberId();
        if (memberId != null) {
            stmt.bindLong(2, memberId);
        }
 
        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(3, groupId);
        }
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(4, nickname);
        }
 
        String nicknamePinyin = entity.getNicknamePinyin();
        if (nicknamePinyin != null) {
            stmt.bindString(5, nicknamePinyin);
        }
 
        Integer roleType = entity.getRoleType();
        if (roleType != null) {
            stmt.bindLong(6, roleType);
        }
 
        Integer muteStatus = entity.getMuteStatus();
        if (muteStatus != null) {
            stmt.bindLong(7, muteStatus);
        }
 
        Integer role = entity.getRole();
        if (role != null) {
            stmt.bindLong(8, role);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the first of
        // them. A NULL _id yields null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupAndMemberTable readEntity(Cursor cursor, int offset) {
        // The arguments must follow the constructor's parameter order and the Properties indices.
        // For example, with offset 3 the nickname is read from cursor column 6 and role from
        // column 10.
        GroupAndMemberTable entity = new GroupAndMemberTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // memberId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // groupId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nickname
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nicknamePinyin
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // roleType
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // muteStatus
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // role
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupAndMemberTable entity, int offset) {
        // Refills an existing object instead of building a new one. All eight setters run, so a
        // NULL column also overwrites the field with null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMemberId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGroupId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setNickname(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNicknamePinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRoleType(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setMuteStatus(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setRole(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupAndMemberTable entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row. Storing it lets getKey and hasKey
        // treat the object as saved.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupAndMemberTable entity) {
        // Returns null both for a null entity and for an entity not yet inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupAndMemberTable entity) {
        // Unlike getKey, this has no null check, so entity must not be null. True only means the
        // object has an id; it does not check that the row still exists.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits AbstractDao's update operations on this table.
        return true;
    }
    
}
