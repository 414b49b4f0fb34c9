/*
 * Loads the device's videos on an IO thread and hands the list to the view on the main thread
 * without regrouping it. loadVideos stores the result in videos before calling initDisplay, so
 * getVideos returns null until the first load finishes. detachView clears pending subscriptions,
 * so a late query result is dropped.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.presenter.contract.fragment.MediaVideoContract;
import com.cylavik.im.main.utils.media.MediaVideoHelper;
import com.cylavik.im.push.utils.LogUtils;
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

import javax.inject.Inject;

public class MediaVideoPresenter extends SuperiorPresenter<MediaVideoContract.View> {
    private static final String TAG = "MediaVideoPresenter";
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Null until a load succeeds, and never null afterwards, because a null query result is
     * replaced with an empty list.
     */
    private List<BaseMediaBean> videos;

    @Inject
    public MediaVideoPresenter() {

    }

    @Override
    public void detachView() {
        super.detachView();
        if (!disposables.isDisposed()) {
            // clear cancels outstanding work but keeps the composite usable for a later
            // loadVideos.
            disposables.clear();
        }
    }

    public List<BaseMediaBean> getVideos() {
        return videos;
    }

    public void loadVideos() {
        // 这里耗时操作要放到子线程中进行
        try {
            Disposable disposable = Observable.create(new ObservableOnSubscribe<List<BaseMediaBean>>() {
                        @Override
                        public void subscribe(ObservableEmitter<List<BaseMediaBean>> emitter) throws Exception {
                            // Runs on an IO thread. The single list is emitted without onComplete,
                            // so the stream ends only when it is cleared.
                            List<BaseMediaBean> list = MediaVideoHelper.getInstance().queryVideos(MainApplication.getInstance().getContentResolver());
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            emitter.onNext(list);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<BaseMediaBean>>() {
                        @Override
                        public void accept(List<BaseMediaBean> list) throws Exception {
                            if (list == null || list.isEmpty()) {
                                LogUtils.log(TAG, "本地视频为空");
                            } else {
                                LogUtils.log(TAG, "总的视频数=" + list.size());
                            }
                            // Assigned on the main thread before initDisplay, so the view sees the
                            // new list when it redraws.
                            videos = list;
                            // 线程回到主线程
                            view.initDisplay();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Query failures are only logged; the view is not told, and videos
                            // keeps its previous value.
                            Log.printErrStackTrace(TAG, throwable, "");
                        }
                    });

            // Tracking the subscription lets detachView cancel a query that is still running when
            // the view goes away.
            disposables.add(disposable);
        } catch (Exception e) {
            // This catch only covers errors raised while building and subscribing the chain; query
            // errors go to the error consumer instead.
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }
}
