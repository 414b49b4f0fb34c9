/*
 * Lists every React Native bundle the bundle manager holds and lets the user edit or delete one.
 * The adapter is built once the view exists and is filled from the manager's map. It is filled
 * again on each resume. Edit opens an edit fragment that carries the chosen record. Delete
 * schedules a reload shortly after the row type has removed the bundle from the manager.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.torsavex.beetle.mp.brl.rn.base.GRNLogger;
import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.brl.rn.biz.R;
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolFragRnDevBinding;
import com.torsavex.beetle.mp.cbl.common.base.GBaseUiFragment;
import com.torsavex.galaxy.common.adapter.MultiTypeAdapter;
import com.torsavex.galaxy.common.base.ThreadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * RN开发列表
 *
 */
public class RnMultiBundleFragment extends GBaseUiFragment {
    private MpDeveloperToolFragRnDevBinding binding;

    private void refresh() {
        // Copies the map's values into a new list, so the adapter holds a snapshot. Later changes
        // to the map show up only after another refresh, and the list order follows the map's
        // iteration order.
        List<GRNBundleInfo> bundleInfoList = new ArrayList<>(GRNBundleManager.getInstance().getPackageInfoMap().values());
        GRNLogger.logD("--bundleInfoList-size--" + bundleInfoList.size());
        mAdapter.setItems(bundleInfoList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Created in onViewCreatedImpl; refresh dereferences it, so refresh depends on the view having
     * been created first.
     */
    private MultiTypeAdapter<GRNBundleInfo> mAdapter;

    @Override
    public View onCreateViewImpl(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.mp_developer_tool_frag_rn_dev, container, false);
        return binding.getRoot();
    }

    @Override
    public void onResumeImpl() {
        super.onResumeImpl();
        refresh();
    }

    @Override
    public void onViewCreatedImpl(View view, Bundle savedInstanceState) {
        super.onViewCreatedImpl(view, savedInstanceState);
        mAdapter = new MultiTypeAdapter<>(getSafeActivity());
        mAdapter.registerItemViewType(new RNBundleViewType(new RNBundleViewType.RnBundleViewClickListener() {
            @Override
            public void onClickEdit(GRNBundleInfo grnBundleInfo) {
                RNBundleEditFragment rnBundleEditFragment = new RNBundleEditFragment();
                Bundle bundle = new Bundle();
                // The record is passed as a Serializable under the key package_info, and the edit
                // fragment has to read that same key.
                bundle.putSerializable("package_info",grnBundleInfo);
                rnBundleEditFragment.setArguments(bundle);
                showFragment(rnBundleEditFragment);
            }

            @Override
            public void onDelete(String name) {
                // The removed name is ignored; 100 ms later, on the main thread, the whole list is
                // reread from the manager.
                ThreadManager.postMainDelayed(()-> refresh(),100);
            }
        }));
        binding.developerToolRNDevRV.setLayoutManager(new LinearLayoutManager(getSafeActivity()));
        binding.developerToolRNDevRV.setAdapter(mAdapter);
        // Performs the same load as refresh, so the list is filled as soon as the adapter is
        // attached.
        List<GRNBundleInfo> bundleInfoList = new ArrayList<>(GRNBundleManager.getInstance().getPackageInfoMap().values());
        mAdapter.setItems(bundleInfoList);
        mAdapter.notifyDataSetChanged();
    }
}
