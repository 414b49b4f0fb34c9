/*
 * Declares a view with a single callback signalling that the announcement change succeeded.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.ui.base.IBaseView;

public interface EditAnnouncementContract {

    interface View extends IBaseView {
        void changeAnnouncementSuccess();
    }
}
