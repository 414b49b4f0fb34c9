/*
 * Declares app-center view callbacks to redisplay all apps, the common apps and the red-dot
 * markers.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface AppCenterContract {

    interface View extends IBaseView {
        void appsDisplay();

        void commonAppDisplay();

        void refreshRedDot();
    }
}
