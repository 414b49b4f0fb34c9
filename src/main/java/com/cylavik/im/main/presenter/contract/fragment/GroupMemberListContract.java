/*
 * Declares callbacks to show a user list with its search key, and a title built from an int.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface GroupMemberListContract {

    interface View extends IBaseView {
        void updateMember(List<UserEntity> arr, String searchKey);

        void updateTitle(int num);
    }
}
