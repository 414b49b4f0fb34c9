package com.torsavex.awesome.growing2.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * Room database "app-statistic2-db.db" of the tracks waiting for upload.
 */
@Database(entities = {NoteEntity.class}, version = 1, exportSchema = false)
public abstract class TrackDatabase extends RoomDatabase {

    public abstract TrackDao trackDao();
}
