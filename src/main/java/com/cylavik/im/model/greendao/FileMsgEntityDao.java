/*
 * Maps FileMsgEntity objects to rows of the 23-column FILE_MSG_ENTITY table for greenDAO's
 * AbstractDao. bindValues writes an entity into statement parameters 1 to 23. The readEntity
 * overloads read one back from cursor columns offset to offset+22, and readKey reads just the key.
 * msgId, size, width, height and addTime are primitives in NOT NULL columns and are always bound.
 * Every other field may be null: it is skipped when binding and checked with isNull when reading.
 * The one Boolean field, is_original, is stored as an INTEGER 1 or 0.
 */
package com.cylavik.im.model.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.cylavik.im.model.entity.FileMsgEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FILE_MSG_ENTITY".
*/
public class FileMsgEntityDao extends AbstractDao<FileMsgEntity, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "FILE_MSG_ENTITY";

    /**
     * Properties of entity FileMsgEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal n is read at cursor column offset+n and bound at parameter n+1; for example
         * IsPrivate, ordinal 22, is read at offset+22 and bound at index 23.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, long.class, "msgId", false, "MSG_ID");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property FilePath = new Property(3, String.class, "filePath", false, "FILE_PATH");
        public final static Property MiniImgPath = new Property(4, String.class, "miniImgPath", false, "MINI_IMG_PATH");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        /**
         * Size, Width, Height and AddTime use primitive types, so they carry no null state and map
         * to NOT NULL columns.
         */
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
        public final static Property Width = new Property(7, int.class, "width", false, "WIDTH");
        public final static Property Height = new Property(8, int.class, "height", false, "HEIGHT");
        public final static Property MimeType = new Property(9, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property AddTime = new Property(10, long.class, "addTime", false, "ADD_TIME");
        public final static Property Extra = new Property(11, String.class, "extra", false, "EXTRA");
        /**
         * Field and column names are used exactly as written here, since the entity accessors and
         * the DOWNLAODED_SIZE column below rely on the same spelling.
         */
        public final static Property DownlaodedSize = new Property(12, Long.class, "downlaodedSize", false, "DOWNLAODED_SIZE");
        /**
         * Boolean in Java but INTEGER in SQLite, giving three states: true as 1, false as 0, and
         * null as NULL.
         */
        public final static Property Is_original = new Property(13, Boolean.class, "is_original", false, "IS_ORIGINAL");
        public final static Property Original_size = new Property(14, Long.class, "original_size", false, "ORIGINAL_SIZE");
        public final static Property ThumbPath = new Property(15, String.class, "thumbPath", false, "THUMB_PATH");
        /**
         * LocalRes and the video fields that follow are boxed Integers, so each may be absent and
         * is stored as NULL in that case.
         */
        public final static Property LocalRes = new Property(16, Integer.class, "localRes", false, "LOCAL_RES");
        public final static Property VideoLenght = new Property(17, Integer.class, "videoLenght", false, "VIDEO_LENGHT");
        public final static Property VideoThumbnailFilePath = new Property(18, String.class, "videoThumbnailFilePath", false, "VIDEO_THUMBNAIL_FILE_PATH");
        public final static Property VideoThumbnailUrl = new Property(19, String.class, "videoThumbnailUrl", false, "VIDEO_THUMBNAIL_URL");
        public final static Property VideoThumbnailWidth = new Property(20, Integer.class, "videoThumbnailWidth", false, "VIDEO_THUMBNAIL_WIDTH");
        public final static Property VideoThumbnailHeight = new Property(21, Integer.class, "videoThumbnailHeight", false, "VIDEO_THUMBNAIL_HEIGHT");
        /**
         * IsPrivate is a String stored as TEXT, not a Boolean, so it is bound and read as a string
         * with no 1 or 0 conversion.
         */
        public final static Property IsPrivate = new Property(22, String.class, "isPrivate", false, "IS_PRIVATE");
    }


    /**
     * Builds the DAO without a session.
     */
    public FileMsgEntityDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session on to AbstractDao along with the table configuration.
     */
    public FileMsgEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite has no boolean column type, so IS_ORIGINAL is declared INTEGER; the column order
        // here must stay in step with the Properties ordinals and the bind indices.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_MSG_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"+ // 0: id
                "\"MSG_ID\" INTEGER NOT NULL ,"+ // 1: msgId
                "\"URL\" TEXT,"+ // 2: url
                "\"FILE_PATH\" TEXT,"+ // 3: filePath
                "\"MINI_IMG_PATH\" TEXT,"+ // 4: miniImgPath
                "\"NAME\" TEXT,"+ // 5: name
                "\"SIZE\" INTEGER NOT NULL ,"+ // 6: size
                "\"WIDTH\" INTEGER NOT NULL ,"+ // 7: width
                "\"HEIGHT\" INTEGER NOT NULL ,"+ // 8: height
                "\"MIME_TYPE\" TEXT,"+ // 9: mimeType
                "\"ADD_TIME\" INTEGER NOT NULL ,"+ // 10: addTime
                "\"EXTRA\" TEXT,"+ // 11: extra
                "\"DOWNLAODED_SIZE\" INTEGER,"+ // 12: downlaodedSize
                "\"IS_ORIGINAL\" INTEGER,"+ // 13: is_original
                "\"ORIGINAL_SIZE\" INTEGER,"+ // 14: original_size
                "\"THUMB_PATH\" TEXT,"+ // 15: thumbPath
                "\"LOCAL_RES\" INTEGER,"+ // 16: localRes
                "\"VIDEO_LENGHT\" INTEGER,"+ // 17: videoLenght
                "\"VIDEO_THUMBNAIL_FILE_PATH\" TEXT,"+ // 18: videoThumbnailFilePath
                "\"VIDEO_THUMBNAIL_URL\" TEXT,"+ // 19: videoThumbnailUrl
                "\"VIDEO_THUMBNAIL_WIDTH\" INTEGER,"+ // 20: videoThumbnailWidth
                "\"VIDEO_THUMBNAIL_HEIGHT\" INTEGER,"+ // 21: videoThumbnailHeight
                "\"IS_PRIVATE\" TEXT);"); // 22: isPrivate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE_MSG_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileMsgEntity entity) {
        // Statements are reused, so values from the previous entity are cleared first; any field
        // skipped below is then written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so AUTOINCREMENT assigns the _id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // msgId is bound unconditionally because its getter returns a primitive and the column is
        // NOT NULL.
        stmt.bindLong(2, entity.getMsgId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        String miniImgPath = entity.getMiniImgPath();
        if (miniImgPath != null) {
            stmt.bindString(5, miniImgPath);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        // Width and height are ints widened to long for binding; all three of these columns are
        // NOT NULL and so are always bound.
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindLong(9, entity.getHeight());
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
        // addTime is a primitive long and is always bound.
        stmt.bindLong(11, entity.getAddTime());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
 
        // Read back later with isNull, so a null here round-trips as null rather than 0.
        Long downlaodedSize = entity.getDownlaodedSize();
        if (downlaodedSize != null) {
            stmt.bindLong(13, downlaodedSize);
        }
 
        Boolean is_original = entity.getIs_original();
        if (is_original != null) {
            // Stores true as 1L and false as 0L; a null Boolean skips the bind and leaves NULL,
            // keeping the three states apart.
            stmt.bindLong(14, is_original ? 1L: 0L);
        }
 
        Long original_size = entity.getOriginal_size();
        if (original_size != null) {
            stmt.bindLong(15, original_size);
        }
 
        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(16, thumbPath);
        }
 
        Integer localRes = entity.getLocalRes();
        if (localRes != null) {
            // Integer values are unboxed and widened to long; the same applies to the video
            // length, width and height below.
            stmt.bindLong(17, localRes);
        }
 
        Integer videoLenght = entity.getVideoLenght();
        if (videoLenght != null) {
            stmt.bindLong(18, videoLenght);
        }
 
        String videoThumbnailFilePath = entity.getVideoThumbnailFilePath();
        if (videoThumbnailFilePath != null) {
            stmt.bindString(19, videoThumbnailFilePath);
        }
 
        String videoThumbnailUrl = entity.getVideoThumbnailUrl();
        if (videoThumbnailUrl != null) {
            stmt.bindString(20, videoThumbnailUrl);
        }
 
        Integer videoThumbnailWidth = entity.getVideoThumbnailWidth();
        if (videoThumbnailWidth != null) {
            stmt.bindLong(21, videoThumbnailWidth);
        }
 
        Integer videoThumbnailHeight = entity.getVideoThumbnailHeight();
        if (videoThumbnailHeight != null) {
            stmt.bindLong(22, videoThumbnailHeight);
        }
 
        String isPrivate = entity.getIsPrivate();
        if (isPrivate != null) {
            // isPrivate is bound as text, whatever string the entity holds.
            stmt.bindString(23, isPrivate);
        }
    }

    /**
     * Mirrors the DatabaseStatement overload; the two must bind the same indices in the same order
     * or the two statement types would write different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FileMsgEntity entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getMsgId());
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(4, filePath);
        }
 
        String miniImgPath = entity.getMiniImgPath();
        if (miniImgPath != null) {
            stmt.bindString(5, miniImgPath);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getSize());
        stmt.bindLong(8, entity.getWidth());
        stmt.bindLong(9, entity.getHeight());
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(10, mimeType);
        }
        stmt.bindLong(11, entity.getAddTime());
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(12, extra);
        }
 
        Long downlaodedSize = entity.getDownlaodedSize();
        if (downlaodedSize != null) {
            stmt.bindLong(13, downlaodedSize);
        }
 
        Boolean is_original = entity.getIs_original();
        if (is_original != null) {
            stmt.bindLong(14, is_original ? 1L: 0L);
        }
 
        Long original_size = entity.getOriginal_size();
        if (original_size != null) {
            stmt.bindLong(15, original_size);
        }
 
        String thumbPath = entity.getThumbPath();
        if (thumbPath != null) {
            stmt.bindString(16, thumbPath);
        }
 
        Integer localRes = entity.getLocalRes();
        if (localRes != null) {
            stmt.bindLong(17, localRes);
        }
 
        Integer videoLenght = entity.getVideoLenght();
        if (videoLenght != null) {
            stmt.bindLong(18, videoLenght);
        }
 
        String videoThumbnailFilePath = entity.getVideoThumbnailFilePath();
        if (videoThumbnailFilePath != null) {
            stmt.bindString(19, videoThumbnailFilePath);
        }
 
        String videoThumbnailUrl = entity.getVideoThumbnailUrl();
        if (videoThumbnailUrl != null) {
            stmt.bindString(20, videoThumbnailUrl);
        }
 
        Integer videoThumbnailWidth = entity.getVideoThumbnailWidth();
        if (videoThumbnailWidth != null) {
            stmt.bindLong(21, videoThumbnailWidth);
        }
 
        Integer videoThumbnailHeight = entity.getVideoThumbnailHeight();
        if (videoThumbnailHeight != null) {
            stmt.bindLong(22, videoThumbnailHeight);
        }
 
        String isPrivate = entity.getIsPrivate();
        if (isPrivate != null) {
            stmt.bindString(23, isPrivate);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column and maps NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public FileMsgEntity readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; is_original is rebuilt with getShort != 0, so a stored 1
        // gives true, 0 gives false, NULL gives null, and any other nonzero value also gives true.
        FileMsgEntity entity = new FileMsgEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // msgId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // filePath
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // miniImgPath
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getLong(offset + 6), // size
            cursor.getInt(offset + 7), // width
            cursor.getInt(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mimeType
            cursor.getLong(offset + 10), // addTime
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // extra
            cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12), // downlaodedSize
            cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0, // is_original
            cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // original_size
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // thumbPath
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // localRes
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // videoLenght
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // videoThumbnailFilePath
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // videoThumbnailUrl
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // videoThumbnailWidth
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // videoThumbnailHeight
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22) // isPrivate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FileMsgEntity entity, int offset) {
        // Overwrites every field of an existing instance, setting each nullable field to null when
        // its column is NULL, so no value from the instance's earlier state remains.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.getLong(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFilePath(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMiniImgPath(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
        entity.setWidth(cursor.getInt(offset + 7));
        entity.setHeight(cursor.getInt(offset + 8));
        entity.setMimeType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddTime(cursor.getLong(offset + 10));
        entity.setExtra(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDownlaodedSize(cursor.isNull(offset + 12) ? null : cursor.getLong(offset + 12));
        // Uses the same three-way conversion as the constructor path: NULL to null, 0 to false,
        // any other value to true.
        entity.setIs_original(cursor.isNull(offset + 13) ? null : cursor.getShort(offset + 13) != 0);
        entity.setOriginal_size(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setThumbPath(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setLocalRes(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setVideoLenght(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setVideoThumbnailFilePath(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVideoThumbnailUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setVideoThumbnailWidth(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setVideoThumbnailHeight(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setIsPrivate(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(FileMsgEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the SQLite row id is that value, so the entity
        // gets its key here after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(FileMsgEntity entity) {
        // Returns null for a null entity instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FileMsgEntity entity) {
        // True only when id is set, as it is after insert or a load.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Tells AbstractDao that update statements may be run for this entity.
        return true;
    }
    
}
