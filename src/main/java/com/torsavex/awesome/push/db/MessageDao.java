/*
 * Records received push message ids with a time, counts stored rows for an id and prunes old rows,
 * all through DBHelper. Each operation locks, opens the database, does its work and closes the
 * database again.
 */
package com.torsavex.awesome.push.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.torsavex.awesome.push.PushManager;

import java.util.ArrayList;

public class MessageDao {

    private DBHelper dbHelper;
    private Context context;

    public MessageDao(Context context) {
        this.context = context;
        dbHelper = new DBHelper(context);
    }
    private final ArrayList<Message> messages = new ArrayList<>();

    public void saveMessage(Message message) {
        // The lock is the Context object, so only calls that share the same Context instance are
        // serialized.
        synchronized (context) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values=new ContentValues();
            values.put("push_message_id", message.getMessageId());
            values.put("message_time", message.getMessageTime());
            db.insert("meaasges", null, values);
            db.close();
        }
    }

    public void deleteExpired() {
        synchronized (context) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // The cutoff is now minus getTokenExpireTime: with now at 1,000,000 and an expire time
            // of 600,000, rows with a message_time below 400,000 are deleted.
            long expireTime = System.currentTimeMillis() - PushManager.getInstance().getTokenExpireTime();
            db.delete("meaasges", "message_time < ?", new String[]{String.valueOf(expireTime)});
            db.close();
        }
    }

    public int countByMessageId(String messageId){
        Cursor cursor = null;
        synchronized (context){
            SQLiteDatabase db=null;
            try{
                db = dbHelper.getReadableDatabase();
                cursor=db.query("meaasges",null,"push_message_id = ?",new String[]{messageId},null,null,null);
                if(null != cursor&&cursor.getCount() >0){
                    int count=cursor.getCount();
                    // The finally block closes the cursor and the database before this count is
                    // returned.
                    return count;
                }
            }catch (Exception e){
                e.printStackTrace();
            }finally {
                if(cursor!=null){
                    cursor.close();
                }
                if(db != null){
                    db.close();
                }
            }
        }
        // Reached when no row matches or when the query threw and the exception was caught.
        return 0;
    }

}
