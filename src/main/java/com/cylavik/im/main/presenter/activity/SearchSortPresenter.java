/*
 * Runs one of four local database searches on an IO thread and hands the matches, together with
 * the keyword, to the view on the main thread. Each search is kept in a disposable container, so a
 * detached view stops receiving results. The search type picks the query, and Chinese keywords are
 * also converted to pinyin for the queries that take it.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.presenter.contract.activity.SearchSortContract;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;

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

import javax.inject.Inject;

public class SearchSortPresenter extends SuperiorPresenter<SearchSortContract.View> {

    /**
     * Collects every search subscription so that detachView can release all of them together.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    @Inject
    public SearchSortPresenter() {
    }

    @Override
    public void detachView() {
        super.detachView();
        // clear leaves the container usable, so searches started after a later attach are tracked
        // again.
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    /**
     * Earlier searches are not cancelled, so results can arrive in any order; the keyword sent
     * back with each list lets the view match a list to its query.
     */
    public void searchContacts(final int type, final String keyword) {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<PeerEntity>>() {
            @Override
            public void subscribe(ObservableEmitter<List<PeerEntity>> e) throws Exception {
                // A raw list, so group results can be added and emitted under the List<PeerEntity>
                // type.
                List resultList = new ArrayList<>();
                // isLetters is taken from the original keyword, before any pinyin conversion.
                boolean isLetters = T9SearchSupport.containsLetters(keyword);
                String newKey = keyword;
                // Only text containing Chinese is converted, with no separator; for other text
                // newKey is the keyword itself.
                if (T9SearchSupport.containsChinese(newKey)) {
                    newKey = T9SearchSupport.toPinyinWithSeparator(keyword, "");
                }

                List<PeerEntity> list;
                // Types 0 to 3 pick users, groups, conversations or official groups. Any other
                // type emits an empty list.
                if (type == 0) {
                    list = DBSearchHelper.getInstance().searchUsers(keyword, newKey, isLetters);
                    if (list != null && !list.isEmpty()) {
                        resultList.addAll(list);
                    }
                } else if (type == 1) {
                    // Groups are matched with toPinyin of the keyword rather than with newKey.
                    List<GroupEntity> groupList = DBSearchHelper.getInstance().searchGroupByNameAndMember(keyword,
                            T9SearchSupport.toPinyin(keyword));
                    if (groupList != null && !groupList.isEmpty()) {
                        resultList.addAll(groupList);
                    }
                } else if (type == 2) {
                    // Conversations are searched by the raw keyword alone.
                    list = DBSearchHelper.getInstance().searchConvByChatKey(keyword);
                    if (list != null && !list.isEmpty()) {
                        resultList.addAll(list);
                    }
                } else if (type == 3) {
                    list = DBSearchHelper.getInstance().searchOfficialGroups(keyword, newKey, isLetters);
                    if (list != null && !list.isEmpty()) {
                        resultList.addAll(list);
                    }

                }

                // Emits one list and never completes. The subscription is released when
                // detachView clears the container.
                e.onNext(resultList);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<PeerEntity>>() {
                    @Override
                    public void accept(List<PeerEntity> peerEntities) throws Exception {
                        // Checks view for null rather than calling isViewAttached.
                        if (view != null) {
                            view.getRecordByDaoCallBack(peerEntities, keyword);
                        }
                    }
                });
        disposables.add(disposable);
    }

}
