/*
 * Shows a group's QR card: the group's avatar, name, an optional tag, and a QR image built from an
 * encrypted string the server returns, plus a line saying how long the code is valid. Once the
 * view exists, getQrAsync asks for a one-week code, and its callback builds the bitmap, formats
 * the expiry from the server timestamp and switches the panels between loading, failure and
 * success. Picking another validity in GroupChooseValidDateActivity comes back through
 * onActivityResult and requests the code again. Save and send draw the card layout into a bitmap.
 * Send then opens the forward picker, whose result forwards the image and closes the page; before
 * Android Q both first ask for write-storage permission.
 */
package com.cylavik.im.main.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseFragment;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.activity.GroupChooseValidDateActivity;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.GroupQrForwardUtil;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.main.widget.LoadingImageView;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.QrGroupTimestampBean;
import com.cylavik.im.model.remote.util.UrlHelper;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;

import org.jetbrains.annotations.NotNull;

public class GroupQrcodeFragment extends BaseFragment {

    private static final String TAG = "GroupQrcodeFragment";

    /**
     * Validity values in days, sent to the server as strings; getQrAsync compares the requested
     * value against these to choose the expiry wording, with "-1" meaning no expiry date is shown.
     */
    public static final String VALID_TIME_YEAR = "365";
    public static final String VALID_TIME_WEEK = "7";
    public static final String VALID_TIME_PERMANENT = "-1";

    @BindView(R.id.group_avatar)
    protected AvatarView mGroupAvatar;

    @BindView(R.id.group_name)
    protected AppCompatTextView mGroupName;

    @BindView(R.id.group_qr_code)
    protected AppCompatImageView mGroupQrCode;

    @BindView(R.id.loading_view)
    protected LoadingImageView mLoadingImg;

    @BindView(R.id.qrcode_time)
    protected AppCompatTextView mTimeTx;

    @BindView(R.id.ll_btn_container)
    protected LinearLayout mBtnLayout;

    @BindView(R.id.group_code_mask)
    protected LinearLayout mQrCodeMaskLayout;

    @BindView(R.id.ll_group_code_fail)
    protected LinearLayout mLLGroupFail;

    @BindView(R.id.ll_group_qr_text)
    protected LinearLayout mLLText;

    @BindView(R.id.ll_group_qr)
    protected LinearLayout mLLGroupQr;

    @BindView(R.id.btn_group_save)
    protected LinearLayout mBtnSave;

    @BindView(R.id.btn_group_send)
    protected LinearLayout mBtnSend;

    @BindView(R.id.tv_change_valid_time)
    protected TextView mChangeValidTime;

    @BindView(R.id.tv_group_code_retry)
    protected TextView mTvRetry;

    @BindView(R.id.tv_group_department_tag)
    protected TextView mTvGroupTag;

    @BindView(R.id.group_qrcode_layout)
    protected LinearLayout mQrCodeLayout;

    /**
     * Set only by a successful getQrAsync; savePic treats null as "code not loaded yet" and shows
     * a waiting toast instead of saving.
     */
    private Bitmap mQrBitmap;
    private String mQrCode;
    /**
     * Server timestamp in milliseconds from the last successful request; it stays 0 until then,
     * and is also the base passed to the validity picker.
     */
    private long serverTime;
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, so SEVEN_DAY_TIME is 604,800,000 ms.
     */
    private static long ONE_DAY_TIME = 24L * 60 * 60 * 1000;
    private static long SEVEN_DAY_TIME = 7 * ONE_DAY_TIME;


    private long mGroupId;

    private GroupEntity mGroupEntity;

    /**
     * Puts the id into the fragment arguments under "group_id", but onCreate reads the id from the
     * host activity's intent, so that intent must carry the same extra.
     */
    public static GroupQrcodeFragment newInstance(long groupId) {
        GroupQrcodeFragment fragment = new GroupQrcodeFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no "group_id" extra the id falls back to 0; if no group is found for the id,
        // initView finishes the host activity.
        mGroupId = getActivity().getIntent().getLongExtra("group_id", 0);
        mGroupEntity = DataManager.getInstance().getGroup(mGroupId);
        // Suffix appended to the QR content, e.g. group 1024 gives "&id=1024"; it is never empty,
        // so the check in onViewCreated passes.
        mQrCode = "&id=" + mGroupId;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // ButterKnife.bind must run before initView, since initView reads every bound view.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_group_qrcode, curView);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //  获取二维码
        if (!TextUtils.isEmpty(mQrCode)) {
            // Runs after initView made retry clickable, so retry stays disabled while the first
            // request is in flight; setFailStatus enables it again.
            mTvRetry.setClickable(false);
            getQrAsync(VALID_TIME_WEEK);
        }
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        // Finishes and returns before any listener is attached, so none of the buttons below work
        // for an unknown group.
        if (mGroupEntity == null) {
            mActivity.finish();
            return;
        }
        showTitleBar(getString(R.string.group_qrcode_card), "", "", R.drawable.icon_back_new, 0);
        // Group types 4 and 3 get a fixed label with their own colors; type 5 shows a label only
        // when GroupManagerHelper returns a non-empty business tag; any other type hides the tag.
        if (mGroupEntity.getGroupType() == 4) {
            mTvGroupTag.setVisibility(View.VISIBLE);
            mTvGroupTag.setBackgroundColor(Color.parseColor("#ffe6ffea"));
            mTvGroupTag.setTextColor(Color.parseColor("#ff17c376"));
            mTvGroupTag.setText("部门");
        } else if (mGroupEntity.getGroupType() == 3) {
            mTvGroupTag.setVisibility(View.VISIBLE);
            mTvGroupTag.setBackgroundColor(Color.parseColor("#ffffe6e6"));
            mTvGroupTag.setTextColor(Color.parseColor("#ffe62020"));
            mTvGroupTag.setText("NOC");
        } else if (mGroupEntity.getGroupType() == 5) {
            String businessTag = GroupManagerHelper.getInstance().getBusinessTag(mGroupEntity);
            if (!TextUtils.isEmpty(businessTag)) {
                mTvGroupTag.setVisibility(View.VISIBLE);
                mTvGroupTag.setBackgroundColor(Color.parseColor("#ffffe6e6"));
                mTvGroupTag.setTextColor(Color.parseColor("#ffe62020"));
                mTvGroupTag.setText(businessTag);
            } else {
                mTvGroupTag.setVisibility(View.GONE);
            }
        } else {
            mTvGroupTag.setVisibility(View.GONE);
        }
        mGroupAvatar.setAvatar(mGroupEntity.getAvatar());
        mGroupName.setText(mGroupEntity.getName());
        // Enables the drawing cache that savePic's save branch reads through buildDrawingCache and
        // getDrawingCache.
        mQrCodeLayout.setDrawingCacheEnabled(true);
        mQrCodeLayout.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mChangeValidTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    // Passes serverTime, which is 0 if no code has loaded yet; the chosen value
                    // returns under VALID_DATE_REQUEST_CODE.
                    GroupChooseValidDateActivity.startActivity(GroupQrcodeFragment.this, serverTime);
                }
            }
        });
        mTvRetry.setClickable(true);
        mTvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry always asks for the one-week code again, even if another validity had
                // been chosen before the failure.
                getQrAsync(VALID_TIME_WEEK);
            }
        });
        mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                //  保存图片
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    savePic(false);
                } else {
                    RxPermissionUtils.getInstance().requestPermission(mActivity, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            savePic(false);
                        }
                    }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
        mBtnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null || isDetached()) {
                    return;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    savePic(true);
                } else {
                    RxPermissionUtils.getInstance().requestPermission(mActivity, new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            savePic(true);
                        }
                    }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });
    }

    /**
     * 保存图片
     */
    private void savePic(boolean isSend) {
        // mQrBitmap only tells whether a code has loaded; the saved image is the whole card
        // layout, not this bitmap.
        if (mQrBitmap != null) {
            if (isSend) {
                // Draws the layout at its current on-screen size into a new ARGB_8888 bitmap;
                // setBitmap(null) then detaches the canvas before the bitmap is written out.
                Bitmap bitmap = Bitmap.createBitmap(mQrCodeLayout.getWidth(), mQrCodeLayout.getHeight(), Bitmap.Config.ARGB_8888);
                if (bitmap != null) {
                    Canvas c = new Canvas(bitmap);
                    mQrCodeLayout.draw(c);
                    c.setBitmap(null);
                    String path = ImageManager.saveBitmap(getActivity(), bitmap);
                    // The forward screen opens 300 ms later on this thread's looper.
                    // startForwardActivity ignores an empty path, and a page left by then.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startForwardActivity(path);
                        }
                    },300L);
                }
            } else {
                // The save branch reuses the view's drawing cache, enabled in initView, rather
                // than drawing into a fresh bitmap.
                mQrCodeLayout.buildDrawingCache();
                Bitmap bitmap = mQrCodeLayout.getDrawingCache();
                if (bitmap != null) {
                    ImageManager.saveBitmap(getActivity(), bitmap);
                }
            }
        } else {
            ToastUtils.showResId(getContext(), R.string.save_waiting);
        }
    }

    private void getQrAsync(String validTime) {
        // Asks the server for a timestamp and encrypted string for this group and user; validTime
        // is the day count as a string, such as "7", "365", "-1" or a value returned by the
        // picker.
        RemoteDataSourceManager.getInstance().getGroupTimestamp(String.valueOf(mGroupId), "2", String.valueOf(AccountCacheInfo.profileId), String.valueOf(AccountCacheInfo.getUin()), "0", validTime, new BusinessApiCallback<QrGroupTimestampBean>() {
            @Override
            public void onSuccess(QrGroupTimestampBean result) {
                // A null result returns early, leaving the loading view and any previous panel
                // state unchanged.
                if (result == null) {
                    return;
                }
                try {
                    // Shows the QR panel and enables save and send before the fields are checked;
                    // if the timestamp or string is empty, nothing below runs and the loading view
                    // stays visible.
                    setSuccessStatus();
                    String timestamp = result.getTimestamp();
                    String str = result.getEncryptStr();
                    if (!TextUtils.isEmpty(timestamp) && !TextUtils.isEmpty(str)) {
                        mLoadingImg.setVisibility(View.GONE);
                        StringBuffer qrStr = new StringBuffer();
                        // QR content is the activity URL, "ggqr=", a fixed token, the "&id="
                        // suffix and "&encryptStr=" plus the server string.
                        qrStr.append(UrlHelper.getInstance().getStaActivityUrl()).append("ggqr=").append("gcb32fea4486a30faz").append(mQrCode).append("&encryptStr=").append(str);
                        mQrBitmap = QRUtil.createQrCode(qrStr.toString());
                        if (mQrBitmap != null && !mQrBitmap.isRecycled()) {
                            mGroupQrCode.setImageBitmap(mQrBitmap);
                        }
                        serverTime = TypeConvert.parseLong(timestamp);
                        // A timestamp that does not parse to a positive value leaves the expiry
                        // text as it was.
                        if (serverTime > 0) {
                            if (TextUtils.equals(validTime, VALID_TIME_WEEK)) {
                                // Week case: the month and day of serverTime + 604,800,000 ms,
                                // seven days after the server time.
                                String mouth = CommonUtils.formatMonthDay(serverTime + SEVEN_DAY_TIME);
                                mTimeTx.setText(getString(R.string.group_code_date_tip, mouth));
                            } else if (TextUtils.equals(validTime, VALID_TIME_YEAR)) {
                                // Year case: serverTime + 365 * 86,400,000 = serverTime +
                                // 31,536,000,000 ms, formatted as a full date.
                                String time = CommonUtils.formatChineseDateSafe(serverTime + ONE_DAY_TIME * 365);
                                mTimeTx.setText(getString(R.string.group_code_date_tip_week, time));
                            } else if (TextUtils.equals(validTime, VALID_TIME_PERMANENT)) {
                                mTimeTx.setText(getString(R.string.group_code_date_tip_permanent));
                            } else {
                                // Any other value is read as a day count, e.g. "30" gives
                                // serverTime + 2,592,000,000 ms, shown beside the count itself.
                                String mouth = CommonUtils.formatMonthDay(serverTime + ONE_DAY_TIME * TypeConvert.parseInt(validTime));
                                mTimeTx.setText(String.format("二维码%s天内（%s前）有效", validTime, mouth));
                            }
                        }
                        // When invite confirmation is required, the code is covered by the mask
                        // and the buttons and hint are hidden; INVISIBLE keeps the expiry line's
                        // space so the layout does not shift.
                        if (GroupManagerHelper.getInstance().isInviteConfirmed(mGroupId)) {
                            mLLText.setVisibility(View.GONE);
                            mBtnLayout.setVisibility(View.GONE);
                            mTimeTx.setVisibility(View.INVISIBLE);
                            mChangeValidTime.setVisibility(View.GONE);
                            mQrCodeMaskLayout.setVisibility(View.VISIBLE);
                        } else {
                            mLLText.setVisibility(View.VISIBLE);
                            mBtnLayout.setVisibility(View.VISIBLE);
                            mChangeValidTime.setVisibility(View.VISIBLE);
                            mQrCodeMaskLayout.setVisibility(View.GONE);
                            mTimeTx.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Log.printErrStackTrace(TAG, e,"");
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
                // Replaces the QR panel with the failure panel, re-enables retry and disables save
                // and send until a later success.
                setFailStatus();
                ToastUtils.showResId(getContext(), R.string.layout_net_error);
            }
        });
    }

    private void setFailStatus() {
        mTvRetry.setClickable(true);
        mLLGroupFail.setVisibility(View.VISIBLE);
        mLLGroupQr.setVisibility(View.GONE);
        mLoadingImg.setVisibility(View.GONE);
        mBtnSave.setClickable(false);
        mBtnSend.setClickable(false);
    }

    private void setSuccessStatus() {
        mLLGroupFail.setVisibility(View.GONE);
        mLLGroupQr.setVisibility(View.VISIBLE);
        mBtnSave.setClickable(true);
        mBtnSend.setClickable(true);
    }

    private void startForwardActivity(String path) {
        // An empty path or a fragment no longer attached to its activity skips opening the forward
        // screen.
        if (TextUtils.isEmpty(path) || !isAdded()) {
            return;
        }
        Intent intent = new Intent(mActivity, ForwardMsgActivity.class);
        intent.putExtra("conversation_id", mGroupId);
        intent.putExtra("msg_content", "群二维码");
        intent.putExtra("forward_type", "SINGLE_FORWARD");
        intent.putExtra("extra_path", path);
        // Request code 301 is the one onActivityResult checks to pick up the chosen conversations.
        startActivityForResult(intent, 301);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 301) {
            if (resultCode == ChatFragment.RESULT_CODE_FORWARD && data != null) {
                long[] conversationIdArray = data.getLongArrayExtra("conversation_id");
                String path = data.getStringExtra("extra_path");
                // Only the first chosen conversation receives the image; an empty selection shows
                // a send-failed toast and leaves the page open.
                if (conversationIdArray == null || conversationIdArray.length == 0) {
                    showToast("发送失败");
                    return;
                }
                new GroupQrForwardUtil().forwardImageFile(conversationIdArray[0], path);
                // The page closes right after the forward starts, without waiting for it to
                // finish.
                finishActivity();
            }
        } else if (requestCode == GroupChooseValidDateActivity.VALID_DATE_REQUEST_CODE) {
            //  群二维码重置时间
            if (resultCode == GroupChooseValidDateActivity.VALID_DATE_RESULT_CODE && data != null) {
                String validTimeStr = data.getStringExtra("extra_result_time_key");
                if (!TextUtils.isEmpty(validTimeStr)) {
                    // Requests a new code with the chosen validity; getQrAsync then matches it
                    // against the constants to choose the expiry wording.
                    getQrAsync(validTimeStr);
                }
            }
        }
    }

    @Override
    public void executeBtnLeftEvent() {
        finishActivity();
    }

    /**
     * Same save flow as the save button, reached from the title bar's right button.
     */
    @Override
    public void executeBtnRightEvent() {
        //  保存图片
        if (getActivity() == null || isDetached()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            savePic(false);
        } else {
            RxPermissionUtils.getInstance().requestPermission(mActivity, new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    savePic(false);
                }
            }, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    private void finishActivity() {
        // Skips finishing when the activity is already finishing or destroyed, so repeated calls,
        // such as back after a forward, do nothing.
        if (mActivity != null && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
            mActivity.finish();
        }
    }

    /**
     * 保存二维码到本地目录
     */
    private class SaveImageTask extends AsyncTask<Bitmap, Void, String> {

        View mQrcodeView;
        /**
         * Hides the fragment's own mActivity, so inside this task the name means the activity
         * passed to the constructor.
         */
        Activity mActivity;
        boolean isSend;

        public SaveImageTask(Activity context, View qrcodeView, boolean isSend) {
            this.mQrcodeView = qrcodeView;
            this.mActivity = context;
            this.isSend = isSend;
        }

        /**
         * Writes the bitmap passed as the first parameter to a JPEG and returns either a message
         * or a path; the result starts as the save-failed text and stays that way if any step
         * throws.
         */
        @Override
        protected String doInBackground(Bitmap... params) {
            String result = mActivity.getResources().getString(R.string.save_failed);
            try {
                File dir;
                if (isSend) {
                    // In send mode, delete is called on an existing forward directory before
                    // mkdirs, so each forward starts from a freshly created folder.
                    dir = new File(CommonUtils.getInstance().getStorageDir() + "/guagua/GuaGuaPic//qrcode//forward");
                    if (dir.exists()) {
                        dir.delete();
                        dir.mkdirs();
                    } else {
                        dir.mkdirs();
                    }
                } else {
                    dir = new File(CommonUtils.getInstance().getStorageDir() + "/guagua/GuaGuaPic//qrcode");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                }
                // Slashes are removed so the group name cannot add subdirectories; "a/b" becomes
                // "ab.jpg", and saving the same group again overwrites that file.
                String groupName = mGroupEntity.getName().replaceAll("/", "");
                File file = new File(dir, groupName + ".jpg");
                FileOutputStream fos = new FileOutputStream(file);
                params[0].compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                // Send mode returns the bare path for the forward screen; save mode returns a
                // success message that includes the path, shown as a toast.
                result = isSend ? file.getPath() : mActivity.getResources().getString(R.string.save_success, file.getPath());
                //  保存完毕通知系统刷新
                mActivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e,"");
            }
            return result;
        }

        /**
         * Runs on the main thread; destroyDrawingCache then releases the cache that the save path
         * built.
         */
        @Override
        protected void onPostExecute(String result) {
            if (mActivity != null) {
                if (!isSend) {
                    ToastUtils.showShortText(mActivity, result);
                } else {
                    //  转发
                    startForwardActivity(result);
                }
                mQrCodeLayout.destroyDrawingCache();
            }
        }
    }
}
