/*
 * Maps UploadTask and MultiPartTask objects to and from the uploadtask and multipart SQLite tables
 * through Room. The constructor builds five statement adapters. Each adapter pairs an SQL string
 * with a bind method that copies object fields into positional parameters. Every write method
 * wraps one adapter call in a transaction, and the transaction commits only if
 * setTransactionSuccessful ran before endTransaction. Every read method takes a pooled
 * RoomSQLiteQuery, binds its arguments, walks the cursor and passes each row to a private reader
 * that finds columns by name, then closes the cursor and releases the statement in finally.
 */
package com.torsavex.awesome.file.upload.spectre.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class UploadTaskDao_Impl implements UploadTaskDao {
  /**
   * Shared by all adapters and queries; each write method begins and ends its own transaction on
   * it.
   */
  private final RoomDatabase __db;

  /**
   * With INSERT OR REPLACE, an insert that conflicts with an existing row's key or unique
   * constraint deletes that row and writes the new one, so saving the same task twice does not
   * fail.
   */
  private final EntityInsertionAdapter __insertionAdapterOfUploadTask;

  private final EntityInsertionAdapter __insertionAdapterOfMultiPartTask;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfUploadTask;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfMultiPartTask;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfUploadTask;

  public UploadTaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUploadTask = new EntityInsertionAdapter<UploadTask>(__db) {
      @Override
      public String createQuery() {
        // The 23 column names and 23 placeholders are matched purely by position in bind below, so
        // adding or reordering a column means changing both this list and every bind index
        // together.
        return "INSERT OR REPLACE INTO `uploadtask`(`group_id`,`task_id`,`file_path`,`file_type`,`file_name`,`file_size`,`upload_key`,`upload_state`,`block_size`,`block_length`,`upload_id`,`current_index`,`create_time`,`bucket`,`key`,`acl`,`percent`,`is_video`,`encode`,`notify_url`,`new_key`,`access_key`,`secret_key`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        // Nullable String fields bind an explicit SQL NULL; calling bindString with a null value
        // is not an option here, so each one is checked first.
        if (value.groupId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupId);
        }
        if (value.taskId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.taskId);
        }
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
        if (value.fileType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileType);
        }
        if (value.fileName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileName);
        }
        // Primitive fields cannot be null and are bound directly; int fields are widened to long
        // for bindLong.
        stmt.bindLong(6, value.fileSize);
        if (value.uploadKey == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.uploadKey);
        }
        stmt.bindLong(8, value.uploadState);
        // totalBlockSize is stored in block_size here, and currentBlockIndex is stored in
        // current_index at index 12; the reader maps the same column names back, so renaming
        // either side must keep this pairing.
        stmt.bindLong(9, value.totalBlockSize);
        stmt.bindLong(10, value.blockLength);
        if (value.uploadId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.uploadId);
        }
        stmt.bindLong(12, value.currentBlockIndex);
        stmt.bindLong(13, value.createTime);
        if (value.bucket == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.bucket);
        }
        if (value.key == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.key);
        }
        if (value.acl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.acl);
        }
        stmt.bindLong(17, value.percent);
        // isVideo and encode are plain ints stored as integers, with no conversion to a boolean.
        stmt.bindLong(18, value.isVideo);
        stmt.bindLong(19, value.encode);
        if (value.notifyUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.notifyUrl);
        }
        if (value.newKey == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.newKey);
        }
        if (value.accessKey == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.accessKey);
        }
        if (value.secretKey == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.secretKey);
        }
      }
    };
    this.__insertionAdapterOfMultiPartTask = new EntityInsertionAdapter<MultiPartTask>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so 0 is never stored as an id, while any other
        // id is written as given and replaces a conflicting row.
        return "INSERT OR REPLACE INTO `multipart`(`multiPartTaskId`,`upload_id`,`part_number`,`etag`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiPartTask value) {
        // multiPartTaskId is an int, so it is bound without a null check; the value 0 is handled
        // by nullif in the SQL above.
        stmt.bindLong(1, value.multiPartTaskId);
        if (value.uploadId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.uploadId);
        }
        stmt.bindLong(3, value.partNumber);
        if (value.etag == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.etag);
        }
      }
    };
    this.__deletionAdapterOfUploadTask = new EntityDeletionOrUpdateAdapter<UploadTask>(__db) {
      @Override
      public String createQuery() {
        // Only group_id and task_id are bound, so the other fields of the passed task do not
        // matter. A null in either field binds NULL, and `= NULL` never matches, so that task
        // deletes nothing.
        return "DELETE FROM `uploadtask` WHERE `group_id` = ? AND `task_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        if (value.groupId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupId);
        }
        if (value.taskId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.taskId);
        }
      }
    };
    this.__deletionAdapterOfMultiPartTask = new EntityDeletionOrUpdateAdapter<MultiPartTask>(__db) {
      @Override
      public String createQuery() {
        // Matches on multiPartTaskId alone; upload_id, part_number and etag of the passed object
        // play no part.
        return "DELETE FROM `multipart` WHERE `multiPartTaskId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MultiPartTask value) {
        stmt.bindLong(1, value.multiPartTaskId);
      }
    };
    this.__updateAdapterOfUploadTask = new EntityDeletionOrUpdateAdapter<UploadTask>(__db) {
      @Override
      public String createQuery() {
        // Every column is overwritten from the object for the row matched by group_id and task_id.
        // With OR REPLACE, if the new values collide with another row's unique constraint, that
        // other row is removed instead of the update failing.
        return "UPDATE OR REPLACE `uploadtask` SET `group_id` = ?,`task_id` = ?,`file_path` = ?,`file_type` = ?,`file_name` = ?,`file_size` = ?,`upload_key` = ?,`upload_state` = ?,`block_size` = ?,`block_length` = ?,`upload_id` = ?,`current_index` = ?,`create_time` = ?,`bucket` = ?,`key` = ?,`acl` = ?,`percent` = ?,`is_video` = ?,`encode` = ?,`notify_url` = ?,`new_key` = ?,`access_key` = ?,`secret_key` = ? WHERE `group_id` = ? AND `task_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UploadTask value) {
        if (value.groupId == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.groupId);
        }
        if (value.taskId == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.taskId);
        }
        if (value.filePath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.filePath);
        }
        if (value.fileType == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.fileType);
        }
        if (value.fileName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.fileName);
        }
        stmt.bindLong(6, value.fileSize);
        if (value.uploadKey == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.uploadKey);
        }
        stmt.bindLong(8, value.uploadState);
        stmt.bindLong(9, value.totalBlockSize);
        stmt.bindLong(10, value.blockLength);
        if (value.uploadId == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.uploadId);
        }
        stmt.bindLong(12, value.currentBlockIndex);
        stmt.bindLong(13, value.createTime);
        if (value.bucket == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.bucket);
        }
        if (value.key == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.key);
        }
        if (value.acl == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.acl);
        }
        stmt.bindLong(17, value.percent);
        stmt.bindLong(18, value.isVideo);
        stmt.bindLong(19, value.encode);
        if (value.notifyUrl == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.notifyUrl);
        }
        if (value.newKey == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.newKey);
        }
        if (value.accessKey == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.accessKey);
        }
        if (value.secretKey == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.secretKey);
        }
        // Parameters 24 and 25 fill the WHERE clause with the same groupId and taskId as
        // parameters 1 and 2, so an update rewrites a row in place and cannot move it to new key
        // values.
        if (value.groupId == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.groupId);
        }
        if (value.taskId == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.taskId);
        }
      }
    };
  }

  @Override
  public void saveUploadTask(UploadTask uploadTask) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUploadTask.insert(uploadTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void saveMultipartTask(MultiPartTask multiPartTask) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMultiPartTask.insert(multiPartTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteUploadTask(UploadTask... uploadTasks) {
    __db.beginTransaction();
    try {
      // handleMultiple runs the DELETE once per element inside this single transaction, so either
      // all the deletes commit or none do; an empty array deletes nothing.
      __deletionAdapterOfUploadTask.handleMultiple(uploadTasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteMultipartTask(MultiPartTask... multiPartTasks) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMultiPartTask.handleMultiple(multiPartTasks);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateUploadTask(UploadTask uploadTask) {
    __db.beginTransaction();
    try {
      // The affected-row count from handle is discarded; updating a task that has no stored row
      // changes nothing and does not insert it.
      __updateAdapterOfUploadTask.handle(uploadTask);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<UploadTask> getAllUploadTask() {
    final String _sql = "SELECT * FROM uploadtask";
    // The statement comes from Room's shared query pool with zero arguments and goes back to the
    // pool through release in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount presizes the list; an empty table yields an empty list, never null.
      final List<UploadTask> _result = new ArrayList<UploadTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UploadTask _item;
        _item = __readUploadTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UploadTask> getTaskById(String groupId, String taskId) {
    // A list is returned even though the pair may be expected to select one row; the caller
    // receives every matching row. A null argument binds NULL, which never matches `=`, so that
    // call yields an empty list.
    final String _sql = "SELECT * FROM uploadtask WHERE group_id = ? AND task_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (groupId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, groupId);
    }
    _argIndex = 2;
    if (taskId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, taskId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<UploadTask> _result = new ArrayList<UploadTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final UploadTask _item;
        _item = __readUploadTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MultiPartTask> getTaskAllMultiPart(String uploadId) {
    // Without ORDER BY, the parts come back in whatever order SQLite produces, not necessarily
    // sorted by part_number.
    final String _sql = "SELECT * FROM multipart WHERE upload_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uploadId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uploadId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<MultiPartTask> _result = new ArrayList<MultiPartTask>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final MultiPartTask _item;
        _item = __readMultiPartTask(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * getColumnIndex returns -1 for a column missing from the cursor, and that field then keeps the
   * value it had after new MultiPartTask(). The indexes are looked up again for every row.
   */
  private MultiPartTask __readMultiPartTask(Cursor cursor) {
    final int _cursorIndexOfMultiPartTaskId = cursor.getColumnIndex("multiPartTaskId");
    final int _cursorIndexOfUploadId = cursor.getColumnIndex("upload_id");
    final int _cursorIndexOfPartNumber = cursor.getColumnIndex("part_number");
    final int _cursorIndexOfEtag = cursor.getColumnIndex("etag");
    final MultiPartTask _item;
    _item = new MultiPartTask();
    if (_cursorIndexOfMultiPartTaskId != -1) {
      final int _tmpMultiPartTaskId;
      _tmpMultiPartTaskId = cursor.getInt(_cursorIndexOfMultiPartTaskId);
      _item.multiPartTaskId = _tmpMultiPartTaskId;
    }
    if (_cursorIndexOfUploadId != -1) {
      final String _tmpUploadId;
      _tmpUploadId = cursor.getString(_cursorIndexOfUploadId);
      _item.uploadId = _tmpUploadId;
    }
    if (_cursorIndexOfPartNumber != -1) {
      final int _tmpPartNumber;
      _tmpPartNumber = cursor.getInt(_cursorIndexOfPartNumber);
      _item.partNumber = _tmpPartNumber;
    }
    if (_cursorIndexOfEtag != -1) {
      final String _tmpEtag;
      _tmpEtag = cursor.getString(_cursorIndexOfEtag);
      _item.etag = _tmpEtag;
    }
    return _item;
  }

  /**
   * Same lookup-by-name scheme as the multipart reader, covering the 23 uploadtask columns that
   * the insert and update statements write.
   */
  private UploadTask __readUploadTask(Cursor cursor) {
    final int _cursorIndexOfGroupId = cursor.getColumnIndex("group_id");
    final int _cursorIndexOfTaskId = cursor.getColumnIndex("task_id");
    final int _cursorIndexOfFilePath = cursor.getColumnIndex("file_path");
    final int _cursorIndexOfFileType = cursor.getColumnIndex("file_type");
    final int _cursorIndexOfFileName = cursor.getColumnIndex("file_name");
    final int _cursorIndexOfFileSize = cursor.getColumnIndex("file_size");
    final int _cursorIndexOfUploadKey = cursor.getColumnIndex("upload_key");
    final int _cursorIndexOfUploadState = cursor.getColumnIndex("upload_state");
    // block_size fills totalBlockSize and current_index fills currentBlockIndex, the reverse of
    // bind indexes 9 and 12.
    final int _cursorIndexOfTotalBlockSize = cursor.getColumnIndex("block_size");
    final int _cursorIndexOfBlockLength = cursor.getColumnIndex("block_length");
    final int _cursorIndexOfUploadId = cursor.getColumnIndex("upload_id");
    final int _cursorIndexOfCurrentBlockIndex = cursor.getColumnIndex("current_index");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("create_time");
    final int _cursorIndexOfBucket = cursor.getColumnIndex("bucket");
    final int _cursorIndexOfKey = cursor.getColumnIndex("key");
    final int _cursorIndexOfAcl = cursor.getColumnIndex("acl");
    final int _cursorIndexOfPercent = cursor.getColumnIndex("percent");
    final int _cursorIndexOfIsVideo = cursor.getColumnIndex("is_video");
    final int _cursorIndexOfEncode = cursor.getColumnIndex("encode");
    final int _cursorIndexOfNotifyUrl = cursor.getColumnIndex("notify_url");
    final int _cursorIndexOfNewKey = cursor.getColumnIndex("new_key");
    final int _cursorIndexOfAccessKey = cursor.getColumnIndex("access_key");
    final int _cursorIndexOfSecretKey = cursor.getColumnIndex("secret_key");
    final UploadTask _item;
    _item = new UploadTask();
    if (_cursorIndexOfGroupId != -1) {
      final String _tmpGroupId;
      _tmpGroupId = cursor.getString(_cursorIndexOfGroupId);
      _item.groupId = _tmpGroupId;
    }
    if (_cursorIndexOfTaskId != -1) {
      final String _tmpTaskId;
      _tmpTaskId = cursor.getString(_cursorIndexOfTaskId);
      _item.taskId = _tmpTaskId;
    }
    if (_cursorIndexOfFilePath != -1) {
      final String _tmpFilePath;
      _tmpFilePath = cursor.getString(_cursorIndexOfFilePath);
      _item.filePath = _tmpFilePath;
    }
    if (_cursorIndexOfFileType != -1) {
      final String _tmpFileType;
      _tmpFileType = cursor.getString(_cursorIndexOfFileType);
      _item.fileType = _tmpFileType;
    }
    if (_cursorIndexOfFileName != -1) {
      final String _tmpFileName;
      _tmpFileName = cursor.getString(_cursorIndexOfFileName);
      _item.fileName = _tmpFileName;
    }
    if (_cursorIndexOfFileSize != -1) {
      final long _tmpFileSize;
      // Only file_size and create_time are read as long; the other numeric columns are read as
      // int, matching their field types.
      _tmpFileSize = cursor.getLong(_cursorIndexOfFileSize);
      _item.fileSize = _tmpFileSize;
    }
    if (_cursorIndexOfUploadKey != -1) {
      final String _tmpUploadKey;
      _tmpUploadKey = cursor.getString(_cursorIndexOfUploadKey);
      _item.uploadKey = _tmpUploadKey;
    }
    if (_cursorIndexOfUploadState != -1) {
      final int _tmpUploadState;
      _tmpUploadState = cursor.getInt(_cursorIndexOfUploadState);
      _item.uploadState = _tmpUploadState;
    }
    if (_cursorIndexOfTotalBlockSize != -1) {
      final int _tmpTotalBlockSize;
      _tmpTotalBlockSize = cursor.getInt(_cursorIndexOfTotalBlockSize);
      _item.totalBlockSize = _tmpTotalBlockSize;
    }
    if (_cursorIndexOfBlockLength != -1) {
      final int _tmpBlockLength;
      _tmpBlockLength = cursor.getInt(_cursorIndexOfBlockLength);
      _item.blockLength = _tmpBlockLength;
    }
    if (_cursorIndexOfUploadId != -1) {
      final String _tmpUploadId;
      _tmpUploadId = cursor.getString(_cursorIndexOfUploadId);
      _item.uploadId = _tmpUploadId;
    }
    if (_cursorIndexOfCurrentBlockIndex != -1) {
      final int _tmpCurrentBlockIndex;
      _tmpCurrentBlockIndex = cursor.getInt(_cursorIndexOfCurrentBlockIndex);
      _item.currentBlockIndex = _tmpCurrentBlockIndex;
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmpCreateTime;
      _tmpCreateTime = cursor.getLong(_cursorIndexOfCreateTime);
      _item.createTime = _tmpCreateTime;
    }
    if (_cursorIndexOfBucket != -1) {
      final String _tmpBucket;
      _tmpBucket = cursor.getString(_cursorIndexOfBucket);
      _item.bucket = _tmpBucket;
    }
    if (_cursorIndexOfKey != -1) {
      final String _tmpKey;
      _tmpKey = cursor.getString(_cursorIndexOfKey);
      _item.key = _tmpKey;
    }
    if (_cursorIndexOfAcl != -1) {
      final String _tmpAcl;
      _tmpAcl = cursor.getString(_cursorIndexOfAcl);
      _item.acl = _tmpAcl;
    }
    if (_cursorIndexOfPercent != -1) {
      final int _tmpPercent;
      _tmpPercent = cursor.getInt(_cursorIndexOfPercent);
      _item.percent = _tmpPercent;
    }
    if (_cursorIndexOfIsVideo != -1) {
      final int _tmpIsVideo;
      _tmpIsVideo = cursor.getInt(_cursorIndexOfIsVideo);
      _item.isVideo = _tmpIsVideo;
    }
    if (_cursorIndexOfEncode != -1) {
      final int _tmpEncode;
      _tmpEncode = cursor.getInt(_cursorIndexOfEncode);
      _item.encode = _tmpEncode;
    }
    if (_cursorIndexOfNotifyUrl != -1) {
      final String _tmpNotifyUrl;
      _tmpNotifyUrl = cursor.getString(_cursorIndexOfNotifyUrl);
      _item.notifyUrl = _tmpNotifyUrl;
    }
    if (_cursorIndexOfNewKey != -1) {
      final String _tmpNewKey;
      _tmpNewKey = cursor.getString(_cursorIndexOfNewKey);
      _item.newKey = _tmpNewKey;
    }
    if (_cursorIndexOfAccessKey != -1) {
      final String _tmpAccessKey;
      _tmpAccessKey = cursor.getString(_cursorIndexOfAccessKey);
      _item.accessKey = _tmpAccessKey;
    }
    if (_cursorIndexOfSecretKey != -1) {
      final String _tmpSecretKey;
      _tmpSecretKey = cursor.getString(_cursorIndexOfSecretKey);
      _item.secretKey = _tmpSecretKey;
    }
    return _item;
  }
}
