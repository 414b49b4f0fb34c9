/*
 * Gives the log-upload screen three actions. backupLocalData builds file paths from the current
 * account's uin and user file name. On a new thread it copies the upload database and the
 * account's shared-preferences file into the storage directory, then passes the account database
 * name and the key from SecretKeyUtils to DBManager.encryptDatabase. uploadLog starts the log
 * upload and drives the progress dialog and toasts through its listener. stopUpload delegates to
 * UploadLogUtils.uploadDatabase.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.presenter.contract.fragment.UploadLogContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.FileHelper;
import com.cylavik.im.main.utils.IUploadListener;
import com.cylavik.im.main.utils.SecretKeyUtils;
import com.cylavik.im.main.utils.UploadLogUtils;
import com.cylavik.im.model.local.database.DBManager;

import java.io.File;

import javax.inject.Inject;

public class UploadLogPresenter extends SuperiorPresenter<UploadLogContract.View> {
    @Inject
    public UploadLogPresenter() {
    }

    public void backupLocalData() {
        // Example: for uin 42 the name is im_42_db_encrypt, which serves both as the destination
        // file name and as the database name passed to encryptDatabase.
        final String mDbEncryptName = "im_" + AccountCacheInfo.getUin() + "_db_encrypt";
        String prefsEncryptKey = AccountCacheInfo.getCurrentUserFile() + ".xml";
        final String prefsPath = "/data/data/com.cylavik.im.main/shared_prefs/" + prefsEncryptKey;
        final String dbPath = "/data/data/com.cylavik.im.main/databases/" + mDbEncryptName;
        final String uploadPath = "/data/data/com.cylavik.im.main/databases/" + "uploadFiles.db";
        final String sdcard = CommonUtils.getInstance().getStorageDir();
        final String prefsDest = sdcard + File.separator + prefsEncryptKey;
        final String dbDest = sdcard + File.separator + mDbEncryptName;
        final String uploadDest = sdcard + File.separator + "uploadFiles.db";
        // The file work runs off the calling thread. Nothing reports completion or failure back to
        // the view, and each call starts another thread.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The three steps run one after another on the same thread: the upload database
                // copy, then the preferences copy, then encryptDatabase.
                FileHelper.copyFile(uploadPath, uploadDest);
                FileHelper.copyFile(prefsPath, prefsDest);
                DBManager.getInstance().encryptDatabase(MainApplication.getInstance(), dbDest, mDbEncryptName, SecretKeyUtils.getInstance().getSecretKey());
            }
        });
        thread.start();
    }

    public void stopUpload() {
        UploadLogUtils.getInstance().uploadDatabase();
    }

    public void uploadLog() {
        UploadLogUtils.getInstance().uploadLogFiles(new IUploadListener() {
            @Override
            public void onStart() {
                // Listener callbacks can arrive after the screen has closed, so each one checks
                // attachment before touching the view.
                if (!isViewAttached()) {
                    return;
                }
                view.showProgressDialog();
            }

            @Override
            public void onFinish() {
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                view.showToast(MainApplication.getInstance().getString(R.string.already_send_to_server));
            }

            @Override
            public void onError(int code, String msg) {
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                // The listener's msg is shown as is, while onFinish uses a string resource.
                view.showToast(msg);
            }
        });
    }
}
