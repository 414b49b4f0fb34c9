/*
 * Declares view callbacks that switch the screen between its settings and about fragments.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.ui.base.IBaseView;

public interface SettingsContract {

    interface View extends IBaseView {
        void switchAboutFragment();

        void switchSettingFragment();
    }
}
