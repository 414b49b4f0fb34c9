/*
 * Lists the members of a message receipt in one of two modes, fixed at construction by
 * showReadStatus. In read-status mode each row shows a read time and an @ marker. Otherwise each
 * row can carry a checkbox, and only @-ed users, or every user under @all, can be checked. Stored
 * states in checkedStates are pushed onto checkboxes at bind time. Each checkbox change updates
 * selectedUsers and notifies the OnCheckedListener. Outside edit mode, tapping a row opens the
 * user's profile unless the user is a manager or holds a privileged position.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ReceiptListAdapter extends RecyclerView.Adapter<ReceiptListAdapter.ViewHolder>  {

    /**
     * May be null, which getItemCount treats as an empty list; a null element is skipped by
     * onBindViewHolder.
     */
    private List<UserEntity> users;
    private boolean editMode = false; // 是否是编辑状态（显示复选框）

    /**
     * Has keys only for users that start out checked, so other users never get an entry; the map
     * stays null in read-status mode.
     */
    private Map<Long, Boolean> checkedStates; // 保存选中状态
    /**
     * Filled by the checkbox change listener and by updateSelection; getSelectedUsers hands out
     * this same set.
     */
    private Set<UserEntity> selectedUsers = new HashSet<>();

    private Context context;
    private OnCheckedListener checkedListener; // 监听器

    private List<Long> atUins; // 数据
    private boolean allMembersAt; // @所有人
    private boolean showReadStatus; // 显示已读状态

    public ReceiptListAdapter(Context context, List<UserEntity> users, boolean showReadStatus,
                              List<Long> atUins, boolean allMembersAt){
        this.users = users;
        this.context = context;
        this.showReadStatus = showReadStatus;
        this.atUins = atUins;
        this.allMembersAt = allMembersAt;
        // Checkbox states are only needed when rows can be checked, so read-status mode never
        // builds the map.
        if(!showReadStatus){
            initCheckedStates(users);
        }
    }

    /**
     * 监听器(自定义)
     */
    public void setOnCheckedListener(OnCheckedListener listener) {
        checkedListener = listener;
    }
    /**
     * 设置数据
     * @param users
     */
    public void setData(List<UserEntity> users){
        this.users = users;
        if(!showReadStatus){
            initCheckedStates(users);
        }
        notifyDataSetChanged();
    }

    /**
     * Rebuilds the map from scratch for the given list. For example, users with uins 1, 2 and 3,
     * atUins [2] and allMembersAt false give {2: true}; with allMembersAt true every uin maps to
     * true.
     */
    private void initCheckedStates(List<UserEntity> users) {
        if(null == checkedStates){
            checkedStates = new HashMap();
        }else{
            checkedStates.clear();
        }

        if (null != users && !users.isEmpty()) {
            for (UserEntity entity : users) {
                if (allMembersAt) {
                    checkedStates.put(entity.getUin(), true);
                } else {
                    if (null != atUins && !atUins.isEmpty() && atUins.contains(entity.getUin())) {
                        checkedStates.put(entity.getUin(), true);
                    }
                }
            }
        }
    }

    /**
     * 设置是否展示复选框
     * @param isEditMode
     */
    public void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        notifyDataSetChanged();
    }

    public void setEditModeAndCheckAll(boolean isEditMode, boolean isChecked) {
        editMode = isEditMode;
        // Flips the stored states and updates selectedUsers for every user, not only bound rows.
        setAllChecked(isChecked);
        updateSelection(isChecked);
        notifyDataSetChanged();
    }

    /**
     * 设置或取消全选
     * @param isChecked
     */
    public void setSelectAll(boolean isChecked){
        setAllChecked(isChecked);
        updateSelection(isChecked);
        notifyDataSetChanged();
    }

    // 选中所有或者取消所有
    private void setAllChecked(boolean isChecked) {
        // Only rewrites values for keys that already exist; users without an entry stay unchanged,
        // and unchecking keeps the keys with value false.
        if (null != checkedStates && !checkedStates.isEmpty()) {
            for (Long key : checkedStates.keySet()) {
                if (isChecked) {
                    checkedStates.put(key, true);
                } else {
                    checkedStates.put(key, false);
                }
            }
        }
    }

    private void updateSelection(boolean isChecked){
        if(isChecked){
            if(allMembersAt){
                selectedUsers.addAll(users);
            }else{
                if(null != atUins && !atUins.isEmpty() && null != users && !users.isEmpty()){
                    for(UserEntity entity : users){
                        if(atUins.contains(entity.getUin())){
                            selectedUsers.add(entity);
                        }
                    }
                }
            }
        }else{
            clearSelectedUsers();
        }
    }
    public void clearSelectedUsers(){
        if(null != selectedUsers && selectedUsers.size() > 0){
            selectedUsers.clear();
        }
    }

    /**
     * Returns the live set, so changes made by the caller also change the adapter's selection.
     */
    public Set<UserEntity> getSelectedUsers(){
        return selectedUsers;
    }
    @NonNull
    @Override
    public ReceiptListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_receipt_member, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ReceiptListAdapter.ViewHolder holder, int position) {
        // The holder's user is assigned before the null check, so a null entry clears any earlier
        // user and leaves the row without a click listener.
        final UserEntity user = users.get(position);
        holder.user = user;
        if (null == user) {
            return;
        }
        // 加载头像
        holder.avatarView.setAvatar(user.getAvatar());

        // 加载名称
        holder.nameView.setText(holder.user.getName());

        if(showReadStatus){
            holder.readTimeView.setText(DateFormatHelper.formatRelativeDateTimeWithToday(holder.user.getReadTime()));
            holder.atUserView.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            // Under @all the marker is shown for everyone except the signed-in account, compared
            // by uin.
            if(allMembersAt){
                // 若@所有人, 则@所有人去掉当前账号
                if(holder.user.getUin() != AccountCacheInfo.getUin()){
                    holder.atUserView.setVisibility(View.VISIBLE);
                }
            }else{
                if(null != atUins && !atUins.isEmpty() && atUins.contains(holder.user.getUin())){
                    holder.atUserView.setVisibility(View.VISIBLE);
                }
            }

        }else{
            holder.readTimeView.setVisibility(View.GONE);
            // 在第一次加载成员数据时(非@全体时), 如有@成员, 将其checkBox自动选中
            holder.atUserView.setVisibility(View.GONE);
            // Disabled by default, so only @-ed rows (or all rows under @all) get an enabled
            // checkbox with a change listener.
            holder.checkBox.setEnabled(false);
            if(allMembersAt){
                holder.atUserView.setVisibility(View.VISIBLE);
                holder.checkBox.setEnabled(true);
                // The listener is attached before setChecked below runs, so restoring a stored
                // true state fires it, adds the user to selectedUsers and calls checkedListener.
                setCheckChangeListener(holder, position);
            }else{
                if(null != atUins && !atUins.isEmpty() && atUins.contains(holder.user.getUin())){
                    holder.atUserView.setVisibility(View.VISIBLE);
                    holder.checkBox.setEnabled(true);
                    setCheckChangeListener(holder, position);
                }
            }

            // Rows without an entry keep whatever checked state the holder already had.
            if(null != checkedStates && null != checkedStates.get(holder.user.getUin())){
                holder.checkBox.setChecked(checkedStates.get(holder.user.getUin()));
            }

            if (editMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editMode){
                    // Only an enabled checkbox (an @-ed row, or any row under @all) is toggled.
                    if (holder.checkBox.isEnabled()) {
                        holder.checkBox.setChecked(!holder.checkBox.isChecked());
                    }
                    // Records the toggle only for users that already have an entry.
                    if (null != checkedStates && checkedStates.containsKey(holder.user.getUin())) {
                        checkedStates.put(holder.user.getUin(), holder.checkBox.isChecked());
                    }
                }else{
                    // 是管理员
                    if(UserInfoUtils.getInstance().isManager(holder.user)){
                        return;
                    }
                    // 员工的岗位是特权岗位
                    if (PullConfigUtils.getInstance().isPositionPrivileged(holder.user.getPositionId())) {
                        ToastUtils.showShortText(context, context
                                .getString(R.string.permission_limit_please_contact_the_operation));
                        return;
                    }
                    // Reached only outside edit mode when the user is neither a manager nor in a
                    // privileged position.
                    UserInfoActivity.startActivity(context, holder.user.getUin(), holder.user.getName());
                }
            }
        });
    }

    /**
     * 设置项单选框监听器
     * @param holder
     * @param position
     */
    private void setCheckChangeListener(final ViewHolder holder, final int position){
        // Position is captured at bind time; because each position has its own view type, a holder
        // is not reused for a different row.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Runs both on user taps and on programmatic setChecked calls during binding, so
                // selectedUsers stays in step with the visible checkboxes.
                if(isChecked){
                    selectedUsers.add(holder.user);
                }else{
                    selectedUsers.remove(holder.user);
                }
                if(null != checkedListener){
                    checkedListener.onItemChecked(holder.itemView, position);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position){
        // Returning the position gives each row its own view type, so RecyclerView only reuses a
        // holder for the row it was created for.
        return position;
    }
    @Override
    public int getItemCount() {
        return null == users ? 0 : users.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public UserEntity user;
        /**
         * Shadows the inherited itemView field but holds the same view passed to the superclass.
         */
        public final View itemView;
        public final TextView nameView; // 名称
        public final TextView atUserView; // @
        public final TextView readTimeView; // 已读时间
        public final AvatarView avatarView; // 头像
        public final CheckBox checkBox; // 复选框

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;

            nameView = (TextView) itemView.findViewById(R.id.tv_receipt_member_item_name);

            avatarView = (AvatarView) itemView.findViewById(R.id.receipt_member_avatar);
            readTimeView = (TextView) itemView.findViewById(R.id.tv_receipt_read_time);
            checkBox = (CheckBox) itemView.findViewById(R.id.receipt_checkBox);
            atUserView = (TextView) itemView.findViewById(R.id.tv_receipot_at_user);
        }
    }


    /**
     * Called after every checkbox change that passes through the attached listener, including
     * changes made while rows are rebound after notifyDataSetChanged.
     */
    public interface OnCheckedListener{
        /**
         * 复选框选中状态改变时回调
         * @param itemView
         * @param position
         */
        void onItemChecked(View itemView, int position);
    }
}
