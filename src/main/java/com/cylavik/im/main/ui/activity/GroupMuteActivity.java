/*
 * Lets the user turn whole-group muting on or off and request per-member muting for one group.
 * onCreate runs initData, which reads the group id, loads the cached GroupEntity and registers a
 * local broadcast receiver. It then runs initViews, which sets up the navigation bar, two
 * checkboxes and the member grid. Checkbox clicks go to muteAll or muteOne, which check the
 * network, show the shared progress dialog and send the request through RemoteDataSourceManager.
 * Their callbacks dismiss the dialog, and mute-all also saves the new status to the local
 * database. MuteReceiver lets other components refresh the grid or the mute-all box until
 * onDestroy unregisters it.
 */
package com.cylavik.im.main.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.ui.adapter.GroupManagerMuteAdapter;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.ui.widget.GroupManagerGridView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.ui.base.NavigationBar;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.util.concurrent.CopyOnWriteArraySet;

public class GroupMuteActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "GroupMuteActivity";
    public static final String EXTRA_GROUP_MUTE_ID = "extra_mute_group_id";
    /**
     * Loaded only when the id is positive. Otherwise it stays null and is still passed to the
     * adapter.
     */
    private GroupEntity mGroupEntity;

    private MuteReceiver mMuteReceiver;
    private NavigationBar mNavi;
    private CheckBox mMuteAll, mMuteOne;
    private GroupManagerGridView mGrid;
    private GroupManagerMuteAdapter managerMuteAdapter;
    private long mGroupId;
    /**
     * Created lazily by showProgressDialog and reused by every later request.
     */
    private ProgressDialog mDialog;

    public static void startGroupInfoActivity(final Context context, long groupId){
        Intent intent = new Intent(context, GroupMuteActivity.class);
        intent.putExtra(EXTRA_GROUP_MUTE_ID, groupId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initData();
        initViews();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_mute_layout;
    }

    @Override
    protected void renderViewTree() {

    }

    /**
     * The receiver is registered whether or not the id is valid, so onDestroy finds a non-null
     * receiver to unregister.
     */
    private void initData(){
        Intent intent = getIntent();
        if(intent != null){
            mGroupId = intent.getLongExtra(EXTRA_GROUP_MUTE_ID, 0);
            if(mGroupId > 0){
                mGroupEntity = DataManager.getInstance().getGroup(mGroupId);
            }
        }

        mMuteReceiver = new MuteReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("action_refresh_mute");
        filter.addAction("action_refresh_mute_all");
        // A LocalBroadcastManager registration only receives intents sent through
        // LocalBroadcastManager in this process.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMuteReceiver, filter);
    }

    private void initViews(){
        mNavi = findViewById(R.id.navigation_bar);
        mNavi.setTitle("群禁言");
        mNavi.showTitleBar("群禁言", "", "", R.drawable.icon_back_new, 0);

        mNavi.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!GroupMuteActivity.this.isFinishing() || !GroupMuteActivity.this.isDestroyed())
                    GroupMuteActivity.this.finish();
            }
        });

        mMuteAll = findViewById(R.id.cb_mute_all);
        // The initial state comes from GroupManagerHelper, not from mGroupEntity.
        mMuteAll.setChecked(GroupManagerHelper.getInstance().isMuteEnabled(mGroupId));
        mMuteAll.setOnClickListener(this);

        mMuteOne = findViewById(R.id.cb_mute_one);
        mMuteOne.setOnClickListener(this);

        mGrid = findViewById(R.id.group_manager_grid);
        managerMuteAdapter = new GroupManagerMuteAdapter(this, mGroupEntity);
        mGrid.setAdapter(managerMuteAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cb_mute_all:
                // CheckBox toggles itself before onClick runs, so the negation passes the state
                // from before the tap. Checking an unchecked box calls muteAll(false).
                muteAll(!mMuteAll.isChecked());
                break;
            case R.id.cb_mute_one:
                // The per-member path is always started with false from here.
                muteOne(false);
                break;
        }
    }

    /**
     * checked is the state before the tap. A tap that checks the box gives checked=false, so the
     * request sends "true", and on success the method stores mute status 1 and shows the mute-all
     * success toast. A tap that unchecks the box sends "false" and stores 0.
     */
    private void muteAll(final boolean checked){
        if(!NetWorkUtil.isNetworkConnected(MainApplication.getInstance())){
            ToastUtils.showToastById(R.string.settings_error);
            return;
        }

        Log.d("wong", "mute all checked :: " + checked);
        showProgressDialog();
        // requestSeq is incremented atomically, so each request carries a new sequence number.
        RemoteDataSourceManager.getInstance().muteAll(String.valueOf(AccountCacheInfo.getUin()),String.valueOf(AccountCacheInfo.profileId),
                "2", "" + AccountCacheInfo.requestSeq.addAndGet(1), TypeConvert.longToString(mGroupId),
                checked==true?"false":"true", new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        // Results that arrive while the activity is finishing are dropped,
                        // including the database update.
                        if(!isFinishing()){
                            // Reloads the group from the database instead of using mGroupEntity,
                            // then writes the changed status back at once.
                            GroupEntity groupEntity = DataManager.getInstance().loadGroupFromDb(mGroupId);
                            if(checked){
                                groupEntity.setMuteStatus(0);
                            }else {
                                groupEntity.setMuteStatus(1);
                            }
                            DBHelper.getInstance().updateEntityNow(groupEntity, true);
                            dismissProgressDialog();
                            ToastUtils.showShortToast(checked ? "全员解禁成功" : "全员禁言成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if(!isFinishing()){
                            dismissProgressDialog();
                            if(!CommonUtils.getInstance().isEmptyString(message)){
                                ToastUtils.showShortToast(message);
                                // Puts the box back to its state before the tap, but only when the
                                // server sent a non-empty message.
                                mMuteAll.setChecked(checked);
                            }
                        }
                    }
                });
    }

    /**
     * The member list is a comma-joined string of the ids in set. The set is created empty here,
     * so TextUtils.join produces an empty string. checked maps directly to "true" or "false".
     */
    private void muteOne(final boolean checked){
        if(!NetWorkUtil.isNetworkConnected(MainApplication.getInstance())){
            ToastUtils.showToastById(R.string.settings_error);
            return;
        }

        Log.d("wong", "muteOne checked :: " + checked);
        showProgressDialog();
        CopyOnWriteArraySet<Long> set = new CopyOnWriteArraySet<>();
        RemoteDataSourceManager.getInstance().muteOne(String.valueOf(AccountCacheInfo.getUin()),String.valueOf(AccountCacheInfo.profileId), "2",
                "" + AccountCacheInfo.requestSeq.addAndGet(1), TypeConvert.longToString(mGroupId), TextUtils.join(",", set),
                checked ? "true" : "false", new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        super.onSuccess(o);
                        if(!isFinishing()){
                            dismissProgressDialog();
                            ToastUtils.showShortToast("禁言成功");
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        if(!isFinishing()){
                            dismissProgressDialog();
                            if(!CommonUtils.getInstance().isEmptyString(message)){
                                ToastUtils.showShortToast(message);
                            }
                        }
                    }
                });
    }

    /**
     * Two actions are handled: "action_refresh_mute" rebinds the grid, and
     * "action_refresh_mute_all" sets the mute-all box from "extra_mute_flag", which defaults to
     * false. Intents with no action are ignored.
     */
    private class MuteReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null) return;
            if(intent.getAction() == null) return;

            if(intent.getAction().equals("action_refresh_mute")){
                refreshMute();
            }else if(intent.getAction().equals("action_refresh_mute_all")){
                boolean isMuteAll = intent.getBooleanExtra("extra_mute_flag", false);
                refreshCheck(isMuteAll);
            }
        }
    }

    /**
     * Rebinds the adapter to the same mGroupEntity object loaded in initData without reloading it.
     * The grid shows whatever that object holds now.
     */
    private void refreshMute(){
        Log.d("wong", "refreshMute -----> ");
        if(managerMuteAdapter != null){
            managerMuteAdapter.setGroupData(mGroupEntity);
            managerMuteAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The null check covers a broadcast that arrives before initViews has assigned the checkbox.
     */
    private void refreshCheck(boolean isChecked){
        if(mMuteAll == null) return;
        mMuteAll.setChecked(isChecked);
    }

    /**
     * Does nothing once the activity is finishing. The dialog is built once and then only shown
     * again.
     */
    public void showProgressDialog() {
        if (isFinishing()) {
            return;
        }

        if (mDialog == null) {
            mDialog = GGDialog.showProgressDialog(this, true);
        }

        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /**
     * Also skipped while finishing, so a callback that lands after finish() leaves the dialog as
     * it is.
     */
    public void dismissProgressDialog() {
        if (isFinishing()) {
            return;
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered and cleared, so a second pass finds null and skips this.
        if(mMuteReceiver != null){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMuteReceiver);
            mMuteReceiver = null;
        }
    }
}
