/*
 * Room generates the SQL for each method; deleteNotes matches rows by primary key, so passing back
 * a batch that getNotes read removes exactly those rows.
 */
package com.torsavex.awesome.growing2.database;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

/**
 * Stored tracks, oldest first; uploaded in batches of at most 40.
 */
@Dao
public interface TrackDao {

    @Query("SELECT COUNT(*) FROM note")
    int getNoteCount();

    @Delete
    void deleteNotes(List<NoteEntity> list);

    @Insert
    void insertNote(NoteEntity note);

    @Query("SELECT * FROM note ORDER BY id ASC LIMIT 40")
    List<NoteEntity> getNotes();
}
