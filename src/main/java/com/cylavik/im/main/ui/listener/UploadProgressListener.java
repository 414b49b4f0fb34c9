/*
 * Relays each upload task lifecycle callback to LocalEventManager as its own numeric event code,
 * with the TaskItem as payload. Finished tasks are also handed to TransferSaveUtils. On start, it
 * counts the tasks still uploading on an RxJava io thread. Back on the main thread, it opens
 * UploadResultActivity when none remain, unless UploadStateActivity is the live topmost activity.
 * Block percentages are throttled by remembering the last percent posted.
 */
package com.cylavik.im.main.ui.listener;

import android.app.Activity;

import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.ui.activity.UploadResultActivity;
import com.cylavik.im.main.ui.activity.UploadStateActivity;
import com.cylavik.im.main.ui.cloudDisk.utils.TransferSaveUtils;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.listener.ProgressListener;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class UploadProgressListener implements ProgressListener {

    /**
     * Last percent posted by onBlockUploaded. One value is shared by every task this listener
     * serves, and it starts at 0.
     */
    private int progress;

    @Override
    public void onStart(TaskItem item) {
        LocalEventManager.getInstance().postEvent(268435495, item);
        checkUploadsFinished();
    }

    @Override
    public void onProgress(TaskItem task, long progress) {
        // The progress argument is not forwarded; only the task is posted.
        LocalEventManager.getInstance().postEvent(268435505, task);
    }

    @Override
    public void onPause(TaskItem item) {
        LocalEventManager.getInstance().postEvent(268435496, item);
    }

    @Override
    public void onFinish(TaskItem item) {
        LocalEventManager.getInstance().postEvent(268435504, item);
        // Runs after the finish event is posted, saving the finished task through
        // TransferSaveUtils.
        TransferSaveUtils.getInstance().uploadTransferSave(item);
    }

    @Override
    public void onBlockUploaded(TaskItem task, int percent) {
        // Posts only when the percent changes: 40, 40, 41 yields two events, and a first percent
        // of 0 yields none because the field starts at 0.
        if (progress != percent) {
            progress = percent;
            LocalEventManager.getInstance().postEvent(268435493, task);
        }
    }


    @Override
    public void onError(TaskItem task) {
        LocalEventManager.getInstance().postEvent(268435494, task);
    }

    public void checkUploadsFinished() {
        Observable.create(new ObservableOnSubscribe<Integer>() {

            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // Runs on Schedulers.io() per subscribeOn below, which keeps the database count
                // off the main thread.
                int result = TaskDao.getInstance().countUploadingTasks();
                emitter.onNext(result);
                emitter.onComplete();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer result) throws Exception {
                        // Zero or fewer uploading tasks means nothing is left in progress.
                        if (result <= 0) {
                            Activity activity = ActivityCollector.getLastActivity();
                            // Skips the result screen when the topmost tracked activity is a live
                            // UploadStateActivity, compared by simple class name.
                            if (activity != null && !activity.isDestroyed() &&
                                    activity.getClass().getSimpleName().equals(UploadStateActivity.class.getSimpleName())) {
                                return;
                            }
                            UploadResultActivity.start();
                        }
                    }
                });
    }

    @Override
    public void onCancel(TaskItem task) {
        LocalEventManager.getInstance().postEvent(268435497, task);
    }
}
