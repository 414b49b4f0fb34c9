/*
 * Hosts the file screen: a tab strip over a pager of file-type pages, configured by a
 * function-type argument set through newInstance. renderViewTree reads that argument and sets the
 * title first, then builds the pager adapter with it. The presenter is asked for a badge count,
 * which comes back through updateBadgeCount to the right icon of the navigation bar. The shared
 * HttpEngine runs from activity creation until this fragment is destroyed. The mode button posts
 * each list/grid switch as a local event.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.remote.download.engine.HttpEngine;
import com.cylavik.im.main.presenter.contract.fragment.CloudDiskContract;
import com.cylavik.im.main.presenter.fragment.CloudDiskPresenter;
import com.cylavik.im.main.ui.activity.UploadStateActivity;
import com.cylavik.im.main.ui.adapter.CloudDiskPagerAdapter;
import com.cylavik.im.main.ui.cloudDisk.activity.FileManagerActivity;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.ui.widget.PagerSlidingTabStrip;

/**
 * 文件管理Fragment
 */
public class CloudDiskFragment extends SuperiorFragment<CloudDiskPresenter> implements CloudDiskContract.View, View.OnClickListener {

    private static final String TAG = "CloudDiskFragment";
    @BindView(R.id.view_pager)
    protected NoneScrollViewPager mViewPager;
    @BindView(R.id.type_tab)
    protected PagerSlidingTabStrip mTypeTab;
    @BindView(R.id.file_mode_img)
    protected ImageView mFileModeImg;
    @BindView(R.id.add_img)
    protected ImageView mAddImg;
    private int mFuncType;
    private CloudDiskPagerAdapter mCloudDiskPagerAdapter;
    /**
     * Holds 1 or 2 and starts at 2; switchFileMode flips it on each tap.
     */
    private int mListMode = 2;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_chat_file;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // The order matters because initViews sets mFuncType, which initDisplay then passes to the
        // pager adapter.
        initViews();
        initDisplay();
    }

    @Override
    protected void executeBtnLeftEvent() {
       mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        super.executeBtnRightEvent();
        UploadStateActivity.startActivity(mActivity);
    }

    private void initDisplay() {
        mViewPager.setCanScroll(true);
        String titles[] = getResources().getStringArray(R.array.file_list_type);
        mCloudDiskPagerAdapter = new CloudDiskPagerAdapter(getChildFragmentManager(), titles, mFuncType);
        mViewPager.setAdapter(mCloudDiskPagerAdapter);
        // A limit of 3 keeps up to three pages on each side of the current one alive, so switching
        // tabs does not rebuild them.
        mViewPager.setOffscreenPageLimit(3);
        mTypeTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);

        //获取角标值
        mPresenter.refreshBadge();
    }

    private void initViews() {
        Bundle bundle = getArguments();
        // Without arguments the method returns early. mFuncType stays 0, the title bar and add
        // button are not set up, and the adapter receives 0.
        if(bundle == null) {
            return;
        }
        // 1 聊天文件，2 我的云盘
        mFuncType = bundle.getInt("func_type", 1);
        // Any function type other than 1 or 2 keeps the chat-file title.
        String titleStr = getString(R.string.chat_file);
        if(mFuncType == 1) {
            titleStr = getString(R.string.chat_file);
        } else if(mFuncType == 2) {
            titleStr = getString(R.string.my_cloud_disk);
        }
        // The right icon opens the upload state screen through executeBtnRightEvent.
        showTitleBar(titleStr, "", "", R.drawable.icon_back_new, R.drawable.ic_transfer_list);

        mAddImg.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateBadgeCount(int badgeCount) {
        // The extra margin is given only when there is a badge to show.
        mNavBar.setRightImgMargin(badgeCount > 0 ? 8 : 0);
        mNavBar.setRightBadgeCount(badgeCount);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Paired with stop() in onDestroy, so the engine runs for this fragment's lifetime.
        HttpEngine.getInstance().start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpEngine.getInstance().stop();
    }

    @OnClick({R.id.file_mode_img, R.id.add_img})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.file_mode_img:
                switchFileMode();
                break;
            case R.id.add_img:
                FileManagerActivity.startActivity(mActivity);
                break;
            default:

        }
    }

    /**
     * 切换列表模式
     */
    private void switchFileMode() {
        // The icon shows the mode a tap would switch to. From the starting mode 2, one tap sets 1
        // and shows the grid icon, and a second tap returns to 2 with the list icon.
        if(mListMode == 1) {
            mListMode = 2;
            mFileModeImg.setImageResource(R.drawable.ic_file_list_mode);
        } else {
            mListMode = 1;
            mFileModeImg.setImageResource(R.drawable.ic_file_grid_mode);
        }
        // Subscribers receive the new mode value (1 or 2) under this event id.
        LocalEventManager.getInstance().postEvent(268435479, mListMode);
    }

    public static CloudDiskFragment newInstance(int funcType) {
        CloudDiskFragment cloudDiskFragment = new CloudDiskFragment();
        Bundle args = new Bundle();
        // This key must match the one read in initViews.
        args.putInt("func_type", funcType);
        cloudDiskFragment.setArguments(args);
        return cloudDiskFragment;
    }
}
