/*
 * Maps OfficialGroupEntity objects to rows of the OFFICIAL_GROUP_ENTITY SQLite table for greenDAO,
 * whose AbstractDao base class calls the overrides below. Writes go through bindValues, which
 * fills the fifteen one-based parameters of a prepared statement. Reads go through readKey and
 * readEntity, which take columns from a cursor starting at a given offset. After an insert,
 * updateKeyAfterInsert writes the new row id back into the entity so that getKey and hasKey can
 * see it. The column order in createTable, Properties, the bind methods and the read methods must
 * stay identical, because moving one column shifts every later index.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.OfficialGroupEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "OFFICIAL_GROUP_ENTITY".
*/
public class OfficialGroupEntityDao extends AbstractDao<OfficialGroupEntity, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "OFFICIAL_GROUP_ENTITY";

    /**
     * Properties of entity OfficialGroupEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its cursor position relative to offset, and its bind
         * index minus one. Id maps to the "_id" primary key column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
        public final static Property AppName = new Property(2, String.class, "appName", false, "APP_NAME");
        public final static Property IconUrl = new Property(3, String.class, "iconUrl", false, "ICON_URL");
        public final static Property AppDesc = new Property(4, String.class, "appDesc", false, "APP_DESC");
        /**
         * DelFlag, AppVersion and Timestamp use primitive types, so their columns are NOT NULL and
         * always bound. The other properties are boxed or String types and can hold NULL.
         */
        public final static Property DelFlag = new Property(5, int.class, "delFlag", false, "DEL_FLAG");
        public final static Property AppVersion = new Property(6, int.class, "appVersion", false, "APP_VERSION");
        public final static Property Timestamp = new Property(7, long.class, "timestamp", false, "TIMESTAMP");
        public final static Property LastUpdateTime = new Property(8, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property NamePinYin = new Property(9, String.class, "namePinYin", false, "NAME_PIN_YIN");
        /**
         * Boolean properties are stored in INTEGER columns as 1 or 0, or as NULL when unset.
         */
        public final static Property MuteFlag = new Property(10, Boolean.class, "muteFlag", false, "MUTE_FLAG");
        public final static Property AppType = new Property(11, Integer.class, "appType", false, "APP_TYPE");
        public final static Property InputFlag = new Property(12, Boolean.class, "inputFlag", false, "INPUT_FLAG");
        public final static Property KeyboardConfig = new Property(13, String.class, "keyboardConfig", false, "KEYBOARD_CONFIG");
        public final static Property AutoTranscribed = new Property(14, Integer.class, "autoTranscribed", false, "AUTO_TRANSCRIBED");
    }


    public OfficialGroupEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to the base class along with the table configuration.
     */
    public OfficialGroupEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table.
        // With false, it fails if the table exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // APP_ID is UNIQUE, so inserting a second row with the same non-null appId fails with a
        // constraint error, while SQLite still allows several rows whose APP_ID is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"OFFICIAL_GROUP_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"APP_ID\" TEXT UNIQUE ," + // 1: appId
                "\"APP_NAME\" TEXT," + // 2: appName
                "\"ICON_URL\" TEXT," + // 3: iconUrl
                "\"APP_DESC\" TEXT," + // 4: appDesc
                "\"DEL_FLAG\" INTEGER NOT NULL ," + // 5: delFlag
                "\"APP_VERSION\" INTEGER NOT NULL ," + // 6: appVersion
                "\"TIMESTAMP\" INTEGER NOT NULL ," + // 7: timestamp
                "\"LAST_UPDATE_TIME\" INTEGER," + // 8: lastUpdateTime
                "\"NAME_PIN_YIN\" TEXT," + // 9: namePinYin
                "\"MUTE_FLAG\" INTEGER," + // 10: muteFlag
                "\"APP_TYPE\" INTEGER," + // 11: appType
                "\"INPUT_FLAG\" INTEGER," + // 12: inputFlag
                "\"KEYBOARD_CONFIG\" TEXT," + // 13: keyboardConfig
                "\"AUTO_TRANSCRIBED\" INTEGER);"); // 14: autoTranscribed
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"OFFICIAL_GROUP_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OfficialGroupEntity entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing, that parameter would keep the previous entity's value instead of being NULL.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL, and SQLite assigns a new rowid to the INTEGER
        // PRIMARY KEY column on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String appDesc = entity.getAppDesc();
        if (appDesc != null) {
            stmt.bindString(5, appDesc);
        }
        // The three primitive fields are bound unconditionally, with int widened to long, to
        // satisfy their NOT NULL columns.
        stmt.bindLong(6, entity.getDelFlag());
        stmt.bindLong(7, entity.getAppVersion());
        stmt.bindLong(8, entity.getTimestamp());
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(9, lastUpdateTime);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(10, namePinYin);
        }
 
        Boolean muteFlag = entity.getMuteFlag();
        if (muteFlag != null) {
            // Maps true to 1 and false to 0. A null muteFlag leaves the parameter NULL, so the
            // column keeps three distinct states.
            stmt.bindLong(11, muteFlag ? 1L: 0L);
        }
 
        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(12, appType);
        }
 
        Boolean inputFlag = entity.getInputFlag();
        if (inputFlag != null) {
            stmt.bindLong(13, inputFlag ? 1L: 0L);
        }
 
        String keyboardConfig = entity.getKeyboardConfig();
        if (keyboardConfig != null) {
            stmt.bindString(14, keyboardConfig);
        }
 
        Integer autoTranscribed = entity.getAutoTranscribed();
        if (autoTranscribed != null) {
            stmt.bindLong(15, autoTranscribed);
        }
    }

    /**
     * Same binding as the DatabaseStatement variant, but for Android's SQLiteStatement. Both
     * versions must change together or the two write paths will store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OfficialGroupEntity entity) {
        // Cleared for the same reason as in the other variant: skipped null fields must bind as
        // NULL, not as leftover values.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(3, appName);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(4, iconUrl);
        }
 
        String appDesc = entity.getAppDesc();
        if (appDesc != null) {
            stmt.bindString(5, appDesc);
        }
        stmt.bindLong(6, entity.getDelFlag());
        stmt.bindLong(7, entity.getAppVersion());
        stmt.bindLong(8, entity.getTimestamp());
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(9, lastUpdateTime);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(10, namePinYin);
        }
 
        Boolean muteFlag = entity.getMuteFlag();
        if (muteFlag != null) {
            stmt.bindLong(11, muteFlag ? 1L: 0L);
        }
 
        Integer appType = entity.getAppType();
        if (appType != null) {
            stmt.bindLong(12, appType);
        }
 
        Boolean inputFlag = entity.getInputFlag();
        if (inputFlag != null) {
            stmt.bindLong(13, inputFlag ? 1L: 0L);
        }
 
        String keyboardConfig = entity.getKeyboardConfig();
        if (keyboardConfig != null) {
            stmt.bindString(14, keyboardConfig);
        }
 
        Integer autoTranscribed = entity.getAutoTranscribed();
        if (autoTranscribed != null) {
            stmt.bindLong(15, autoTranscribed);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns. The offset lets these columns start after
        // other columns in the same cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public OfficialGroupEntity readEntity(Cursor cursor, int offset) {
        // Every nullable column is checked with isNull before it is read, so a NULL becomes a Java
        // null rather than a number. Columns 5 to 7 are read directly because the schema declares
        // them NOT NULL and the constructor takes primitives.
        OfficialGroupEntity entity = new OfficialGroupEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // appId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // appName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iconUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // appDesc
            cursor.getInt(offset + 5), // delFlag
            cursor.getInt(offset + 6), // appVersion
            cursor.getLong(offset + 7), // timestamp
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // lastUpdateTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // namePinYin
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // muteFlag
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // appType
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // inputFlag
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // keyboardConfig
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14) // autoTranscribed
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, OfficialGroupEntity entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor form
        // above. The two readEntity methods must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAppName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAppDesc(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDelFlag(cursor.getInt(offset + 5));
        entity.setAppVersion(cursor.getInt(offset + 6));
        entity.setTimestamp(cursor.getLong(offset + 7));
        entity.setLastUpdateTime(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setNamePinYin(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // Any non-zero stored value reads as true. For example, 1 gives true, 0 gives false, and
        // NULL gives null, mirroring the 1L/0L written by bindValues.
        entity.setMuteFlag(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        entity.setAppType(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setInputFlag(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setKeyboardConfig(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setAutoTranscribed(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(OfficialGroupEntity entity, long rowId) {
        // The rowId returned by the insert is also the _id value, since _id is an INTEGER PRIMARY
        // KEY. For example, inserting with a null id that returns rowId 42 sets the entity's id to
        // 42.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(OfficialGroupEntity entity) {
        // A null entity yields a null key instead of a NullPointerException.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OfficialGroupEntity entity) {
        // Unlike getKey, this dereferences entity directly, so passing null throws a
        // NullPointerException. An entity counts as persisted-keyed only when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO update operations on this table.
        return true;
    }
    
}
