/*
 * Backs a RecyclerView with a flat list of PermissionItem entries. Each entry's integer type (1
 * header, 2 permission group, 3 switch, 4 common) picks both the layout registered in the
 * constructor and the binding branch in onBindViewHolder. Click listeners are wired once per
 * holder when it is created, so setOnItemClickListener and setOnItemChildClickListener must be
 * called before the list first lays out. Clicks on a whole row or on any registered child id pass
 * through ViewClickDoubleChecker and are then forwarded with the holder's current adapter
 * position.
 */
package com.torsavex.awesome.permission.runtime.ui.list;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.runtime.ui.list.listener.OnItemChildClickListener;
import com.torsavex.awesome.permission.runtime.ui.list.listener.OnItemClickListener;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionCommonItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionGroupItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionSwitchItem;
import com.torsavex.awesome.permission.util.ViewClickDoubleChecker;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PermissionAdapter extends RecyclerView.Adapter<PermissionBaseViewHolder> {
    /**
     * Backing list shared by every position-based method; indexes into it are adapter positions.
     */
    protected final List<PermissionItem> items = new ArrayList<>();
    /**
     * Maps view type to layout resource; a type with no entry falls back to the header layout in
     * onCreateViewHolder.
     */
    private final SparseIntArray layoutIds = new SparseIntArray();
    /**
     * A linked set keeps registration order and drops duplicate ids, so each child view gets one
     * listener.
     */
    private final Set<Integer> childClickIds = new LinkedHashSet<>();
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public PermissionAdapter() {
        // The type numbers registered here must match the type values carried by PermissionItem
        // and the cases in onBindViewHolder.
        this.registerLayout(1, R.layout.permissionsdk_item_header);
        this.registerLayout(2, R.layout.permissionsdk_item_permission_group);
        this.registerLayout(3, R.layout.permissionsdk_item_switch);
        this.registerLayout(4, R.layout.permissionsdk_item_common);
        // Only child views with one of these ids get a click listener; an id that a given layout
        // lacks is skipped, because getView returns null for it.
        this.addChildClickIds(
                R.id.permissionSwitchStatusIv,
                R.id.permissionStatusTv,
                R.id.permissionSwitchEnterDetailTv,
                R.id.permissionEnterDetailTv,
                R.id.permissionCommonStatusTV
        );
    }

    /**
     * Returns the wrapper's payload rather than the PermissionItem itself, e.g. a
     * PermissionGroupItem for a type 2 row; callers cast by type.
     */
    public Object getItem(int position) {
        PermissionItem dataItem = items.get(position);
        return dataItem == null ? null : dataItem.data;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    /**
     * Ids are read only in bindClickListeners during onCreateViewHolder, so ids added after
     * holders exist do not reach those holders.
     */
    public void addChildClickIds(@IdRes int... ids) {
        for (int id : ids) {
            childClickIds.add(id);
        }
    }

    /**
     * Adds rows at the end and announces only the inserted range: with 5 existing rows and 2 new
     * ones, positions 5 and 6 are notified. Null or empty input does nothing.
     */
    protected void appendItems(List<PermissionItem> newItems) {
        if (newItems != null && !newItems.isEmpty()) {
            int startPos = items.size();
            this.items.addAll(newItems);
            notifyItemRangeInserted(startPos, newItems.size());
        }
    }

    /**
     * Runs once per holder at creation, so a listener set later never reaches holders already
     * built. The position is read at click time rather than captured here, because a holder is
     * rebound to other positions as it is recycled.
     */
    protected void bindClickListeners(final PermissionBaseViewHolder holder) {
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ViewClickDoubleChecker.getInstance().isDoubleClick()) {
                        dispatchItemClick(v, holder.getAdapterPosition());
                    }
                }
            });
        }

        if (onItemChildClickListener != null) {
            for (Integer id : getChildClickIds()) {
                View childView = holder.getView(id);
                if (childView != null) {
                    childView.setClickable(true);
                    childView.setOnClickListener(v -> onChildViewClick(holder, v));
                }
            }
        }

    }

    /**
     * Returns the wrapper's name field, or "unknown" when the slot holds null.
     */
    public String getItemName(int position) {
        PermissionItem info = items.get(position);
        return info == null ? "unknown" : info.name;
    }

    @Override
    public void onBindViewHolder(PermissionBaseViewHolder holder, int position) {
        // Each branch fills only the views of its own layout; a type with no case leaves the
        // inflated row unbound.
        switch (getItemViewType(position)) {
            case 4:
                // Common rows read their model through getItem, and their subtitle view is tinted
                // with the theme color.
                PermissionCommonItem item = (PermissionCommonItem) getItem(position);
                holder.setText(R.id.permissionCommonTitleTv, item.title);
                holder.setText(R.id.permissionCommonStatusTV, item.subTitle);
                holder.setTextColor(R.id.permissionCommonStatusTV, holder.getColor(GzPermission.getThemeColor()));
                break;
            case 1:
                holder.setText(R.id.headerTitleTv, String.valueOf(items.get(position).data));
                break;
            case 2:
                PermissionGroupItem permissionGroupItem = (PermissionGroupItem) items.get(position).data;
                holder.setText(R.id.permissionTitleTv, permissionGroupItem.title);
                holder.setText(R.id.permissionSubTitleTv, permissionGroupItem.subTitle);
                // Granted groups show the granted label in grey; ungranted ones show the other
                // label in the theme color.
                holder.setText(R.id.permissionStatusTv, holder.getString(permissionGroupItem.status ? R.string.permission_page_granted : R.string.permission_page_invoked));
                holder.setTextColor(R.id.permissionStatusTv, holder.getColor(permissionGroupItem.status ? R.color.permission_text_grey2 : GzPermission.getThemeColor()));
                break;
            case 3:
                bindSwitchItem(holder, position);
                break;
        }

    }

    @Override
    public void onBindViewHolder(PermissionBaseViewHolder holder, int position, List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        if (getItemViewType(position) == 3 && payloads != null) {
            this.bindSwitchItem(holder, position);
        }
    }

    //保存id->资源文件映射
    private void registerLayout(int viewType, @LayoutRes int layoutResId) {
        this.layoutIds.put(viewType, layoutResId);
    }

    //创建viewHolder对象
    @Override
    @NonNull
    public PermissionBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutResId;
        // indexOfKey is checked because SparseIntArray.get returns 0 for a missing key, and 0 is
        // not a layout resource.
        if (this.layoutIds.indexOfKey(viewType) < 0) {
            layoutResId = R.layout.permissionsdk_item_header;
        } else {
            layoutResId = this.layoutIds.get(viewType);
        }

        View itemView = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        PermissionBaseViewHolder holder = new PermissionBaseViewHolder(itemView);
        bindClickListeners(holder);
        return holder;
    }

    //填充数据
    protected void setData(List<PermissionItem> dataList) {
        if (dataList != null && !dataList.isEmpty()) {
            this.items.addAll(0, dataList);
            notifyDataSetChanged();
        }
    }

    //更改item开关
    private void bindSwitchItem(PermissionBaseViewHolder holder, int position) {
        PermissionSwitchItem permissionGroupItem = (PermissionSwitchItem) items.get(position).data;
        holder.setText(R.id.permissionSwitchTitleTv, permissionGroupItem.title);
        holder.setText(R.id.permissionSwitchSubTitleTv, permissionGroupItem.subTitle);
        holder.setVisible(R.id.permissionSwitchEnterDetailTv, permissionGroupItem.hasDetail);

        int switchIconRes = permissionGroupItem.selected ? R.drawable.permission_vector_switch_on : R.drawable.permission_vector_switch_off;
        // The icon is rebuilt on each bind, and only the on-state drawable is tinted with the
        // theme color. If the vector cannot be created, the previous image stays in place.
        VectorDrawableCompat drawable = VectorDrawableCompat.create(holder.getContext().getResources(), switchIconRes, null);
        if (drawable != null) {
            if (permissionGroupItem.selected) {
                drawable.setTint(holder.getColor(GzPermission.getThemeColor()));
            }
            holder.setImage(R.id.permissionSwitchStatusIv, drawable);
        }
    }

    private Set<Integer> getChildClickIds() {
        return this.childClickIds;
    }

    private void onChildViewClick(PermissionBaseViewHolder holder, View v) {
        // -1 is RecyclerView.NO_POSITION, which a holder reports while it is being removed or
        // before layout; such clicks are dropped.
        if (holder.getAdapterPosition() != -1 && !ViewClickDoubleChecker.getInstance().isDoubleClick()) {
            this.dispatchItemChildClick(v, holder.getAdapterPosition());
        }

    }

    private void dispatchItemChildClick(View v, int position) {
        this.onItemChildClickListener.onItemChildClick(this, v, position);
    }

    private void dispatchItemClick(View v, int position) {
        this.onItemClickListener.onItemClick(this, v, position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener onItemChildClickListener) {
        this.onItemChildClickListener = onItemChildClickListener;
    }

}
