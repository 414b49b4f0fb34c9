/*
 * Persists UserEntity objects in a 28-column table keyed by an autoincrement _id. UIN is declared
 * NOT NULL UNIQUE, so one uin maps to at most one row. Eight fields are primitives: uin,
 * phoneVisiable, departmentId, leaderUid, status, personType, roleType and lastUpdateTime. They
 * are always bound and their columns are NOT NULL. The strings and the Long rootDepartmentId are
 * bound only when non-null and read back as null. The boolean phoneVisiable is stored as INTEGER 1
 * or 0. bindValues writes each field to slot Properties index plus one, and readEntity reads it
 * from cursor position offset plus the index.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.UserEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "USER_ENTITY".
*/
public class UserEntityDao extends AbstractDao<UserEntity, Long> {

    /**
     * createTable and dropTable write this name as their own literal, so all of them must change
     * together.
     */
    public static final String TABLENAME = "USER_ENTITY";

    /**
     * Properties of entity UserEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Id maps to _id, the autoincrement local key, which is separate from the unique Uin
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Uin is a primitive long backed by a NOT NULL UNIQUE column, so it always has a value and
         * no two rows share one.
         */
        public final static Property Uin = new Property(1, long.class, "uin", false, "UIN");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property NamePinYin = new Property(3, String.class, "namePinYin", false, "NAME_PIN_YIN");
        public final static Property NameSecondary = new Property(4, String.class, "nameSecondary", false, "NAME_SECONDARY");
        public final static Property NameSecondaryPinYin = new Property(5, String.class, "nameSecondaryPinYin", false, "NAME_SECONDARY_PIN_YIN");
        public final static Property Account = new Property(6, String.class, "account", false, "ACCOUNT");
        public final static Property Avatar = new Property(7, String.class, "avatar", false, "AVATAR");
        public final static Property Email = new Property(8, String.class, "email", false, "EMAIL");
        public final static Property Gender = new Property(9, String.class, "gender", false, "GENDER");
        public final static Property MobilePhone = new Property(10, String.class, "mobilePhone", false, "MOBILE_PHONE");
        /**
         * Declared boolean.class, but stored in an INTEGER column as 1 or 0, because SQLite has no
         * boolean type.
         */
        public final static Property PhoneVisiable = new Property(11, boolean.class, "phoneVisiable", false, "PHONE_VISIABLE");
        public final static Property Birthday = new Property(12, String.class, "birthday", false, "BIRTHDAY");
        public final static Property CategoryName = new Property(13, String.class, "categoryName", false, "CATEGORY_NAME");
        /**
         * DepartmentId is a primitive with a NOT NULL column, while RootDepartmentId is a nullable
         * Long whose column allows NULL.
         */
        public final static Property DepartmentId = new Property(14, long.class, "departmentId", false, "DEPARTMENT_ID");
        public final static Property RootDepartmentId = new Property(15, Long.class, "rootDepartmentId", false, "ROOT_DEPARTMENT_ID");
        public final static Property DeptName = new Property(16, String.class, "deptName", false, "DEPT_NAME");
        public final static Property DeptPinYin = new Property(17, String.class, "deptPinYin", false, "DEPT_PIN_YIN");
        /**
         * LeaderUid is a primitive, so it is stored even when its value is 0.
         */
        public final static Property LeaderUid = new Property(18, long.class, "leaderUid", false, "LEADER_UID");
        public final static Property LeaderName = new Property(19, String.class, "leaderName", false, "LEADER_NAME");
        public final static Property PositionId = new Property(20, String.class, "positionId", false, "POSITION_ID");
        public final static Property PoliticalStatus = new Property(21, String.class, "politicalStatus", false, "POLITICAL_STATUS");
        public final static Property UserNo = new Property(22, String.class, "userNo", false, "USER_NO");
        public final static Property WorkState = new Property(23, String.class, "workState", false, "WORK_STATE");
        /**
         * Status, PersonType and RoleType are ints with NOT NULL columns; the schema puts no range
         * on their values.
         */
        public final static Property Status = new Property(24, int.class, "status", false, "STATUS");
        public final static Property PersonType = new Property(25, int.class, "personType", false, "PERSON_TYPE");
        public final static Property RoleType = new Property(26, int.class, "roleType", false, "ROLE_TYPE");
        /**
         * LastUpdateTime has the highest index, 27, so statements for this table use slots 1 to
         * 28.
         */
        public final static Property LastUpdateTime = new Property(27, long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
    }


    /**
     * Takes only the table config; the overload below also passes a DaoSession to AbstractDao.
     */
    public UserEntityDao(DaoConfig config) {
        super(config);
    }
    
    public UserEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The prefix goes between CREATE TABLE and the name. With false, creating the table again
        // makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every primitive-backed column is NOT NULL, matching the unconditional bindLong calls in
        // bindValues. Because UIN is UNIQUE, a plain insert of a second row with an existing uin
        // fails with a constraint error. AUTOINCREMENT fills _id when slot 1 is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"UIN\" INTEGER NOT NULL UNIQUE ,"+ // 1: uin
                "\"NAME\" TEXT,"+ // 2: name
                "\"NAME_PIN_YIN\" TEXT,"+ // 3: namePinYin
                "\"NAME_SECONDARY\" TEXT,"+ // 4: nameSecondary
                "\"NAME_SECONDARY_PIN_YIN\" TEXT,"+ // 5: nameSecondaryPinYin
                "\"ACCOUNT\" TEXT,"+ // 6: account
                "\"AVATAR\" TEXT,"+ // 7: avatar
                "\"EMAIL\" TEXT,"+ // 8: email
                "\"GENDER\" TEXT,"+ // 9: gender
                "\"MOBILE_PHONE\" TEXT,"+ // 10: mobilePhone
                "\"PHONE_VISIABLE\" INTEGER NOT NULL ,"+ // 11: phoneVisiable
                "\"BIRTHDAY\" TEXT,"+ // 12: birthday
                "\"CATEGORY_NAME\" TEXT,"+ // 13: categoryName
                "\"DEPARTMENT_ID\" INTEGER NOT NULL ,"+ // 14: departmentId
                "\"ROOT_DEPARTMENT_ID\" INTEGER,"+ // 15: rootDepartmentId
                "\"DEPT_NAME\" TEXT,"+ // 16: deptName
                "\"DEPT_PIN_YIN\" TEXT,"+ // 17: deptPinYin
                "\"LEADER_UID\" INTEGER NOT NULL ,"+ // 18: leaderUid
                "\"LEADER_NAME\" TEXT,"+ // 19: leaderName
                "\"POSITION_ID\" TEXT,"+ // 20: positionId
                "\"POLITICAL_STATUS\" TEXT,"+ // 21: politicalStatus
                "\"USER_NO\" TEXT,"+ // 22: userNo
                "\"WORK_STATE\" TEXT,"+ // 23: workState
                "\"STATUS\" INTEGER NOT NULL ,"+ // 24: status
                "\"PERSON_TYPE\" INTEGER NOT NULL ,"+ // 25: personType
                "\"ROLE_TYPE\" INTEGER NOT NULL ,"+ // 26: roleType
                "\"LAST_UPDATE_TIME\" INTEGER NOT NULL);"); // 27: lastUpdateTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table and all user rows in it; ifExists decides whether a missing table is an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserEntity entity) {
        // The statement is reused, so clearing it ensures every slot skipped below is NULL instead
        // of holding the previous user's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving slot 1 unbound when id is null makes SQLite assign a new _id on insert.
            stmt.bindLong(1, id);
        }
        // uin is bound without a null check because it is a primitive. A uin of 0 is stored as 0
        // and, like any uin, may appear in only one row.
        stmt.bindLong(2, entity.getUin());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(4, namePinYin);
        }
 
        // Each optional string goes in the slot one above its Properties index; nameSecondary
        // (index 4) uses slot 5.
        String nameSecondary = entity.getNameSecondary();
        if (nameSecondary != null) {
            stmt.bindString(5, nameSecondary);
        }
 
        String nameSecondaryPinYin = entity.getNameSecondaryPinYin();
        if (nameSecondaryPinYin != null) {
            stmt.bindString(6, nameSecondaryPinYin);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(7, account);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(11, mobilePhone);
        }
        // True is bound as 1 and false as 0. readEntity maps any nonzero value back to true, so a
        // stored 2 would also read as true.
        stmt.bindLong(12, entity.getPhoneVisiable() ? 1L: 0L);
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(14, categoryName);
        }
        // departmentId is a primitive and always goes into slot 15. The nullable rootDepartmentId
        // that follows may leave slot 16 NULL.
        stmt.bindLong(15, entity.getDepartmentId());
 
        Long rootDepartmentId = entity.getRootDepartmentId();
        if (rootDepartmentId != null) {
            stmt.bindLong(16, rootDepartmentId);
        }
 
        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(17, deptName);
        }
 
        String deptPinYin = entity.getDeptPinYin();
        if (deptPinYin != null) {
            stmt.bindString(18, deptPinYin);
        }
        // leaderUid (index 18) fills slot 19 with whatever value the entity holds, 0 included.
        stmt.bindLong(19, entity.getLeaderUid());
 
        String leaderName = entity.getLeaderName();
        if (leaderName != null) {
            stmt.bindString(20, leaderName);
        }
 
        String positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindString(21, positionId);
        }
 
        String politicalStatus = entity.getPoliticalStatus();
        if (politicalStatus != null) {
            stmt.bindString(22, politicalStatus);
        }
 
        String userNo = entity.getUserNo();
        if (userNo != null) {
            stmt.bindString(23, userNo);
        }
 
        String workState = entity.getWorkState();
        if (workState != null) {
            stmt.bindString(24, workState);
        }
        // The last four fields are primitives bound into slots 25 to 28 with no null check,
        // matching their NOT NULL columns.
        stmt.bindLong(25, entity.getStatus());
        stmt.bindLong(26, entity.getPersonType());
        stmt.bindLong(27, entity.getRoleType());
        stmt.bindLong(28, entity.getLastUpdateTime());
    }

    /**
     * Binds the same 28 slots for Android's SQLiteStatement. Any column change must be copied here
     * with identical slot numbers.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserEntity entity) {
        // Clears the previous row's values so that null fields below become NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot 2 always receives the uin, as the NOT NULL UNIQUE column requires.
        stmt.bindLong(2, entity.getUin());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(4, namePinYin);
        }
 
        String nameSecondary = entity.getNameSecondary();
        if (nameSecondary != null) {
            stmt.bindString(5, nameSecondary);
        }
 
        String nameSecondaryPinYin = entity.getNameSecondaryPinYin();
        if (nameSecondaryPinYin != null) {
            stmt.bindString(6, nameSecondaryPinYin);
        }
 
        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(7, account);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(8, avatar);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(9, email);
        }
 
        String gender = entity.getGender();
        if (gender != null) {
            stmt.bindString(10, gender);
        }
 
        String mobilePhone = entity.getMobilePhone();
        if (mobilePhone != null) {
            stmt.bindString(11, mobilePhone);
        }
        // Same 1 or 0 encoding as in the other overload.
        stmt.bindLong(12, entity.getPhoneVisiable() ? 1L: 0L);
 
        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(13, birthday);
        }
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(14, categoryName);
        }
        stmt.bindLong(15, entity.getDepartmentId());
 
        Long rootDepartmentId = entity.getRootDepartmentId();
        if (rootDepartmentId != null) {
            stmt.bindLong(16, rootDepartmentId);
        }
 
        String deptName = entity.getDeptName();
        if (deptName != null) {
            stmt.bindString(17, deptName);
        }
 
        String deptPinYin = entity.getDeptPinYin();
        if (deptPinYin != null) {
            stmt.bindString(18, deptPinYin);
        }
        stmt.bindLong(19, entity.getLeaderUid());
 
        String leaderName = entity.getLeaderName();
        if (leaderName != null) {
            stmt.bindString(20, leaderName);
        }
 
        String positionId = entity.getPositionId();
        if (positionId != null) {
            stmt.bindString(21, positionId);
        }
 
        String politicalStatus = entity.getPoliticalStatus();
        if (politicalStatus != null) {
            stmt.bindString(22, politicalStatus);
        }
 
        String userNo = entity.getUserNo();
        if (userNo != null) {
            stmt.bindString(23, userNo);
        }
 
        String workState = entity.getWorkState();
        if (workState != null) {
            stmt.bindString(24, workState);
        }
        // status, personType, roleType and lastUpdateTime occupy slots 25 to 28, one above their
        // indices 24 to 27.
        stmt.bindLong(25, entity.getStatus());
        stmt.bindLong(26, entity.getPersonType());
        stmt.bindLong(27, entity.getRoleType());
        stmt.bindLong(28, entity.getLastUpdateTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from the first column at offset, giving null rather than 0 for NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order. phoneVisiable is read with getShort
        // and turned into a boolean by comparing with 0, so 1 gives true and 0 gives false.
        // Primitive columns are read with no isNull check. For example, with offset 2, leaderUid
        // comes from cursor column 20 and lastUpdateTime from column 29.
        UserEntity entity = new UserEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // uin
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // namePinYin
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nameSecondary
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // nameSecondaryPinYin
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // account
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // avatar
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // email
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // gender
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // mobilePhone
            cursor.getShort(offset + 11) != 0, // phoneVisiable
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // birthday
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // categoryName
            cursor.getLong(offset + 14), // departmentId
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15), // rootDepartmentId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // deptName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // deptPinYin
            cursor.getLong(offset + 18), // leaderUid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // leaderName
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // positionId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // politicalStatus
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // userNo
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // workState
            cursor.getInt(offset + 24), // status
            cursor.getInt(offset + 25), // personType
            cursor.getInt(offset + 26), // roleType
            cursor.getLong(offset + 27) // lastUpdateTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserEntity entity, int offset) {
        // Overwrites all 28 fields of an existing object in place; NULL columns set the nullable
        // fields to null.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // No null check, because UIN is NOT NULL in this table.
        entity.setUin(cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNamePinYin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameSecondary(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameSecondaryPinYin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAccount(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAvatar(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEmail(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGender(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setMobilePhone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        // Any nonzero stored value sets the flag to true.
        entity.setPhoneVisiable(cursor.getShort(offset + 11) != 0);
        entity.setBirthday(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCategoryName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDepartmentId(cursor.getLong(offset + 14));
        // rootDepartmentId keeps its isNull check because its column allows NULL, unlike
        // departmentId just above.
        entity.setRootDepartmentId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
        entity.setDeptName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setDeptPinYin(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLeaderUid(cursor.getLong(offset + 18));
        entity.setLeaderName(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPositionId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setPoliticalStatus(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setUserNo(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setWorkState(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        // These four columns are NOT NULL, so they go straight into the primitive setters.
        entity.setStatus(cursor.getInt(offset + 24));
        entity.setPersonType(cursor.getInt(offset + 25));
        entity.setRoleType(cursor.getInt(offset + 26));
        entity.setLastUpdateTime(cursor.getLong(offset + 27));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserEntity entity, long rowId) {
        // Stores the id SQLite gave the new row so the object can later be updated or deleted by
        // key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserEntity entity) {
        // Null-safe: returns null both for a null entity and for one that has not been inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserEntity entity) {
        // Calls getId without a null check, so entity must not be null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true permits AbstractDao's update operations on this table.
        return true;
    }
    
}
