/*
 * Presenter for the at-member screen that reacts to one event id by telling its view that the
 * group owner was changed.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.presenter.contract.activity.AtMemberContract;

import java.util.Map;

import javax.inject.Inject;

public class AtMemberPresenter extends SuperiorPresenter<AtMemberContract.View> {

    @Inject
    public AtMemberPresenter() {

    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> runnableMap) {
        // The event key is a raw constant, so the sender must post exactly this id for the view to
        // be notified.
        runnableMap.put(268435470, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                view.changeGroupOwnerSuccess();
            }
        });
    }
}
