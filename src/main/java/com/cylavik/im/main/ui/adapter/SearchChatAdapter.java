/*
 * Shows chat-message search results in a list. Each row gets the sender name, the peer's avatar,
 * an account or member-count tag, a relative time and the message text with the matched part
 * highlighted. Callers fill the adapter through setData, empty it through recover, and map a
 * clicked row back to its chat through getChatId. getView reads from the adapter's own list, so
 * later edits to the caller's list do not show until setData is called again.
 */
package com.cylavik.im.main.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.entity.SearchConvChatEntity;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

public class SearchChatAdapter extends BaseAdapter {
    /**
     * Never null: it is created in the constructor and afterwards only cleared or refilled, so
     * getCount needs no null check.
     */
    private List<SearchConvChatEntity> mData;

    /**
     * Returns 0 instead of throwing for any position outside 0..size-1, e.g. position 3 on a
     * 3-item list, so callers must treat 0 as no chat.
     */
    public long getChatId(int position) {
        if (position < 0 || mData == null || mData.isEmpty() || position > mData.size() -1) {
            return 0L;
        }
        return mData.get(position).chatId;
    }


    /**
     * Caches the row's views, found once per inflated row and reused through the view tag when the
     * list recycles the row.
     */
    public static class ViewHolder {
        public final View rootView;
        public final TextView titleView;
        public final TextView contentView;
        public final TextView timeView;
        public final TextView categoryView;
        public final AvatarView avatarView;
        public final TextView accountView;
        public final RelativeLayout searchMoreLayout;

        /**
         * Entity last bound to this row; getView reads the account, time and content through it.
         */
        public SearchConvChatEntity chatEntity;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            titleView = (TextView) rootView.findViewById(R.id.tv_title);
            accountView = (TextView) rootView.findViewById(R.id.tv_account);
            contentView = (TextView) rootView.findViewById(R.id.tv_content);
            timeView = (TextView) rootView.findViewById(R.id.tv_time_date);
            avatarView = (AvatarView) rootView.findViewById(R.id.avatar_view);
            categoryView = (TextView) rootView.findViewById(R.id.tv_category);
            searchMoreLayout = (RelativeLayout) rootView.findViewById(R.id.layout_search_more);
        }
    }

    public SearchChatAdapter() {
        mData = new ArrayList<SearchConvChatEntity>();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflates against the parent for layout params but does not attach, since the list
            // adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat_search, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SearchConvChatEntity chatEntity = mData.get(position);
        viewHolder.chatEntity = chatEntity;
        // A null entry returns right after the holder's entity is set, so none of the views below
        // are touched.
        if (chatEntity == null) {
            return convertView;
        }
        String title = chatEntity.senderName;
        PeerEntity peerEntity = chatEntity.getPeerEntity();
        viewHolder.titleView.setText(title);
        // Groups go through the two-argument setAvatar with false; any other peer, including a
        // null one, uses the one-argument form.
        if (peerEntity != null && peerEntity instanceof GroupEntity) {
            viewHolder.avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(peerEntity), false);
        } else {
            viewHolder.avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(peerEntity));
        }
        // User peers show their account in brackets. Group peers show the member count of the
        // group fetched by convId, e.g. 5 members gives (5), or a fixed text when no such group is
        // stored. Anything else clears the tag so a recycled row drops its old value.
        if(viewHolder.chatEntity.getPeerEntity() instanceof  UserEntity){
            String account = "("+ ((UserEntity) viewHolder.chatEntity.getPeerEntity()).getAccount()+")";
            viewHolder.accountView.setText(account);
        }else if(viewHolder.chatEntity.getPeerEntity() instanceof  GroupEntity){
                GroupEntity groupEntity = DataManager.getInstance().getGroup(viewHolder.chatEntity.convId);
                if(groupEntity!=null){
                    String account = "("+ groupEntity.getUserList().size()+")";
                    viewHolder.accountView.setText(account);
                }else{
                    viewHolder.accountView.setText("(已解散)");
                }
        }else{
            viewHolder.accountView.setText("");
        }
        // The time view is hidden when the formatter returns an empty string and shown otherwise,
        // so a recycled row never keeps a previous visibility.
        if(TextUtils.isEmpty(CommonUtils.formatRelativeTime(viewHolder.chatEntity.chatTime))){
            viewHolder.timeView .setVisibility(View.GONE);
        }else {
            viewHolder.timeView.setVisibility(View.VISIBLE);
            viewHolder.timeView.setText(
                    CommonUtils.formatRelativeTime(viewHolder.chatEntity.chatTime));
        }
        // Highlights the entity's matched string inside the chat content, starting the search at
        // index 0, in the search highlight color.
        viewHolder.contentView.setText(CommonUtils.highlightChars(viewHolder.chatEntity.getMatchedStr(),
                viewHolder.chatEntity.chatContent, 0, MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight)));
        return convertView;
    }

    public void recover() {
        mData.clear();
        notifyDataSetChanged();
    }

    public void setData(List<SearchConvChatEntity> entityList) {
        // Copies the given list into the adapter's own list; null leaves it empty, the same as
        // recover.
        mData.clear();
        if (entityList != null) {
            mData.addAll(entityList);
        }
        notifyDataSetChanged();
    }

}
