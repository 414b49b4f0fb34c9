/*
 * Room DAO for the note table. Two statement adapters, built once in the constructor, bind inserts
 * and deletes, while the count and list queries read cursors directly. Each write runs inside a
 * transaction that is marked successful only if the adapter call returns. Each read closes its
 * cursor and releases the pooled query in finally, even when an exception is thrown.
 */
package com.torsavex.awesome.growing2.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class TrackDao_Impl implements TrackDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter insertAdapter;

  private final EntityDeletionOrUpdateAdapter deleteAdapter;

  public TrackDao_Impl(RoomDatabase db) {
    this.database = db;
    this.insertAdapter = new EntityInsertionAdapter<NoteEntity>(db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a fresh NoteEntity gets an id from SQLite
        // while a nonzero id is stored as given; OR ABORT makes a duplicate id throw.
        return "INSERT OR ABORT INTO `note`(`id`,`text`) VALUES (nullif(?, 0),?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteEntity value) {
        stmt.bindLong(1, value.id);
        // A null text is bound as SQL NULL instead of being passed to bindString.
        if (value.text == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.text);
        }
      }
    };
    this.deleteAdapter = new EntityDeletionOrUpdateAdapter<NoteEntity>(db) {
      @Override
      public String createQuery() {
        // Deletion matches on id alone, so a NoteEntity carrying the right id but different text
        // still removes that row.
        return "DELETE FROM `note` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  /**
   * getColumnIndex returns -1 for an absent column, so a missing column leaves the default 0 or
   * null instead of throwing.
   */
  private NoteEntity cursorToNote(Cursor cursor) {
    int idIndex = cursor.getColumnIndex("id");
    int textIndex = cursor.getColumnIndex("text");
    NoteEntity entity = new NoteEntity();
    if (idIndex != -1) {
      entity.id = cursor.getLong(idIndex);
    }
    if (textIndex != -1) {
      entity.text = cursor.getString(textIndex);
    }
    return entity;
  }

  @Override
  public int getNoteCount() {
    final String _sql = "SELECT COUNT(*) FROM note";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {
      int _result = 0;
      // COUNT(*) returns one row; the moveToFirst check keeps 0 if the cursor is empty anyway.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteNotes(List<NoteEntity> list) {
    database.beginTransaction();
    try {
      // handleMultiple runs the delete once per element; if any throws, setTransactionSuccessful
      // is skipped and endTransaction rolls back every delete in the list.
      deleteAdapter.handleMultiple(list);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public void insertNote(NoteEntity note) {
    database.beginTransaction();
    try {
      insertAdapter.insert(note);
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
    }
  }

  @Override
  public List<NoteEntity> getNotes() {

    // Returns at most the 40 lowest ids, e.g. with 100 rows ids 1 to 40; deleting those and
    // calling again yields the next 40 in the same order.
    final String _sql = "SELECT * FROM note ORDER BY id ASC LIMIT 40";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = database.query(_statement);
    try {

      final List<NoteEntity> _result = new ArrayList<NoteEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoteEntity _item = cursorToNote(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
