/*
 * Lists device videos in a single column, lets the user pick up to nine of them for upload, and
 * hands them to the parent FileManagerFragment. renderViewTree prepares the list manager and asks
 * for read permission. Once permission is granted, the presenter loads the videos. initDisplay
 * wraps the presenter's video list in VideoAudioAdapter. Each tap goes through onMediaItemClicked,
 * which edits mSelectedList, gives it to the adapter as the checked set and refreshes the upload
 * button.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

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
import com.cylavik.im.main.presenter.contract.fragment.MediaVideoContract;
import com.cylavik.im.main.presenter.fragment.MediaVideoPresenter;
import com.cylavik.im.main.ui.cloudDisk.adapter.VideoAudioAdapter;
import com.cylavik.im.main.ui.listener.MediaClickListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.push.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaVideoFragment extends SuperiorFragment<MediaVideoPresenter> implements MediaVideoContract.View,MediaClickListener,View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.upload_tv)
    TextView mUploadTv;

    private VideoAudioAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private int mSelectedCount=0;
    /**
     * Shared with the adapter through setCheckedItems and passed as-is to the parent on upload.
     */
    private List<BaseMediaBean> mSelectedList=new ArrayList<>();
    private static final String TAG=MediaVideoFragment.class.getSimpleName();

    public static MediaVideoFragment newInstance(final Bundle args) {
        final MediaVideoFragment videoFragment = new MediaVideoFragment();
        videoFragment.setArguments(args);
        return videoFragment;
    }

    /**
     * Writes the count into the upload button and enables it only for a non-empty selection.
     */
    private void selectedCountDisplay() {
        mSelectedCount=mSelectedList.size();
        mUploadTv.setText(getString(R.string.upload_s,""+mSelectedCount));
        mUploadTv.setEnabled(mSelectedCount>0);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_media;
    }

    @Override
    public void initDisplay() {
        // Needs mLinearLayoutManager from renderViewTree; the adapter reads the presenter's video
        // list directly.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter=new VideoAudioAdapter(mActivity,1,mPresenter.getVideos(),this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    @OnClick(R.id.upload_tv)
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.upload_tv:
                upload();
                break;
            default:
                break;
        }
    }

    /**
     * The parent is cast to FileManagerFragment, so this fragment must be its child.
     */
    private void upload() {
        if(mSelectedList==null||mSelectedList.isEmpty()){
            LogUtils.log(TAG,"选择图片列表为空");
            return;
        }
        for(BaseMediaBean fileBean:mSelectedList){
            // The modified time is multiplied by 1000 before formatting, e.g. 1,700,000,000
            // becomes 1,700,000,000,000; it is used only in this log line.
            LogUtils.log(TAG,"upload displayName="+fileBean.getDisplayName()+",path="+fileBean.getPath()
                    +",time="+ CommonUtils.formatChineseDate(fileBean.getDateModified()*1000L));
        }
        ((FileManagerFragment)getParentFragment()).uploadFiles(mSelectedList);
    }

    @Override
    public void onMediaItemClicked(final BaseMediaBean videoBean) {
        LogUtils.log(TAG,"displayName="+videoBean.getDisplayName()
                +",path="+videoBean.getPath()
                +",mimeType="+videoBean.getMimeType()
                +",time="+CommonUtils.getInstance().formatChineseDate(videoBean.getDateModified()*1000L));
        // Deselecting is unchecked. Selecting checks, in order, for zero bytes, for more than
        // 1,073,741,824 bytes, and for nine items already held. Example: a 1,500,000,000-byte
        // video is refused with the over-one-GB message even when fewer than nine are picked.
        if(!mSelectedList.contains(videoBean)){
            long size=CommonUtils.getInstance().getFileSize(videoBean.getPath());
            if(size==0){
                ToastUtils.showResId(mActivity,R.string.file_cannot_selectable);
                return;
            }
            if(size>1*1024*1024*1024L){
                ToastUtils.showResId(mActivity,R.string.file_over_one_gb);
                return;
            }
            if(mSelectedList!=null&&mSelectedList.size()==9){
                ToastUtils.showShortText(mActivity,getString(R.string.max_select_count_s,"9"));
                return;
            }
            mSelectedList.add(videoBean);
        }else{
            mSelectedList.remove(videoBean);
        }
        mAdapter.setCheckedItems(mSelectedList);
        selectedCountDisplay();
    }

    @Override
    protected void renderViewTree() {
        mLinearLayoutManager=new LinearLayoutManager(mActivity);

        // API 33 and above requests the media read permissions, older versions external-storage
        // read and write; loadVideos runs only from onGranted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadVideos();
                }
            }, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        }else{
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadVideos();
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        // Starts the button at zero, disabled.
        selectedCountDisplay();
    }

    /**
     * Needs mAdapter from initDisplay; unchecks every row and disables the button.
     */
    public void resetSelectedList(){
        mSelectedList.clear();
        mAdapter.setCheckedItems(mSelectedList);
        selectedCountDisplay();
    }
}
