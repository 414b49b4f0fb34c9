/*
 * Builds the read-receipt screen for one group message. renderViewTree reads the group id and the
 * message from the arguments, parses the mention data from the content, and asks the presenter for
 * the read and unread members. The presenter answers through initReceiptPager or
 * updateReceiptPager, which fill two child list fragments, unread first, and title the tabs with
 * their counts. The unread fragment reports its remind mode back through onRemindStatusChanged,
 * which locks paging and swaps the title bar. Leaving that mode reloads the lists, while the right
 * title button cancels it without a reload.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.contract.fragment.ReceiptDetailsContract;
import com.cylavik.im.main.presenter.fragment.ReceiptDetailsPresenter;
import com.cylavik.im.main.ui.adapter.ReceiptFragmentPagerAdapter;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.ui.widget.PagerSlidingTabStrip;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息已读未读详情: who in the group has read one message and who has not, as two tabs titled with
 * their counts. An @ message puts the mentioned members first, and the unread tab can remind them
 * by SMS or phone; while it is picking members the title bar offers "cancel" to leave that mode.
 * After a reminder the lists are loaded again.
 */
public class ReceiptDetailsFragment extends SuperiorFragment<ReceiptDetailsPresenter> implements ReceiptDetailsContract.View,
        UnReadReceiptFragment.OnRemindStatusChangeListener {

    private static final String TAG = "ReceiptDetailsFragment";

    @BindView(R.id.receipt_tab)
    PagerSlidingTabStrip mTabStrip;
    @BindView(R.id.receipt_view_pager)
    NoneScrollViewPager mViewPager;

    /**
     * Group id from the arguments, or 0 when the key is missing.
     */
    private long mGroupId;
    private ChatMsgEntity mChatMsgEntity;
    private boolean mIsAtAll;
    /**
     * Mentioned uins of the message. parseAtInfo fills it, and it is handed to the presenter and
     * to both child fragments.
     */
    private ArrayList<Long> mAtList = new ArrayList<>();
    private ReadReceiptFragment mReadFragment;
    private UnReadReceiptFragment mUnReadFragment;
    private ReceiptFragmentPagerAdapter mPagerAdapter;
    /**
     * True while the unread tab is picking members to remind. The right title button reads it to
     * decide whether cancel applies.
     */
    private boolean mRemindMode;

    /**
     * The arguments carry the group id and the message itself as a Serializable. renderViewTree
     * reads them back under the same keys.
     */
    public static ReceiptDetailsFragment newInstance(long groupId, ChatMsgEntity chatMsgEntity) {
        ReceiptDetailsFragment fragment = new ReceiptDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        bundle.putSerializable("receipt_msg", chatMsgEntity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_receipt_details;
    }

    @Override
    protected void renderViewTree() {
        showTitleBar(getString(R.string.receipt_details_title), getString(R.string.back), "", R.drawable.icon_back_new, 0);
        // Without arguments or without a message nothing is loaded, so the pager stays empty and
        // only the title bar shows.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mGroupId = arguments.getLong("group_id", 0L);
        mChatMsgEntity = (ChatMsgEntity) arguments.getSerializable("receipt_msg");
        if (mChatMsgEntity == null) {
            return;
        }
        parseAtInfo(mChatMsgEntity);
        loadReceiptDetails(true);
    }

    /**
     * Needs mChatMsgEntity set, which renderViewTree ensures before the first call. init is true
     * only for that first load and false for the reload after a reminder.
     */
    private void loadReceiptDetails(boolean init) {
        mPresenter.loadReceiptDetails(mGroupId, mChatMsgEntity.getMsgSvrId(),
                String.valueOf(AccountCacheInfo.getUin()), mAtList, init);
    }

    /**
     * An @ message carries its content as JSON: "at_id" lists the mentioned uins and "at_all" is
     * the string "true" when everyone was mentioned.
     */
    private void parseAtInfo(ChatMsgEntity msg) {
        // Reset first, so a message that is not an @ message, or whose content is not JSON, leaves
        // an empty list and mIsAtAll false.
        mAtList.clear();
        mIsAtAll = false;
        if (msg.getIsAtMsg() == null || !msg.getIsAtMsg() || TextUtils.isEmpty(msg.getContent())) {
            return;
        }
        try {
            JSONObject json = new JSONObject(msg.getContent());
            mIsAtAll = "true".equals(json.optString("at_all"));
            JSONArray ids = json.optJSONArray("at_id");
            if (ids != null) {
                for (int i = 0; i < ids.length(); i++) {
                    // optLong gives 0 for an entry that is not a number, so such an entry adds a 0
                    // rather than being skipped.
                    mAtList.add(ids.optLong(i));
                }
            }
        } catch (Exception e) {
            Log.i(TAG, "content is not an @ json: " + e.getMessage());
        }
    }

    @Override
    public void initReceiptPager(List<UserEntity> readUsers, List<UserEntity> unReadUsers) {
        mReadFragment = ReadReceiptFragment.newInstance(new ArrayList<>(readUsers), mChatMsgEntity, mIsAtAll, mAtList);
        mUnReadFragment = UnReadReceiptFragment.newInstance(new ArrayList<>(unReadUsers), mChatMsgEntity, mIsAtAll, mAtList);
        // Only the unread tab can enter remind mode, so only it reports back here.
        mUnReadFragment.setStatusChangeListener(this);
        // Order matters: the unread fragment sits at index 0 and buildTitles puts the unread title
        // first too, so each tab shows its own count. setCurrentItem(0) opens the screen on the
        // unread tab.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(mUnReadFragment);
        fragments.add(mReadFragment);
        mPagerAdapter = new ReceiptFragmentPagerAdapter(getChildFragmentManager(), buildTitles(readUsers, unReadUsers), fragments);
        mViewPager.setAdapter(mPagerAdapter);
        mTabStrip.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    public void updateReceiptPager(List<UserEntity> readUsers, List<UserEntity> unReadUsers) {
        // A reload may arrive before any pager was built; in that case the pager is built instead
        // of refreshed.
        if (mPagerAdapter == null) {
            initReceiptPager(readUsers, unReadUsers);
            return;
        }
        mUnReadFragment.refreshData(unReadUsers);
        mReadFragment.refreshData(readUsers);
        mPagerAdapter.setTitles(buildTitles(readUsers, unReadUsers));
        // The titles change with the counts, so the strip is bound again to rebuild its tabs.
        // PagerSlidingTabStrip swaps its page listener here rather than adding a second one.
        mTabStrip.setViewPager(mViewPager);
    }

    private List<String> buildTitles(List<UserEntity> readUsers, List<UserEntity> unReadUsers) {
        List<String> titles = new ArrayList<>();
        // A null list counts as 0. For example, 3 unread and 5 read give titles formatted with 3
        // and then 5, in the same order as the fragments.
        titles.add(getString(R.string.receipt_unread_count, unReadUsers == null ? 0 : unReadUsers.size()));
        titles.add(getString(R.string.receipt_read_count, readUsers == null ? 0 : readUsers.size()));
        return titles;
    }

    @Override
    public void onRemindStatusChanged(boolean isRemind) {
        mRemindMode = isRemind;
        // Paging is held while members are being picked.
        mViewPager.setCanScroll(!isRemind);
        if (isRemind) {
            // In remind mode the left back entry is blanked and the right text becomes cancel,
            // which executeBtnRightEvent handles.
            showTitleBar(getString(R.string.receipt_details_title), "", getString(R.string.cancel), 0, 0);
        } else {
            showTitleBar(getString(R.string.receipt_details_title), getString(R.string.back), "", R.drawable.icon_back_new, 0);
            // A reminder went out: the lists are asked for again.
            loadReceiptDetails(false);
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        // Both left entries, the icon and the text, leave the screen the same way.
        mActivity.onBackPressed();
    }

    @Override
    protected void executeTvLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        // Acts only in remind mode. It resets the unread page and restores the normal title
        // without reloading, unlike leaving the mode through onRemindStatusChanged(false).
        if (mRemindMode && mUnReadFragment != null) {
            mUnReadFragment.resetPage();
            mRemindMode = false;
            mViewPager.setCanScroll(true);
            showTitleBar(getString(R.string.receipt_details_title), getString(R.string.back), "", R.drawable.icon_back_new, 0);
        }
    }
}
