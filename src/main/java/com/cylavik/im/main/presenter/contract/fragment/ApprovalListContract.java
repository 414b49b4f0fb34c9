/*
 * Declares approval-list view callbacks for refresh and load-more state, launching and cancelling
 * a filter by group code, a new-item tip count, category visibility, and redisplay with a keyword.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import androidx.annotation.NonNull;
import com.cylavik.im.ui.base.IBaseView;

public interface ApprovalListContract {

    interface View extends IBaseView {
        void closeHeaderOrFooter();

        void finishLoading();

        void handleFilterCancel();

        void launchRefreshFilter(String groupCode);

        void newTipDisplay(int newTip);

        void onRefresh();

        void refreshCategoryDisplay(boolean showCategroy);

        void refreshDisplay(String keyword);

        void setEnableLoadmore(boolean enable);
    }
}
