/*
 * Drives a checkbox list for picking users in three modes: group selection (type 1 adds managers,
 * type 2 adds members), muting (type 3 unmutes, type 4 mutes), and a plain mode. getView works out
 * each row's checked and enabled state from the current mode and the manager, mute, already-added
 * and checked id sets. onItemClick toggles the row, caps type 1 at five picks, and keeps
 * mCheckListSet, the SearchShowView avatar chips and the SelectedUserable observers in step.
 * setCheckedListSet must run before any row is drawn or clicked, because it is the only place
 * mCheckListSet is assigned.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.ui.widget.search.SearchShowView;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Observable;
import java.util.Set;

/**
 * 展示成员列表的adapter
 */
public class GroupMemberSelectAdapter extends AbsMemberListAdapter implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Ids the user has picked. It must be set through setCheckedListSet first, because getView and
     * onItemClick read it with no null check.
     */
    protected Set<Long> mCheckListSet;//已选联系人

    private Set<Long> mAlreadyListSet = new HashSet<>();//已经添加进的成员ID
    /**
     * In group mode, its meaning depends on mFromGroupType (see getView). In mute mode, ids in it
     * are shown checked and locked for type 4.
     */
    private Set<Long> mManagerListSet = new HashSet<>();//群主&管理员ID，不可修改
    private Set<Long> mMuteListSet = new HashSet<>(); //群成员禁言
    private Context mContext;
    private SearchShowView mSearchShowView;
    private OnAddMemberListener mOnAddMemberListener;
    public boolean mIsFromGroup;
    public boolean mIsFromMute;   //群成员禁言
    private int mFromGroupType;
    private int mFromMuteType;
    /**
     * Count of picked managers for type 1. It starts at the size of the set passed to the group
     * constructor and is moved up and down by onItemClick.
     */
    int selectedSize = 0;


    /**
     * Mute-mode constructor. mIsFromGroup stays false, so getView takes the mute branch.
     */
    public GroupMemberSelectAdapter(Context context, List<PeerEntity> list, Set<Long> muteListSet, Set<Long> managerListSet, SearchShowView searchShowView, boolean isFromMute, int FromMuteType) {
        super(list);
        this.mContext = context;
        this.mSearchShowView = searchShowView;
        this.mManagerListSet = managerListSet;
        this.mMuteListSet = muteListSet;
        this.mIsFromMute = isFromMute;
        this.mFromMuteType = FromMuteType;
    }

    /**
     * Group-mode constructor. The same set becomes mManagerListSet and also seeds selectedSize.
     */
    public GroupMemberSelectAdapter(Context context, boolean isfromGroup, int formGroupType, List<PeerEntity> peerList,
                                    Set<Long> listSet, SearchShowView searchShowView) {
        super(peerList);
        this.mContext = context;
        this.mSearchShowView = searchShowView;
        this.mManagerListSet = listSet;
        this.mFromGroupType = formGroupType;
        this.mIsFromGroup = isfromGroup;
        this.selectedSize = mManagerListSet != null ? mManagerListSet.size() : 0;
    }

    /**
     * Plain mode: both mode flags stay false, so rows follow mCheckListSet and mAlreadyListSet
     * only.
     */
    public GroupMemberSelectAdapter(Context context, List<PeerEntity> list, SearchShowView searchShowView) {
        super(list);
        this.mContext = context;
        this.mSearchShowView = searchShowView;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Returns null rather than a view when the position is past the list or the list is empty.
        if (mValues == null || mValues.isEmpty() || mValues.size() <= position) {
            return null;
        }
        PeerEntity item = mValues.get(position);
        View convertView = super.getView(position, view, viewGroup);
        // Reads the holder field inherited from the parent class after super.getView has run for
        // this row.
        ViewHolder holder = viewHolder;
        // Only user rows get a checkbox. Department rows are drill-down entries handled in
        // onItemClick.
        if (item instanceof UserEntity) {
            holder.checkBox.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
        }
        //群聊
        if (mIsFromGroup) {
            if (mManagerListSet!=null) {    //mManagerListSet当mFromGroupType=1时（管理员）代表群成员；当mFromGroupType=2（群主）时代表管理员和群成员
                // Non-user rows get a null id. HashSet.contains(null) is then false, so they fall
                // into the not-contained branches.
                Long id = item instanceof UserEntity ? ((UserEntity) item).getUin() : null;
                if (mFromGroupType == 1) {    //添加管理员
                    // Type 1: ids in the set are locked as checked, and everyone else can be
                    // toggled freely.
                    if (mManagerListSet.contains(id)) {      //多选框勾上且不可编辑状态（群成员）
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setEnabled(false);
                    } else {
                        if (mCheckListSet.contains(id)) {   //多选框勾上，可编辑
                            holder.checkBox.setChecked(true);
                        } else {                            //多选框不勾上，可编辑
                            holder.checkBox.setChecked(false);
                        }
                        holder.checkBox.setEnabled(true);
                    }
                } else if (mFromGroupType == 2) {   //添加群成员
                    // Type 2 is the reverse of type 1: ids in the set can be toggled, and ids
                    // outside it are locked as checked.
                    if (mManagerListSet.contains(id)) { //群成员和管理员都需要显示
                        if (mCheckListSet.contains(id)) {   //多选框勾上，可编辑
                            holder.checkBox.setChecked(true);
                        } else {                            //多选框不勾上，可编辑
                            holder.checkBox.setChecked(false);
                        }
                        holder.checkBox.setEnabled(true);
                    } else {    //直接勾选且不可编辑
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setEnabled(false);
                    }
                }
            } else {    //mManagerListSet为空，不勾选直接可编辑
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        } else if(mIsFromMute){
            Long id = item instanceof UserEntity ? ((UserEntity) item).getUin() : null;
            if(mMuteListSet != null){
                // Type 3: ids in the mute set are locked as checked, and the rest follow
                // mCheckListSet.
                if(mFromMuteType == 3){//解除禁言
                    if (mMuteListSet.contains(id)) {      //多选框勾上且不可编辑状态（群成员）
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setEnabled(false);
                    } else {
                        if (mCheckListSet.contains(id)) {   //多选框勾上，可编辑
                            holder.checkBox.setChecked(true);
                        } else {                            //多选框不勾上，可编辑
                            holder.checkBox.setChecked(false);
                        }
                        holder.checkBox.setEnabled(true);
                    }
                }else if(mFromMuteType == 4){//禁言
                    // Type 4: only ids in the mute set can be chosen. Among them, ids in the
                    // manager set are locked as checked, so mManagerListSet must be non-null in
                    // this mode.
                    if(mMuteListSet.contains(id)){
                        if(mCheckListSet.contains(id) || mManagerListSet.contains(id)){
                            holder.checkBox.setChecked(true);
                        }else{
                            holder.checkBox.setChecked(false);
                        }
                        if(mManagerListSet.contains(id)){
                            holder.checkBox.setEnabled(false);
                        }else{
                            holder.checkBox.setEnabled(true);
                        }
                    }else{
                        holder.checkBox.setChecked(true);
                        holder.checkBox.setEnabled(false);
                    }
                }
            }else{
                holder.checkBox.setChecked(false);
                holder.checkBox.setEnabled(true);
            }
        } else {
            // Plain mode matches by getEntityId, where the other modes match by getUin.
            boolean isChecked = item != null && mCheckListSet.contains(item.getEntityId());
            holder.checkBox.setChecked(isChecked);
            // Already-added ids are shown locked. Their checked state still comes from
            // mCheckListSet.
            if (mAlreadyListSet != null) {
                boolean isEnabled = item != null && mAlreadyListSet.contains(item.getEntityId());
                if (isEnabled) {
                    holder.checkBox.setEnabled(false);
                } else {
                    holder.checkBox.setEnabled(true);
                }
            }
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long id) {

        Object object = getItem(i);

        if (object instanceof DepartmentEntity) {

            //加载部门下的用户
            ((GroupSelectMembersActivity) mContext).onItemClick(0, object);

        } else {

            if (getItem(i) instanceof UserEntity) {
                UserEntity entity = (UserEntity) getItem(i);
                ViewHolder holder = (ViewHolder) view.getTag();
                if (holder == null) {
                    return;
                }

                // In plain mode, already-added users ignore taps. The other modes rely on the
                // disabled check below instead.
                if (mAlreadyListSet.contains(entity.getEntityId()) && mIsFromGroup == false && mIsFromMute == false) {
                    return;
                }

                // Users whose position is privileged in the pulled config cannot be picked; a
                // toast explains this and nothing changes.
                if (PullConfigUtils.getInstance().isPositionPrivileged(entity.getPositionId())) {
                    ToastUtils.showShortText(mContext, mContext.getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }

                boolean isChecked = holder.checkBox.isChecked();
                boolean isChecked2 = holder.checkBox.isEnabled();
                // In group and mute modes, a locked checkbox ignores taps; in plain mode the
                // enabled state is not checked here.
                if (!isChecked2 && (mIsFromGroup || mIsFromMute)) {
                    return;
                }
                if (mIsFromGroup) {
                    if (mFromGroupType == 1){
                        //添加管理员：勾选前先计数，超过5个则提示；取消勾选后计数减1
                        if(!isChecked && isChecked2) {
                            if(selectedSize > 5){
                                ToastUtils.showShortText(mContext,"最多能添加5个管理员");
                                return;
                            }
                            selectedSize = 1+ selectedSize;
                            if(selectedSize>5){
                                selectedSize = selectedSize -1;
                                ToastUtils.showShortText(mContext,"最多能添加5个管理员");
                                return;
                            }
                        }
                    }
                }
                // Toggled first, then re-read, so the add/remove decision below uses the box's new
                // state.
                holder.checkBox.toggle();
                isChecked = holder.checkBox.isChecked();
                isChecked2 = holder.checkBox.isEnabled();
                if (mIsFromGroup) {
                    if (mFromGroupType == 1){
                        // Unchecking an enabled box frees a slot. Checking never passes here
                        // because isChecked is now true.
                        if(!isChecked && isChecked2) {
                            selectedSize = selectedSize - 1;
                        }
                    }
                }
                long entityId = entity.getEntityId();
                if (isChecked) {
                    add2CheckedList(entityId, createAvatar(entity));
                    // onAddMember fires only when the search box was empty before the tap, since
                    // the text is cleared just after.
                    if (mOnAddMemberListener != null && mSearchShowView.mEt != null && TextUtils.isEmpty(mSearchShowView.mEt.getText().toString())) {
                        mOnAddMemberListener.onAddMember();
                    }
                } else {
                    remove2CheckedList(entityId);
                }
                // Clears the search text after every user toggle.
                mSearchShowView.mEt.setText("");
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long id) {
        // Consumes long presses so nothing else handles them.
        return true;
    }

    /**
     * Builds the small chip shown in SearchShowView: a 28dp square avatar with 7dp top and bottom
     * margins.
     */
    private View createAvatar(UserEntity entity) {
        AvatarView avatarView = new AvatarView(mContext);
        avatarView.setPadding(3);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtil.getInstance().dp2px(28), ScreenUtil.getInstance().dp2px(28));
        params.topMargin = ScreenUtil.getInstance().dp2px(7);
        params.bottomMargin = ScreenUtil.getInstance().dp2px(7);
        avatarView.setLayoutParams(params);
        avatarView.setAvatar(AvatarHelper.getInstance().getUserAvatar(entity));
        return avatarView;
    }

    public static class SelectedUserable extends Observable {
        public void notifySelectionChanged() {
            // setChanged is needed first, because java.util.Observable drops notifyObservers calls
            // when no change is flagged.
            setChanged();
            notifyObservers(this);
        }
    }

    public SelectedUserable mSelectedUserable = new SelectedUserable();

    private void add2CheckedList(long id, View customView) {
        mCheckListSet.add(id);
        // The chip is keyed by the id as a string, and remove2CheckedList uses the same key to
        // find it again.
        mSearchShowView.addIconView(customView, id + "");
        mSelectedUserable.notifySelectionChanged();
    }

    public void remove2CheckedList(long id) {
        mCheckListSet.remove(id);
        mSearchShowView.removeIconView(id + "");
        mSelectedUserable.notifySelectionChanged();
        // Only removals call the inherited delete listener; additions notify only the observers.
        if (mOnDeleteItemListener != null) {
            mOnDeleteItemListener.onDelete();
        }
    }

    public void setOnAddMemberListener(OnAddMemberListener onAddMemberListener) {
        this.mOnAddMemberListener = onAddMemberListener;
    }

    /**
     * 添加成员后选择框的回调
     */
    public interface OnAddMemberListener {
        void onAddMember();
    }

    public Set<Long>getAlreadyListSet() {
        return mAlreadyListSet;
    }

    public void setAlreadyListSet(Set<Long> alreadyListSet) {
        this.mAlreadyListSet = alreadyListSet;
    }

    public Set<Long> getManagerListSet() {
        return mManagerListSet;
    }

    public Set<Long> getMuteListSet() {
        return mMuteListSet;
    }

    public void setManagerListSet(Set<Long> groupAdminListSet) {
        this.mManagerListSet = groupAdminListSet;
    }

    //开始时已经勾选的
    public void setCheckedListSet(Set<Long> checkedListSet) {
        mCheckListSet = checkedListSet;
        for (Long uinId : mCheckListSet) {
            UserEntity entity = DataManager.getInstance().getUser(uinId);
            if (entity != null) {
                add2CheckedList(entity.getEntityId(), createAvatar(entity));
            }
        }
        notifyDataSetChanged();
    }
}
