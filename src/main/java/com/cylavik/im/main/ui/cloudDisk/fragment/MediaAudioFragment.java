/*
 * Lists audio files for picking and hands the chosen ones to the parent FileManagerFragment for
 * upload. Once the needed permission is granted, the presenter loads media, and initDisplay binds
 * the presenter's list to a VideoAudioAdapter. Taps come back through onMediaItemClicked. It adds
 * or removes the bean in mSelectedList under size and count limits, then refreshes the adapter's
 * checks and the upload button. The parent clears the selection through resetSelectedList when it
 * shows this page again.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.presenter.contract.fragment.MediaAudioContract;
import com.cylavik.im.main.presenter.fragment.MediaAudioPresenter;
import com.cylavik.im.main.ui.cloudDisk.adapter.VideoAudioAdapter;
import com.cylavik.im.main.ui.listener.MediaClickListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.push.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频Fragment
 */
public class MediaAudioFragment extends SuperiorFragment<MediaAudioPresenter>
        implements MediaAudioContract.View, MediaClickListener, View.OnClickListener {

    private static final String TAG = MediaAudioFragment.class.getSimpleName();
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.upload_tv)
    TextView mUploadTv;

    private LinearLayoutManager mLinearLayoutManager;
    private VideoAudioAdapter mAdapter;
    /**
     * Mirrors mSelectedList.size() and is refreshed only in selectedCountDisplay.
     */
    private int mSelectedCount = 0;
    /**
     * The checked beans in tap order. This same list object is given to the adapter and to the
     * parent's uploadFiles.
     */
    private List<BaseMediaBean> mSelectedList = new ArrayList<>();
    public static MediaAudioFragment newInstance(Bundle data) {
        MediaAudioFragment fragment = new MediaAudioFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_media;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    @Override
    protected void renderViewTree() {
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        // Android 13 (TIRAMISU) and later ask for READ_MEDIA_AUDIO, while older versions ask for
        // read and write external storage. Either way, media is loaded only from onGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RxPermissionUtils.getInstance().requestPermissions(mActivity,
                    new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            mPresenter.loadMedia();
                        }
                    }, Manifest.permission.READ_MEDIA_AUDIO);
        } else {
            RxPermissionUtils.getInstance().requestPermissions(mActivity,
                    new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            mPresenter.loadMedia();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Runs before any media is loaded, so the button starts with a count of 0 and disabled.
        selectedCountDisplay();
    }

    @Override
    public void initDisplay() {
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        // The adapter shares the presenter's media list and reports taps back to this fragment as
        // its MediaClickListener.
        mAdapter = new VideoAudioAdapter(mActivity, 2,
                mPresenter.getMediaList(), this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    @OnClick(R.id.upload_tv)
    public void onClick(View v) {
        // Only the upload text is routed here, through @OnClick and the view binding.
        switch (v.getId()) {
            case R.id.upload_tv:
                upload();
                break;
        }
    }
    /**
     * 更新选择数量的展示
     */
    private void selectedCountDisplay() {
        mSelectedCount = mSelectedList.size();
        mUploadTv.setText(getString(R.string.upload_s, mSelectedCount + ""));
        // The upload button is enabled only while at least one file is selected.
        mUploadTv.setEnabled(mSelectedCount > 0);
    }
    /**
     * 上传选择的文件
     */
    private void upload() {
        // An empty selection does nothing. Otherwise each file is logged and the list goes to the
        // parent fragment, which must be a FileManagerFragment or the cast fails.
        if (mSelectedList == null || mSelectedList.isEmpty()) {
            LogUtils.log(TAG, "选择图片列表为空");
            return;
        }
        // 打印选中文件的信息
        for (BaseMediaBean bean : mSelectedList) {
            // getDateModified is multiplied by 1000 before it is formatted for the log.
            LogUtils.log(TAG, "音频 upload displayName=" + bean.getDisplayName()
                    + ",path=" + bean.getPath() + ",time="
                    + CommonUtils.getInstance().formatChineseDate(bean.getDateModified() * 1000L));
        }
        ((FileManagerFragment) getParentFragment())
                .uploadFiles(mSelectedList);
    }

    /**
     * Called by the parent when this page is shown again. It relies on initDisplay having already
     * created mAdapter.
     */
    public void resetSelectedList() {
        mSelectedList.clear();
        mAdapter.setCheckedItems(mSelectedList);
        selectedCountDisplay();
    }

    @Override
    public void onMediaItemClicked(BaseMediaBean bean) {
        LogUtils.log(TAG, "onMediaItemClicked displayName=" + bean.getDisplayName()
                + ",time=" + CommonUtils
                .formatChineseDate(bean.getDateModified() * 1000L));
        // Membership uses List.contains, so it follows BaseMediaBean.equals. Tapping an already
        // selected bean removes it with no checks.
        if (!mSelectedList.contains(bean)) {
            long fileSize = CommonUtils.getInstance().getFileSize(bean.getPath());
            // A new selection is rejected, in this order, when the file size is 0, when it exceeds
            // 1073741824 bytes (1 GiB), or when 9 files are already chosen. For example, a 2 GiB
            // file shows the over-one-GB toast and leaves the list unchanged.
            if (fileSize == 0) {
                ToastUtils.showResId(mActivity, R.string.file_cannot_selectable);
                return;
            }
            if (fileSize > 1073741824L) {
                ToastUtils.showResId(mActivity, R.string.file_over_one_gb);
                return;
            }
            if (mSelectedList != null && mSelectedList.size() == 9) {
                ToastUtils.showShortText(mActivity,
                        getString(R.string.max_select_count_s, "9"));
                return;
            }
            mSelectedList.add(bean);
        } else {
            mSelectedList.remove(bean);
        }
        // The adapter's checks and the count display are refreshed after both adding and removing.
        mAdapter.setCheckedItems(mSelectedList);
        selectedCountDisplay();
    }
}
