/*
 * Presenter for the home screen that turns two event ids, registered through the base presenter's
 * event map, into view calls: one redraws the UI, the other refreshes the user red-point marker.
 */
package com.cylavik.im.main.newVersion.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.newVersion.presenter.contract.HomeContract;

import java.util.Map;

import javax.inject.Inject;

/**
 * 首页逻辑处理类
 */
public class HomePresenter extends SuperiorPresenter<HomeContract.View> {

    @Inject
    public HomePresenter() {
    }

    /**
     * Each handler ignores its payload and acts only while a view is attached.
     */
    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> eventHandlerMap) {
        //刷新页面
        eventHandlerMap.put(268435510, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                // Skips the call when the view has detached, so an event that arrives late does
                // nothing.
                if (isViewAttached()) {
                    view.refreshUI();
                }
            }
        });
        //刷新红点
        eventHandlerMap.put(268435552, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object object) {
                if (isViewAttached()) {
                    view.refreshHoneUserRedPoint();
                }
            }
        });
    }
}
