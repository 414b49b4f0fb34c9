/*
 * Keeps the conversation id for a file-transfer screen, read from the "CONVID" argument. When
 * event 0x10000001 arrives, it looks that conversation up again and hands it to the view to
 * refresh its checkbox.
 */
package com.cylavik.im.main.presenter.fragment;

import android.os.Bundle;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.presenter.contract.fragment.FileTransferContract;
import com.cylavik.im.model.entity.ConversationEntity;

import java.util.Map;

import javax.inject.Inject;

/**
 *文件传输助手界面
 */
public class FileTransferPresenter extends SuperiorPresenter<FileTransferContract.View> {

    private long convId;


    @Inject
    public FileTransferPresenter() {

    }

    public long getConvId() {
        return convId;
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> map) {
        map.put(0x10000001, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                // The event payload is ignored. convId is 0 if loadArguments was never called or
                // got a null bundle.
                ConversationEntity convEntity = ConversationManager.getInstance().getConversationById(convId);
                view.refreshCheckBox(convEntity);
            }
        });
    }

    public void loadArguments(Bundle bundle) {
        if(bundle == null){
            return;
        }
        convId = bundle.getLong("CONVID");
    }
}
