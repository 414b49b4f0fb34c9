/*
 * Lists one directory for a file browser. loadFiles reads its non-hidden children, sorts
 * directories and files separately, puts directories first, stores the result and the path, and
 * asks the view to redraw. The listing runs synchronously on the calling thread, and getCurrentDir
 * and getFiles return what the last call stored.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.entity.MediaFileBean;
import com.cylavik.im.main.presenter.contract.fragment.MediaOthersContract;
import com.cylavik.im.push.utils.LogUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class MediaOthersPresenter extends SuperiorPresenter<MediaOthersContract.View> {

    private static final String TAG = "MediaOthersPresenter";

    private final CompositeDisposable disposables = new CompositeDisposable();
    private String currentDir = "";
    private List<MediaFileBean> files = new ArrayList<>();

    @Inject
    public MediaOthersPresenter() {

    }

    @Override
    public void detachView() {
        super.detachView();
        if (!disposables.isDisposed()) {
            disposables.clear();
        }
    }

    public String getCurrentDir() {
        return currentDir;
    }

    public List<MediaFileBean> getFiles() {
        return files;
    }

    public void loadFiles(String parentDir) {
        File parent = new File(parentDir);
        File[] fileArr = parent.listFiles();
        currentDir = parentDir;
        LogUtils.log(TAG, "loadFiles dir=" + parentDir + ",parentDir=" + parent.getParent());
        ArrayList<MediaFileBean> dirs = new ArrayList<>();
        ArrayList<MediaFileBean> fileList = new ArrayList<>();
        try {

            // When listFiles returned null, iterating it throws and the exception is caught, so
            // the view gets an empty list for that path. Entries added before an exception are
            // kept.
            for (File file : fileArr) {
                if (file.isDirectory() && !file.isHidden()) {
                    // Type 0 marks a directory and type 1 a file; only files carry a length.
                    dirs.add(new MediaFileBean(file.getName(), file.getAbsolutePath(), parentDir, 0));
                } else {
                    if (!file.isHidden()) {
                        fileList.add(new MediaFileBean(file.getName(), file.getAbsolutePath(), parentDir, 1, file.length()));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The order comes from MediaFileBean's own compareTo.
        Collections.sort(dirs);
        Collections.sort(fileList);

        // 目录在前，文件在后
        dirs.addAll(fileList);
        files = dirs;

        view.initDisplay();
    }
}
