/*
 * Shows device images in a four-column grid, lets the user pick up to nine of them for upload, and
 * hands the picked items to the parent FileManagerFragment. renderViewTree creates the grid
 * manager and asks for read permission. Once permission is granted, the presenter loads the
 * images. initDisplay then builds the adapter over the presenter's image list. Each tap goes
 * through onMediaItemClicked, which edits mSelectedList, gives it to the adapter and refreshes the
 * upload button; resetSelectedList clears that state again.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.entity.BaseMediaBean;
import com.cylavik.im.main.presenter.contract.fragment.MediaImageContract;
import com.cylavik.im.main.presenter.fragment.MediaImagePresenter;
import com.cylavik.im.main.ui.adapter.FileManagerItemDecoration;
import com.cylavik.im.main.ui.cloudDisk.adapter.ImageAdapter;
import com.cylavik.im.main.ui.listener.MediaClickListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.push.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class MediaImageFragment extends SuperiorFragment<MediaImagePresenter> implements MediaImageContract.View,MediaClickListener, View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.upload_tv)
    TextView mUploadTv;

    private ImageAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;

    /**
     * Copy of mSelectedList.size(), rewritten on every selectedCountDisplay call.
     */
    private int mSelectedCount=0;
    /**
     * Items picked for upload, in tap order; the adapter receives this same list object to mark
     * checked cells.
     */
    private List<BaseMediaBean> mSelectedList=new ArrayList<>();
    private static final String TAG=MediaImageFragment.class.getSimpleName();

    public static MediaImageFragment newInstance(final Bundle args) {
        final MediaImageFragment imageFragment = new MediaImageFragment();
        imageFragment.setArguments(args);
        return imageFragment;
    }

    /**
     * Keeps the upload button in step with the selection: its text carries the count and it is
     * enabled only for one or more items, so an empty selection cannot be sent from the button.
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
        // Reads mGridLayoutManager, which only renderViewTree creates, so renderViewTree must have
        // run before this.
        mAdapter=new ImageAdapter(mActivity,mPresenter.getImages(),this);

        // Items whose view type is 1 fill all four columns as a full-width row; every other type
        // takes one cell, so four of them share a row.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(mAdapter.getItemViewType(position)!=1){
                    return 1;
                }
                return 4;
            }
        });

        mRecyclerView.setLayoutManager(mGridLayoutManager);
        mRecyclerView.addItemDecoration(new FileManagerItemDecoration(4, 20,true));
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
     * The parent is cast to FileManagerFragment, so this fragment must be hosted as its child; the
     * live selection list itself is passed on.
     */
    private void upload() {
        if(mSelectedList==null||mSelectedList.isEmpty()){
            LogUtils.log(TAG,"选择图片列表为空");
            return;
        }
        for(BaseMediaBean fileBean:mSelectedList){
            LogUtils.log(TAG,"upload displayName="+fileBean.getDisplayName()+",path="+fileBean.getPath()
                    +",time="+ CommonUtils.formatChineseDate(fileBean.getDateModified()));
        }
        ((FileManagerFragment)getParentFragment()).uploadFiles(mSelectedList);
    }

    @Override
    public void onMediaItemClicked(final BaseMediaBean imageBean) {
        LogUtils.log(TAG,"onMediaItemClicked displayName="+imageBean.getDisplayName()
                +",time="+ CommonUtils.formatChineseDate(imageBean.getDateModified()));
        // Tapping a selected item removes it with no checks. A new item must pass three checks in
        // order: zero bytes is refused, more than 1,073,741,824 bytes is refused, and a tenth item
        // is refused once nine are held. Example: a 2,000,000-byte image with five already picked
        // is added, making six.
        if(!mSelectedList.contains(imageBean)){
            long size=CommonUtils.getInstance().getFileSize(imageBean.getPath());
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
            mSelectedList.add(imageBean);
        }else{
            mSelectedList.remove(imageBean);
        }
        mAdapter.setSelectedMedia(mSelectedList);
        selectedCountDisplay();
    }

    @Override
    protected void renderViewTree() {
        // Created here because initDisplay only attaches it.
        mGridLayoutManager =new GridLayoutManager(mActivity,4);

        // On API 33 and above the two per-media read permissions are requested; below that,
        // external-storage read and write. Loading starts only from onGranted, so without a grant
        // no load is started here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadImages();
                }
            }, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        }else{
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadImages();
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
        // Starts the button at a count of zero, disabled.
        selectedCountDisplay();
    }

    /**
     * Needs mAdapter from initDisplay; redraws the grid with nothing checked and disables the
     * button.
     */
    public void resetSelectedList(){
        mSelectedList.clear();
        mAdapter.setSelectedMedia(mSelectedList);
        selectedCountDisplay();
    }
}
