/*
 * Shows a one-column list of key/value rows about the device, the app version and the logged-in
 * user. The layout is inflated through data binding in onCreateViewImpl. onViewCreatedImpl then
 * fills infoList and hands it to a DeviceInfoAdapter, which binds each row into the key and value
 * text views of the item layout. The back button closes the page.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.beetle.mp.cbl.common.base.GBaseUiFragment;
import com.torsavex.beetle.mp.etl.developer.databinding.MpDeviceInfoFragmentBinding;
import com.torsavex.beetle.mp.etl.developer.databinding.MpItemDeviceInfoLayoutBinding;
import com.torsavex.galaxy.common.adapter.SingleTypeAdapter;
import com.torsavex.galaxy.common.adapter.ViewHolder;
import com.torsavex.galaxy.common.base.Common;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述: 设备信息界面
 */
public class DeviceInfoFragment extends GBaseUiFragment {

    /**
     * Rebuilt each time the view is created; the order of the adds in initData is the order in
     * which rows appear.
     */
    private List<DeviceItem> infoList; //设备信息列表对应的数据
    /**
     * 页面的Data Binding实例
     */
    MpDeviceInfoFragmentBinding mBinding;

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the container argument is not used.
        mBinding = MpDeviceInfoFragmentBinding.inflate(LayoutInflater.from(getContext()));
        // The fragment itself is the layout's click listener; back-button clicks are handled in
        // onClickImpl below.
        mBinding.setOnClickListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreatedImpl(View rootView, Bundle savedInstanceState) {
        super.onViewCreatedImpl(rootView, savedInstanceState);
        // Order matters: initRecyclerView reads infoList, so initData must run first.
        initData();
        initRecyclerView();
    }

    /**
     * 描述: 初始化数据
     */
    private void initData() {
        DeviceInfoManager deviceManager = DeviceInfoManager.getInstance();
        infoList = new ArrayList<>();
        infoList.add(new DeviceItem("deviceId",deviceManager.getDeviceId()));
        infoList.add(new DeviceItem("versionId",deviceManager.getVersionName()));
        // Numbers are turned into text by concatenation; a width of 1080 and height of 1920 gives
        // "1080 X 1920".
        infoList.add(new DeviceItem("dpi",deviceManager.getDensity()+""));
        infoList.add(new DeviceItem("screenWH",deviceManager.getScreenWidth()+" X "+deviceManager.getScreenHeight()));
        infoList.add(new DeviceItem("osv",deviceManager.getRelease()));
        // The "platform" row shows getCpuInfo(). The keys are displayed exactly as written.
        infoList.add(new DeviceItem("model",deviceManager.getDeviceModel()));
        infoList.add(new DeviceItem("platform",deviceManager.getCpuInfo()));
        // getUserInfo is fetched again for each of the three user rows, and each value is shown as
        // returned, the token included.
        infoList.add(new DeviceItem("userId",Common.getService(IUserService.class).getUserInfo().userId));
        infoList.add(new DeviceItem("chdUserId",Common.getService(IUserService.class).getUserInfo().chdUserId));
        infoList.add(new DeviceItem("token",Common.getService(IUserService.class).getUserInfo().token));
    }

    private void initRecyclerView() {
        // A span count of 1 lays the rows out as a single column.
        mBinding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
        mBinding.recyclerView.setNestedScrollingEnabled(false);
        mBinding.recyclerView.setAdapter(new DeviceInfoAdapter(getContext(), R.layout.mp_item_device_info_layout));
        // A non-empty list is given to the adapter, which is then redrawn; otherwise the list is
        // hidden. initData adds ten rows each time.
        if (!EmptyUtil.isEmpty(infoList)) {
            ((DeviceInfoAdapter) mBinding.recyclerView.getAdapter()).setItems(infoList);
            mBinding.recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            mBinding.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击事件回调
     */
    @Override
    public boolean onClickImpl(View view) {
        if (view.getId() == R.id.btn_title_back) {
            finish();
        }
        // The base handler still runs for every click, the back button included.
        return super.onClickImpl(view);
    }

    class DeviceInfoAdapter extends SingleTypeAdapter<DeviceItem> {

        public DeviceInfoAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convertItem(ViewHolder helper, DeviceItem item, int position) {
            // A null holder or item returns early and leaves the row as it was last bound.
            if (helper == null || item == null) {
                return;
            }
            ((MpItemDeviceInfoLayoutBinding)helper.getBinding()).tvKey.setText(item.key);
            ((MpItemDeviceInfoLayoutBinding)helper.getBinding()).tvValue.setText(item.value);
        }
    }

    /**
     * Declared as an inner, non-static class, so each item keeps a reference to its fragment.
     */
    public class DeviceItem {
        public String key;
        public String value;

        public DeviceItem(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }
}
