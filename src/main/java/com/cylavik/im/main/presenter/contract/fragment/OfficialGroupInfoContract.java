/*
 * Declares view callbacks for a UI refresh, an error identified by an int type, and
 * official-account details given as uin, name and type.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface OfficialGroupInfoContract {

    interface View extends IBaseView {
        void handleError(int type);

        void refreshUI();

        void updateOfficialUI(long uin, String name, int type);
    }
}
