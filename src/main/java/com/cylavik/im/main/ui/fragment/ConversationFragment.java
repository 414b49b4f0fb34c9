/*
 * Builds the screen once in renderViewTree, then redraws it whenever the presenter or the host
 * calls in. mConvList is the only list the adapter reads: refreshUI empties it, refills it from
 * ConversationManager and notifies the adapter, so every redraw goes through that copy. The search
 * bar is a ListView header, which shifts ListView positions one past mConvList indexes; convScroll
 * converts between the two, while the click handlers ask the ListView for the item and pass on the
 * ListView position. The contract methods check their views and adapter for null before touching
 * them.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.SearchObject;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.ConversationContract;
import com.cylavik.im.main.presenter.fragment.ConversationPresenter;
import com.cylavik.im.main.ui.activity.WebLoginActivity;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.WebStatusManager;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息 tab: the conversation list of the main screens. Rows come from
 * ConversationManager.getFirstConversations (sorted, at most 800); the presenter throttles the
 * refreshes. A tap or long press goes to the host (OnListItemInteractionListener) with the
 * conversation, a tap on the search bar with a SearchObject. Above the list: a warning bar while
 * the long link is in error (DataManager's retry count below 0), and a bar while the web version
 * is logged in, which opens the web-session screen. A second tap on the tab (convScroll) moves
 * the list to the next conversation with unread messages.
 */
public class ConversationFragment extends SuperiorFragment<ConversationPresenter> implements ConversationContract.View,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private static final String TAG = "ConversationFragment";

    @BindView(R.id.conv_list)
    ListView mConvListView;
    @BindView(R.id.tv_warning_bar)
    TextView mWarningBar;
    @BindView(R.id.web_status_bar)
    View mWebStatusBar;
    @BindView(R.id.no_conv_tips)
    View mNoConvTips;
    @BindView(R.id.loading_more_layout)
    View mLoadingMore;

    /**
     * Set only when the host activity implements the interface and cleared on detach; every use
     * checks it for null.
     */
    private OnListItemInteractionListener mListener;
    private ConversationAdapter mAdapter;
    /**
     * Shared with the adapter by reference: whatever it holds is what the list shows after
     * notifyDataSetChanged.
     */
    private final List<ConversationEntity> mConvList = new ArrayList<>();
    /**
     * Kept so that renderViewTree uses it when setTitle ran before the views existed; an empty
     * title falls back to the message string.
     */
    private String mTitle;

    public static ConversationFragment newInstance() {
        return new ConversationFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnListItemInteractionListener) {
            mListener = (OnListItemInteractionListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_conversation;
    }

    @Override
    protected void renderViewTree() {
        showTitleBar(TextUtils.isEmpty(mTitle) ? getString(R.string.message) : mTitle, "", "", 0, 0);
        // Inflated with the list as parent for layout params but not attached; addHeaderView
        // attaches it, and it is added before setAdapter as older Android versions require for
        // header views.
        View searchBar = LayoutInflater.from(mContext).inflate(R.layout.view_search_click_bar, mConvListView, false);
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The host receives a SearchObject in place of a conversation, with position
                    // 0.
                    mListener.onItemClick(0, new SearchObject());
                }
            }
        });
        mConvListView.addHeaderView(searchBar);
        mAdapter = new ConversationAdapter(mConvList);
        mConvListView.setAdapter(mAdapter);
        mConvListView.setOnItemClickListener(this);
        mConvListView.setOnItemLongClickListener(this);
        mWebStatusBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebLoginActivity.startActivity(mActivity);
            }
        });
        // The loading indicator shows from the first draw until the presenter's scheduled call to
        // hideLoadingMore.
        mLoadingMore.setVisibility(View.VISIBLE);
        mPresenter.scheduleLoadingMoreHide();
        // Both bars take their state at once, so they are right before any status event arrives.
        showWarningBar();
        updateStatusBar(WebStatusManager.getInstance().isOnline());
        refreshUI();
    }

    public void setTitle(String title) {
        mTitle = title;
        if (mNavBar != null) {
            mNavBar.setTitle(title);
        }
    }

    @Override
    public long refreshUI() {
        // The time is taken before the reload and returned even when nothing is drawn.
        long now = System.currentTimeMillis();
        // Before renderViewTree there is no adapter and nothing to fill.
        if (mAdapter == null) {
            return now;
        }
        mConvList.clear();
        List<ConversationEntity> convs = ConversationManager.getInstance().getFirstConversations();
        if (convs != null) {
            mConvList.addAll(convs);
        }
        mAdapter.notifyDataSetChanged();
        // The empty tip needs an empty list and DataManager.enabled false here, whereas
        // showNoConvTips looks at emptiness alone.
        mNoConvTips.setVisibility(mConvList.isEmpty() && !DataManager.enabled ? View.VISIBLE : View.GONE);
        return now;
    }

    /**
     * Rows read their unread counts and pin state again, after the host changed them.
     */
    public void updateUnreadConvList() {
        // The same full reload as refreshUI; its timestamp is dropped.
        refreshUI();
    }

    /**
     * Moves the list to the next conversation with unread messages below the first visible one,
     * starting again from the top after the last.
     */
    public void convScroll() {
        if (mConvListView == null || mConvList.isEmpty()) {
            return;
        }
        // Example: one header and ListView row 3 first visible gives first = 2; the search covers
        // indexes 3 to the end, then wraps to 0..2, and setSelection adds the header back.
        int headers = mConvListView.getHeaderViewsCount();
        // While the header itself is the top row, 0 - 1 clamps to -1, so the first pass starts at
        // index 0.
        int first = Math.max(mConvListView.getFirstVisiblePosition() - headers, -1);
        int target = findUnread(first + 1, mConvList.size());
        if (target < 0) {
            // The wrap-around includes the first visible row itself, so when the only unread
            // conversation is already at the top the list stays where it is.
            target = findUnread(0, first + 1);
        }
        // With no unread, unmuted conversation anywhere, the list does not move.
        if (target >= 0) {
            mConvListView.setSelection(target + headers);
        }
    }

    private int findUnread(int from, int to) {
        // Bounded by the list size as well as by to, so it never reads past the end; muted
        // conversations are never targets.
        for (int i = Math.max(from, 0); i < to && i < mConvList.size(); i++) {
            ConversationEntity conv = mConvList.get(i);
            if (conv.getUnreadCount() > 0 && !conv.getMute()) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void hideLoadingMore() {
        if (mLoadingMore != null) {
            mLoadingMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void refreshAvatar(UserEntity userEntity) {
        if (mAdapter != null) {
            // The whole list is rebound rather than a single row.
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showNoConvTips() {
        if (mNoConvTips != null) {
            mNoConvTips.setVisibility(mConvList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showWarningBar() {
        if (mWarningBar == null) {
            return;
        }
        int retry = DataManager.getInstance().retryCount;
        String error = DataManager.getInstance().lastError;
        Log.i(TAG, "showWarningBar retry=" + retry + ", error=" + error);
        // The last error text is shown when there is one, otherwise the generic network message; a
        // count of zero or more hides the bar.
        if (retry < 0) {
            mWarningBar.setText(TextUtils.isEmpty(error) ? getString(R.string.network_unavailable) : error);
            mWarningBar.setVisibility(View.VISIBLE);
        } else {
            mWarningBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateStatusBar(boolean online) {
        if (mWebStatusBar != null) {
            mWebStatusBar.setVisibility(online ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // The header's item is null, so the search bar never reaches the host from here; the
        // position passed on still counts the header.
        if (item instanceof ConversationEntity && mListener != null) {
            mListener.onItemClick(position, item);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof ConversationEntity && mListener != null) {
            mListener.onItemLongClick(position, item);
            // Returning true consumes the long press so that no click follows; the header, or a
            // missing host, returns false.
            return true;
        }
        return false;
    }

    /**
     * One row per conversation: avatar, name, last message with its sender, time, unread count
     * (a dot when muted) and the mute mark; pinned conversations have their own background.
     */
    private static class ConversationAdapter extends BaseAdapter {

        private final List<ConversationEntity> mList;

        ConversationAdapter(List<ConversationEntity> list) {
            this.mList = list;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The conversation id becomes the row id that the ListView passes to the click
            // listeners.
            return mList.get(position).getConvId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // View-holder reuse: the lookups run only for new rows, and below every field is set
            // again on each bind, so a recycled row keeps nothing from its previous conversation.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
                holder = new ViewHolder();
                holder.avatarView = convertView.findViewById(R.id.conv_avatar);
                holder.nameTv = convertView.findViewById(R.id.conv_name_tv);
                holder.msgTv = convertView.findViewById(R.id.conv_msg_tv);
                holder.timeTv = convertView.findViewById(R.id.conv_time_tv);
                holder.unreadTv = convertView.findViewById(R.id.conv_unread_tv);
                holder.unreadDot = convertView.findViewById(R.id.conv_unread_dot);
                holder.muteImg = convertView.findViewById(R.id.conv_mute_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ConversationEntity conv = mList.get(position);
            // Type 1 is a one-to-one chat with a round avatar; groups get the square one.
            holder.avatarView.setAvatar(conv.getConvIcon(), conv.getConvType() == 1);
            holder.nameTv.setText(conv.getConvName());
            holder.msgTv.setText(conv.getLastMsgWithName() == null ? "" : conv.getLastMsgWithName());
            // A timestamp of 0 or less shows no time.
            holder.timeTv.setText(conv.getTimeStamp() > 0 ? DateFormatHelper.formatRelativeDate(conv.getTimeStamp()) : "");
            int unread = conv.getUnreadCount();
            boolean mute = conv.getMute();
            holder.muteImg.setVisibility(mute ? View.VISIBLE : View.GONE);
            holder.unreadTv.setVisibility(unread > 0 && !mute ? View.VISIBLE : View.GONE);
            // Counts above 99 show as 99+ (150 gives 99+); the text is set even while the badge is
            // hidden.
            holder.unreadTv.setText(unread > 99 ? "99+" : String.valueOf(unread));
            // A muted conversation with unread messages gets the dot in place of the number.
            holder.unreadDot.setVisibility(unread > 0 && mute ? View.VISIBLE : View.GONE);
            // getTopConv is a Boolean that may be null, and null counts as not pinned.
            boolean top = conv.getTopConv() != null && conv.getTopConv();
            convertView.setBackgroundResource(top ? R.color.conv_top_bg : android.R.color.white);
            return convertView;
        }

        private static class ViewHolder {
            AvatarView avatarView;
            TextView nameTv;
            TextView msgTv;
            TextView timeTv;
            TextView unreadTv;
            View unreadDot;
            ImageView muteImg;
        }
    }
}
