/*
 * Declares the home screen view: IBaseView plus two refresh callbacks.
 */
package com.cylavik.im.main.newVersion.presenter.contract;

import com.cylavik.im.ui.base.IBaseView;

public interface HomeContract {

    interface View extends IBaseView {
        void refreshUI();
        void refreshHoneUserRedPoint();
    }
}
