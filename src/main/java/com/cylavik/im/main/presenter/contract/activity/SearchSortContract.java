/*
 * Declares one callback that delivers the peers found by a database search, together with the
 * search text used.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface SearchSortContract {

    interface View extends IBaseView {
        void getRecordByDaoCallBack(List<PeerEntity> searchDataList, String strContains);
    }
}
