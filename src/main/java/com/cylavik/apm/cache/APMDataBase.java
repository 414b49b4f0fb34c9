/*
 * Room database at schema version 1 with the single TrackCache entity, a type-converter class, and
 * a DAO accessor.
 */
package com.cylavik.apm.cache;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

@Database(entities = {TrackCache.class}, version = 1, exportSchema = false)
@TypeConverters({TrackCacheConverters.class})
public abstract class APMDataBase extends RoomDatabase {
    public abstract TrackCacheDao getTrackDao();
}
