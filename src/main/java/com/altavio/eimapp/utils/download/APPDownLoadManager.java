/*
 * Watches a download in the platform DownloadManager, identified by its id. A broadcast receiver
 * looks up that download's row by id through the enclosing instance's downloadManager field and
 * reads the row's status column. A content observer forwards each change notification to
 * checkDownloadStatus along with the id it was built with.
 */
package com.altavio.eimapp.utils.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import java.io.File;

public class APPDownLoadManager {

    private DownloadManager downloadManager;

    void checkDownloadStatus(long id, DownLoadListener loadListener) {
        throw new NullPointerException();
    }

    /**
     * Non-static inner class, so onReceive can reach the enclosing manager's downloadManager
     * field.
     */
    private class DownLoadReceiver extends BroadcastReceiver {

        private DownLoadListener loadListener;

        private long id;

        private String path;

        public DownLoadReceiver(long id, String path, DownLoadListener loadListener) {
            this.id = id;
            this.path = path;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
            Cursor cursor = downloadManager.query(query);
            // When the query returns no cursor, there is nothing to read or close.
            if (cursor == null) {
                return;
            }
            // moveToFirst is false when no row has this id, and in that case the status switch is
            // skipped.
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                int status = cursor.getInt(columnIndex);
                // PAUSED and PENDING share one branch through case fall-through.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                        break;
                    case DownloadManager.STATUS_RUNNING:
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        new File(path);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        break;
                    default:
                        break;
                }
            }
            // Reached for every status, and when no row matched.
            cursor.close();
        }
    }

    /**
     * Static nested class, so it keeps the manager as an explicit field instead of through an
     * implicit outer reference.
     */
    static class DownloadChangeObserver extends ContentObserver{

        APPDownLoadManager manager;

        /** Creates a content observer.
         *
         * @param handler The handler to run {@link #onChange} on, or null if none.
         */
        DownloadChangeObserver(APPDownLoadManager manager, Handler handler, final long id, DownLoadListener loadListener) {
            super(handler);
            this.manager = manager;
            this.id = id;
        }
        final long id;
        DownLoadListener loadListener;
        @Override
        public void onChange(boolean selfChange) {
            // Every notification, including a self-caused one, triggers a status check for the
            // stored id.
            manager.checkDownloadStatus(id,null) ;
        }
    }

}
