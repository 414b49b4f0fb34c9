/*
 * Declares one callback that delivers the conversation chat entities after searching and sorting.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.main.model.entity.SearchConvChatEntity;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface SearchChatContract {

    interface View extends IBaseView {
        void searchAndSortDone(List<SearchConvChatEntity> list);
    }
}
