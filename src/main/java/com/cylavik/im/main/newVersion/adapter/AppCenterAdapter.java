/*
 * Shows Menu entries in a RecyclerView as section headers (non-leaf) and app tiles (leaf), with an
 * edit mode, drag reordering and red-dot badges. getItemViewType maps isLeaf to 1 for tiles and 0
 * for headers; onCreateViewHolder inflates the matching layout, and onBindViewHolder sends each
 * holder to bindItem or bindHeader. In edit mode, each tile shows an add or minus icon whose tap
 * goes to OnItemChangeListener. Outside edit mode, tile taps go to OnItemClickedListener and can
 * mark a text-type badge as seen. Badge data comes from the shared red-dot map in CommonUtils and
 * the seen set in BusinessCacheUtils.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.callback.RecyclerViewItemTouchHelper;
import com.cylavik.im.main.newVersion.entity.data.RedDot;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.ui.base.BadgeView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class AppCenterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements RecyclerViewItemTouchHelper {
    private static final String TAG = "AppCenterAdapter";

    private List<Menu> menus;
    private Context context;
    private LayoutInflater inflater;
    private OnItemChangeListener onItemChangeListener;
    private OnItemClickedListener onItemClickedListener;
    /**
     * When true, tiles show the add/minus icon, hide all badges and ignore taps on the tile body.
     */
    private boolean editMode;
    /**
     * When true, every tile shows a minus icon and its tap always asks for removal; when false,
     * the icon depends on selectedMenus.
     */
    private boolean removable;
    /**
     * A tile whose menu is in this list shows minus, and one outside it shows plus; membership
     * follows Menu's equals.
     */
    private List<Menu> selectedMenus = new ArrayList<>();
    /**
     * 36 dp converted to pixels once, then used as the width and height for every icon load.
     */
    private int iconSize = ScreenUtil.getInstance().dp2px(36);

    public AppCenterAdapter(Context context, List<Menu> menus, boolean removable) {
        this.menus = menus;
        this.context = context;
        this.removable = removable;
        inflater = LayoutInflater.from(context);

    }

    private void bindHeader(final HeaderViewHolder headerViewHolder, final int position) {
        String title = menus.get(position).getName();
        headerViewHolder.titleText.setText(title);

    }

    private void bindItem(final ItemViewHolder itemViewHolder, final int position) {
        final Menu menu = menus.get(position);
        itemViewHolder.appName.setText(menu.getName());

        // Id 0 marks the add-app tile, which uses a local drawable and never shows a badge.
        if(menu.getId()==0){
            itemViewHolder.appImage.setImageResource(R.drawable.ic_add_app);
        }else{
            ImageManager.loadImageWithPlaceholders(context, menu.getLogoUrl(), itemViewHolder.appImage,
                    iconSize, iconSize, R.drawable.ic_default_app);
        }

        itemViewHolder.layout.setBackground(editMode ?
                context.getResources().getDrawable(R.drawable.app_center_edit_shape) :
                context.getResources().getDrawable(R.drawable.app_center_normal_shape));
        // Plus is the default when there is no selection list, for example after
        // setSelectedMenus(null, ...).
        boolean isAdd = true;
        if (selectedMenus != null) {
            isAdd = !selectedMenus.contains(menu);
        }
        if(removable){
            itemViewHolder.addMinusImage.setImageResource(R.drawable.ic_app_center_minus);
        }else{
            itemViewHolder.addMinusImage
                    .setImageResource(isAdd ? R.drawable.ic_app_center_add : R.drawable.ic_app_center_minus);
        }

        //扩大加减按钮的可触摸范围
        CommonUtils.getInstance().expandTouchArea(itemViewHolder.addMinusImage,15);

        itemViewHolder.addMinusImage.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // Captures the state computed at bind time; after the selection changes, a rebind is
        // needed before the tap switches between add and remove.
        final boolean finalIsAdd = isAdd;
        itemViewHolder.addMinusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemChangeListener != null) {
                    if(removable){
                       onItemChangeListener.onRemoveItem(menu);
                    }else{
                        if (finalIsAdd) {
                            onItemChangeListener.onAddItem(menu);
                        } else {
                            onItemChangeListener.onRemoveItem(menu);
                        }
                    }
                }
            }
        });
        itemViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, taps on the tile body are ignored; only the add/minus icon
                // responds.
                if (editMode)
                    return;
                if (onItemClickedListener != null) {
                    onItemClickedListener.onItemClicked(position, menu);
                }

                //记录点击过的中文、字母类型红点，之后不再显示
                RedDot redDotValue = CommonUtils.getInstance().getRedDotMap().get(menu.getId());
                // Only type 3 (text or letter) badges are recorded as seen on tap; dot and count
                // badges remain. notifyDataSetChanged rebinds every tile so the badge disappears
                // at once.
                if (redDotValue != null) {
                    int reddotViewType = redDotValue.getReddotViewType();
                    if (reddotViewType == 3) {//代表是中文和字母类型
                        LogUtils.log(TAG, "点击的是中文、字母的红点");
                        BusinessCacheUtils.getInstance().addDisableRedDot(menu.getId());
                        notifyDataSetChanged();//必须要刷新
                    }

                }
            }
        });

        // Edit mode hides all three badge views, whatever the badge data says.
        if(editMode){
            itemViewHolder.redDotView.setVisibility(View.GONE);
            itemViewHolder.badgeView.setVisibility(View.GONE);
            itemViewHolder.letterText.setVisibility(View.GONE);
        }else{
            //先判断这个App有没有小红点数据，没有就全设置为不可见，有的话，在根据类型来看，是否设为可见
            int id = menu.getId();
            RedDot redDotValue = CommonUtils.getInstance().getRedDotMap().get(id);
            // The add tile, and any tile with no entry in the red-dot map, shows no badge.
            if (id == 0) {
                itemViewHolder.redDotView.setVisibility(View.GONE);
                itemViewHolder.badgeView.setVisibility(View.GONE);
                itemViewHolder.letterText.setVisibility(View.GONE);
            } else if (redDotValue == null) {
                itemViewHolder.redDotView.setVisibility(View.GONE);
                itemViewHolder.badgeView.setVisibility(View.GONE);
                itemViewHolder.letterText.setVisibility(View.GONE);
            } else {
                int enableReddot = redDotValue.getEnableReddot();
                // Returns early, so everything below applies only to enabled badges.
                if (enableReddot == 1) { //0：有小红点，1：没有小红点
                    itemViewHolder.redDotView.setVisibility(View.GONE);
                    itemViewHolder.badgeView.setVisibility(View.GONE);
                    itemViewHolder.letterText.setVisibility(View.GONE);
                    return;
                }

                HashSet<Integer> disableRedDot = BusinessCacheUtils.getInstance().getDisableRedDot();
                //先判断这个应用是否存在于已经点过的里面，并且是否是 字母中文类型的，这两个条件同时满足的话才会隐藏
                Integer resourceId = redDotValue.getResourceId();
                // Checks the badge's resourceId against the seen set, and only for type 3; badges
                // of other types still show even if their id is in the set.
                if (disableRedDot != null && disableRedDot.contains(resourceId) && redDotValue.getReddotViewType() == 3) {
                    itemViewHolder.redDotView.setVisibility(View.GONE);
                    itemViewHolder.badgeView.setVisibility(View.GONE);
                    itemViewHolder.letterText.setVisibility(View.GONE);
                    LogUtils.log(TAG,"已经点击过，不需要再显示");
                    return;
                }
                //否者就是要到显示支路

                //红点类型 1：原点，2：数字，3：中文或者字母
                int reddotViewType = redDotValue.getReddotViewType();

                if (reddotViewType == 1) {//1：原点
                    itemViewHolder.redDotView.setVisibility(View.VISIBLE);
                    itemViewHolder.badgeView.setVisibility(View.GONE);
                    itemViewHolder.letterText.setVisibility(View.GONE);
                } else if (reddotViewType == 2) {//2：数字
                    itemViewHolder.redDotView.setVisibility(View.GONE);
                    itemViewHolder.badgeView.setVisibility(View.VISIBLE);
                    itemViewHolder.letterText.setVisibility(View.GONE);
                    int todoCount = redDotValue.getTodoCount();
                    // Counts above 99 are capped as text: 150 shows "99+", while 99 shows "99".
                    if (todoCount > 99) {
                        itemViewHolder.badgeView.setText("99+");
                    } else {
                        itemViewHolder.badgeView.setText(String.valueOf(todoCount));
                    }
                } else if (reddotViewType == 3) {
                    itemViewHolder.redDotView.setVisibility(View.GONE);
                    itemViewHolder.badgeView.setVisibility(View.GONE);
                    itemViewHolder.letterText.setVisibility(View.VISIBLE);
                    String reddotText = redDotValue.getReddotText();
                    itemViewHolder.letterText.setText(reddotText);
                }
            }

        }

    }

    @Override
    public void onItemClear(RecyclerView.ViewHolder viewHolder) {
        // Restores full size when the drag ends, undoing the shrink applied in onItemSelected.
        viewHolder.itemView.setScaleX(1.0f);
        viewHolder.itemView.setScaleY(1.0f);

    }

    @Override
    public void onItemMove(RecyclerView.ViewHolder viewHolder, int fromPosition, int toPosition) {
        // Both positions must lie inside the list, or the move is ignored. The swap exchanges only
        // the two entries: moving from 2 to 3 swaps elements 2 and 3.
        if (fromPosition < menus.size() && toPosition < menus.size()) {
            Collections.swap(menus, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }
    }

    @Override
    public void onItemSelected(RecyclerView.ViewHolder viewHolder) {
        // Shrinks the dragged tile to 80% as visual feedback while it is held.
        viewHolder.itemView.setScaleX(0.8f);
        viewHolder.itemView.setScaleY(0.8f);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return menus == null ? 0 : menus.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for a null or empty list, or for a position past the end; onCreateViewHolder
        // has no layout for -1.
        if (menus == null || menus.isEmpty()) {
            return -1;
        }
        if (position >= menus.size()) {
            return -1;
        }
        boolean leaf = menus.get(position).isLeaf();
        if (leaf) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Keeps the given list reference rather than a copy; passing notify as false lets the caller
     * refresh once after several changes, for example together with setEditMode.
     */
    public void setSelectedMenus(List<Menu> menus, boolean notify) {
        selectedMenus = menus;
        if (notify)
            notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        int itemViewType = getItemViewType(position);
        // Binds only when the holder class matches the computed type; a mismatched holder is left
        // as it is.
        if (itemViewType == 1 && viewHolder instanceof ItemViewHolder) {
            bindItem((ItemViewHolder) viewHolder, position);
        } else if (itemViewType == 0
                && viewHolder instanceof HeaderViewHolder) {
            bindHeader((HeaderViewHolder) viewHolder, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        View itemView;
        switch (type) {
            case 1:
                itemView = inflater.inflate(R.layout.item_app_center, viewGroup, false);
                return new ItemViewHolder(itemView);

            case 0:
                itemView = inflater.inflate(R.layout.item_app_center_section, viewGroup, false);
                return new HeaderViewHolder(itemView);

            // Any type other than 0 or 1, including the -1 from getItemViewType, returns null.
            default:
                return null;
        }
    }

    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    /**
     * With notify set to false, the new mode appears only on the next rebind.
     */
    public void setEditMode(boolean editMode, boolean notify) {
        this.editMode = editMode;
        if (notify)
            notifyDataSetChanged();
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public TextView titleText;

        public HeaderViewHolder(View view) {
            super(view);
            itemRoot = view;
            titleText = (TextView) view.findViewById(R.id.section_title_tv);
        }
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public View itemRoot;
        public ImageView appImage;
        public TextView appName;
        public LinearLayout layout;
        public ImageView addMinusImage;
        public View redDotView;
        public BadgeView badgeView;
        public TextView letterText;

        public ItemViewHolder(View view) {
            super(view);
            itemRoot = view;
            appImage = (ImageView) view.findViewById(R.id.app_img);
            appName = (TextView) view.findViewById(R.id.app_name_tv);
            layout = (LinearLayout) view.findViewById(R.id.app_layout);
            addMinusImage = (ImageView) view.findViewById(R.id.add_minus_img);
            redDotView = view.findViewById(R.id.red_dot_view);
            badgeView = (BadgeView) view.findViewById(R.id.badge_tv);
            letterText = (TextView) view.findViewById(R.id.letter_tv);
        }
    }

    /**
     * Callbacks for the add/minus icon; the adapter does not use the boolean results.
     */
    public interface OnItemChangeListener {
        /**
         * 添加
         */
        boolean onAddItem(Menu menu);

        /**
         * 移除
         */
        boolean onRemoveItem(Menu menu);
    }

    /**
     * Receives taps on the tile body outside edit mode, with the position and menu captured at
     * bind time.
     */
    public interface OnItemClickedListener {
        /**
         * 点击
         */
        void onItemClicked(int position, Menu menu);
    }
}
