/*
 * Fetches the messages around one message from the remote API and passes them, converted to chat
 * messages by ChatMsgHelper, to the attached view; a null response is ignored and a failure is
 * reported as text.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.HistoryMsgContract;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.HistoryMsgBean;

import java.util.List;

import javax.inject.Inject;

public class HistoryMsgPresenter extends SuperiorPresenter<HistoryMsgContract.View> {
    @Inject
    public HistoryMsgPresenter(){

    }

    public void loadContextMsg(String peerId,String msgId,String scene, String targetId){
        RemoteDataSourceManager.getInstance().getContextMsg(peerId, msgId, scene, targetId, new BusinessApiCallback<List<HistoryMsgBean>>() {
            @Override
            public void onSuccess(List<HistoryMsgBean> historyMsgBeans) {
                // A null body yields no view call at all, neither success nor failure.
                if (null == historyMsgBeans) {
                    return;
                }
                if(isViewAttached()){
                    view.getHistoryMsgByHttp(ChatMsgHelper.getInstance().convertHistoryMsgs(historyMsgBeans));
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // The base callback's failure handling runs first.
                super.onFailure(code, message);
                if(isViewAttached()){
                    // Code 500 with message "timeout" is shown as "500 :timeout".
                    view.getHistoryMsgFailByHttp(code + " :" + message);
                }
            }

        });
    }
}
