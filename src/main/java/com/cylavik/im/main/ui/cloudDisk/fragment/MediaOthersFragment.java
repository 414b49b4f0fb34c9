/*
 * Browses the external-storage tree as a list, lets the user pick up to nine files for upload, and
 * passes them to the parent FileManagerFragment. After permission is granted, the presenter loads
 * a folder's entries, and initDisplay shows the presenter's file list through MediaOthersAdapter.
 * A tap either opens an entry of type 0 or toggles a file in mSelectedList. onBackPressed walks up
 * from the presenter's current directory and closes the activity at the root. resetSelectedList
 * clears the selection and reloads the root.
 */
package com.cylavik.im.main.ui.cloudDisk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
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
import com.cylavik.im.main.model.entity.MediaFileBean;
import com.cylavik.im.main.presenter.contract.fragment.MediaOthersContract;
import com.cylavik.im.main.presenter.fragment.MediaOthersPresenter;
import com.cylavik.im.main.ui.cloudDisk.adapter.MediaOthersAdapter;
import com.cylavik.im.main.ui.listener.FileClickListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.push.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MediaOthersFragment extends SuperiorFragment<MediaOthersPresenter> implements MediaOthersContract.View,FileClickListener,View.OnClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.upload_tv)
    TextView mUploadTv;

    private MediaOthersAdapter mAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Absolute path of the external-storage root, read once when the class loads; it is both the
     * start folder and the point where back closes the activity.
     */
    private static final String mRootDir;

    private int mSelectedCount=0;
    /**
     * Typed as MediaFileBean, which is why upload copies it into a BaseMediaBean list.
     */
    private List<MediaFileBean> mSelectedList=new ArrayList<>();

    private static final String TAG=MediaOthersFragment.class.getSimpleName();

    static{
        mRootDir=Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static MediaOthersFragment newInstance(final Bundle args) {
        final MediaOthersFragment othersFragment = new MediaOthersFragment();
        othersFragment.setArguments(args);
        return othersFragment;
    }

    /**
     * Shows the selection count on the upload button and enables the button only when at least one
     * file is picked.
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
        // Needs mLinearLayoutManager, created in renderViewTree.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mAdapter=new MediaOthersAdapter(mActivity,mPresenter.getFiles(),this);
        mRecyclerView.setAdapter(mAdapter);
        // Hands over the current selection at once, so files picked before the adapter was rebuilt
        // still show as checked.
        mAdapter.setSelectedFiles(mSelectedList);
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

    private void upload() {
        if(mSelectedList==null||mSelectedList.isEmpty()){
            LogUtils.log(TAG,"选择文件列表为空");
            return;
        }
        for(BaseMediaBean fileBean:mSelectedList){
            LogUtils.log(TAG,"upload displayName="+fileBean.getDisplayName()+",path="+fileBean.getPath());
        }
        // Java generics do not let a List<MediaFileBean> stand where a List<BaseMediaBean> is
        // expected, so the items are copied into a new list; the parent must be a
        // FileManagerFragment for the cast below.
        List<BaseMediaBean> mFileList=new ArrayList<>();
        mFileList.addAll(mSelectedList);
        ((FileManagerFragment)getParentFragment()).uploadFiles(mFileList);
    }

    @Override
    public void onMediaFileClicked(final MediaFileBean fileBean) {
        if(fileBean==null){
            return;
        }
        LogUtils.log(TAG,"onMediaFileClicked file name="+fileBean.getDisplayName()
                +",path="+fileBean.getPath()
                +",parentPath="+fileBean.getParentPath()
                +",fileType="+fileBean.getFileType()
                +",size="+fileBean.getSize());
        // Entries of type 0 are opened by loading their path rather than selected, so they never
        // count toward the nine. Any other type is toggled: removal is unchecked, while adding is
        // refused at zero bytes, above 1,073,741,824 bytes, or when nine are already held.
        if(fileBean.getFileType()==0){
            mPresenter.loadFiles(fileBean.getPath());
        }else{
            if(!mSelectedList.contains(fileBean)){
                long size=CommonUtils.getInstance().getFileSize(fileBean.getPath());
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
                mSelectedList.add(fileBean);
            }else{
                mSelectedList.remove(fileBean);
            }
            mAdapter.setSelectedFiles(mSelectedList);
            selectedCountDisplay();
        }
    }

    @Override
    protected void renderViewTree() {
        // Made here because initDisplay only attaches it.
        mLinearLayoutManager=new LinearLayoutManager(mActivity);

        // Loading the root starts only in onGranted. API 33 and above asks for the media read
        // permissions; older versions ask for external-storage read and write.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadFiles(mRootDir);
                }
            }, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        }else{
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadFiles(mRootDir);
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }

        selectedCountDisplay();
    }

    /**
     * Navigates back from the presenter's current directory. If none is set, nothing happens; at
     * mRootDir the host activity finishes; otherwise the parent folder is loaded. Example: at
     * mRootDir + "/Download", one press loads mRootDir and the next finishes the activity.
     */
    public void onBackPressed(){
        if(CommonUtils.getInstance().isEmptyString(mPresenter.getCurrentDir())){
            return;
        }
        if(mRootDir.equals(mPresenter.getCurrentDir())){
            mActivity.finish();
        }else{
            File currentFile=new File(mPresenter.getCurrentDir());
            // Any exception while finding or loading the parent is swallowed, and the press ends
            // there.
            try{
                String parentPath=currentFile.getParent();
                LogUtils.log(TAG,"onBackPressed parentPath="+parentPath);
                mPresenter.loadFiles(parentPath);
            }catch(final Exception e){
                //ignore
            }
        }
    }

    /**
     * Besides clearing the selection, asks for permission again and reloads mRootDir, returning
     * the browser to the top folder; needs mAdapter from initDisplay.
     */
    public void resetSelectedList(){
        mSelectedList.clear();
        mAdapter.setSelectedFiles(mSelectedList);
        selectedCountDisplay();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadFiles(mRootDir);
                }
            }, "android.permission.READ_MEDIA_IMAGES", "android.permission.READ_MEDIA_VIDEO");
        }else{
            RxPermissionUtils.getInstance().requestPermissions(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mPresenter.loadFiles(mRootDir);
                }
            }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        }
    }
}
