/*
 * Sends a new work state to the server. On success it writes that state into the signed-in user's
 * cached and stored record, announces the change with event 268435522 and tells the view. Both
 * outcomes dismiss the progress dialog and show a toast, but only while the view is attached.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.WorkStateContract;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.push.utils.LogUtils;

import javax.inject.Inject;

public class WorkStatePresenter extends SuperiorPresenter<WorkStateContract.View> {
    private static final String TAG = "WorkStatePresenter";

    @Inject
    public WorkStatePresenter() {
    }

    public void setWorkState(final String workState) {
        // The dialog is shown before the request, so every outcome that reaches an attached view
        // dismisses it.
        view.showProgressDialog(false);
        RemoteDataSourceManager.getInstance().setWorkState(workState, new BusinessApiCallback<Object>() {
            @Override
            public void onFailure(int errCode, String errMsg) {
                LogUtils.log(TAG, "工作状态设置失败");
                // A failure that arrives after the view has detached is only logged.
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                ToastUtils.showResId(MainApplication.getInstance(), R.string.set_work_state_fail);
            }

            @Override
            public void onSuccess(Object o) {
                if (!isViewAttached()) {
                    return;
                }
                view.dismissProgressDialog();
                ToastUtils.showResId(MainApplication.getInstance(), R.string.set_work_state_success);
                LogUtils.log(TAG, "工作状态设置成功");
                // If the signed-in user is not in the cache, the local record stays unchanged, but
                // the event and the view callback still fire.
                UserEntity selfUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                if (selfUser != null) {
                    selfUser.setWorkState(workState);
                    // The cache and the database are both updated before the event is posted, so
                    // anything that reads this user's record after the event finds the new state.
                    DataManager.getInstance().cacheAllUser(selfUser.getUin(), selfUser);
                    DBHelper.getInstance().updateEntityNow(selfUser, true);
                }
                LocalEventManager.getInstance().postEventNoData(268435522);
                view.setWorkStateSuccess();
            }
        });
    }
}
