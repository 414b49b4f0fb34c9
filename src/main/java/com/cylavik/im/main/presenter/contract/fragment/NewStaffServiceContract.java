/*
 * Declares staff-service view callbacks that each receive data already fetched: a list of
 * BannersBean.Banner entries, an int red-tip count, app and department bean lists, and an observer
 * bean. None of them returns a value, so results flow only into the view.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.model.remote.bean.BannersBean;
import com.cylavik.im.model.remote.bean.StaffAppBean;
import com.cylavik.im.model.remote.bean.StaffDeptBean;
import com.cylavik.im.model.remote.bean.StaffObserverBean;
import com.cylavik.im.ui.base.IBaseView;
import com.youth.banner.Banner;
import java.util.List;

public interface NewStaffServiceContract {

    interface View extends IBaseView {
        void displayBanner(List<BannersBean.Banner> bannersList);

        void displayStaffServiceRedTip(int redTipCount);

        void showApps(List<StaffAppBean> staffAppBeans);

        void showDepts(List<StaffDeptBean> depts);

        void showObserver(StaffObserverBean observerBean);
    }
}
