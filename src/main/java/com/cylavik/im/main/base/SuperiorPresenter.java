/*
 * Presenter base that keeps a view reference and, on attachView, registers a new EventHandler with
 * LocalEventManager. detachView unregisters that handler, clears the event map and drops both
 * references, after which isViewAttached returns false.
 */
package com.cylavik.im.main.base;

import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.ui.base.IBasePresenter;
import com.cylavik.im.ui.base.IBaseView;

import java.util.HashMap;
import java.util.Map;

public class SuperiorPresenter<T> implements IBasePresenter<T> {
    protected T view;
    protected EventHandler eventHandler;
    protected Map<Integer, EventHandler.RunnableEvent> runnableEvents;

    @Override
    public void attachView(T view) {
        this.view = view;
        eventHandler = new EventHandler() {
            @Override
            protected Map<Integer, RunnableEvent> createEventMap() {
                // The same map is reused across calls and across re-attachment. Subclass events
                // are added through registerRunnableEvents only once preload data is done;
                // otherwise the map is returned as it stands, possibly empty.
                if (null == runnableEvents) {
                    runnableEvents = new HashMap<>();
                }
                if(MainApplication.getInstance().isPreloadDataDone()){
                    registerRunnableEvents(runnableEvents);
                }

                return runnableEvents;
            }
        };
        LocalEventManager.getInstance().registerHandler(eventHandler);
    }

    /**
     * 注册本地handler的消息
     */
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> runnableEvents) {

    }

    public String getPresenterTag() {
        return getClass().getSimpleName();
    }

    @Override
    public void detachView() {
        LocalEventManager.getInstance().unregisterHandler(eventHandler);
        if (null != runnableEvents) {
            // Clearing keeps the map object, so a later attachView refills that same map.
            runnableEvents.clear();
        }
        eventHandler = null;
        view = null;
    }

    public boolean isViewAttached() {
        return null != view;
    }
}
