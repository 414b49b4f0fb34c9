/*
 * Loads pages of collected messages from the server, converts them into chat message entities with
 * ChatMsgHelper for the view, and deletes single collected items. Results reach the view only
 * while it is attached.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.CollectedMsgContract;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.CollectMsgBean;

import java.util.List;

import javax.inject.Inject;

public class CollectedMsgPresenter extends SuperiorPresenter<CollectedMsgContract.View> {

    @Inject
    public CollectedMsgPresenter() {
    }

    public void loadCollectedMsgs(int page, int pageSize) {
        // Page and page size are sent as text. The view gets the converted list on success, or an
        // "<code> :<message>" text on failure, such as "500 :timeout".
        RemoteDataSourceManager.getInstance().collectList("" + page, "" + pageSize,
                new BusinessApiCallback<List<CollectMsgBean>>() {
                    @Override
                    public void onSuccess(List<CollectMsgBean> response) {
                        // A null response returns without telling the view anything.
                        if (null == response) {
                            return;
                        }
                        if (isViewAttached()) {
                            view.getCollectedMsgByHttp(ChatMsgHelper.getInstance().convertCollectMsgs(response));
                        }

                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        if (isViewAttached()) {
                            view.getCollectedMsgFailByHttp(errorCode + " :" + errorMessage);
                        }

                    }
                });
    }

    /**
     * 删除单挑收藏消息
     *
     * @param position 列表中的位置
     */
    public void deleteCollectedMsg(final int position, String id) {
        // The position is given back unchanged with the result, 0 on success and -1 on failure, so
        // the view can update the matching row once the answer arrives.
        RemoteDataSourceManager.getInstance().delCollect("" + id, new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                if (isViewAttached()) {
                    view.delMessageCallBack(position, 0);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                if (isViewAttached()) {
                    view.delMessageCallBack(position, -1);
                }
            }
        });
    }
}
