/*
 * Shows a bottom-anchored, full-width action sheet for one cloud-disk file, with its name and the
 * actions forward, share link, save, delete and cancel. The constructor builds and shows the
 * dialog right away. Each button reports a fixed integer code to the ItemClickListener and then
 * dismisses the dialog. The codes are 1 for forward, 3 for save, 6 for share, 5 for delete and 4
 * for cancel. Cancelling by touching outside or by the back key also reports 4. The listener is
 * attached after construction, and any click made while it is still null only closes the dialog.
 */
package com.cylavik.im.main.ui.cloudDisk.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.bean.UserFile;
import com.tencent.mars.xlog.Log;

public class CloudDiskChoiceDialog implements View.OnClickListener  {
    private final static String TAG = "CloudDiskChoiceDialog";

    private AlertDialog mDialog;
    private Context mContext;
    private View mContentView;
    private UserFile mUserFile;

    private TextView mFileNameTv;
    private TextView mForwardTv;
    private TextView mShareLinkTv;
    private TextView mSaveTv;
    private TextView mDeleteTv;
    private TextView mCancelTv;

    private CloudDiskChoiceDialog.ItemClickListener mListener;


    /**
     * The dialog is already visible when the constructor returns. userFile must be non-null
     * because build reads its share flag and name straight away.
     */
    public CloudDiskChoiceDialog(Context context, UserFile userFile) {
        mUserFile = userFile;

        init(context);
        build(context);
    }

    private void build(Context context) {
        // Uses the MyDialog style. Touching outside cancels the dialog, which fires the cancel
        // listener below.
        mDialog = new android.app.AlertDialog.Builder(context, R.style.MyDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        // Inflating with a null root means the layout's own root layout params are not applied;
        // the window size is set explicitly further down.
        mContentView = LayoutInflater.from(context).inflate(R.layout.cloud_disk_choice_dialog_layout,null);

        mFileNameTv = mContentView.findViewById(R.id.file_name_tv);
        mForwardTv = mContentView.findViewById(R.id.forward_tv);
        mShareLinkTv = mContentView.findViewById(R.id.share_tv);
        mSaveTv = mContentView.findViewById(R.id.save_tv);
        mDeleteTv = mContentView.findViewById(R.id.delete_tv);
        mCancelTv = mContentView.findViewById(R.id.cancel_tv);

        // 链接是否已分享
        if (mUserFile.isShareFlag()) {
            mShareLinkTv.setText(R.string.look_share_link);
        } else {
            mShareLinkTv.setText(R.string.share_link);
        }

        mForwardTv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mShareLinkTv.setOnClickListener(this);

        mFileNameTv.setText(getFileNameFromUserFile());

        // Only a true cancel (outside touch or back key) reaches this listener. The cancel button
        // calls dismiss, which does not fire OnCancelListener, so code 4 is not reported twice for
        // one action.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (mListener != null) {
                    mListener.onOperation(4);
                }
            }
        });

        mDialog.getWindow().setWindowAnimations(R.style.dialog_in_out);
        // setLayout and setContentView come after show(). At that point the window exists, so it
        // spans the full width with a height that wraps the inflated content, and the inflated
        // view replaces the dialog's own content.
        mDialog.show();
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.setContentView(mContentView);
    }

    // 文件名为空时按内容类型通过URL获取文件名
    private String getFileNameFromUserFile() {
        // A non-empty stored name is always used as it is. The fallbacks below only apply when
        // that name is empty.
        String fileName = mUserFile.getFileName() ;
        if (!CommonUtils.getInstance().isEmptyString(fileName)) {
            return fileName;
        }

        String tempFileName = "";
        // Content types 1 (image) and 11 (video) take the last path segment of the file's URL. Any
        // exception is logged and leaves the result as an empty string.
        switch (mUserFile.getContentType()) {
            // 图片
            case 1: {
                try {
                    String unEncodeUrl = mUserFile.getUrl();
                    tempFileName = CommonUtils.getInstance().getLastPathSegment(unEncodeUrl);
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, "");
                }
                break;
            }

            // 文件
            case 3: {
                try {
                    tempFileName = mUserFile.getFileName();
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, "");
                }

                break;
            }

            // 视频
            case 11: {
                try {
                    String unEncodeUrl = mUserFile.getUrl();
                    tempFileName = CommonUtils.getInstance().getLastPathSegment(unEncodeUrl);
                } catch (Exception e) {
                    Log.printErrStackTrace(TAG, e, "");
                }
                break;
            }

            // Unlisted content types return the stored, empty name unchanged.
            default:
                return fileName;
        }

        return tempFileName;
    }

    private void init(Context context) {
        mContext = context;
    }

    public void dismiss() {
        // Both show and dismiss check for null and the current showing state, so calling either
        // one repeatedly does nothing after the first call.
        if (null != mDialog && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    public void show(){
        if (null != mDialog && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Every click dismisses the dialog after reporting its code, even for an unknown view id
        // that reports nothing.
        switch (id) {
            case R.id.forward_tv:
                if (mListener != null) {
                    mListener.onOperation(1);
                }
                break;

            case R.id.save_tv:
                if (mListener != null) {
                    mListener.onOperation(3);
                }
                break;

            case R.id.share_tv:
                if (mListener!= null) {
                    mListener.onOperation(6);
                }
                break;

            case R.id.delete_tv:
                if (mListener != null) {
                    mListener.onOperation(5);
                }
                break;

            case R.id.cancel_tv:
                if (mListener != null) {
                    mListener.onOperation(4);
                }
                break;

            default:
                break;
        }

        dismiss();
    }

    public void setOnItemClickListener(CloudDiskChoiceDialog.ItemClickListener listener) {
        mListener = listener;
    }

    /**
     * onOperation receives the action code, not a list position, despite the parameter name.
     */
    public interface ItemClickListener {
        void onOperation(int pos);
    }
}
