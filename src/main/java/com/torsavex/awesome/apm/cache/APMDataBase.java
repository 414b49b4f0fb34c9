/*
 * Room database holding TrackCache rows at schema version 2. Converters handles column types, and
 * a migration brings version 1 files up to date.
 */
package com.torsavex.awesome.apm.cache;

import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * APM 数据缓存db
 */
@Database(
        entities = {TrackCache.class},
        exportSchema = false,
        version = 2
)
@TypeConverters({Converters.class})
public abstract class APMDataBase extends RoomDatabase {

    // Version 1 tables lack appStartTime. The NOT NULL DEFAULT 0 gives existing rows 0, so the
    // table matches the shape that is validated after migration.
    static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(SupportSQLiteDatabase database) {
            database.execSQL("ALTER TABLE TrackCache ADD COLUMN appStartTime INTEGER NOT NULL DEFAULT 0");
        }
    };

}
