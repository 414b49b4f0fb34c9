/*
 * Declares a view with one callback reporting that a group-owner change succeeded.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.ui.base.IBaseView;

public interface AtMemberContract {

    interface View extends IBaseView {
        void changeGroupOwnerSuccess();
    }
}
