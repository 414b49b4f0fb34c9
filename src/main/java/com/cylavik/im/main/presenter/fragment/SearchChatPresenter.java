/*
 * Runs chat searches off the main thread and hands the results back to the view. The first search
 * call creates a background HandlerThread with a Handler on it, and also a Handler bound to the
 * calling thread's looper. Later calls reuse both handlers. Every call drops search requests and
 * result posts that are still queued, then enqueues the new key, so keys replaced while still
 * queued are never searched. detachView stops the background thread.
 */
package com.cylavik.im.main.presenter.fragment;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.presenter.contract.fragment.SearchChatContract;

import java.util.List;

import javax.inject.Inject;

public class SearchChatPresenter extends SuperiorPresenter<SearchChatContract.View> {
    private HandlerThread searchThread;
    private Handler searchHandler;
    private Handler mainHandler;

    @Inject
    public SearchChatPresenter() {
    }

    @Override
    public void detachView() {
        super.detachView();
        // searchHandler is created in the same step as searchThread, so it is non-null whenever
        // the thread is.
        if (searchThread != null) {
            searchThread.quit();
            searchHandler.removeCallbacksAndMessages(null);
        }
    }
    /**
     * Must first be called from a thread with a Looper, normally the main thread, because
     * mainHandler is created with new Handler() on first use and results are posted there.
     */
    public void search(final String key, final long convId) {
        if (searchHandler == null) {
            searchThread = new HandlerThread("search");
            searchThread.start();
            searchHandler = new Handler(searchThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0) {
                        final String key = (String) msg.obj;
                        // An empty or null key produces no callback, so the view keeps whatever
                        // results it showed last.
                        if (TextUtils.isEmpty(key)) {
                            com.tencent.mars.xlog.Log.d(getPresenterTag(), "Filter invalided searching operation!");
                            return;
                        }
                        String sql = DBSearchHelper.getInstance().escapeSearchKey(key);
                        final List results = DBSearchHelper.getInstance().searchChatConv(sql,
                                convId);
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The post can run after detachView, so the view is checked before
                                // it is used.
                                if (!isViewAttached()) {
                                    return;
                                }
                                view.searchAndSortDone(results);
                            }
                        });
                    }
                }
            };
        }
        if (mainHandler == null) {
            mainHandler = new Handler();
        }
        // Clearing both queues discards a result posted for an older key that has not run yet. A
        // search already running on the background thread still finishes and posts its result.
        searchHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        searchHandler.obtainMessage(0, key).sendToTarget();
    }
}
