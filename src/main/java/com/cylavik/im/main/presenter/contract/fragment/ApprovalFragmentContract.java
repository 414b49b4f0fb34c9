/*
 * Declares one view callback that receives the approval count to show as pending.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.main.model.entity.ApprovalCount;
import com.cylavik.im.ui.base.IBaseView;

public interface ApprovalFragmentContract {

    interface View extends IBaseView {
        void updatePendingCount(ApprovalCount count);
    }
}
