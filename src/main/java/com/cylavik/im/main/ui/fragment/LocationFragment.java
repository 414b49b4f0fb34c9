/*
 * Lets the user pick a nearby place on a map and send it back to LocationActivity, or just view a
 * location that was passed in. renderViewTree first copies the "location" argument into the
 * presenter, then sets up the title bar and address line, then hands the map to the presenter.
 * With a saved location the presenter shows it and the place list stays hidden. Otherwise the
 * presenter starts location services and later fills the list through poiDisplay. Tapping a row
 * makes it the current place and moves the map to it. The send button passes the current place to
 * the activity, and onDestroy frees the map and presenter resources.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.presenter.contract.fragment.LocationContract;
import com.cylavik.im.main.presenter.fragment.LocationPresenter;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.ui.adapter.PoiListAdapter;
import com.cylavik.im.main.utils.Color;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.statistics.annotation.StatisticsClick;

import java.util.List;

/**
 * 地图fragment
 */

public class LocationFragment extends SuperiorFragment<LocationPresenter> implements LocationContract.View
        , AdapterView.OnItemClickListener {
    private static final String TAG = "LocationFragment";

    @BindView(R.id.map_view)
    MapView mMapView = null;

    @BindView(R.id.center_marker_img)
    ImageView mCenterMarkerImg;

    @BindView(R.id.address_tv)
    TextView mAddressTv;

    @BindView(R.id.poi_list_view)
    ListView mPoiListView;

    @BindView(R.id.no_poi_tv)
    TextView mNoPoiTv;

    @BindView(R.id.poi_layout)
    RelativeLayout mPoiLayout;

    /**
     * Replaced by a new adapter on every poiDisplay call and null until the first result arrives,
     * which is why onItemClick checks it.
     */
    private PoiListAdapter mAdapter;

    /**
     * Index of the tapped row; poiDisplay resets it to 0 whenever a new list is shown.
     */
    private int mSelectedPos = 0;

    /**
     * 选中的位置信息
     */
    private PoiInfo mCurrentPoiInfo;

    public static LocationFragment newInstance(final Bundle arguments) {
        LocationFragment fragment = new LocationFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * 刷新显示详细地址信息
     */
    private void addressDisplay() {
        // The presenter's location is whatever initData copied from the arguments, so it is null
        // when no location was passed and the address row is then hidden.
        Location location = mPresenter.getLocation();
        if(location == null) {
            mAddressTv.setVisibility(View.GONE);
            return;
        }

        String address = location.getAddress();
        // A blank address also clears the text, so no old address stays in the hidden view.
        if(CommonUtils.getInstance().isEmptyString(address)) {
            mAddressTv.setVisibility(View.GONE);
            mAddressTv.setText("");
            return;
        }

        mAddressTv.setVisibility(View.VISIBLE);
        mAddressTv.setText(address);
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the bundle has no "location" entry, getSerializable returns null and null is
            // handed to the presenter.
            Location location = (Location) bundle.getSerializable("location");
            mPresenter.setLocation(location);
        }
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // Hides the built-in zoom and scale controls on the map.
        mMapView.showZoomControls(false);
        mMapView.showScaleControl(false);

        //传递地图view到presenter
        mPresenter.bindMap(mMapView.getMap());

        //是否有保存地理位置
        if (mPresenter.hasLocation()) {
            //显示保存的地理位置
            mPresenter.showSavedLocation();
            // In view-only mode there is nothing to choose, so the place list is hidden.
            mPoiLayout.setVisibility(View.GONE);
        } else {
            //初始化地理位置相关的服务
            mPresenter.initServices();
            // In picking mode the list is shown empty until poiDisplay fills it.
            mPoiLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        showTitleBar("位置", "", "发送"
                , R.drawable.icon_back_new, 0);
        // Send starts grey and turns active only once a place becomes current.
        updateRightTvState(false);

        // Relies on initData having run first, because hasLocation reads what it stored.
        if (mPresenter.hasLocation()) {
            mNavBar.hideRightBtn();
        } else {
            mNavBar.showRightBtn();
        }

        addressDisplay();
    }

    @Override
    protected void executeBtnLeftEvent() {
        getActivity().finish();
    }

    @StatisticsClick(eventId = "CLICK_POSITION_SEND_BUTTON")
    @Override
    protected void executeBtnRightEvent() {
        super.executeBtnRightEvent();

        // With no current place (no results yet, or an empty list) tapping send does nothing.
        if (mCurrentPoiInfo == null) {
            return;
        }

        // The activity receives the address and name joined by one space, so address "North Road"
        // with name "Cafe" becomes "North Road Cafe", plus the latitude and longitude.
        LatLng latLng = mCurrentPoiInfo.location;
        if (latLng == null) {
            return;
        }
        ((LocationActivity) mActivity).returnLocation(mCurrentPoiInfo.address + " " + mCurrentPoiInfo.name,
                latLng.latitude, latLng.longitude);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_location;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * 指导 fragment 的代码都执行完，才执行该方法，Activity、View 全部创建完毕
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Location updates stop and the MapView is destroyed before the presenter frees the
        // geocoder, the my-location layer and the marker icon.
        mPresenter.stopLocation();
        if (mMapView != null) {
            mMapView.onDestroy();
        }

        //释放geo
        mPresenter.destroyGeoCoder();
        //关闭定位图层
        mPresenter.disableMyLocation();
        //释放mark图标
        mPresenter.recycleMarkerIcon();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row object comes from the current adapter, and a null row leaves the selection as it
        // was.
        PoiInfo info = (PoiInfo) parent.getAdapter().getItem(position);
        if (info == null) {
            return;
        }

        updateRightTvState(true);

        mSelectedPos = position;

        mCurrentPoiInfo = info;

        if (mAdapter != null) {
            mAdapter.setSelectedPos(position);
        }

        LatLng latLng = info.location;
        if (latLng != null) {
            // The fixed centre marker is hidden so that only the marker placed at the chosen place
            // shows.
            showCenterMarker(false);

            //地图移动到新位置
            mPresenter.animateMapTo(latLng);

            //地图显示当前选中位置的标记
            mPresenter.showMarker(latLng);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Passes the pause on to the MapView so the map pauses together with the fragment.
        mMapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Passes the resume on to the MapView so the map resumes together with the fragment.
        mMapView.onResume();
    }

    /**
     * 显示地图搜索的结果
     */
    @Override
    public void poiDisplay(List<PoiInfo> poiInfoList
            , boolean isMapCenter, String noPoiString) {
        mSelectedPos = 0;

        // A fresh adapter is built for each result list rather than refreshing the old one.
        mAdapter = new PoiListAdapter(mActivity, poiInfoList);
        mPoiListView.setAdapter(mAdapter);
        mPoiListView.setOnItemClickListener(this);

        // A null or empty list clears the current place, shows noPoiString and greys send.
        // Otherwise the first entry is preselected, so send works without a tap.
        if (poiInfoList == null || poiInfoList.isEmpty()) {
            mCurrentPoiInfo = null;

            //显示无结果文字
            mNoPoiTv.setVisibility(View.VISIBLE);
            mNoPoiTv.setText(noPoiString);

            //更新发送文字显示状态
            updateRightTvState(false);
        } else {
            mNoPoiTv.setVisibility(View.GONE);

            mCurrentPoiInfo = poiInfoList.get(0);
            updateRightTvState(true);
        }
    }

    @Override
    protected void renderViewTree() {
        // The order matters: initViews and initMap both ask the presenter about the location that
        // initData stores.
        initData();
        initViews();
        initMap();
    }

    @Override
    public void showCenterMarker(boolean show) {
        mCenterMarkerImg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateRightTvState(boolean canUse) {
        // Only the text colour changes; taps still reach executeBtnRightEvent, which guards on
        // mCurrentPoiInfo.
        int textColor;
        if (canUse) {
            textColor = Color.getColor(getContext(), R.color.group_edit_color);
        } else {
            textColor = Color.getColor(getContext(), R.color.color_gray);
        }

        mNavBar.setRightTvTextColor(textColor);
    }
}
