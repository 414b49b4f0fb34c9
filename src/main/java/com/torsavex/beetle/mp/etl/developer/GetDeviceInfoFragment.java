/*
 * Shows a developer screen that lists device, build, system-property and network details in a
 * three-column grid. When the view is created, initData fills infoList with label/value pairs,
 * then initRecyclerView hands that list to DeviceInfoAdapter, which writes each pair into the item
 * layout's two text views, while GridSpacingItemDecoration spaces the cells. System properties are
 * read through reflection on android.os.SystemProperties, both in initData and in isColorOS. The
 * layout's click handlers are bound to this fragment, whose onClickImpl closes the host activity
 * on the title back button.
 */
package com.torsavex.beetle.mp.etl.developer;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.torsavex.awesome.deviceinfo.DeviceInfoManager;
import com.torsavex.awesome.utils.EmptyUtil;
import com.torsavex.awesome.utils.android.DeviceUtil;
import com.torsavex.awesome.utils.android.ScreenUtil;
import com.torsavex.awesome.utils.network.NetworkUtil;
import com.torsavex.beetle.mp.cbl.common.base.GBaseUiFragment;
import com.torsavex.beetle.mp.etl.developer.databinding.MpGetDeviceInfoFragmentBinding;
import com.torsavex.beetle.mp.etl.developer.databinding.MpItemDeviceInfoLayoutNewBinding;
import com.torsavex.galaxy.common.adapter.SingleTypeAdapter;
import com.torsavex.galaxy.common.adapter.ViewHolder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * infoList is rebuilt from scratch every time onViewCreatedImpl runs.
 */
@Route(path = "/beetle_test_tools/deviceInfo")
public class GetDeviceInfoFragment extends GBaseUiFragment {
    /**
     * Filled by initData and then given to the adapter; each initData call replaces it with a new
     * list instead of appending.
     */
    private List<DeviceItem> infoList;
    private MpGetDeviceInfoFragmentBinding mBinding;

    /**
     * Binds one DeviceItem per cell; the casts assume the holder's binding comes from
     * mp_item_device_info_layout_new, the layout passed in initRecyclerView.
     */
    class DeviceInfoAdapter extends SingleTypeAdapter<DeviceItem> {
        /**
         * constructor that allows configuring the layout id
         *
         * @param context
         * @param layoutId
         */
        public DeviceInfoAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        protected void convertItem(ViewHolder holder, DeviceItem item, int position) {
            // A null holder or item leaves the cell untouched instead of throwing.
            if (holder == null || item == null) {
                return;
            }
            ((MpItemDeviceInfoLayoutNewBinding) holder.getBinding()).tvLabel.setText(item.label);
            ((MpItemDeviceInfoLayoutNewBinding) holder.getBinding()).tvValue.setText(item.value);
        }
    }

    /**
     * A plain label/value pair for one cell; value can be null, for example when a Settings entry
     * is absent.
     */
    public class DeviceItem {
        public String label;
        public String value;

        // 构造函数，用来初始化对象的成员变量
        public DeviceItem(String label, String value) {
            this.label = label;
            this.value = value;
        }
    }

    private void initData() {
        DeviceInfoManager.getInstance();


        infoList = new ArrayList<>();
        // Only the first six rows carry a label; every later row has an empty label, so its cell
        // shows just the value.
        infoList.add(new DeviceItem("手机厂商", Build.MANUFACTURER));
        infoList.add(new DeviceItem("手机品牌", Build.BRAND));
        infoList.add(new DeviceItem("手机型号", Build.MODEL));
        infoList.add(new DeviceItem("存储空间", com.torsavex.awesome.utils.android.DeviceUtil.readTotalStorage()));
        infoList.add(new DeviceItem("屏幕尺寸", String.valueOf(com.torsavex.awesome.utils.android.ScreenUtil.getScreenInches(getSafeActivity()))));
        infoList.add(new DeviceItem("屏幕分辨率", com.torsavex.awesome.utils.android.ScreenUtil.getScreenWidth() + "/" + com.torsavex.awesome.utils.android.ScreenUtil.getScreenHeight()));

        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getAndroidId()));
        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getDeviceSerial()));
        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getScreenInches()));
        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getScreenHeight() + "*" +
                DeviceInfoManager.getInstance().getScreenWidth()));
        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getDensity()));
        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getDpi()));
        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getCpuInfo()));

        // Settings.Global.getString returns null when device_name is not set.
        infoList.add(new DeviceItem("", Settings.Global.getString(getSafeActivity().getContentResolver(), "device_name")));
        // SystemProperties is a hidden platform class, so its static get(String) is looked up by
        // reflection and invoked with a null receiver. Any failure here is rethrown as a
        // RuntimeException, which ends initData and the view creation that called it.
        try {
            // 获取SystemProperties类
            Class systemProperties = Class.forName("android.os.SystemProperties");
            // 获取SystemProperties.get()方法
            Method get = systemProperties.getMethod("get", String.class);
            // 获取参数
            String device = (String) get.invoke(null, "ro.product.device");

            String miui_name = (String) get.invoke(null, "ro.miui.ui.version.name");
            String vivo_name = (String) get.invoke(null, "ro.vivo.os.version");
            String harmony_name = (String) get.invoke(null, "ro.honor.os.version");
            String oppo_name = (String) get.invoke(null, "ro.oppo.os.version");
            String harmonyos_name = (String) get.invoke(null, "hw_sc.build.platform.version");
            String coloros_name = (String) get.invoke(null, "ro.build.version.opporom");

            infoList.add(new DeviceItem("", device));
            infoList.add(new DeviceItem("", miui_name));
            infoList.add(new DeviceItem("", vivo_name));
            infoList.add(new DeviceItem("", harmony_name));
            infoList.add(new DeviceItem("", oppo_name));
            infoList.add(new DeviceItem("", harmonyos_name));
            infoList.add(new DeviceItem("", coloros_name));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        infoList.add(new DeviceItem("", Build.VERSION.INCREMENTAL));
        infoList.add(new DeviceItem("", Build.VERSION.RELEASE));
        infoList.add(new DeviceItem("", String.valueOf(Build.VERSION.SDK_INT)));
        infoList.add(new DeviceItem("", Build.VERSION.CODENAME));
        infoList.add(new DeviceItem("", Build.VERSION.SECURITY_PATCH));

        infoList.add(new DeviceItem("", Build.DISPLAY));
        infoList.add(new DeviceItem("", Build.PRODUCT));
        // ODM_SKU, SOC_MODEL and SOC_MANUFACTURER exist only from API 31 (S), so on older devices
        // these three rows are left out and the list is three entries shorter.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            infoList.add(new DeviceItem("", Build.ODM_SKU));
        }
        // Added as the text true or false.
        infoList.add(new DeviceItem("", String.valueOf(isColorOS())));
        infoList.add(new DeviceItem("", Build.FINGERPRINT));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            infoList.add(new DeviceItem("", Build.SOC_MODEL));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            infoList.add(new DeviceItem("", Build.SOC_MANUFACTURER));
        }

        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getUuid()));
        infoList.add(new DeviceItem("", NetworkUtil.getIpAddress()));
        infoList.add(new DeviceItem("", NetworkUtil.getCarrierName()));
        infoList.add(new DeviceItem("", NetworkUtil.getNetworkName()));
        infoList.add(new DeviceItem("", NetworkUtil.getOperatorName()));

        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getCpuAbi()));
        infoList.add(new DeviceItem("", DeviceInfoManager.getInstance().getAdvertisingId()));
    }

    /**
     * Needs infoList filled first, which is why onViewCreatedImpl calls initData before this.
     */
    private void initRecyclerView() {
        // Three columns, matching the span count given to the decoration below so its column
        // arithmetic lines up with the layout.
        mBinding.rvDeviceInfo.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mBinding.rvDeviceInfo.setNestedScrollingEnabled(false);
        mBinding.rvDeviceInfo.setAdapter(new DeviceInfoAdapter(getContext(), com.torsavex.beetle.mp.etl.developer.R.layout.mp_item_device_info_layout_new));
        // The spacing of 16 is in pixels, as ItemDecoration offsets are; with includeEdge false
        // the outer edges get no gap.
        mBinding.rvDeviceInfo.addItemDecoration(new GridSpacingItemDecoration(3, 16, false));

        // An empty or missing list hides the grid instead of showing an empty one.
        if (!EmptyUtil.isEmpty(infoList)) {
            ((DeviceInfoAdapter) mBinding.rvDeviceInfo.getAdapter()).setItems(infoList);
            mBinding.rvDeviceInfo.getAdapter().notifyDataSetChanged();
        } else {
            mBinding.rvDeviceInfo.setVisibility(View.GONE);
        }

    }

    /**
     * 是否为colorOS
     */
    public static boolean isColorOS() {


        // A non-empty opporom property means true; any reflection failure is swallowed and
        // reported as false, whereas initData rethrows.
        try {
            // 获取SystemProperties类
            Class systemProperties = Class.forName("android.os.SystemProperties");
            // 获取SystemProperties.get()方法
            Method get = systemProperties.getMethod("get", String.class);
            // 获取参数
            String oppo_name = (String) get.invoke(null, "ro.build.version.opporom");
            if (oppo_name != null && !oppo_name.isEmpty()) {
                return true;
            }
        } catch (Exception e) {
        }


        return false;
    }

    /**
     * Splits a fixed gap between neighbouring cells so every column ends up the same width: a
     * cell's left and right offsets depend only on its column, and integer division rounds each
     * share down.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is the adapter position modulo the span count, so with 3 columns position
            // 4 is column 1.
            int position = parent.getChildAdapterPosition(view); // item position

            int column = position % spanCount; // item column

            if (includeEdge) {
                // In edge mode the outer sides also get the full gap. With spanCount 3 and spacing
                // 16, the columns get left/right offsets of 16/5, 11/10 and 6/16, so the inner
                // gaps are 5+11 and 10+6, both 16.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only the first row gets a top offset, and every row gets a bottom one, so rows
                // sit spacing apart and the whole grid is framed.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // In inner-only mode, as used here, spanCount 3 and spacing 16 give left/right
                // offsets of 0/11, 5/6 and 10/0, so the inner gaps are 16 and there is no outer
                // margin.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Every row except the first gets a top offset, so vertical gaps appear only
                // between rows.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    @Override
    public boolean onClickImpl(View v) {
        int id = v.getId();
        if (id == R.id.btn_title_back) {
            getSafeActivity().finish();
        }

        return super.onClickImpl(v);
    }

    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);
    }

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent through the fragment's context rather than the supplied
        // inflater; the returned root becomes the fragment's view.
        mBinding = MpGetDeviceInfoFragmentBinding.inflate(LayoutInflater.from(getContext()));
        // Routes the layout's click bindings to this fragment, which handles them in onClickImpl.
        mBinding.setOnClickListener(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);

        // Order matters: the grid setup reads infoList, which initData builds.
        initData();
        initRecyclerView();
    }

}
