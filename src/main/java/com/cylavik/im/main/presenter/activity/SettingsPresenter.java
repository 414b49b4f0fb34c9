/*
 * Switches the view between its about and settings fragments when a registered event arrives
 * carrying 1 or 2. Any other value, and any value that is not an Integer, is ignored.
 */
package com.cylavik.im.main.presenter.activity;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.presenter.contract.activity.SettingsContract;

import java.util.Map;

import javax.inject.Inject;

public class SettingsPresenter extends SuperiorPresenter<SettingsContract.View> {
    @Inject
    public SettingsPresenter() {
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> eventSet) {
        // 切换关于页面(1)或设置页面(2)的事件
        eventSet.put(268435466, new EventHandler.RunnableEvent() {
            @Override
            public void run(final Object value) {
                // The instanceof check comes before the cast, so a null or non-Integer value falls
                // through both branches instead of failing in the unboxing cast.
                if (value instanceof Integer && (int) value == 1) {
                    view.switchAboutFragment();
                } else if (value instanceof Integer && (int) value == 2) {
                    view.switchSettingFragment();
                }
            }
        });
    }
}
