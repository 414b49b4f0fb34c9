/*
 * Declares location view callbacks: a Baidu map POI list with a map-centre flag and empty-result
 * text, a centre-marker toggle, and the right button's state.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.baidu.mapapi.search.core.PoiInfo;
import com.cylavik.im.ui.base.IBaseView;
import java.util.List;

public interface LocationContract {

    interface View extends IBaseView {
        void poiDisplay(List<PoiInfo> poiInfoList , boolean isMapCenter, String noPoiString);

        void showCenterMarker(boolean show);

        void updateRightTvState(boolean canUse);
    }
}
