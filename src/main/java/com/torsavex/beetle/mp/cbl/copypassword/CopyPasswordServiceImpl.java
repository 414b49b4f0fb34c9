/*
 * Process-wide singleton that reads a share password from the clipboard, asks the server for its
 * share info and shows CopyPasswordDialog for a valid answer; it also copies passwords to the
 * clipboard, keeps the clipboard-use flag in shared preferences and starts generate-password
 * requests. initialize must run first, since it attaches the forever observers through which
 * repository results on the two LiveData objects reach showDialog. The weak reference to the
 * latest activity passed in is shared by the read path and showDialog.
 */
package com.torsavex.beetle.mp.cbl.copypassword;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Instance;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsal.api.ICopyPasswordService;
import com.torsavex.beetle.mp.bsl.base.SharePreferenceManager;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;
import com.torsavex.galaxy.common.base.Singleton;
import com.torsavex.galaxy.common.mvvm.model.Resource;
import com.torsavex.galaxy.common.mvvm.viewmodel.BaseObserver;
import com.torsavex.galaxy.network.Model;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@AutoRegister
@Target
public class CopyPasswordServiceImpl implements ICopyPasswordService {
    private static final Singleton<CopyPasswordServiceImpl> INSTANCE = new Singleton<CopyPasswordServiceImpl>() {
        @Override
        protected CopyPasswordServiceImpl create() {
            return new CopyPasswordServiceImpl();
        }
    };

    public static
    @Instance
    CopyPasswordServiceImpl getInstance() {
        return INSTANCE.get();
    }

    private CopyPasswordServiceImpl() {
    }

    private final MutableLiveData<Resource<Model<CopyPasswordModel>>> mCopyPasswordLiveData = new MutableLiveData<>();
    private final MutableLiveData<Resource<Model<GeneratePasswordModel>>> mGeneratePasswordMutableLiveData = new MutableLiveData<>();

    private WeakReference<Activity> mActivityWeakReference;
    private GeneratePasswordListener generatePasswordListener;
    private CopyPasswordDialog mCopyPasswordDialog;
    /**
     * False until getCopyPasswordContent(activity, true); the one-argument overload returns at
     * once while it is false.
     */
    private boolean canShowDialog;

    private void getCopyPasswordDialogData(String sharePassword) {
        // The text is trimmed only for the emptiness check and sent as is, so "  " sends nothing
        // while " AB " is sent with its spaces.
        if (TextUtils.isEmpty(sharePassword.trim())) return;
        RepositoryGetPasswordShareInfo repositoryGetPasswordShareInfo = new RepositoryGetPasswordShareInfo();
        HashMap<String, String> params = new HashMap<>();
        params.put("sharePassword", sharePassword);
        repositoryGetPasswordShareInfo.requestShareInfo(mCopyPasswordLiveData, params);
    }

    @NonNull
    @Override
    public Service initialize() {
        initData();
        return INSTANCE.get();
    }

    private void initData() {
        mCopyPasswordLiveData.observeForever(new BaseObserver<Resource<Model<CopyPasswordModel>>>() {
            @Override
            protected void onValue(@NonNull Resource<Model<CopyPasswordModel>> value) {
                // 2: 请求成功
                if (value.status == 2) {
                    CopyPasswordModel response = value.data.data;
                    showDialog(response);
                }
            }
        });

        mGeneratePasswordMutableLiveData.observeForever(new BaseObserver<Resource<Model<GeneratePasswordModel>>>() {
            @Override
            protected void onValue(@NonNull Resource<Model<GeneratePasswordModel>> value) {
                if (value.status != 2) {
                    return;
                }
            }
        });
    }

    private void showDialog(CopyPasswordModel model) {
        // A null model or validStatus 0 shows nothing; a visible earlier dialog is dismissed
        // first, which also clears the clipboard and posts DialogDismissEvent, and nothing appears
        // when the activity has been collected.
        if (model == null) return;
        if (model.validStatus == 0) return;
        if (null != mCopyPasswordDialog && mCopyPasswordDialog.isShowing()) {
            mCopyPasswordDialog.dismiss();
        }
        Activity activity = mActivityWeakReference.get();
        if (activity == null) return;
        mCopyPasswordDialog = new CopyPasswordDialog(activity, model);
        mCopyPasswordDialog.show();
    }

    @Override
    public boolean isShowingCopyPasswordDialog() {
        return null != mCopyPasswordDialog && mCopyPasswordDialog.isShowing();
    }

    @Override
    public void getCopyPasswordContent(Activity activity, boolean canShowDialog) {
        this.canShowDialog = canShowDialog;
        getCopyPasswordContent(activity);
    }

    @Override
    public void getCopyPasswordContent(Activity activity) {
        // The gate comes before the activity is stored, so a blocked call leaves the previous weak
        // reference in place.
        if (!canShowDialog) return;
        if (activity == null) return;
        mActivityWeakReference = new WeakReference<>(activity);
        // Above API 28 the read is posted to the decor view and runs later on the UI thread, since
        // Android 10 and later let only a focused app read the clipboard; nothing is read if the
        // window or decor view is null.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            if (activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
                activity.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        // The activity is fetched at run time; if it is gone, getClipboardPassword
                        // returns "" and no request is made.
                        getCopyPasswordDialogData(CopyPasswordUtils.getClipboardPassword(mActivityWeakReference.get()));
                    }
                });
            }
        } else {
            getCopyPasswordDialogData(CopyPasswordUtils.getClipboardPassword(mActivityWeakReference.get()));
        }
    }

    @Override
    public void setClipboardPermission(boolean flag) {
        try {
            // Saved under "sp_key_clipboard_use" in the current activity's preferences; on an
            // exception the trace is printed and the flag is not changed.
            SharePreferenceManager.getInstance(Common.getInstance().getCurrentActivity()).putBoolean("sp_key_clipboard_use", flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isHaveClipboardPermission() {
        try {
            // An unset flag reads as true, but any exception yields false, which makes
            // CopyPasswordUtils skip every read, write and clear.
            return SharePreferenceManager.getInstance(Common.getInstance().getCurrentActivity()).getBooleanWithDefault("sp_key_clipboard_use", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void generatePassword(Activity activity, Map<String, String> params, GeneratePasswordListener listener) {
        // The activity is stored even when no request follows; a map EmptyUtil treats as empty
        // sends nothing.
        mActivityWeakReference = new WeakReference<>(activity);
        if (EmptyUtil.isEmptyMap(params)) return;
        RepositoryGeneratePassword repositoryGeneratePassword = new RepositoryGeneratePassword();
        repositoryGeneratePassword.requestGeneratePassword(mGeneratePasswordMutableLiveData, params);
    }

    @Override
    public void copyPassWordToClipBoard(Activity activity, String copyPassWord) {
        if (activity == null || TextUtils.isEmpty(copyPassWord)) return;
        CopyPasswordUtils.copyToClipboard(activity, copyPassWord);
    }


    @Override
    public String getGroup() {
        return "default";
    }
}
