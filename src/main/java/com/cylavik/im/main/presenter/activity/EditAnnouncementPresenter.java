/*
 * Maps one event key to a handler that tells the view an announcement change succeeded. The base
 * presenter passes in the map that this override fills through registerRunnableEvents.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.presenter.contract.activity.EditAnnouncementContract;

import java.util.Map;

import javax.inject.Inject;

public class EditAnnouncementPresenter extends SuperiorPresenter<EditAnnouncementContract.View> {
    @Inject
    public EditAnnouncementPresenter() {
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> events) {
        // 公告修改成功事件
        events.put(268435471, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object obj) {
                view.changeAnnouncementSuccess();
            }
        });
    }
}
