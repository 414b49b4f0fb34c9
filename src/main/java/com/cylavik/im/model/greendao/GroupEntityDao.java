/*
 * Stores GroupEntity objects as rows of a 21-column table with an autoincrement _id as the local
 * key, which is written back after each insert. GROUP_ID is declared NOT NULL UNIQUE, so a given
 * group id can occupy at most one row. Five fields are primitives: groupId, groupType, creatorId,
 * userCnt and groupVersion. These have NOT NULL columns and are always bound. The other fields are
 * wrappers or strings, bound only when non-null and read back as null. bindValues, readKey and the
 * two readEntity methods all share the column numbering given in Properties, offset by one for
 * statement slots.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.GroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "GROUP_ENTITY".
*/
public class GroupEntityDao extends AbstractDao<GroupEntity, Long> {

    /**
     * The SQL strings in this class spell the table name out themselves, so this constant and
     * those literals must be changed together.
     */
    public static final String TABLENAME = "GROUP_ENTITY";

    /**
     * Properties of entity GroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to _id, the local primary key; it is separate from GroupId below.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A primitive class such as long.class marks a field that cannot be null. Each of the five
         * primitive properties matches a NOT NULL column in createTable, and readEntity reads
         * these without an isNull check.
         */
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "GROUP_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property CategoryName = new Property(4, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property NamePinYin = new Property(5, String.class, "namePinYin", false, "NAME_PIN_YIN");
        public final static Property GroupType = new Property(6, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property CreatorId = new Property(7, long.class, "creatorId", false, "CREATOR_ID");
        /**
         * GroupOwnerId is a nullable Long, unlike the primitive CreatorId, and its column allows
         * NULL.
         */
        public final static Property GroupOwnerId = new Property(8, Long.class, "groupOwnerId", false, "GROUP_OWNER_ID");
        public final static Property UserCnt = new Property(9, int.class, "userCnt", false, "USER_CNT");
        public final static Property GroupVersion = new Property(10, long.class, "groupVersion", false, "GROUP_VERSION");
        public final static Property UserListForDB = new Property(11, String.class, "userListForDB", false, "USER_LIST_FOR_DB");
        public final static Property Announcement = new Property(12, String.class, "announcement", false, "ANNOUNCEMENT");
        public final static Property AtallEnable = new Property(13, Integer.class, "atallEnable", false, "ATALL_ENABLE");
        public final static Property Status = new Property(14, Integer.class, "status", false, "STATUS");
        public final static Property InviteStatus = new Property(15, Integer.class, "inviteStatus", false, "INVITE_STATUS");
        public final static Property RobotVersion = new Property(16, Integer.class, "robotVersion", false, "ROBOT_VERSION");
        public final static Property BusinessExtra = new Property(17, String.class, "businessExtra", false, "BUSINESS_EXTRA");
        public final static Property BusinessId = new Property(18, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property BusinessType = new Property(19, Integer.class, "businessType", false, "BUSINESS_TYPE");
        /**
         * MuteStatus has the highest index, 20, so insert and update statements for this table use
         * slots 1 to 21.
         */
        public final static Property MuteStatus = new Property(20, Integer.class, "muteStatus", false, "MUTE_STATUS");
    }


    /**
     * Takes only the table config; the overload below also passes a DaoSession to AbstractDao.
     */
    public GroupEntityDao(DaoConfig config) {
        super(config);
    }
    
    public GroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With false, calling this when the table already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Because GROUP_ID is NOT NULL UNIQUE, a plain insert of a second row with an existing
        // group id fails with a constraint error. The NOT NULL columns always get a value, because
        // bindValues binds their primitive getters with no null check. AUTOINCREMENT lets SQLite
        // choose _id when slot 1 is left NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"GROUP_ID\" INTEGER NOT NULL UNIQUE ,"+ // 1: groupId
                "\"NAME\" TEXT,"+ // 2: name
                "\"AVATAR\" TEXT,"+ // 3: avatar
                "\"CATEGORY_NAME\" TEXT,"+ // 4: categoryName
                "\"NAME_PIN_YIN\" TEXT,"+ // 5: namePinYin
                "\"GROUP_TYPE\" INTEGER NOT NULL ,"+ // 6: groupType
                "\"CREATOR_ID\" INTEGER NOT NULL ,"+ // 7: creatorId
                "\"GROUP_OWNER_ID\" INTEGER,"+ // 8: groupOwnerId
                "\"USER_CNT\" INTEGER NOT NULL ,"+ // 9: userCnt
                "\"GROUP_VERSION\" INTEGER NOT NULL ,"+ // 10: groupVersion
                "\"USER_LIST_FOR_DB\" TEXT,"+ // 11: userListForDB
                "\"ANNOUNCEMENT\" TEXT,"+ // 12: announcement
                "\"ATALL_ENABLE\" INTEGER,"+ // 13: atallEnable
                "\"STATUS\" INTEGER,"+ // 14: status
                "\"INVITE_STATUS\" INTEGER,"+ // 15: inviteStatus
                "\"ROBOT_VERSION\" INTEGER,"+ // 16: robotVersion
                "\"BUSINESS_EXTRA\" TEXT,"+ // 17: businessExtra
                "\"BUSINESS_ID\" TEXT,"+ // 18: businessId
                "\"BUSINESS_TYPE\" INTEGER,"+ // 19: businessType
                "\"MUTE_STATUS\" INTEGER);"); // 20: muteStatus
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Removes the table together with every row; the ifExists flag decides whether a missing
        // table is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupEntity entity) {
        // Clearing first matters because the statement is reused. A slot not bound below would
        // otherwise keep the previous row's value rather than become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves slot 1 NULL, so SQLite assigns the key on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // groupId is a primitive, so it is always bound. A value of 0 is stored as 0, not NULL, so
        // two groups both holding 0 would clash on the unique GROUP_ID column.
        stmt.bindLong(2, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(6, namePinYin);
        }
        // groupType and creatorId fill slots 7 and 8, one above their Properties indices 6 and 7,
        // with no null check.
        stmt.bindLong(7, entity.getGroupType());
        stmt.bindLong(8, entity.getCreatorId());
 
        // groupOwnerId is nullable, so a null leaves slot 9 NULL, unlike creatorId in slot 8.
        Long groupOwnerId = entity.getGroupOwnerId();
        if (groupOwnerId != null) {
            stmt.bindLong(9, groupOwnerId);
        }
        // userCnt and groupVersion are stored exactly as the entity holds them. Nothing here
        // checks userCnt against any membership rows.
        stmt.bindLong(10, entity.getUserCnt());
        stmt.bindLong(11, entity.getGroupVersion());
 
        // userListForDB is stored as one TEXT value; this class does not parse or check its
        // contents.
        String userListForDB = entity.getUserListForDB();
        if (userListForDB != null) {
            stmt.bindString(12, userListForDB);
        }
 
        String announcement = entity.getAnnouncement();
        if (announcement != null) {
            stmt.bindString(13, announcement);
        }
 
        // The Integer fields in slots 14 to 17, 20 and 21 are widened to long. When one is null,
        // clearBindings has already left its slot NULL.
        Integer atallEnable = entity.getAtallEnable();
        if (atallEnable != null) {
            stmt.bindLong(14, atallEnable);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Integer inviteStatus = entity.getInviteStatus();
        if (inviteStatus != null) {
            stmt.bindLong(16, inviteStatus);
        }
 
        Integer robotVersion = entity.getRobotVersion();
        if (robotVersion != null) {
            stmt.bindLong(17, robotVersion);
        }
 
        String businessExtra = entity.getBusinessExtra();
        if (businessExtra != null) {
            stmt.bindString(18, businessExtra);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(19, businessId);
        }
 
        Integer businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindLong(20, businessType);
        }
 
        Integer muteStatus = entity.getMuteStatus();
        if (muteStatus != null) {
            stmt.bindLong(21, muteStatus);
        }
    }

    /**
     * Binds the same 21 slots for Android's SQLiteStatement. It must stay identical to the
     * DatabaseStatement overload, or rows would differ depending on which statement type
     * AbstractDao uses.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupEntity entity) {
        // Clears values left from the previous row so that skipped slots become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot 2 always gets a value, matching the NOT NULL constraint on GROUP_ID.
        stmt.bindLong(2, entity.getGroupId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(5, categoryName);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(6, namePinYin);
        }
        // Primitive fields are bound directly, so these NOT NULL columns never receive NULL.
        stmt.bindLong(7, entity.getGroupType());
        stmt.bindLong(8, entity.getCreatorId());
 
        Long groupOwnerId = entity.getGroupOwnerId();
        if (groupOwnerId != null) {
            stmt.bindLong(9, groupOwnerId);
        }
        stmt.bindLong(10, entity.getUserCnt());
        stmt.bindLong(11, entity.getGroupVersion());
 
        String userListForDB = entity.getUserListForDB();
        if (userListForDB != null) {
            stmt.bindString(12, userListForDB);
        }
 
        String announcement = entity.getAnnouncement();
        if (announcement != null) {
            stmt.bindString(13, announcement);
        }
 
        Integer atallEnable = entity.getAtallEnable();
        if (atallEnable != null) {
            stmt.bindLong(14, atallEnable);
        }
 
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(15, status);
        }
 
        Integer inviteStatus = entity.getInviteStatus();
        if (inviteStatus != null) {
            stmt.bindLong(16, inviteStatus);
        }
 
        Integer robotVersion = entity.getRobotVersion();
        if (robotVersion != null) {
            stmt.bindLong(17, robotVersion);
        }
 
        String businessExtra = entity.getBusinessExtra();
        if (businessExtra != null) {
            stmt.bindString(18, businessExtra);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(19, businessId);
        }
 
        Integer businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindLong(20, businessType);
        }
 
        // The last slot, 21, holds muteStatus (Properties index 20).
        Integer muteStatus = entity.getMuteStatus();
        if (muteStatus != null) {
            stmt.bindLong(21, muteStatus);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the entity's starting offset, returning null rather than 0 when
        // it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public GroupEntity readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so a NULL becomes null. Primitive columns such as
        // groupId at offset+1 are read directly. The arguments must follow the constructor's
        // parameter order; for example, with offset 0, groupOwnerId comes from column 8 and
        // muteStatus from column 20.
        GroupEntity entity = new GroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // groupId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // categoryName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // namePinYin
            cursor.getInt(offset + 6), // groupType
            cursor.getLong(offset + 7), // creatorId
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // groupOwnerId
            cursor.getInt(offset + 9), // userCnt
            cursor.getLong(offset + 10), // groupVersion
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // userListForDB
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // announcement
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // atallEnable
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // status
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // inviteStatus
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // robotVersion
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // businessExtra
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // businessId
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // businessType
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // muteStatus
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupEntity entity, int offset) {
        // Overwrites every field of an existing object from the row, so a reused instance keeps
        // nothing from its earlier state.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No isNull check is needed because GROUP_ID is NOT NULL in this table.
        entity.setGroupId(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCategoryName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNamePinYin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // groupType, creatorId, userCnt and groupVersion are NOT NULL columns, so they are read
        // straight into the primitive setters.
        entity.setGroupType(cursor.getInt(offset + 6));
        entity.setCreatorId(cursor.getLong(offset + 7));
        // groupOwnerId keeps the null check because its column allows NULL.
        entity.setGroupOwnerId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setUserCnt(cursor.getInt(offset + 9));
        entity.setGroupVersion(cursor.getLong(offset + 10));
        entity.setUserListForDB(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAnnouncement(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAtallEnable(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setStatus(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setInviteStatus(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setRobotVersion(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setBusinessExtra(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setBusinessId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setBusinessType(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setMuteStatus(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(GroupEntity entity, long rowId) {
        // rowId is the id SQLite assigned. Storing it is what lets a later update or delete find
        // this row by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(GroupEntity entity) {
        // Null-safe: a null entity and an entity that was never inserted both give null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupEntity entity) {
        // Dereferences entity without a check, so callers must not pass null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits AbstractDao's update operations on this table.
        return true;
    }
    
}
