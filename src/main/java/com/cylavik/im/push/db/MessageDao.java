package com.cylavik.im.push.db;

import android.content.Context;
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

    /**
     * Deletes rows whose message_time is before now minus PushManager's max interval.
     */
    public void clearExpiredMessages() {
        // Locking on the context serialises deletions from callers that share the same Context
        // object.
        synchronized (context) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            db.delete("meaasges", "message_time < ?",
                    new String[]{String.valueOf(System.currentTimeMillis() - PushManager.getInstance().getMaxIntervalMillis())});
            db.close();
        }
    }
}
