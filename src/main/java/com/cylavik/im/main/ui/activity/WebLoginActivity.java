/*
 * Screen shown while this account has an active web session. It lets the user toggle mute, open
 * the file transfer chat, or end the web session. Mute and exit choices go through a bottom
 * dialog, and sendStatusBarMsg then reports the chosen status code to the server through
 * MarsManager. The shared WebStatusManager flags change only in the success callback, which then
 * refreshes the icons or closes the screen, so local state follows what the server accepted.
 * renderViewTree must look up the views before setListeners uses them.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.activity.WebLoginPresenter;
import com.cylavik.im.main.ui.widget.BottomMuteDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.WebStatusManager;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.task.StatusBarSendTask;
import com.cylavik.im.wrapper.listener.ITaskCallBack;
import com.cylavik.im.wrapper.remote.NanoMarsTaskWrapper;
import com.cylavik.im.wrapper.util.TypeConvert;

public class WebLoginActivity extends SuperiorActivity<WebLoginPresenter> implements View.OnClickListener {

    private static final String TAG = "WebLoginActivity";

    /**
     * Status codes carried by StatusBarSendTask. MUTE_OPEN, MUTE_CLOSE and WEB_EXIT also choose
     * which local update runs after a successful send.
     */
    private static final int STATUS_SYNC = 1;
    private static final int MUTE_OPEN = 2;
    private static final int MUTE_CLOSE = 3;
    private static final int WEB_EXIT = 4;

    private AppCompatImageView mMuteIv;
    private AppCompatImageView mUploadFileIv;
    private AppCompatTextView mExitWebGuaGua;
    private AppCompatImageView mTvClose;
    private AppCompatImageView mMuteStatusIv;

    /**
     * Sender name for the report comes from the first available source: the cached account name if
     * it is non-empty, then the name stored for uin in the local database, then an empty string.
     */
    private String getFromName(long uin) {
        if (CommonUtils.getInstance().isEmptyString(AccountCacheInfo.getAccountName())) {
            UserEntity userEntity = DataManager.getInstance().getUser(uin);
            if (userEntity != null) {
                return userEntity.getName();
            }
            return "";
        }
        return AccountCacheInfo.getAccountName();
    }

    private void initView() {
        mMuteIv = findViewById(R.id.iv_mute);
        mUploadFileIv = findViewById(R.id.iv_upload_file);
        mExitWebGuaGua = findViewById(R.id.tv_exit_web_guagua);
        mTvClose = findViewById(R.id.tv_close);
        mMuteStatusIv = findViewById(R.id.iv_large_mac);
    }

    /**
     * Sends the status with the current uin as a string and the resolved sender name; the last
     * task argument is always empty here.
     */
    private void sendStatusBarMsg(final int status) {
        String uin = TypeConvert.longToString(AccountCacheInfo.getUin());
        String fromName = getFromName(AccountCacheInfo.getUin());
        StatusBarSendTask statusBarSendTask = new StatusBarSendTask(uin, fromName, status, "");
        MarsManager.sendWithCallBack(new ITaskCallBack() {
            @Override
            public void onError(int errType, int errCode) {
                // A failure leaves WebStatusManager unchanged, so the icons keep showing the
                // previous state.
                com.tencent.mars.xlog.Log.i(TAG,"上报用户操作失败");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The toast is skipped when the callback arrives after the screen is
                        // finishing or destroyed.
                        if (!isFinishing() && !isDestroyed()) {
                            ToastUtils.showShortText(WebLoginActivity.this, getString(R.string.layout_net_error));
                        }
                    }
                });
            }
            @Override
            public void onTaskFinished(NanoMarsTaskWrapper taskWrapper) {
                com.tencent.mars.xlog.Log.i(TAG,"上报用户操作成功");
                // Both callbacks switch to the main thread with runOnUiThread because they touch
                // views and may call finish.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // MUTE_CLOSE clears the muted flag and MUTE_OPEN sets it, each followed by
                        // an icon refresh. WEB_EXIT marks the session offline and closes this
                        // screen. Any other code, such as STATUS_SYNC, changes nothing.
                        if (status == MUTE_CLOSE) {
                            WebStatusManager.getInstance().setMuted(false);
                            setMuteStatusIv();
                        } else if (status == MUTE_OPEN) {
                            WebStatusManager.getInstance().setMuted(true);
                            setMuteStatusIv();
                        } else if (status == WEB_EXIT) {
                            WebStatusManager.getInstance().setOnline(false);
                            finish();
                        }
                    }
                });
            }
        }, statusBarSendTask);
    }

    private void setListeners() {
        mMuteIv.setOnClickListener(this);
        mUploadFileIv.setOnClickListener(this);
        mExitWebGuaGua.setOnClickListener(this);
        mTvClose.setOnClickListener(this);
        // Applies the stored muted state once at startup so the icons are right before any click.
        setMuteStatusIv();
    }

    /**
     * Both icons reflect WebStatusManager.isMuted: when muted, the device image and mute button
     * use the selector drawables; otherwise they use the normal ones.
     */
    private void setMuteStatusIv() {
        if (WebStatusManager.getInstance().isMuted()) {
            mMuteStatusIv.setImageResource(R.drawable.device_selector);
            mMuteIv.setBackgroundResource(R.drawable.bg_status_selector_shape);
            mMuteIv.setImageResource(R.drawable.iv_mute_selector);
        } else {
            mMuteStatusIv.setImageResource(R.drawable.device_normal);
            mMuteIv.setBackgroundResource(R.drawable.bg_status_shape);
            mMuteIv.setImageResource(R.drawable.iv_mute_normal);
        }
    }

    private void showExitDialog() {
        BottomMuteDialog bottomMuteDialog = new BottomMuteDialog(this);
        bottomMuteDialog.setMenu1Name(this.getString(R.string.whether_or_not_exit_web_guagua));
        bottomMuteDialog.setMenu2Name(this.getString(R.string.exit_web_login));
        bottomMuteDialog.setOnItemClickListener(new BottomMuteDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the item at position 1 sends the exit report; any other position sends
                // nothing.
                if (position == 1) {
                    sendStatusBarMsg(WEB_EXIT);
                }
            }
        });
        bottomMuteDialog.show();
    }

    /**
     * isNoSound is the current muted flag: false offers turning mute on and true offers turning it
     * off. In both cases the flag changes only after the server confirms the send.
     */
    private void showMuteDialog(boolean isNoSound) {
        BottomMuteDialog bottomMuteDialog;
        if (!isNoSound) {
            bottomMuteDialog = new BottomMuteDialog(this);
            bottomMuteDialog.setMenu1Name(this.getString(R.string.open_mute_phone_has_no_sound));
            bottomMuteDialog.setMenu2Name(this.getString(R.string.close_mute_and_sound));
            bottomMuteDialog.setOnItemClickListener(new BottomMuteDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 1) {
                        sendStatusBarMsg(MUTE_OPEN);
                        // The statistics event is recorded when the request is sent, before the
                        // server replies.
                        StatisticsManager.getInstance().onEvent(WebLoginActivity.this, "quietmode");
                    }
                }
            });
        } else {
            bottomMuteDialog = new BottomMuteDialog(this);
            bottomMuteDialog.setMenu1Name(this.getString(R.string.close_mute_phone_has_sound));
            bottomMuteDialog.setMenu2Name(this.getString(R.string.resume_mute_and_sound));
            bottomMuteDialog.setOnItemClickListener(new BottomMuteDialog.ItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (position == 1) {
                        sendStatusBarMsg(MUTE_CLOSE);
                    }
                }
            });
        }
        bottomMuteDialog.show();
    }

    /**
     * 启动入口
     *
     * @param context
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, WebLoginActivity.class));
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_web_login;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectWebLoginActivity(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_upload_file:{
                // Opens the chat screen with a fixed id, title and type value.
                ChatActivity.startActivity(WebLoginActivity.this,
                        123L, "文件传输助手", 1);
                StatisticsManager.getInstance().onEvent(this, "CLICK_JUMP_FILE_CHAT");
            }
            break;
            case R.id.iv_mute: {
                // Passes the current muted flag so the dialog offers the opposite action.
                showMuteDialog(WebStatusManager.getInstance().isMuted());
            }
            break;
            case R.id.tv_exit_web_guagua: {
                showExitDialog();
                StatisticsManager.getInstance().onEvent(this, "CLICK_EXIT_WEB");
            }
            break;
            case R.id.tv_close: {
                // Only closes this screen. Unlike the exit dialog, it sends no report and leaves
                // WebStatusManager's online flag unchanged.
                finish();
            }
            break;
        }
    }

    @Override
    protected void renderViewTree() {
        // Order matters: setListeners and its setMuteStatusIv call use the fields that initView
        // fills.
        initView();
        setListeners();
    }

    public void showToast(Object msg) {
        // Shows msg as a notice through ToastUtils.showAny, with this activity as the context.
        ToastUtils.showAny(this, msg);
    }
}
