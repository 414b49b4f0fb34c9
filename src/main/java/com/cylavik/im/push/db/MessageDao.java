/*
 * Stores the ids of push messages already handled, so repeats can be counted, and deletes rows
 * that are too old. Each call opens the database through DBHelper, runs one statement and closes
 * it. The call holds a lock on the Context given to the constructor, so calls that share that
 * Context run one at a time.
 */
package com.cylavik.im.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cylavik.im.push.PushManager;

import java.util.ArrayList;

public class MessageDao {

    private DBHelper dbHelper;
    private Context context;
    private final ArrayList<Object> cache = new ArrayList<>();

    public MessageDao(Context mContext) {
        context = mContext;
        dbHelper = new DBHelper(mContext);
    }

    public void clearExpiredMessages() {
        // The lock is the Context object itself, so two instances built with different Contexts do
        // not exclude each other.
        synchronized (context) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("meaasges", "message_time < ?",
                    new String[]{String.valueOf(System.currentTimeMillis() - PushManager.getInstance().getMaxIntervalMillis())});
            db.close();
        }
    }

    /**
     * Stores a delivered message id with its time; the row id is assigned by the table.
     */
    public void insert(MessageRecord record) {
        synchronized (context) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("push_message_id", record.getMessageId());
            values.put("message_time", record.getMessageTime());
            db.insert("meaasges", null, values);
            db.close();
        }
    }

    /**
     * How many stored rows carry this message id; 0 means it has not been delivered yet.
     */
    public int getCountByMessageId(String messageId) {
        synchronized (context) {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select count(*) from meaasges where push_message_id = ?",
                    new String[]{String.valueOf(messageId)});
            int count = 0;
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
            db.close();
            return count;
        }
    }
}
