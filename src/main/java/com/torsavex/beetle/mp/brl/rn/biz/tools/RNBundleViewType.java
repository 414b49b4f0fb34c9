/*
 * Binds one React Native bundle record to a list row and wires up its edit and delete buttons.
 * Every row uses this one layout. Edit hands the record to the listener. Delete first removes the
 * bundle from the shared bundle manager and then passes the bundle name to the listener, so the
 * host list can reload from the manager.
 */
package com.torsavex.beetle.mp.brl.rn.biz.tools;

import android.view.View;
import android.widget.Toast;

import com.torsavex.beetle.mp.brl.rn.base.bundle.GRNBundleManager;
import com.torsavex.beetle.mp.brl.rn.base.model.GRNBundleInfo;
import com.torsavex.beetle.mp.brl.rn.biz.R;
import com.torsavex.beetle.mp.brl.rn.biz.databinding.MpDeveloperToolItemRnDevBinding;
import com.torsavex.beetle.mp.cbl.common.base.OnInterceptMultiClickListener;
import com.torsavex.galaxy.common.adapter.ItemViewType;
import com.torsavex.galaxy.common.adapter.ViewHolder;

/**
 * Rn开发列表条目
 *
 */
class RNBundleViewType implements ItemViewType<GRNBundleInfo> {


    /**
     * Callbacks that the hosting list supplies; onDelete is called only after the bundle has
     * already been removed from the manager.
     */
    static interface RnBundleViewClickListener{
        void onClickEdit(GRNBundleInfo grnBundleInfo);

        void onDelete(String name);
    }
    private RnBundleViewClickListener listener;

    public RNBundleViewType(RnBundleViewClickListener listener){
        this.listener = listener;
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.mp_developer_tool_item_rn_dev;
    }

    @Override
    public boolean isMe(GRNBundleInfo data, int position) {
        // Claims every item, so this is the only row type the adapter can choose.
        return true;
    }

    @Override
    public void convert(ViewHolder holder, final GRNBundleInfo grnBundleInfo, int position) {
        // On a null holder or null data, binding is skipped entirely, and the row keeps whatever
        // listeners and model it had before.
        if (holder == null || grnBundleInfo == null) {
            return;
        }
        holder.setTag(grnBundleInfo);
        MpDeveloperToolItemRnDevBinding binding  = (MpDeveloperToolItemRnDevBinding)holder.getBinding();
        binding.developerToolRNDevEditBtn.setOnClickListener(new OnInterceptMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                listener.onClickEdit( grnBundleInfo);
            }
        });
        binding.developerToolRNDevDeleteBtn.setOnClickListener(new OnInterceptMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Toast.makeText(holder.getItemView().getContext(), "删除 ", Toast.LENGTH_LONG).show();
                // Removal has to come before onDelete, because the listener's reload rereads the
                // manager's map and must no longer find this bundle.
                GRNBundleManager.getInstance().remove(grnBundleInfo.getBundleName());
                listener.onDelete(grnBundleInfo.getBundleName());
            }
        });
        binding.setModel(grnBundleInfo);
        // Forces the binding to apply the new model now, instead of waiting for its next scheduled
        // pass.
        binding.executePendingBindings();
    }
}
