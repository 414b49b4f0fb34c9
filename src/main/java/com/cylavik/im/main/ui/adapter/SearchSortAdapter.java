/*
 * Base adapter for peer search that runs each query on a background HandlerThread and hands
 * results back through mHandler. onSearch records the latest key, clears the shown rows and queues
 * one search message. The worker turns the key into a T9 key and a pinyin form, calls the
 * subclass's searchAndSortList, and posts the result, which searchAndSortDone swaps into mValues.
 * Only the latest key counts: a result is dropped whenever recover has emptied mKeyword or
 * mSearchKeyword no longer matches the key it was searched with. release stops the thread, and a
 * later onSearch builds a new one.
 */
package com.cylavik.im.main.ui.adapter;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.ui.fragment.SearchFragment;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.PeerEntity;
import com.tencent.mars.xlog.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class SearchSortAdapter extends BaseAdapter {
    private static final String TAG = "SearchSortAdapter";
    private static final int SEARCH_EVENT = 0;
    /**
     * Rows shown by the subclass; searchAndSortDone replaces them whole, and onSearch, recover and
     * release empty them.
     */
    protected CopyOnWriteArrayList<PeerEntity> mValues;
    protected HandlerThread mHandlerThread;
    protected Handler mWorker;
    protected SearchFragment.ClearFocusListener mClearFocusListener;
    protected Handler mHandler;
    /**
     * Lower-cased key, only tested for emptiness by the staleness checks; volatile because the
     * worker thread reads it.
     */
    protected volatile String mKeyword;
    /**
     * Escaped form of the latest key; a queued search whose key differs from it is stale and is
     * discarded.
     */
    protected volatile String mSearchKeyword;
    protected int mSearchMode;

    public SearchSortAdapter() {
        mValues = new CopyOnWriteArrayList<PeerEntity>();
    }

    /**
     * search & sort
     */
    public void onSearch(String searchKey, int searchMode) {
        if (TextUtils.isEmpty(searchKey)) {
            mKeyword = "";
        } else {
            mKeyword = searchKey.toLowerCase();
        }
        mSearchMode = searchMode;
        // Derived from the raw key rather than from the lower-cased mKeyword, and this is the
        // value the worker searches with.
        mSearchKeyword = DBSearchHelper.getInstance().escapeSearchKey(searchKey);
        if (mValues != null) {
            // Old rows are cleared without notifying; the view refreshes only when results arrive
            // or on recover.
            mValues.clear();
        }
        searchByRules(mSearchKeyword);
    }

    public void recover() {
        // Emptying mKeyword makes every pending or running search drop its result at its next
        // check.
        mKeyword = "";
        if (mValues != null) {
            mValues.clear();
        }
        notifyDataSetChanged();
    }

    public void release() {
        if (mValues != null) {
            mValues.clear();
        }
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mWorker != null) {
            mWorker.removeCallbacksAndMessages(null);
        }
        mHandlerThread = null;
        mWorker = null;
        mHandler = null;
    }

    protected void searchAndSortDone(List<PeerEntity> entities) {
        if (mValues != null) {
            mValues.clear();
            mValues.addAll(entities);
        }
        notifyDataSetChanged();
    }

    protected abstract List<PeerEntity> searchAndSortList(String keyword,
                                                          String key,
                                                          String pinyin,
                                                          boolean isFullPinyin);

    /**
     * Creates the worker thread and its handler lazily, so the first call, and the first call
     * after release, pay the start-up cost.
     */
    protected void searchByRules(String searchKey) {
        if (mWorker == null) {
            mHandlerThread = new HandlerThread("search");
            mHandlerThread.start();
            mWorker = new Handler(mHandlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case SEARCH_EVENT: {
                            final String keyword = (String) msg.obj;
                            // First staleness check, before the costly search: skip when the
                            // keyword was cleared or a newer key has been set.
                            if (TextUtils.isEmpty(mKeyword) || !TextUtils.equals(keyword, mSearchKeyword)) {
                                Log.d(TAG, "Filter invalided searching operation!");
                                break;
                            }
                            // Builds the inputs for searchAndSortList: a T9 key, whether the key
                            // has letters, and the key converted to pinyin only when it contains
                            // Chinese, otherwise the key itself.
                            String t9Key = T9SearchSupport.toT9Key(keyword);
                            boolean isFullPingyin = T9SearchSupport.containsLetters(keyword);
                            String pinyin = keyword;
                            if (T9SearchSupport.containsChinese(keyword)) {
                                pinyin = T9SearchSupport.toPinyin(keyword);
                            }
                            final List<PeerEntity> results = searchAndSortList(keyword, t9Key, pinyin, isFullPingyin);
                            // Rechecked after the search, since a newer key may have arrived while
                            // it ran.
                            if (TextUtils.isEmpty(mKeyword) || !TextUtils.equals(keyword, mSearchKeyword)) {
                                Log.d(TAG, "Filter invalided searching-list refresh!");
                                break;
                            }
                            Handler handler = mHandler;
                            if (handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Checked a third time on the delivering thread, just
                                        // before the rows are replaced.
                                        if (TextUtils.isEmpty(mKeyword) || !TextUtils.equals(keyword, mSearchKeyword)) {
                                            return;
                                        }
                                        searchAndSortDone(results);
                                    }
                                });
                            }
                            break;
                        }
                        default:
                            break;
                    }
                }
            };
        }
        if (mHandler == null) {
            // Bound to the looper of the thread making this call, which is where searchAndSortDone
            // and notifyDataSetChanged then run.
            mHandler = new Handler();
        }
        // Drops any queued but unstarted search and any undelivered result, so only the newest key
        // is processed.
        mWorker.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        mWorker.obtainMessage(SEARCH_EVENT, searchKey).sendToTarget();
    }

    public void setClearFocusListener(SearchFragment.ClearFocusListener clearFocusListener) {
        mClearFocusListener = clearFocusListener;
    }


}
