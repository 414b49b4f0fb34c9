/*
 * Runs one keyword search over a built-in file transfer entry, contacts, groups, public accounts
 * and chat records on an io thread, and hands the combined MultiSearchResult to a listener on the
 * Android main thread. Callers use getInstance() and search(); the keyword is lowercased, escaped
 * through DBSearchHelper and stored in the shared volatile fields before the pipeline starts. Each
 * pipeline compares its own escaped keyword with the shared one once before querying and again
 * before delivery, so only the latest search reaches the listener. release() cancels pending
 * pipelines and drops the listener.
 */
package com.cylavik.im.main.utils.search;

import android.text.TextUtils;

import com.cylavik.im.main.model.entity.FileTransferEntity;
import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.tencent.mars.xlog.Log;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SearchManager {
    /**
     * Delivery casts the stored listener to this type, so a search started with key 1 needs an
     * IMultiSearchListener.
     */
    public interface IMultiSearchListener extends ISearchListener {
        void searchAndSortDone(MultiSearchResult result);
    }

    public interface ISearchListener {

    }

    /**
     * INSTANCE is created once, when this holder class is first initialized on the first
     * getInstance() call.
     */
    private static class SearchManagerHolder {
        private static final SearchManager INSTANCE = new SearchManager();

        static SearchManager getInstance() {
            return INSTANCE;
        }
    }

    public static SearchManager getInstance() {
        return SearchManagerHolder.getInstance();
    }

    /**
     * Collects every search subscription so release() can cancel them; clear() keeps the container
     * usable for later searches.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private ISearchListener listener;

    /**
     * Escaped form of the latest keyword; volatile so the io thread and main thread read the
     * newest value when checking whether their search is stale.
     */
    protected volatile String convertedKeyword;
    protected volatile String keyword;


    /**
     * Runs the five searches in turn on the calling thread, which is the io thread in
     * subscribeSearch. The hasChinese argument receives the letters flag from subscribeSearch;
     * when it is false, alternateKeyword also gets the keyword, and highlightDisabled always
     * mirrors it.
     */
    private MultiSearchResult buildResult(String keyword, String extraKey, boolean hasChinese) {
        MultiSearchResult result = new MultiSearchResult();
        result.keyData.keyword = keyword;
        result.keyData.extraKeyword = extraKey;
        result.keyData.highlightDisabled = hasChinese;
        if (!hasChinese) {
            result.keyData.alternateKeyword = keyword;
        }
        result.functionResults = searchFileTransfer(keyword, extraKey, hasChinese);
        result.contactResults = searchContacts(keyword, extraKey, hasChinese);
        result.groupResults = searchGroups(keyword, extraKey, hasChinese);
        result.publicAccountResults = searchPublicAccounts(keyword, extraKey, hasChinese);
        result.chatRecordResults = searchChatRecords(keyword);
        return result;
    }

    /**
     * A null from the database becomes an empty list, so contactResults is never null; groups and
     * public accounts follow the same rule.
     */
    private List<PeerEntity> searchContacts(String originalKey, String extraKeywrod, boolean hasChinese) {
        List<PeerEntity> results = new ArrayList<>();
        List<PeerEntity> contacts = DBSearchHelper.getInstance().searchUsers(originalKey, extraKeywrod, hasChinese);
        if (contacts != null) {
            results.addAll(contacts);
        }
        return results;
    }

    /**
     * Unlike the other searches this returns null for an empty keyword; setResult treats null and
     * empty alike.
     */
    private List<PeerEntity> searchChatRecords(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return null;
        }
        return DBSearchHelper.getInstance().searchConvByChatKey(keyword);
    }

    /**
     * Matches when the pinyin of the fixed name contains extraKeyword, which is the keyword itself
     * or its pinyin when it held Chinese. On a match, one entry is built locally with fixed
     * conversation values rather than read from the database.
     */
    private List<PeerEntity> searchFileTransfer(String originalKeyword, String extraKeyword, boolean hasChinese) {
        List<PeerEntity> results = new ArrayList<>();
        boolean match = T9SearchSupport.toPinyin("文件传输助手").contains(extraKeyword);
        if (match) {
            FileTransferEntity entity = new FileTransferEntity();
            entity.setConvId(123L);
            entity.setConvName("文件传输助手");
            entity.setConvType(1);
            results.add(entity);
        }
        return results;
    }

    private List<PeerEntity> searchGroups(String originalKey, String extraKeywrod, boolean hasChinese) {
        List<PeerEntity> results = new ArrayList<>();
        List<GroupEntity> groups = DBSearchHelper.getInstance().searchGroupByNameAndMember(originalKey, extraKeywrod);
        if (groups != null) {
            results.addAll(groups);
        }
        return results;
    }

    private List<PeerEntity> searchPublicAccounts(String originalKey, String extraKeywrod, boolean hasChinese) {
        List<PeerEntity> results = new ArrayList<>();
        List<PeerEntity> officialAccounts = DBSearchHelper.getInstance().searchOfficialGroups(originalKey, extraKeywrod, hasChinese);
        if (officialAccounts != null) {
            results.addAll(officialAccounts);
        }
        return results;
    }

    /**
     * Clearing disposes in-flight pipelines; nulling the listener also stops a pipeline that is
     * already running, through its listener checks.
     */
    public void release() {
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
        listener = null;
    }

    /**
     * Key 1 is the only key subscribeSearch acts on.
     */
    public void search(String keyword, final IMultiSearchListener listener) {
        this.listener = listener;
        startSearch(keyword, 1, listener);
    }

    /**
     * Null and empty keywords are stored as "". Both fields must be set before subscribeSearch,
     * because the pipeline judges staleness against them.
     */
    public void startSearch(final String keyword, final int key, final ISearchListener listener) {
        if (TextUtils.isEmpty(keyword)) {
            this.keyword = "";
        } else {
            this.keyword = keyword.toLowerCase();
        }
        this.listener = listener;
        this.convertedKeyword = DBSearchHelper.getInstance().escapeSearchKey(this.keyword);
        this.subscribeSearch(convertedKeyword, key);
    }

    // Results of a search whose key is no longer the current one are dropped.
    protected void subscribeSearch(final String convertedKeyword, final int key) {
        // Any other key starts nothing.
        if (1 == key) {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<MultiSearchResult>() {
                @Override
                public void subscribe(ObservableEmitter<MultiSearchResult> e) throws Exception {
                    // This letters flag is what buildResult receives as hasChinese.
                    boolean hasEntext = T9SearchSupport.containsLetters(convertedKeyword);
                    String searchKeyword = convertedKeyword;
                    //如果包含中文翻译成pinyin
                    if (T9SearchSupport.containsChinese(convertedKeyword)) {
                        searchKeyword = T9SearchSupport.toPinyin(convertedKeyword);
                    }

                    // The keyword here is the shared field. If typing goes from "ab" to "abc"
                    // before this runs, the "ab" pipeline sees "abc" stored, skips all queries and
                    // only logs.
                    if (!TextUtils.isEmpty(keyword) && TextUtils.equals(convertedKeyword, SearchManager.this.convertedKeyword)) {
                        // Returning without emitting means nothing is delivered after release().
                        if (listener == null) return;
                        MultiSearchResult result = buildResult(convertedKeyword, searchKeyword, hasEntext);
                        e.onNext(result);
                    } else {
                        Log.d("SearchManager", "Filter invalided searching operation!");
                    }
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MultiSearchResult>() {
                @Override
                public void accept(MultiSearchResult result) throws Exception {
                    // Checked again on the main thread, because a newer keyword may have arrived
                    // while the database queries ran.
                    if (!TextUtils.isEmpty(keyword) && TextUtils.equals(convertedKeyword, SearchManager.this.convertedKeyword)) {
                        if (listener != null)
                            ((IMultiSearchListener) listener).searchAndSortDone(result);
                    } else {
                        Log.d("SearchManager", "Filter invalided searching-list refresh!");
                    }
                }
            });
            // Added so release() can dispose it.
            disposables.add(disposable);
        }
    }
}
