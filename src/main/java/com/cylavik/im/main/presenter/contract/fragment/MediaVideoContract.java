/*
 * Declares one view callback that sets up the initial video display.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface MediaVideoContract {

    interface View extends IBaseView {
        void initDisplay();
    }
}
