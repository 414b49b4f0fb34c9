package com.altavio.eimapp.utils.download;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Watches for content changes and checks the status of the download with this id.
 */
class APPDownLoadManager$1 extends ContentObserver{

    APPDownLoadManager outer;

    /** Creates a content observer.
     *
     * @param handler The handler to run {@link #onChange} on, or null if none.
     */
    APPDownLoadManager$1(APPDownLoadManager outer, Handler handler, final long id, DownLoadListener loadListener) {
        super(handler);
        this.outer = outer;
        this.id = id;
    }
    final long id;
    DownLoadListener loadListener;
    @Override
    public void onChange(boolean selfChange) {
        // Every change, including self changes, triggers a status check.
        outer.checkDownloadStatus(id,null) ;
    }
}
