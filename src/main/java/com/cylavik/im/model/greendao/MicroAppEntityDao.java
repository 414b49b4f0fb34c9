/*
 * Maps MicroAppEntity objects to rows of the MICRO_APP_ENTITY SQLite table under greenDAO's
 * AbstractDao contract. Writes go through a bindValues variant, which fills statement parameters 1
 * to 12 from the entity's fields; updateKeyAfterInsert then copies SQLite's row id into the
 * entity. Reads go through readKey and the readEntity variants, which take the same columns from a
 * Cursor at offset + ordinal. The Properties list, the CREATE TABLE text and the bind and read
 * code all give the columns in one order, so they must change together whenever a column is added,
 * removed or moved.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.MicroAppEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MICRO_APP_ENTITY".
*/
public class MicroAppEntityDao extends AbstractDao<MicroAppEntity, Long> {

    /**
     * Repeated as a quoted literal in the CREATE and DROP statements below, so a rename must touch
     * those as well.
     */
    public static final String TABLENAME = "MICRO_APP_ENTITY";

    /**
     * Properties of entity MicroAppEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The ordinals fix each column's position: ICON_URL has ordinal 1, so it is bound at
         * parameter 2 and read at offset + 1. Id is the only primary-key Property and the only one
         * whose ordinal is 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IconUrl = new Property(1, String.class, "iconUrl", false, "ICON_URL");
        public final static Property ServiceDesc = new Property(2, String.class, "serviceDesc", false, "SERVICE_DESC");
        /**
         * serviceId is a String that may be null. Its column is TEXT UNIQUE without NOT NULL, and
         * SQLite treats NULLs as distinct for UNIQUE. So many rows may lack a serviceId, but two
         * equal non-null values cannot both be inserted.
         */
        public final static Property ServiceId = new Property(3, String.class, "serviceId", false, "SERVICE_ID");
        public final static Property ServiceName = new Property(4, String.class, "serviceName", false, "SERVICE_NAME");
        public final static Property TechBy = new Property(5, String.class, "techBy", false, "TECH_BY");
        /**
         * serviceType and createdTime are primitives, so an entity cannot hold null for them, and
         * their columns are NOT NULL.
         */
        public final static Property ServiceType = new Property(6, int.class, "serviceType", false, "SERVICE_TYPE");
        public final static Property ProduBy = new Property(7, String.class, "produBy", false, "PRODU_BY");
        public final static Property CreatedTime = new Property(8, long.class, "createdTime", false, "CREATED_TIME");
        public final static Property Memo = new Property(9, String.class, "memo", false, "MEMO");
        /**
         * lastUpdateTime is a boxed Long, the only nullable numeric column apart from the key, so
         * both the bind and the read code check it for null.
         */
        public final static Property LastUpdateTime = new Property(10, Long.class, "lastUpdateTime", false, "LAST_UPDATE_TIME");
        public final static Property NamePinYin = new Property(11, String.class, "namePinYin", false, "NAME_PIN_YIN");
    }


    /**
     * Passes no DaoSession to the superclass; the next constructor passes one along with config.
     */
    public MicroAppEntityDao(DaoConfig config) {
        super(config);
    }
    
    public MicroAppEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the SQL begins CREATE TABLE IF NOT EXISTS, so calling it again on
        // an existing database does nothing. With false, it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // A NULL _id on insert makes SQLite pick a fresh key, because _id is INTEGER PRIMARY KEY
        // AUTOINCREMENT. SERVICE_TYPE and CREATED_TIME are the only non-key columns marked NOT
        // NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"MICRO_APP_ENTITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"ICON_URL\" TEXT," + // 1: iconUrl
                "\"SERVICE_DESC\" TEXT," + // 2: serviceDesc
                "\"SERVICE_ID\" TEXT UNIQUE ," + // 3: serviceId
                "\"SERVICE_NAME\" TEXT," + // 4: serviceName
                "\"TECH_BY\" TEXT," + // 5: techBy
                "\"SERVICE_TYPE\" INTEGER NOT NULL ," + // 6: serviceType
                "\"PRODU_BY\" TEXT," + // 7: produBy
                "\"CREATED_TIME\" INTEGER NOT NULL ," + // 8: createdTime
                "\"MEMO\" TEXT," + // 9: memo
                "\"LAST_UPDATE_TIME\" INTEGER," + // 10: lastUpdateTime
                "\"NAME_PIN_YIN\" TEXT);"); // 11: namePinYin
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the DROP raises an SQL error when the table does not exist.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MICRO_APP_ENTITY\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, MicroAppEntity entity) {
        // Bound values stay on a statement until cleared. Clearing here ensures any field skipped
        // below as null is written as NULL, rather than as the value a previous entity left
        // behind.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(2, iconUrl);
        }
 
        String serviceDesc = entity.getServiceDesc();
        if (serviceDesc != null) {
            stmt.bindString(3, serviceDesc);
        }
 
        // A null serviceId is stored as NULL, which the UNIQUE constraint accepts any number of
        // times.
        String serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindString(4, serviceId);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(5, serviceName);
        }
 
        String techBy = entity.getTechBy();
        if (techBy != null) {
            stmt.bindString(6, techBy);
        }
        // The int serviceType is widened to long for bindLong; readEntity narrows it back with
        // getInt.
        stmt.bindLong(7, entity.getServiceType());
 
        String produBy = entity.getProduBy();
        if (produBy != null) {
            stmt.bindString(8, produBy);
        }
        stmt.bindLong(9, entity.getCreatedTime());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(10, memo);
        }
 
        // Unlike createdTime, which always binds a number, lastUpdateTime stays NULL when it is
        // unset; the read code turns NULL back into null.
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(11, lastUpdateTime);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(12, namePinYin);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MicroAppEntity entity) {
        // The Android SQLiteStatement counterpart of the method above. It must bind the same field
        // at the same index, or rows would depend on which statement type AbstractDao passes.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String iconUrl = entity.getIconUrl();
        if (iconUrl != null) {
            stmt.bindString(2, iconUrl);
        }
 
        String serviceDesc = entity.getServiceDesc();
        if (serviceDesc != null) {
            stmt.bindString(3, serviceDesc);
        }
 
        String serviceId = entity.getServiceId();
        if (serviceId != null) {
            stmt.bindString(4, serviceId);
        }
 
        String serviceName = entity.getServiceName();
        if (serviceName != null) {
            stmt.bindString(5, serviceName);
        }
 
        String techBy = entity.getTechBy();
        if (techBy != null) {
            stmt.bindString(6, techBy);
        }
        stmt.bindLong(7, entity.getServiceType());
 
        String produBy = entity.getProduBy();
        if (produBy != null) {
            stmt.bindString(8, produBy);
        }
        stmt.bindLong(9, entity.getCreatedTime());
 
        String memo = entity.getMemo();
        if (memo != null) {
            stmt.bindString(10, memo);
        }
 
        Long lastUpdateTime = entity.getLastUpdateTime();
        if (lastUpdateTime != null) {
            stmt.bindLong(11, lastUpdateTime);
        }
 
        String namePinYin = entity.getNamePinYin();
        if (namePinYin != null) {
            stmt.bindString(12, namePinYin);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id at the given offset. It returns null only when that column is NULL,
        // which an inserted row's INTEGER PRIMARY KEY does not hold.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public MicroAppEntity readEntity(Cursor cursor, int offset) {
        // Creates a new entity using the constructor's argument order, which matches the column
        // order. Nullable columns pass through isNull, while serviceType and createdTime are read
        // directly.
        MicroAppEntity entity = new MicroAppEntity(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // iconUrl
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // serviceDesc
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // serviceId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // serviceName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // techBy
            cursor.getInt(offset + 6), // serviceType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // produBy
            cursor.getLong(offset + 8), // createdTime
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // memo
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // lastUpdateTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // namePinYin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MicroAppEntity entity, int offset) {
        // Overwrites every field of an existing entity, id included, from the same offsets used by
        // the constructor variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIconUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setServiceDesc(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setServiceId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setServiceName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTechBy(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setServiceType(cursor.getInt(offset + 6));
        entity.setProduBy(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCreatedTime(cursor.getLong(offset + 8));
        entity.setMemo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLastUpdateTime(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setNamePinYin(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(MicroAppEntity entity, long rowId) {
        // Stores SQLite's new row id in the entity, so an entity inserted with a null id then has
        // its key for later updates and deletes.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(MicroAppEntity entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(MicroAppEntity entity) {
        // Requires a non-null entity. It is true once an id has been set, either by the caller or
        // by updateKeyAfterInsert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to modify loaded or inserted entities, such as writing
        // the new key into them after an insert.
        return true;
    }
    
}
