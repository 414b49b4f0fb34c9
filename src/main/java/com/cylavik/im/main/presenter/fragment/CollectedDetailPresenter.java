/*
 * Deletes a single collected item on the server and reports to the detail view with a code: 0 on
 * success, -1 on failure, and nothing if the view has gone.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.CollectedDetailsContract;
import com.cylavik.im.model.remote.RemoteDataSourceManager;

import javax.inject.Inject;

public class CollectedDetailPresenter extends SuperiorPresenter<CollectedDetailsContract.View> {

    @Inject
    public CollectedDetailPresenter() {
    }

    /**
     * 删除收藏
     */
    public void deleteCollect(String id) {
        // The failure branch does not call super and shows no message, so the view gets only the
        // -1 code.
        RemoteDataSourceManager.getInstance().delCollect(id + "", new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (!isViewAttached()) {
                    return;
                }
                view.delMessageCallBack(0);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (!isViewAttached()) {
                    return;
                }
                view.delMessageCallBack(-1);
            }
        });
    }
}
