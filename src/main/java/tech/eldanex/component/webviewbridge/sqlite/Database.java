/*
 * Groups SQLite access under an abstract Database that nests a private SQLiteOpenHelper subclass.
 * Android calls such a helper's onCreate when the database file is first created, and onUpgrade
 * when its version number rises.
 */
package tech.eldanex.component.webviewbridge.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class Database {

    /**
     * 数据库帮助类
     */
    private class OpenHelper extends SQLiteOpenHelper{
        public OpenHelper(Context context){super(null,null,0,null); throw null;}
            @Override
            public void onCreate(SQLiteDatabase db) {throw null;}

            /**
             * i is the old version and i1 the new one, as SQLiteOpenHelper passes them.
             */
            @Override
            public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i , int i1){throw null;}

    }
}
