/*
 * Backs a ListView of conversations that a message can be forwarded to, with an optional
 * multi-choice mode. getView inflates a row or reuses one through ViewHolder, then fills in the
 * title and avatar. In multi-choice mode it shows a checkbox whose state comes from the ListView's
 * own checked positions. Conversations added through checkItem and dropped through remove form a
 * separate list. That list affects the ListView selection only when a row is bound: an unchecked
 * row whose conversation is in the list gets checked. setChooseMode should be called before rows
 * are bound, since getView reads the flag on every bind.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.ConversationEntity;

import java.util.ArrayList;
import java.util.List;

public class ForwardMsgAdapter extends BaseAdapter implements SectionIndexer {
    protected List<ConversationEntity> mConvList;
    /**
     * Refers to the same list object as mConvList after construction; nothing in this class
     * reassigns either field.
     */
    protected List<ConversationEntity> mBackupList;
    protected Context mContext;
    /**
     * Conversations marked through checkItem; null until the first call, and matched against rows
     * by conversation id.
     */
    private List<ConversationEntity> mSearchCheckedList;
    protected boolean mIsMultiChoice;

    public ForwardMsgAdapter(Context mContext, List<ConversationEntity> mConvList) {
        this.mContext = mContext;
        this.mConvList = mConvList;
        mBackupList = mConvList;
    }

    /**
     * Linear scan comparing getConvId values; an empty or never-created list returns false.
     */
    private boolean isChecked(ConversationEntity entity) {
         if (mSearchCheckedList == null || mSearchCheckedList.isEmpty()) return false;
        for (ConversationEntity e : mSearchCheckedList) {
            if (e.getConvId() == entity.getConvId()) {
                return true;
            }
        }
        return false;
    }




    /**
     * Appends without checking for an existing entry, so checking the same conversation twice
     * stores it twice and a later remove takes out only the first copy.
     */
    public void checkItem(ConversationEntity entity)  {
        if (mSearchCheckedList == null) {
            mSearchCheckedList = new ArrayList<ConversationEntity>();
        }
        mSearchCheckedList.add(entity);
    }

    @Override
    public int getCount() {
        return mConvList == null ? 0 : mConvList.size();
    }

    public int getIndex(ConversationEntity item) {
        if (mConvList == null || mConvList.isEmpty() || item == null) {
            return -1;
        }
        return mConvList.indexOf(item);
    }

    @Override
    public Object getItem(int position) {
        return mConvList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int pos = 0;
        for (ConversationEntity entity : mConvList) {
            String firstName = entity.getConvName();
            if (T9SearchSupport.toPinyin(firstName).charAt(0) == sectionIndex) {
                return pos;
            }
            pos++;
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 0;
    }

    @Override
    public Object[] getSections() {
        return new Object[0];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ConversationEntity conversationEntity = mConvList.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_forward_msg, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.contact_item_title);
            holder.avatarView = (AvatarView) convertView.findViewById(R.id.contact_avatar);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
            holder.folderImage = (ImageView) convertView.findViewById(R.id.iv_folder);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.folderImage.setVisibility(View.GONE);

        holder.checkBox.setVisibility(mIsMultiChoice ? View.VISIBLE : View.GONE);

        // 当多选模式时, 对选中状态做处理
        if (mIsMultiChoice) {
            // The cast requires this adapter to be attached to a ListView whenever multi-choice
            // mode is on.
            ListView listView = (ListView)parent;
            // A row already checked in the ListView keeps its state; an unchecked one becomes
            // checked if its conversation is in the checked list, and the checkbox then mirrors
            // the ListView.
            if (!listView.isItemChecked(position) && isChecked(conversationEntity)) {
                listView.setItemChecked(position, true);
            }
            holder.checkBox.setChecked(listView.isItemChecked(position));
        }
        holder.titleView.setText(conversationEntity.getConvName());
        // Type 2 conversations use the two-argument avatar overload with false; all others use the
        // one-argument form.
        if (conversationEntity.getConvType() == 2) {
            holder.avatarView.setAvatar(conversationEntity.getConvIcon(), false);
        } else {
            holder.avatarView.setAvatar(conversationEntity.getConvIcon());
        }
        return convertView;
    }


    /**
     * Removes by equals, unlike isChecked, which matches by conversation id; the ListView's
     * checked position is left unchanged.
     */
    public void remove(ConversationEntity item) {
        if (mSearchCheckedList != null && !mSearchCheckedList.isEmpty()) {
            if (mSearchCheckedList.contains(item)) {
                mSearchCheckedList.remove(item);
            }
        }
    }


    public void setChooseMode(boolean isMultiChoice) {
        mIsMultiChoice = isMultiChoice;
    }

    public static class ViewHolder {
        public TextView titleView;
        public AvatarView avatarView;
        public CheckBox checkBox;
        public ImageView folderImage;
    }
}
