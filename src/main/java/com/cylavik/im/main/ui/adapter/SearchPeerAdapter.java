/*
 * Searches peers for an Android list and shows the results in five groups, always in this order:
 * the file transfer helper, contacts, groups, subscription accounts and chat records.
 * searchAndSortList gathers each group, the helper by a local pinyin match and the rest through
 * DBSearchHelper, then hands the results to performFiltering. performFiltering caps each group,
 * gives its first item the group title, flags a "more" row and keeps the overflow in the expand
 * lists. It also saves a snapshot of the collapsed list. getView binds rows with keyword
 * highlighting, and a "more" click splices that group's overflow into mValues at an offset built
 * from the show counters. resertToExpland rebuilds the collapsed list from the snapshot, and
 * releaseData clears the title and hasMore flags that earlier searches left on the entity objects.
 */
package com.cylavik.im.main.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.entity.FileTransferEntity;
import com.cylavik.im.main.model.entity.SearchConvEntity;
import com.cylavik.im.main.model.entity.SearchResult;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.database.helper.DBSearchHelper;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述: 搜索联系人适配器
 */
public class SearchPeerAdapter extends SearchSortAdapter {
    /**
     * Full result lists per group from the last performFiltering; releaseData walks them to clear
     * the flags that search left on their entities.
     */
    private List<PeerEntity> mFileTransferList = new ArrayList<>();
    private List<PeerEntity> mContactsList = new ArrayList<>();
    private List<PeerEntity> mGroupsList = new ArrayList<>();
    private List<PeerEntity> mSubsList = new ArrayList<>();
    private List<PeerEntity> mConvList = new ArrayList<>();

    /**
     * Overflow past mMaxItemCounts for each group, spliced into mValues when that group's "more"
     * row is clicked.
     */
    private List<PeerEntity> mExpandContactsList = new ArrayList<>();
    private List<PeerEntity> mExpandGroupsList = new ArrayList<>();
    private List<PeerEntity> mExpandSubsList = new ArrayList<>();
    private List<PeerEntity> mExpandConvList = new ArrayList<>();
    /**
     * Copy of the collapsed list built by performFiltering; resertToExpland restores mValues from
     * it.
     */
    private List<PeerEntity> mCollapseList = new ArrayList<>();
    /**
     * True when the key holds a Han character; only then are user and group names highlighted.
     */
    private boolean mIsHanZi;
    private boolean mIsPinYin;
    /**
     * When true, searchAndSortList skips the chat record search, so no chat record group appears.
     */
    private boolean mIsForward;   // 是否为转发模式
    /**
     * Peers already chosen for forwarding; in multi-choice mode isChecked matches rows against it
     * by entity id.
     */
    private List<PeerEntity> mForward2List = new ArrayList<>();
    private String mKey;
    /**
     * Key used to highlight a user's account; searchAndSortList sets it to the T9 key and
     * refreshData sets it to the pinyin of the key.
     */
    private String mPinyinKey;
    /**
     * Per-group row limit set by performFiltering: 5 when one or two groups have results, 3 when
     * three or more do.
     */
    private int mMaxItemCounts;
    private static final int MAX_ITEM_COUNTS = 5;
    private static final int MAX_TRIPLE_ITEM_COUNTS = 3;
    private OnListItemInteractionListener mListener;
    /**
     * Rows each group has in the collapsed list, capped by mMaxItemCounts when mSearchMode is 1.
     */
    private int showFileTransferCount;
    private int showContactsCount;
    private int showGroupsCount;
    private int showSubsCount;
    private int showConvCount;
    /**
     * Rows each group currently has in mValues; a "more" click grows this, and later "more"
     * offsets add it up.
     */
    private int showExpandContactsCount;
    private int showExpandGroupsCount;
    private int showExpandSubsCount;
    private int showExpandConvCount;

    /**
     * False once any group has been expanded; resertToExpland does nothing while this is true.
     */
    private boolean mIsCollapse = true;
    /**
     * In business card mode the file transfer, group and chat record searches return nothing.
     */
    private boolean mIsBusinessCard;
    /**
     * Shows a check box on each row and sends click code 103 in place of 102.
     */
    private boolean mIsMultiChoiceForward;

    /**
     * Fills mValues with a preset list and leaves mSearchMode as the superclass sets it.
     */
    public SearchPeerAdapter(List<PeerEntity> list, OnListItemInteractionListener listener) {
        mValues.addAll(list);
        mListener = listener;
    }

    /**
     * mSearchMode 1 enables the contact, subscription and chat record searches and makes
     * performFiltering cap every group.
     */
    public SearchPeerAdapter(OnListItemInteractionListener listener, boolean isBusinessCard, boolean isMultiChoiceForward) {
        this.mListener = listener;
        this.mSearchMode = 1;
        this.mIsBusinessCard = isBusinessCard;
        this.mIsMultiChoiceForward = isMultiChoiceForward;
    }

    /**
     * Keeps the caller's list itself, so later changes to it show in isChecked.
     */
    public void setForward2List(List<PeerEntity> mForward2List) {
        this.mForward2List = mForward2List;
    }

    @Override
    public int getCount() {
        return null == mValues ? 0 : mValues.size();
    }

    @Override
    public Object getItem(int position) {
        return null == mValues ? null : mValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns no view for a position outside mValues.
        if (null == mValues || mValues.isEmpty() || mValues.size() <= position) {
            return null;
        }
        final ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_search, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The holder keeps the bound entity, so the click listeners below read the current row
        // when they fire.
        viewHolder.peerEntity = mValues.get(position);
        viewHolder.checkBox.setVisibility(mIsMultiChoiceForward ? View.VISIBLE : View.GONE);
        // A peer already in the forward list shows as checked and disabled, and clicks on it are
        // ignored.
        if (mIsMultiChoiceForward) {
            boolean isChecked = isChecked(viewHolder.peerEntity);
            viewHolder.checkBox.setChecked(isChecked);
            viewHolder.checkBox.setEnabled(!isChecked);
        }

        int mode = viewHolder.peerEntity.getSearchMode();
        CharSequence sequence;
        // User and group names are highlighted only when the key has Han characters; other names
        // are shown plain.
        if (viewHolder.peerEntity instanceof UserEntity || viewHolder.peerEntity instanceof GroupEntity) {
            sequence = mIsHanZi ? CommonUtils.highlightMatches(mKey, viewHolder.peerEntity.getName(), 0,
                    MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight))
                    : viewHolder.peerEntity.getName();
        } else {
            sequence = viewHolder.peerEntity.getName();
        }
        viewHolder.titleView.setText(sequence);
        setAvatar(viewHolder);
        if (viewHolder.peerEntity instanceof UserEntity) {
            // The account is highlighted with the pinyin key, because a pinyin or T9 key can match
            // the account while missing the Han name.
            SpannableStringBuilder account = CommonUtils.highlightMatches(mPinyinKey, ((UserEntity) viewHolder.peerEntity).getAccount(), 0,
                    MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight));
            // insert returns the same builder and the receiver is evaluated before the argument,
            // so account.length() already counts the "(" and ")" lands at the end: "abc" becomes
            // "(abc)".
            account = account.insert(0, "(").insert(account.length(), ")");
            viewHolder.accountView.setText(account);

            // Category text is highlighted char by char with the raw key, not by whole matches.
            SpannableStringBuilder categoryName = CommonUtils.highlightChars(mKey, viewHolder.peerEntity.getCategoryName(), 0,
                    MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight));
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.contentView.setText(categoryName);
        } else if (viewHolder.peerEntity instanceof GroupEntity) {
            GroupEntity group = (GroupEntity) viewHolder.peerEntity;
            // Shows the member count, such as "(12)".
            viewHolder.accountView.setText("(" + group.getUserList().size() + ")");

            // The group's search content is highlighted only when the key has Han characters and
            // the entity's search mode is 3.
            if (mIsHanZi && mode == 3) {
                sequence = CommonUtils.highlightMatches(mKey, group.getSearchContent(), 0,
                        MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight));
            } else {
                sequence = group.getSearchContent();
            }

            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            viewHolder.contentView.setText(sequence);
        } else if (viewHolder.peerEntity instanceof SearchConvEntity) {
            SearchConvEntity searchConvEntity = (SearchConvEntity) viewHolder.peerEntity;
            //设置头像
            viewHolder.contentLayout.setVisibility(View.VISIBLE);
            // Type 2 conversations use the two-argument avatar call with false, as group rows do
            // in setAvatar; this replaces the avatar setAvatar just set.
            if (searchConvEntity.getType() == 2) {
                viewHolder.avatarView.setAvatar(searchConvEntity.convIcon, false);
            } else {
                viewHolder.avatarView.setAvatar(searchConvEntity.convIcon);
            }

            //设置匹配内容
            if (searchConvEntity.matchedNum > 1) {
                // With more than one match, matchedContent is shown without highlighting.
                viewHolder.contentView.setText(searchConvEntity.matchedContent);
            } else {
                CharSequence matchedContent;
                // Fuzzy matches are highlighted char by char and exact matches by whole match of
                // the matched string.
                if (searchConvEntity.fuzzySearch) {
                    matchedContent = CommonUtils.highlightChars(searchConvEntity.getMatchedStr(), searchConvEntity.matchedContent, 0,
                            MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight));
                } else {
                    matchedContent = CommonUtils.highlightMatches(searchConvEntity.getMatchedStr(), searchConvEntity.matchedContent, 0,
                            MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight));
                }
                viewHolder.contentView.setText(matchedContent);
            }

            if (searchConvEntity.getPeerEntity() != null) {
                PeerEntity peerEntity = searchConvEntity.getPeerEntity();
                if (peerEntity instanceof GroupEntity) {
                    // Member count comes from the group as DataManager holds it now; if it is not
                    // found the row shows "(已解散)".
                    GroupEntity group = DataManager.getInstance().getGroup(searchConvEntity.convId);
                    if (group != null) {
                        viewHolder.accountView.setText("(" + group.getUserList().size() + ")");
                    } else {
                        viewHolder.accountView.setText("(已解散)");
                    }
                } else if (peerEntity instanceof UserEntity) {
                    viewHolder.accountView.setText("");
                }
            } else {
                viewHolder.accountView.setText("");
            }
        } else if (viewHolder.peerEntity instanceof FileTransferEntity) {
            // Rows are recycled, so each branch resets the account and content text it does not
            // use.
            viewHolder.contentView.setText("");
            viewHolder.accountView.setText("");
        } else if (viewHolder.peerEntity instanceof OfficialGroupEntity) {
            // 搜索订阅号
            OfficialGroupEntity officialGroup = (OfficialGroupEntity) viewHolder.peerEntity;
            // Subscription names are always highlighted with the raw key, with no Han check, and
            // the content area is hidden.
            CharSequence name = CommonUtils.highlightMatches(mKey, officialGroup.getName(), 0,
                    MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight));
            viewHolder.titleView.setText(name);
            viewHolder.accountView.setText("");
            viewHolder.contentView.setText("");
            viewHolder.contentLayout.setVisibility(View.GONE);

        } else {
            viewHolder.accountView.setText("");
            viewHolder.contentView.setText("");
        }
        // performFiltering gives a title only to the first item of each group, so the header shows
        // once per group.
        if (!TextUtils.isEmpty(viewHolder.peerEntity.getTitle())) {
            viewHolder.categoryView.setVisibility(View.VISIBLE);
            viewHolder.categoryView.setText(viewHolder.peerEntity.getTitle());
        } else {
            viewHolder.categoryView.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, so a recycled view never fires for its old entity.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsMultiChoiceForward) {
                    if (isChecked(viewHolder.peerEntity)) {
                        return;
                    }
                    // Multi-choice clicks send code 103 with the peer wrapped in a SearchResult;
                    // normal clicks send code 102 with the bare entity.
                    mListener.onItemClick(103, new SearchResult().setPeerEntity(viewHolder.peerEntity));
                } else {
                    mListener.onItemClick(102, viewHolder.peerEntity);
                }
            }
        });

        // Only the item at index mMaxItemCounts - 1 of a group that overflowed has hasMore set.
        if (viewHolder.peerEntity.getHasMore()) {
            viewHolder.moreLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.moreLayout.setVisibility(View.GONE);
        }
        // Clearing hasMore on the clicked item hides its "more" row, and the group's overflow is
        // inserted just after that item.
        viewHolder.moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //更多点击
                viewHolder.peerEntity.setHasMore(false);

                if (null != mClearFocusListener) {
                    mClearFocusListener.clearFocus();
                }
                // Example: 1 helper, 8 contacts, 4 groups gives max 3 and the list [F, C0, C1,
                // C2*, G0, G1, G2*]; contacts go in at 1+3=4, after C2, and groups at 1+8+3=12,
                // after G2 once contacts are expanded.
                if (viewHolder.peerEntity instanceof UserEntity
                        && !mValues.isEmpty() && !mExpandContactsList.isEmpty()) {
                    //联系人的更多点击
                    mValues.addAll(showFileTransferCount + mMaxItemCounts, mExpandContactsList);
                    // The wider contacts count moves the group, subscription and chat record
                    // offsets that follow.
                    showExpandContactsCount = showContactsCount + mExpandContactsList.size();
                } else if (viewHolder.peerEntity instanceof GroupEntity
                        && !mValues.isEmpty() && !mExpandGroupsList.isEmpty()) {
                    //群聊的更多点击
                    mValues.addAll(showFileTransferCount + showExpandContactsCount + mMaxItemCounts, mExpandGroupsList);
                    // Later offsets use this to skip the group rows already expanded.
                    showExpandGroupsCount = showGroupsCount + mExpandGroupsList.size();

                } else if (viewHolder.peerEntity instanceof OfficialGroupEntity
                        && !mValues.isEmpty() && !mExpandSubsList.isEmpty()) {
                    //订阅号的更多点击
                    mValues.addAll(showFileTransferCount + showExpandContactsCount + showExpandGroupsCount + mMaxItemCounts, mExpandSubsList);
                    showExpandSubsCount = showSubsCount + mExpandSubsList.size();

                } else if (viewHolder.peerEntity instanceof SearchConvEntity
                        && !mValues.isEmpty() && !mExpandConvList.isEmpty()) {
                    //聊天记录的更多点击
                    mValues.addAll(showFileTransferCount + showExpandContactsCount + showExpandGroupsCount + showExpandSubsCount + mMaxItemCounts, mExpandConvList);
                    showExpandConvCount = showConvCount + mExpandConvList.size();
                }
                // Redraws with the spliced list; mIsCollapse turns false so resertToExpland will
                // act.
                notifyDataSetChanged();
                mIsCollapse = false;
            }
        });
        return convertView;
    }

    /**
     * Linear scan comparing entity ids; an empty or null forward list means nothing is checked.
     */
    private boolean isChecked(PeerEntity peerEntity) {
        if (null == mForward2List || mForward2List.isEmpty()) {
            return false;
        }
        for (PeerEntity entity : mForward2List) {
            if (entity.getEntityId() == peerEntity.getEntityId()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 回收资源
     */
    @Override
    public void recover() {
        // Also clears the title and hasMore flags on stored results.
        super.recover();
        releaseData();
    }

    /**
     * 更新数据，刷新列表
     */
    public void refreshData(List<PeerEntity> list, String key) {
        // Shows the given list as is, with no grouping, capping or titles; only the highlight
        // state is taken from the key.
        mIsHanZi = T9SearchSupport.hasHanCharacter(key);
        mIsPinYin = T9SearchSupport.isAllLowerLetters(key);
        mKey = key;
        mPinyinKey = T9SearchSupport.toPinyin(key);

        mValues.clear();
        mValues.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Must be set before a search runs to have an effect on the chat record search.
     */
    public void setForwardState(boolean forward) {
        this.mIsForward = forward;
    }

    @Override
    public void release() {
        super.release();
        releaseData();
    }

    /* 恢复成收起的列表 */
    public void resertToExpland() {
        // Runs only after an expansion; it rebuilds mValues from the saved collapsed snapshot.
        if (mValues != null && !mValues.isEmpty() && !mIsCollapse) {
            mValues.clear();
            if (mExpandContactsList.size() > 0 && showContactsCount >= 1) {
                // The "more" flag goes back on the last shown row of each group that overflowed.
                // In the 1-helper, 3-contact, 3-group example these are indices 1+3-1=3 (C2) and
                // 1+3+3-1=6 (G2).
                mCollapseList.get(showFileTransferCount + showContactsCount - 1).setHasMore(true);
            }
            if (mExpandGroupsList.size() > 0 && showGroupsCount >= 1) {
                mCollapseList.get(showFileTransferCount + showContactsCount + showGroupsCount - 1).setHasMore(true);
            }
            if (mExpandSubsList.size() > 0 && showSubsCount >= 1) {
                mCollapseList.get(showFileTransferCount + showContactsCount + showGroupsCount + showSubsCount - 1).setHasMore(true);
            }
            if (mExpandConvList.size() > 0 && showConvCount >= 1) {
                mCollapseList.get(showFileTransferCount + showContactsCount + showGroupsCount + showSubsCount + showConvCount - 1).setHasMore(true);
            }

            // With the expanded counts back at their collapsed values, the next "more" offsets
            // start from the collapsed layout again.
            showExpandContactsCount = showContactsCount;
            showExpandGroupsCount = showGroupsCount;
            showExpandSubsCount = showSubsCount;
            showExpandConvCount = showConvCount;
            mValues.addAll(mCollapseList);
            mIsCollapse = true;
            notifyDataSetChanged();
        }
    }

    /**
     * Groups use the two-argument avatar call with false, the helper uses a fixed local drawable
     * and every other non-null peer uses its default avatar.
     */
    private void setAvatar(ViewHolder viewHolder) {
        PeerEntity peerEntity = viewHolder.peerEntity;
        if (peerEntity instanceof GroupEntity) {
            //群组
            viewHolder.avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(peerEntity), false);
        } else if (peerEntity instanceof FileTransferEntity) {
            //我的文件传输助手
            viewHolder.avatarView.setAvatar("file_transfer", R.drawable.ic_file_transfer_avatar, true);
        } else if (peerEntity != null) {
            viewHolder.avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(peerEntity));
        }
    }

    /**
     * 根据关键字从数据库中查询联系人
     */
    private List<PeerEntity> searchContactsByKey(String key, String secondKey, String T9Key, boolean fuzzySearch) {
        List<PeerEntity> list = new ArrayList<>();
        // Contacts are searched only in search modes 1 and 2; other modes return an empty list.
        if (mSearchMode == 1 || mSearchMode == 2) {
            List<PeerEntity> userList = DBSearchHelper.getInstance().searchUsers(key, T9Key, fuzzySearch);
            if (null != userList && userList.size() > 0) {
                list.addAll(userList);
            }
        }
        return list;
    }

    /**
     * 从聊天记录中获取匹配到的会话
     */
    private List<PeerEntity> searchConvByChatKey(String key) {
        // Returns null for an empty key, in business card mode or outside modes 1 and 4;
        // performFiltering treats null as no results.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        if (mIsBusinessCard) {
            return null;
        }
        if (mSearchMode != 1 && mSearchMode != 4) {
            return null;
        }
        return DBSearchHelper.getInstance().searchConvByChatKey(key);
    }

    /**
     * 查询文件传输助手
     */
    private List<PeerEntity> searchFileTransferByKey(String key, String secondKey, String T9Key, boolean fuzzySearch) {
        List<PeerEntity> fileTransferList = new ArrayList<>();
        if (mIsBusinessCard) {
            // 名片模式下不搜索
            return fileTransferList;
        }
        // 本地搜索拼音
        String sendCardContent = T9SearchSupport.toPinyin("文件传输助手");
        // The helper matches when the pinyin of its fixed Chinese name contains the T9 key.
        if (sendCardContent.contains(T9Key)) {
            long myId = 123L;
            FileTransferEntity entity = new FileTransferEntity();
            entity.setConvId(myId);
            entity.setConvName("文件传输助手");
            entity.setConvType(1);
            fileTransferList.add(entity);
        }
        return fileTransferList;
    }

    /**
     * 根据关键字从数据库中查询群组
     */
    private List<PeerEntity> searchGroupsByKey(String key, String secondKey, String T9Key, boolean fuzzySearch) {
        List<PeerEntity> list = new ArrayList<>();
        if (mIsBusinessCard) {
            // 名片模式下不搜索
            return list;
        }
        // Groups are matched by name and members with the raw and T9 keys; the fuzzy flag is not
        // passed.
        List<GroupEntity> groupList = DBSearchHelper.getInstance().searchGroupByNameAndMember(key, T9Key);
        if (null != groupList && groupList.size() > 0) {
            list.addAll(groupList);
        }
        return list;
    }

    /**
     * 根据关键字从数据库中查询订阅号
     */
    private List<PeerEntity> searchSubsByKey(String key, String secondKey, String T9Key, boolean fuzzySearch) {
        List<PeerEntity> list = new ArrayList<>();
        // Subscriptions, like contacts, are searched only in modes 1 and 2.
        if (mSearchMode == 1 || mSearchMode == 2) {
            List<PeerEntity> officialGroupList = DBSearchHelper.getInstance().searchOfficialGroups(key, T9Key, fuzzySearch);
            if (null != officialGroupList && officialGroupList.size() > 0) {
                list.addAll(officialGroupList);
            }
        }
        return list;
    }

    @Override
    protected List<PeerEntity> searchAndSortList(String key, String secondKey, String T9Key, boolean fuzzySearch) {
        // Clears flags from the previous search before new entities are flagged.
        releaseData();
        mIsHanZi = T9SearchSupport.hasHanCharacter(key);
        mIsPinYin = T9SearchSupport.isAllLowerLetters(key);
        mKey = key;
        mPinyinKey = T9Key;
        List<PeerEntity> fileTransferList = searchFileTransferByKey(key, secondKey, T9Key, fuzzySearch);
        List<PeerEntity> contactsList = searchContactsByKey(key, secondKey, T9Key, fuzzySearch);
        List<PeerEntity> groupsList = searchGroupsByKey(key, secondKey, T9Key, fuzzySearch);
        List<PeerEntity> subsList = searchSubsByKey(key, secondKey, T9Key, fuzzySearch);
        List<PeerEntity> convList = null;
        // Chat records are skipped when forwarding, so convList stays null there.
        if (!mIsForward) {
            // 如果是转发消息的流程，不需要搜索聊天记录
            convList = searchConvByChatKey(key);
        }
        // performFiltering takes chat records before subscriptions in its parameters but still
        // lists subscriptions first in its output.
        return performFiltering(key, fileTransferList, contactsList, groupsList, convList, subsList, T9Key);
    }

    /**
     * 释放资源
     */
    private void releaseData() {
        // Each group's first item loses its title and its first five lose hasMore. Five covers the
        // "more" index for both caps, 4 and 2.
        if (mFileTransferList.size() > 0) {
            clearHasMore(mFileTransferList);
            mFileTransferList.get(0).setTitle("");
        }
        if (mContactsList.size() > 0) {
            clearHasMore(mContactsList);
            mContactsList.get(0).setTitle("");
        }
        if (mGroupsList.size() > 0) {
            clearHasMore(mGroupsList);
            mGroupsList.get(0).setTitle("");
        }
        if (mSubsList.size() > 0) {
            clearHasMore(mSubsList);
            mSubsList.get(0).setTitle("");
        }
        if (mConvList.size() > 0) {
            clearHasMore(mConvList);
            mConvList.get(0).setTitle("");
        }
    }

    private void clearHasMore(List<PeerEntity> entitys) {
        // Only the first MAX_ITEM_COUNTS entries can carry hasMore, so the loop stops there even
        // for longer lists.
        for (int i = 0; i < MAX_ITEM_COUNTS; i++) {
            if (i < entitys.size()) {
                entitys.get(i).setHasMore(false);
            }
        }
    }

    /**
     * 整理搜索结果.每个分类最多显示mMaxItemCounts个item,
     * 如果某个分类总数>mMaxItemCounts,该分类第mMaxItemCounts个item显示"更多".
     * 搜索到的item按文件传输助手 联系人 群组 订阅号 聊天记录的顺序排列.
     */
    private List<PeerEntity> performFiltering(String key, List<PeerEntity> fileTransferList, List<PeerEntity> contactsList, List<PeerEntity> groupsList,
                                              List<PeerEntity> convList, List<PeerEntity> subsList, String T9Key) {
        List<PeerEntity> filterList = new ArrayList<>();
        // Counts the groups that have results; with zero, mMaxItemCounts keeps its old value but
        // no group uses it.
        int type = 0;
        if (null != fileTransferList && fileTransferList.size() > 0) {
            type ++;
        }
        if (null != contactsList && contactsList.size() > 0) {
            type ++;
        }
        if (null != groupsList && groupsList.size() > 0) {
            type ++;
        }
        if (null != subsList && subsList.size() > 0) {
            type ++;
        }
        if (null != convList && convList.size() > 0) {
            type ++;
        }
        // One or two groups get up to 5 rows each, and three or more get 3 each, to keep the list
        // short.
        if (type == 1 || type == 2) {
            mMaxItemCounts = MAX_ITEM_COUNTS;
        } else if (type == 3 || type == 4 || type == 5) {
            mMaxItemCounts = MAX_TRIPLE_ITEM_COUNTS;
        }

        showContactsCount = (null == contactsList ? 0 : contactsList.size());
        showGroupsCount = (null == groupsList ? 0 : groupsList.size());
        showSubsCount = (null == subsList ? 0 : subsList.size());
        showConvCount = (null == convList ? 0 : convList.size());
        int fileTransferCount = (null == fileTransferList ? 0 : fileTransferList.size());
        showFileTransferCount = fileTransferCount;
        // Only mode 1 caps the counts; in other modes every result row is added to the list.
        if (mSearchMode == 1) {
            showContactsCount = showContactsCount > mMaxItemCounts ? mMaxItemCounts : showContactsCount;
            showGroupsCount = showGroupsCount > mMaxItemCounts ? mMaxItemCounts : showGroupsCount;
            showConvCount = showConvCount > mMaxItemCounts ? mMaxItemCounts : showConvCount;
            showSubsCount = showSubsCount > mMaxItemCounts ? mMaxItemCounts : showSubsCount;
            showFileTransferCount = fileTransferCount > mMaxItemCounts ? mMaxItemCounts : fileTransferCount;
        }
        // Nothing is expanded yet, so the expanded counts start equal to the collapsed ones.
        showExpandContactsCount = showContactsCount;
        showExpandGroupsCount = showGroupsCount;
        showExpandConvCount = showConvCount;
        showExpandSubsCount = showSubsCount;

        if (null != fileTransferList && !fileTransferList.isEmpty()) {
            //我的文件传输助手
            PeerEntity firstItem = fileTransferList.get(0);
            firstItem.setTitle(MainApplication.getInstance().getString(R.string.function));
            // The helper list is never capped or given a "more" row.
            fileTransferList.get(0).setHasMore(false);
            filterList.addAll(fileTransferList);
            mFileTransferList.clear();
            mFileTransferList.addAll(fileTransferList);
            // Clears the list passed in; filterList and mFileTransferList keep their own
            // references.
            fileTransferList.clear();
        }

        if (null != contactsList && !contactsList.isEmpty()) {
            //联系人
            PeerEntity firstItem = contactsList.get(0);
            firstItem.setTitle(MainApplication.getInstance().getString(R.string.contact));

            mExpandContactsList.clear();
            if (contactsList.size() > mMaxItemCounts) {
                //更多
                contactsList.get(mMaxItemCounts - 1).setHasMore(true);

                // addAll copies the sublist's elements, so clearing contactsList below leaves the
                // overflow intact.
                mExpandContactsList.addAll(contactsList.subList(mMaxItemCounts, contactsList.size()));
            }

            // Adds the first showContactsCount contacts, so the flagged item at index
            // mMaxItemCounts - 1 is the last one shown.
            for (int i = 0; i < showContactsCount; i++) {
                filterList.add(contactsList.get(i));
            }
            mContactsList.clear();
            mContactsList.addAll(contactsList);
            contactsList.clear();
        }

        if (null != groupsList && !groupsList.isEmpty()) {
            //群聊
            PeerEntity firstItem = groupsList.get(0);
            firstItem.setTitle(MainApplication.getInstance().getString(R.string.group));

            mExpandGroupsList.clear();
            if (groupsList.size() > mMaxItemCounts) {
                //更多
                groupsList.get(mMaxItemCounts - 1).setHasMore(true);
                mExpandGroupsList.addAll(groupsList.subList(mMaxItemCounts, groupsList.size()));
            }

            for (int i = 0; i < showGroupsCount; i++) {
                filterList.add(groupsList.get(i));
            }
            mGroupsList.clear();
            mGroupsList.addAll(groupsList);
            groupsList.clear();
        }

        if (null != subsList && !subsList.isEmpty()) {
            //订阅号
            PeerEntity firstItem = subsList.get(0);
            firstItem.setTitle(MainApplication.getInstance().getString(R.string.subs_number));

            mExpandSubsList.clear();
            if (subsList.size() > mMaxItemCounts) {
                //更多
                subsList.get(mMaxItemCounts - 1).setHasMore(true);
                mExpandSubsList.addAll(subsList.subList(mMaxItemCounts, subsList.size()));
            }

            for (int i = 0; i < showSubsCount; i++) {
                filterList.add(subsList.get(i));
            }
            mSubsList.clear();
            mSubsList.addAll(subsList);
        }

        if (null != convList && !convList.isEmpty()) {
            //聊天记录
            PeerEntity firstItem = convList.get(0);
            firstItem.setTitle(MainApplication.getInstance().getString(R.string.chat_record));

            mExpandConvList.clear();
            if (convList.size() > mMaxItemCounts) {
                //更多
                convList.get(mMaxItemCounts - 1).setHasMore(true);
                mExpandConvList.addAll(convList.subList(mMaxItemCounts, convList.size()));
            }

            for (int i = 0; i < showConvCount; i++) {
                filterList.add(convList.get(i));
            }
            mConvList.clear();
            mConvList.addAll(convList);
        }
        // This snapshot is what resertToExpland restores.
        mCollapseList.clear();
        mCollapseList.addAll(filterList);
        return filterList;
    }

    /**
     * Caches the row's views from item_search once, when the row view is inflated.
     */
    public static class ViewHolder {
        public final View itemView;
        public final TextView titleView;
        public final TextView accountView;
        public final TextView contentView;
        public final RelativeLayout contentLayout;
        public final AvatarView avatarView;
        public final TextView categoryView;
        public final RelativeLayout moreLayout;
        public final CheckBox checkBox;

        /**
         * Rebound on every getView call; click handlers read it when clicked.
         */
        public PeerEntity peerEntity;

        public ViewHolder(View view) {
            itemView = view;
            titleView = (TextView) view.findViewById(R.id.tv_title);
            accountView = (TextView) view.findViewById(R.id.tv_account);
            contentView = (TextView) view.findViewById(R.id.tv_content);
            contentLayout = (RelativeLayout) view.findViewById(R.id.content_layout);
            avatarView = (AvatarView) view.findViewById(R.id.avatar_view);
            categoryView = (TextView) view.findViewById(R.id.tv_category);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox);
            moreLayout = (RelativeLayout) view.findViewById(R.id.layout_search_more);
        }
    }
}
