/*
 * Queries the device's audio files on an io thread and, on the main thread, stores them and tells
 * the view to display them. A query failure is only logged, so neither mediaList nor the view
 * changes. The subscription is tracked and cancelled in detachView.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.presenter.contract.fragment.MediaAudioContract;
import com.cylavik.im.main.utils.media.MediaAudioHelper;
import com.cylavik.im.push.utils.LogUtils;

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

public class MediaAudioPresenter extends SuperiorPresenter<MediaAudioContract.View> {
    private static final String TAG = MediaAudioPresenter.class.getSimpleName();

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Null until the first successful load; getMediaList returns it unchanged, so callers may get
     * null before that.
     */
    private List<BaseMediaBean> mediaList;

    @Inject
    public MediaAudioPresenter(){

    }

    @Override
    public void detachView() {
        super.detachView();
        if (!disposables.isDisposed()) {
            // clear() keeps the container usable for loads started after a later attach.
            disposables.clear();
        }
    }

    public List<BaseMediaBean> getMediaList() {
        return mediaList;
    }

    /**
     * 加载手机存储的音频
     */
    public void loadMedia() {
        Disposable disposable = Observable.create(new ObservableOnSubscribe<List<BaseMediaBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<BaseMediaBean>> emitter) throws Exception {
                List<BaseMediaBean> list = MediaAudioHelper.getInstance().queryAudios(MainApplication.getInstance().getContentResolver());
                if (null == list) {
                    // A null query result becomes an empty list, so the view is still initialized.
                    list = new ArrayList<>();
                }
                emitter.onNext(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<BaseMediaBean>>() {
                    @Override
                    public void accept(List<BaseMediaBean> mediaBeanList) throws Exception {
                        // Only the log line differs; an empty list is still stored and displayed.
                        if (null == mediaBeanList || mediaBeanList.isEmpty()) {
                            LogUtils.log(TAG, "本地音频为空");
                        } else {
                            LogUtils.log(TAG, "总的音频数=" + mediaBeanList.size());
                        }
                        mediaList = mediaBeanList;
                        // Called without an attachment check, relying on detachView having cleared
                        // the subscription first.
                        view.initDisplay();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.log(TAG, "audio query failed: " + throwable);
                    }
                });
        // Tracked so detachView cancels a query that has not finished.
        disposables.add(disposable);
    }
}
