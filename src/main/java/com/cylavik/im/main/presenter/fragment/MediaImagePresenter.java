/*
 * Loads the device's images off the main thread and turns them into one flat list in which a date
 * header entry comes before each run of images from the same day. loadImages queries the content
 * resolver on an IO thread. Back on the main thread, applyImages rebuilds the images field and the
 * view is told to redraw, and getImages hands that same list to the view. Subscriptions are held
 * in a composite that detachView clears, so a query still running when the view leaves delivers
 * nothing.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.entity.MediaImageBean;
import com.cylavik.im.main.presenter.contract.fragment.MediaImageContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.media.MediaImageHelper;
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

public class MediaImagePresenter extends SuperiorPresenter<MediaImageContract.View> {

    private static final String TAG = "MediaImagePresenter";

    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Shared with the view through getImages. When there are images, applyImages clears and
     * refills this same instance, so a reference the view already holds sees the new content.
     */
    private List<MediaImageBean> images = new ArrayList<>();

    @Inject
    public MediaImagePresenter() {

    }

    @Override
    public void detachView() {
        super.detachView();
        if (!disposables.isDisposed()) {
            // clear cancels pending queries but, unlike dispose, keeps the container usable for a
            // later loadImages.
            disposables.clear();
        }
    }

    public List<MediaImageBean> getImages() {
        return images;
    }

    public void loadImages() {

        // 这里耗时操作要放到子线程中进行
        try {
            Disposable disposable = Observable
                    .create(new ObservableOnSubscribe<List<MediaImageBean>>() {

                        @Override
                        public void subscribe(ObservableEmitter<List<MediaImageBean>> emitter) throws Exception {
                            // Runs on an IO thread. A null result becomes an empty list, so the
                            // consumer always receives exactly one emission; onComplete is never
                            // called, so the stream stays open until it is cleared.
                            List<MediaImageBean> list = MediaImageHelper
                                    .getInstance()
                                    .queryImages(MainApplication.getInstance().getContentResolver());
                            if (list == null) {
                                list = new ArrayList<>();
                            }
                            emitter.onNext(list);
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<List<MediaImageBean>>() {

                        @Override
                        public void accept(List<MediaImageBean> list) throws Exception {

                            if (list == null || list.isEmpty()) {
                                LogUtils.log(TAG, "本地图片为空");
                            } else {
                                LogUtils.log(TAG, "总的图片数=" + list.size());
                            }

                            applyImages(list);
                            // 线程回到主线程
                            view.initDisplay();
                        }
                    }, new Consumer<Throwable>() {

                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // A failing query is only logged; initDisplay is not called, so the
                            // view keeps its previous content.
                            Log.printErrStackTrace(TAG, throwable, "");
                        }
                    });

            disposables.add(disposable);
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 根据日期对图片进行分组
     */
    private void applyImages(List<MediaImageBean> list) {

        // An empty list replaces the field outright, so getImages then returns an empty list with
        // no headers.
        if (list == null || list.isEmpty()) {

            images = list;

        } else {

            if (images != null) {
                images.clear();
            }

            String date = "";
            // 根据文件的更新时间对图片进行分组，按照存放顺序对图片进行日期分组
            for (MediaImageBean bean : list) {
                // 这里得到的文件更新时间的单位是秒，转换为ms单位
                bean.setDateModified(bean.getDateModified() * 1000);
                // The bean now carries milliseconds, and both the formatted day and the header's
                // dateModified use that value.
                String tmpDate = CommonUtils.getInstance().formatChineseDate(bean.getDateModified());
                // A header is added only when the formatted day differs from the previous image's,
                // so grouping follows list order. Days A, A, B give header A, image, image, header
                // B, image (five entries), while A, B, A give three headers.
                if (!date.equals(tmpDate)) {
                    // 和前面一张图片的更新时间不同，头部添加一个日期视图
                    MediaImageBean obj = new MediaImageBean();
                    // viewType 1 marks a header that carries only the date of the first image in
                    // its run; image entries get 0.
                    obj.setViewType(1);
                    obj.setDateModified(bean.getDateModified());
                    images.add(obj);
                    date = tmpDate;
                    // 为了方便区分加入日期分组后，data和date可以用这个字段区分
                    bean.setViewType(0);
                    images.add(bean);
                } else {
                    // 为了方便区分加入日期分组后，data和date可以用这个字段区分
                    bean.setViewType(0);
                    images.add(bean);
                }
            }
        }
    }
}
