/*
 * Keeps the cloud-disk screen's badge in line with the number of active transfer tasks for the
 * current user. Each of the registered local events triggers refreshBadge. That method counts the
 * tasks from TaskDao on an io thread and delivers the number on the Android main thread, where it
 * is passed on only if the view is still attached.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.presenter.contract.fragment.CloudDiskContract;
import com.cylavik.im.upload.db.dao.TaskDao;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import javax.inject.Inject;

public class CloudDiskPresenter extends SuperiorPresenter<CloudDiskContract.View> {

    @Inject
    public CloudDiskPresenter() {
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> observer) {
        // The base class registrations are kept, and this method adds its own.
        super.registerRunnableEvents(observer);

        // All six events lead to the same recount; the payload is not read.
        observer.put(268435507, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object extra) {
                refreshBadge();
            }
        });
        observer.put(268435504, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object extra) {
                refreshBadge();
            }
        });
        observer.put(268435496, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object extra) {
                refreshBadge();
            }
        });
        observer.put(268435497, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object extra) {
                refreshBadge();
            }
        });
        observer.put(268435494, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object extra) {
                refreshBadge();
            }
        });
        observer.put(268435495, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object extra) {
                refreshBadge();
            }
        });
    }

    public void refreshBadge() {
        // The count is read on Schedulers.io so the database query stays off the main thread, and
        // observeOn hands the result back to the main thread for the view. No error consumer is
        // given to subscribe.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> observableEmitter) throws Exception {
                int count = TaskDao.getInstance().countActiveTasks(String.valueOf(AccountCacheInfo.getUin()));
                observableEmitter.onNext(count);
                observableEmitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer count) throws Exception {
                        if (!isViewAttached()) {
                            return;
                        }
                        view.updateBadgeCount(count);
                    }
                });
    }
}
