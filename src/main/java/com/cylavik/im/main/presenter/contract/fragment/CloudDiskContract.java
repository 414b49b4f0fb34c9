/*
 * Declares one view callback that receives a badge count to display.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface CloudDiskContract {

    interface View extends IBaseView {
        void updateBadgeCount(int badgeCount);
    }
}
