/*
 * Sends a work state chosen by the user to the server and reports the outcome on the view. On
 * success it writes the new state into the signed-in user's record, both in the DataManager cache
 * and in the database. It then posts event 268435522 so other screens can refresh, and tells the
 * view. On failure it only dismisses the progress dialog and shows a failure toast.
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
import com.cylavik.im.main.presenter.contract.fragment.CustomWorkStateContract;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.push.utils.LogUtils;

import javax.inject.Inject;

/**
 * 设置工作状态
 */
public class CustomWorkStatePresenter extends SuperiorPresenter<CustomWorkStateContract.View> {

    private static final String TAG = WorkStatePresenter.class.getSimpleName();

    @Inject
    public CustomWorkStatePresenter() {
    }

    public void setWorkState(final String workState) {
        // The view is used before any attach check, so this must be called while the view is
        // attached.
        view.showProgressDialog(false);
        RemoteDataSourceManager.getInstance().setWorkState(workState, new
        BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // If the view is detached when the reply arrives, the cache and database update
                // and the event post are all skipped, not just the UI calls.
                if(!isViewAttached()){
                    return;
                }
                view.dismissProgressDialog();
                ToastUtils.showResId(MainApplication.getInstance(), R.string.set_work_state_success);
                LogUtils.log(TAG, "工作状态设置成功");
                //更新存在DB和内存中的数据
                UserEntity user = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                // If the signed-in user is not in DataManager, no local copy changes, but the
                // event is still posted and the view still told of success.
                if (user != null) {
                    user.setWorkState(workState);
                    DataManager.getInstance().cacheAllUser(user.getUin(), user);
                    DBHelper.getInstance().updateEntityNow(user, true);
                }
                //工作状态设置成功，发送刷新通知
                LocalEventManager.getInstance().postEventNoData(268435522);
                view.setWorkStateSuccess();
            }

            @Override
            public void onFailure(int code, String desc) {
                LogUtils.log(TAG, "工作状态设置失败");
                view.dismissProgressDialog();
                ToastUtils.showResId(MainApplication.getInstance(), R.string.set_work_state_fail);
            }
        });

    }
}
