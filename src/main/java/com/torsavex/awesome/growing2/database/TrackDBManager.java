/*
 * Process-wide singleton, created lazily by its holder class, that opens the Room database and
 * wraps each note DAO call so that failures are printed and turned into a default result. init
 * must run before any other method. Until then database is null, so each call throws inside its
 * try and yields 0, null or nothing.
 */
package com.torsavex.awesome.growing2.database;

import android.content.Context;

import androidx.room.Room;

import java.util.List;

public class TrackDBManager {

    private TrackDatabase database;

    private volatile boolean initialized = false;

    private static class TrackDBManagerHolder {
        private static final TrackDBManager instance = new TrackDBManager();

        static TrackDBManager get() {
            return TrackDBManagerHolder.instance;
        }
    }

    public static TrackDBManager getInstance() {
        return TrackDBManagerHolder.get();
    }

    private TrackDBManager() {
    }

    public void init(Context context) {
        // allowMainThreadQueries lets these synchronous calls run on the UI thread without Room
        // throwing; calling init again replaces the database reference with a newly built one.
        database = Room.databaseBuilder(context, TrackDatabase.class, "app-statistic2-db.db")
                .allowMainThreadQueries().build();
        initialized = true;
    }

    public void addNote(String note) {
        try {
            database.trackDao().insertNote(new NoteEntity(note));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteNotes(List<NoteEntity> list) {
        try {
            database.trackDao().deleteNotes(list);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getNoteCount() {
        try {
            return database.trackDao().getNoteCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * null means the query failed, while an empty list means the table is empty, so callers must
     * handle both.
     */
    public List<NoteEntity> getNotes() {
        try {
            return database.trackDao().getNotes();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
