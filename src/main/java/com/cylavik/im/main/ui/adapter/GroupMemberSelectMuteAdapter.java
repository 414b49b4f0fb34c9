/*
 * Shows a member picker list in which each user row carries a checkbox, for a group mute screen
 * (type 3), an unmute screen (type 4) or a plain member selection. getView decides each checkbox's
 * checked and enabled state from three sets: mCheckListSet (the current picks), mMuteListSet (the
 * muted ids) and mAlreadyListSet (ids that cannot be picked). A tap on a user row toggles its
 * checkbox and then updates mCheckListSet, the avatar strip in SearchShowView and the
 * SelectedUserable observers together. setCheckedListSet must run before any row is drawn or
 * tapped, because mCheckListSet starts out null.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.util.Log;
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
 * 群成员选择Adapter（屏蔽/取消屏蔽）
 *
 */
public class GroupMemberSelectMuteAdapter extends AbsMemberListAdapter implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Starts null and is set only by setCheckedListSet. The set is kept by reference, so later
     * taps change the caller's own set.
     */
    protected Set<Long> mCheckListSet;//控制checkbox的，不同于选中界面的列表，包含初始赋值
    private Context mContext;
    private Set<Long> mAlreadyListSet = new HashSet<>();//已经是该组成员或者需要屏蔽对象的list
    private Set<Long> mManagerListSet = new HashSet<>();//群组管理员list
    private Set<Long> mMuteListSet = new HashSet<>();//群组成员屏蔽list
    private boolean mIsFromMute;
    /**
     * In the branches below, 3 selects the mute screen rules and 4 the unmute screen rules; any
     * other value uses the plain selection rules.
     */
    private int mFromMuteType;
    private OnAddMemberListener mOnAddMemberListener;
    /**
     * Observers are notified after every add or remove, with this object as the argument.
     */
    public SelectedUserable mSelectedUserable = new SelectedUserable();
    private SearchShowView mSearchShowView;

    public GroupMemberSelectMuteAdapter(Context context, List<PeerEntity> peerData, Set<Long> muteIdList, SearchShowView searchShowView, int mFromMuteType) {
        super(peerData);
        this.mContext = context;
        this.mSearchShowView = searchShowView;
        this.mMuteListSet = muteIdList;
        this.mFromMuteType = mFromMuteType;
        this.mIsFromMute = (mFromMuteType == 3 || mFromMuteType == 4);
    }

    public interface OnAddMemberListener {

    }

    /**
     * java.util.Observable ignores notifyObservers unless setChanged was called first, so the two
     * calls must stay in this order.
     */
    public static class SelectedUserable extends Observable {
        public void notifyObserversOfChange() {
            setChanged();
            notifyObservers(this);
        }

    }

    /**
     * Builds a 28dp square avatar with 3 padding and 7dp top and bottom margins, used as the icon
     * for a picked user in the search strip.
     */
    private View createAvatar(UserEntity user) {
        AvatarView avatarView = new AvatarView(mContext);
        avatarView.setPadding(3);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.getInstance().dp2px(28), ScreenUtil.getInstance().dp2px(28));

        layoutParams.topMargin = ScreenUtil.getInstance().dp2px(7);
        layoutParams.bottomMargin = ScreenUtil.getInstance().dp2px(7);

        avatarView.setLayoutParams(layoutParams);
        avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(user));
        return avatarView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no row when the list is empty or the position is past its end, instead of
        // indexing out of range.
        if (mValues == null || mValues.isEmpty() || mValues.size() <= position) {
            return null;
        }
        PeerEntity entity = mValues.get(position);
        convertView = super.getView(position, convertView, parent);
        // Only user rows can be picked, so department rows hide their checkbox.
        if(entity instanceof UserEntity) {
            viewHolder.checkBox.setVisibility(View.VISIBLE);
        }else {
            viewHolder.checkBox.setVisibility(View.GONE);
        }
        if(mIsFromMute) {//屏蔽模式
            // For non-user rows this is null, and a HashSet lookup of null returns false, so those
            // rows take the "not muted" branch. Their checkbox is hidden anyway.
            Long idTemp = entity instanceof UserEntity ? ((UserEntity) entity).getUin() : null;
            if(mMuteListSet != null) {
                // Mute screen: users already muted are shown ticked and locked. Every other user
                // is ticked only if picked in this session.
                if(mFromMuteType == 3) {//屏蔽界面，判断是否已屏蔽
                    if(mMuteListSet.contains(idTemp)) {//是否已屏蔽
                        viewHolder.checkBox.setChecked(true);
                        viewHolder.checkBox.setEnabled(false);
                    }else {
                        if(mCheckListSet.contains(idTemp)) {
                            viewHolder.checkBox.setChecked(true);
                        }else {
                            viewHolder.checkBox.setChecked(false);
                        }
                        viewHolder.checkBox.setEnabled(true);
                    }
                }else if(mFromMuteType == 4) {//取消屏蔽界面，判断是否已屏蔽
                    if(mMuteListSet.contains(idTemp)) {//在屏蔽列表中
                        if(mCheckListSet.contains(idTemp)) {
                            viewHolder.checkBox.setChecked(true);
                        }else {
                            viewHolder.checkBox.setChecked(false);
                        }
                        viewHolder.checkBox.setEnabled(true);
                    }else {//不在屏蔽列表中
                        viewHolder.checkBox.setChecked(true);
                        viewHolder.checkBox.setEnabled(false);
                    }
                }
            }else {
                // With no mute list, every user row is shown free and unticked.
                viewHolder.checkBox.setChecked(false);
                viewHolder.checkBox.setEnabled(true);
            }
        }else {//alreadyListSet中的成员禁止选择
            // In plain selection the lookup uses the entity id, whereas the mute branches use
            // getUin.
            boolean isChecked = false;//checkbox状态
            if(entity != null) {
                isChecked = mCheckListSet.contains(entity.getEntityId());
            }
            viewHolder.checkBox.setChecked(isChecked);//选中的
            if(mAlreadyListSet != null){
                boolean isDisable = false;
                if(entity != null){
                    isDisable = mAlreadyListSet.contains(entity.getEntityId());
                }
                if(isDisable){//已经选的
                    viewHolder.checkBox.setEnabled(false);
                }else {
                    viewHolder.checkBox.setEnabled(true);
                }

            }
        }
        return convertView;
    }

    @Override
    public void onItemClick(AdapterView<?> av, View convertView, int position, long id) {
        Object item = getItem(position);
        // Departments are not toggled here; the tap is passed to the hosting activity, so mContext
        // must be a GroupSelectMembersActivity.
        if (item instanceof DepartmentEntity) {
            ((GroupSelectMembersActivity)mContext).onItemClick(0, item);
        }else if(getItem(position) instanceof UserEntity) {
            UserEntity user = (UserEntity) getItem(position);

            ViewHolder viewHolder = (ViewHolder) convertView.getTag();
            if(viewHolder == null) {
                return;
            }

            boolean isChecked = false;//checkbox状态
            // The privilege check runs before the enabled check, so a privileged user always gets
            // the toast, even on a locked row.
            if(PullConfigUtils.getInstance().isPositionPrivileged(user.getPositionId())) {
                ToastUtils.showShortText(mContext,mContext.getString(R.string.permission_limit_please_contact_the_operation));
                return;
            }
            // Locked rows (already muted, already a member, and so on) ignore taps.
            if(!viewHolder.checkBox.isEnabled()) {
                return;
            }
            Log.d("wong", "isChecked before : " + viewHolder.checkBox.isChecked());
            // The checkbox's new state decides the action: for example, an unticked enabled row
            // becomes ticked, and its id is added to mCheckListSet together with an avatar icon.
            viewHolder.checkBox.toggle();
            isChecked = viewHolder.checkBox.isChecked();
            Log.d("wong", "isChecked after : " + isChecked);
            long id1 = user.getEntityId();
            if(isChecked) {
                add2CheckedList(id1, createAvatar(user));
            } else {
                remove2CheckedList(id1);
            }
            // Clears the search field after each pick or unpick.
            mSearchShowView.mEt.setText("");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // Returns true to consume long presses, so they trigger nothing.
        return true;
    }

    public void setAlreadyListSet(Set<Long> alreadyListSet){
        this.mAlreadyListSet = alreadyListSet;
    }

    public Set<Long> getAlreadyListSet() {
        return mAlreadyListSet;
    }

    public void setManagerListSet(Set<Long> managerSet) {
        this.mManagerListSet = managerSet;
    }

    /**
     * Keeps three things in step: the id in mCheckListSet, an icon in the search strip keyed by
     * the id as a string, and a change notice to observers.
     */
    private void add2CheckedList(long userId, View userAvatar) {
        mCheckListSet.add(userId);
        mSearchShowView.addIconView(userAvatar, userId + "");
        mSelectedUserable.notifyObserversOfChange();
    }

    /**
     * Undoes add2CheckedList and, if a delete listener is set, notifies it as well. It is public
     * so that removing an icon elsewhere can untick the row.
     */
    public void remove2CheckedList(long userId) {
        mCheckListSet.remove(userId);
        mSearchShowView.removeIconView(userId + "");
        mSelectedUserable.notifyObserversOfChange();
        if(mOnDeleteItemListener != null) {
            mOnDeleteItemListener.onDelete();
        }
    }

    /**
     * Adopts the given set as the current picks, then adds a strip icon and sends a notice for
     * each id that DataManager can resolve to a user. Ids with no cached user stay picked but get
     * no icon. The final refresh redraws the checkboxes from the new set.
     */
    public void setCheckedListSet(Set<Long> checkedList) {
        this.mCheckListSet = checkedList;
        for(long userId : checkedList) {
            UserEntity user = DataManager.getInstance().getUser(userId);
            if(user != null) {
                add2CheckedList(user.getEntityId(), createAvatar(user));
            }
        }
        notifyDataSetChanged();
    }

    public void setOnAddMemberListener(OnAddMemberListener onAddMemberListener) {

    }
}
