/*
 * Hosts a drawer-driven picker that shows one of four child pages (images, video, audio, other
 * files) and turns the files a page selects into upload tasks. renderViewTree opens the drawer,
 * wires the drawer list and shows the image page. Picking a drawer row swaps the visible page in
 * one transaction that hides the old page and adds or reshows the new one. Pages are created
 * lazily and then kept, and their selection is cleared when they are shown again. A page calls
 * uploadFiles, which stores and queues one task per file, then finishes the activity and posts a
 * local event.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.ui.adapter.DrawerItemAdapter;
import com.cylavik.im.main.ui.listener.UploadProgressListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.push.utils.LogUtils;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.upload.db.bean.TaskItem;
import com.cylavik.im.upload.db.dao.TaskDao;
import com.cylavik.im.upload.utils.Constants;
import com.cylavik.im.upload.utils.FileUtils;
import com.cylavik.im.upload.utils.KeyUtil;

import java.util.List;

/**
 * 文件管理Fragment
 */
public class FileManagerFragment extends SuperiorFragment implements AdapterView.OnItemClickListener {

    private static final String TAG = FileManagerFragment.class.getSimpleName();

    @BindView(R.id.drawer_layout)
    DrawerLayout mDrawerLayout;
    @BindView(R.id.list_view)
    ListView mListView;

    /**
     * Adapter for the drawer list. It stays null until initDisplay runs, which onItemClick checks
     * before using it.
     */
    private DrawerItemAdapter mItemAdapter;
    /**
     * The page now shown, null until the first fragmentDisplay call. Each of the four typed page
     * fields below is created at most once and then reused.
     */
    private SuperiorFragment mCurrentFragment;
    private MediaImageFragment mImageFragment;
    private MediaVideoFragment mVideoFragment;
    private MediaAudioFragment mAudioFragment;
    private MediaOthersFragment mOthersFragment;

    public static FileManagerFragment newInstance() {
        return new FileManagerFragment();
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_file_manager;
    }

    @Override
    protected void inject() {

    }

    @Override
    protected void renderViewTree() {
        initDisplay();
    }

    private void initDisplay() {
        showTitleBar(getString(R.string.choose_file), "", "",
            R.drawable.ic_menu_choose_file, 0);
        // The drawer starts open, so the file categories are offered first.
        mDrawerLayout.openDrawer(Gravity.START);
        mItemAdapter = new DrawerItemAdapter(mActivity);
        mListView.setAdapter(mItemAdapter);
        mListView.setOnItemClickListener(this);
        // 展示默认fragment（图片）
        fragmentDisplay(0);
    }

    @Override
    protected void executeBtnLeftEvent() {
        // super runs first, then the left title button toggles the drawer like a menu key.
        super.executeBtnLeftEvent();
        handleDrawer();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Ignores taps that arrive before initDisplay has set up the adapter.
        if (mItemAdapter == null) {
            return;
        }
        // Marks the row selected, toggles the drawer (closing it when open), then shows the
        // matching page.
        mItemAdapter.setSelectedPos(position);
        handleDrawer();
        fragmentDisplay(position);
    }

    /**
     * 侧滑菜单显示与隐藏
     */
    private void handleDrawer() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * fragment展示
     */
    private void fragmentDisplay(int position) {
        // Returning early keeps the current page's selection when its own drawer row is tapped
        // again. Only switching to another page and back clears it.
        if (isAlreadyCurrentFragment(position)) {
            return;
        }
        // The same empty Bundle becomes the arguments of whichever page is created.
        Bundle data = new Bundle();
        FragmentTransaction fragmentTransaction =
            getChildFragmentManager().beginTransaction();
        // Hiding rather than removing keeps every created page, with its loaded list, attached to
        // the child fragment manager.
        if (mCurrentFragment != null) {
            fragmentTransaction.hide(mCurrentFragment);
        }
        // Positions 0 to 3 map to image, video, audio and other files. For example, tapping
        // position 2 the first time adds a new MediaAudioFragment to R.id.container. Tapping it
        // again after visiting position 0 calls that page's resetSelectedList instead.
        switch (position) {
            case 0:
                if (mImageFragment == null) {
                    mImageFragment = MediaImageFragment.newInstance(data);
                    fragmentTransaction.add(R.id.container, mImageFragment);
                } else {
                    mImageFragment.resetSelectedList();
                }
                mCurrentFragment = mImageFragment;
                break;
            case 1:
                if (mVideoFragment == null) {
                    mVideoFragment = MediaVideoFragment.newInstance(data);
                    fragmentTransaction.add(R.id.container, mVideoFragment);
                } else {
                    mVideoFragment.resetSelectedList();
                }
                mCurrentFragment = mVideoFragment;
                break;
            case 2:
                if (mAudioFragment == null) {
                    mAudioFragment = MediaAudioFragment.newInstance(data);
                    fragmentTransaction.add(R.id.container, mAudioFragment);
                } else {
                    mAudioFragment.resetSelectedList();
                }
                mCurrentFragment = mAudioFragment;
                break;
            case 3:
                if (mOthersFragment == null) {
                    mOthersFragment = MediaOthersFragment.newInstance(data);
                    fragmentTransaction.add(R.id.container, mOthersFragment);
                } else {
                    mOthersFragment.resetSelectedList();
                }
                mCurrentFragment = mOthersFragment;
                break;
        }
        fragmentTransaction.show(mCurrentFragment);
        // commitAllowingStateLoss lets the switch go through even after the host's state has been
        // saved, accepting that the change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 判断当前fragment是否已经是选中的
     */
    private boolean isAlreadyCurrentFragment(int position) {
        // Compares by type: the page is current when mCurrentFragment is an instance of the class
        // for that position. With no current page, or a position outside 0 to 3, it returns false.
        if (mCurrentFragment != null) {
            switch (position) {
                case 0:
                    if (mCurrentFragment instanceof MediaImageFragment) {
                        LogUtils.log(TAG, "当前fragment已经是图片fragment");
                        return true;
                    }
                    break;
                case 1:
                    if (mCurrentFragment instanceof MediaVideoFragment) {
                        LogUtils.log(TAG, "当前fragment已经是视频fragment");
                        return true;
                    }
                    break;
                case 2:
                    if (mCurrentFragment instanceof MediaAudioFragment) {
                        LogUtils.log(TAG, "当前fragment已经是音频fragment");
                        return true;
                    }
                    break;
                case 3:
                    if (mCurrentFragment instanceof MediaOthersFragment) {
                        LogUtils.log(TAG, "当前fragment已经是其他fragment");
                        return true;
                    }
                    break;
            }
        }
        return false;
    }

    public void onBackPressed() {
        // Back closes an open drawer first. Otherwise the others page handles back itself and the
        // activity stays open. On any other page, back finishes the activity.
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            if (mCurrentFragment instanceof MediaOthersFragment) {
                ((MediaOthersFragment) mCurrentFragment).onBackPressed();
            } else {
                mActivity.finish();
            }
        }
    }

    /**
     * 上传选中的文件
     */
    public void uploadFiles(List<BaseMediaBean> files) {
        // Records one statistics event per call, whatever the number of files.
        StatisticsManager.getInstance().onEvent(mActivity,
                "CLOUD_DISK_UPLOAD_FILE");
        int size = files.size();
        // 同一时间戳，按照选择的顺序生成各任务的创建时间
        long currentTime = System.currentTimeMillis();
        for (int i = 0; i < size; i++) {
            BaseMediaBean data = files.get(i);
            LogUtils.log(TAG, "选择的文件 wangwu upload displayName=" +
                    data.getDisplayName() + ",path=" + data.getPath());
            addUploladTask(i, currentTime, data);
        }
        // The activity is closed only after every task has been stored and queued, and then a
        // local event with no data is posted.
        mActivity.finish();
        LocalEventManager.getInstance().postEventNoData(268435507);
    }

    /**
     * 添加上传任务
     */
    private void addUploladTask(int position, long currentTime, BaseMediaBean bean) {
        // The size is read from the file on disk at this point, not from the bean.
        long fileSize = FileUtils.getFileLength(bean.getPath());
        long blockLength = Constants.UINT32_RANGE;
        String filePath = bean.getPath();
        String fileName = bean.getDisplayName();
        // Uses the last segment of the path when the bean has no display name. The extension and
        // the upload key both come from this name.
        if (CommonUtils.getInstance().isEmptyString(fileName)) {
            fileName = CommonUtils.getInstance().getLastSegment(filePath);
        }
        String fileType = FileUtils.getFileExtension(fileName);
        // Any file not recognized by name as an image or a video, such as audio, is marked private
        // with 1. Images and video get 0.
        boolean isNotMedia = !FileUtils.isImageFile(mActivity, fileName)
                && !FileUtils.isVideoFile(mActivity, fileName);
        int isPrivate = isNotMedia ? 1 : 0;
        // Block count for fileSize in blocks of blockLength, computed by FileUtils.divideRoundUp.
        int totalBlockSize = FileUtils.divideRoundUp(fileSize,
                blockLength);
        // The task starts at block 0 and 0 percent under the signed-in uid, with a key made of a
        // new UUID-based name plus the extension. createTime is currentTime + (9 - position). With
        // three files, positions 0, 1 and 2 get +9, +8 and +7 ms, so the first file chosen has the
        // latest time.
        TaskItem item = new TaskItem.Builder()
                .filePath(filePath)
                .fileName(fileName)
                .fileType(fileType)
                .fileSize(fileSize)
                .uploadId("")
                .uploadKey(KeyUtil.generateUuidKey() + "." + fileType)// 完整的文件key
                .totalBlockSize(totalBlockSize)
                .blockLength(blockLength)
                .currentBlock(0)
                .percent(0)
                .uploadState(1)
                .uid(AccountCacheInfo.getUin())
                .isPrivate(isPrivate)
                .createTime(currentTime + (9 - position))
                .build();
        // The task is written through TaskDao before it is handed to UploadManager with a new
        // UploadProgressListener.
        TaskDao.getInstance().insert(item);
        UploadManager.getInstance().addMultiBlockRequest(
                "gzim-release", item, new UploadProgressListener());
    }
}
