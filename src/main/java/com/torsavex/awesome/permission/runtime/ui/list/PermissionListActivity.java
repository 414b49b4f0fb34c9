/*
 * Shows the app's permission list. onCreate reads the permission groups declared in the manifest,
 * sets up the RecyclerView and requests the list for the current app id and version name.
 * translate turns the response into adapter rows, keeping only notification and manifest-declared
 * groups and stamping each with its live grant state. Tapping a status opens system settings and
 * flags that trip through a main-thread Handler; onResume then rechecks grant states and refreshes
 * the rows that changed. Subclasses can add rows and handle clicks through the protected hooks.
 */
package com.torsavex.awesome.permission.runtime.ui.list;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.awesome.permission.GzPermission;
import com.torsavex.awesome.permission.R;
import com.torsavex.awesome.permission.checker.PermissionChecker;
import com.torsavex.awesome.permission.checker.StandardChecker;
import com.torsavex.awesome.permission.runtime.Permission;
import com.torsavex.awesome.permission.runtime.setting.NotifySettingPage;
import com.torsavex.awesome.permission.runtime.ui.LayoutLoadingHelper;
import com.torsavex.awesome.permission.runtime.ui.detail.PermissionDetailActivity;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionGroupItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionItem;
import com.torsavex.awesome.permission.runtime.ui.list.model.PermissionSwitchItem;
import com.torsavex.awesome.permission.runtime.ui.remote.PermissionListModel;
import com.torsavex.awesome.permission.runtime.ui.remote.PermissionService;
import com.torsavex.awesome.permission.statistic.PermissionTrack;
import com.torsavex.awesome.permission.util.BuildUtils;
import com.torsavex.awesome.permission.util.DisplayUtil;
import com.torsavex.awesome.permission.util.JSONHandler;
import com.torsavex.awesome.permission.util.SystemBarUtils;

import java.util.ArrayList;
import java.util.List;

public class PermissionListActivity extends FragmentActivity {
    private static final int MSG_WHAT_ENTER_NATIVE_SETTING = 1;
    /**
     * A single checker instance is shared by every instance of this screen.
     */
    private static final PermissionChecker PERMISSION_CHECKER = new StandardChecker();
    protected PermissionAdapter mAdapter;
    protected LayoutLoadingHelper mLayoutLoadingHelper;
    private TextView mTitleView;
    private int mAppId;
    private String mAppVersion;
    /**
     * Group codes derived from the manifest; translate drops any server group whose code is not in
     * this list, except notification.
     */
    private List<String> registerPermissionGroupCodes = new ArrayList<>();
    /**
     * Set when a settings screen was opened, then read and cleared in onResume so that states are
     * rechecked only after such a trip.
     */
    private boolean hasStartNativeSetting = false;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_WHAT_ENTER_NATIVE_SETTING) {
                hasStartNativeSetting = true;
            }
        }
    };

    private boolean checkGroupPermission(Permission.PermissionGroup permissionGroup) {
        return PERMISSION_CHECKER.isGroupGranted(this, permissionGroup);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemBarUtils.setStatusBar(this);
        setContentView(R.layout.permissionsdk_activity_permission_list);
        findViewById(R.id.permissionTitleBackIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionListActivity.this.finish();
            }
        });
        mTitleView = findViewById(R.id.permissionTitleTV);
        // The helper switches between the list, the error layout and the loading layout; its
        // command is the retry action and calls loadData again.
        mLayoutLoadingHelper = new LayoutLoadingHelper(getWindow().getDecorView(), R.id.permissionAcList, R.id.permissionAcErrorLayout, R.id.permissionAcLoadingLayout, new LayoutLoadingHelper.Command() {
            @Override
            public void execute() {
                loadData();
            }
        });
        // Must run before loadData, because translate filters by these codes.
        registerPermissionGroupCodes = loadPermissionGroupsFromManifest();
        mAppId = GzPermission.getAppId();
        mAppVersion = BuildUtils.getVersionName(this);
        initRecyclerView();
        loadData();
    }

    private void initRecyclerView() {
        RecyclerView recycler = findViewById(R.id.permissionAcList);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Every row, including the last, gets 6dp of bottom spacing.
                outRect.bottom = DisplayUtil.dip2px(PermissionListActivity.this, 6.0F);
            }
        });
        mAdapter = new PermissionAdapter();
        // Listeners are set before setAdapter so every holder gets them, since the adapter wires
        // clicks only when it creates a holder.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            onCustomItemClick(adapter, view, position);
        });
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            Object item = adapter.getItem(position);
            // The view id picks the action and the payload type guards the cast. The subclass hook
            // runs after any matched action and also for ids that match nothing.
            if (id == R.id.permissionStatusTv && item instanceof PermissionGroupItem) {
                onPermissionStatusClick((PermissionGroupItem) item);
            } else if (id == R.id.permissionSwitchStatusIv && item instanceof PermissionSwitchItem) {
                onSwitchClick(adapter, position, (PermissionSwitchItem) item);
            } else if (id == R.id.permissionSwitchEnterDetailTv || id == R.id.permissionEnterDetailTv) {
                onEnterDetailClick(adapter, position, item);
            }
            onCustomItemChildClick(adapter, view, position);
        });
        recycler.setAdapter(mAdapter);
    }

    private void loadData() {
        // Loading is shown on every call, including retries from the error layout.
        mLayoutLoadingHelper.showLoading();
        PermissionService.getApi().getList(mAppId, mAppVersion)
                .enqueue(new ResponseCallback<BaseResponse<PermissionListModel>>() {
                    @Override
                    protected void onFail(int code, String message) {
                        mTitleView.setText(getString(R.string.permission_page_list));
                        mLayoutLoadingHelper.showError(message);
                    }

                    @Override
                    protected void onSuccess(BaseResponse<PermissionListModel> result) {
                        // A success without data is shown as an error with the server message and
                        // the default title.
                        if (result.data == null) {
                            mTitleView.setText(getString(R.string.permission_page_list));
                            mLayoutLoadingHelper.showError(result.message);
                        } else {
                            mTitleView.setText(TextUtils.isEmpty(result.data.pageTitle) ? getString(R.string.permission_page_list) : result.data.pageTitle);
                            List<PermissionItem> items = translate(result.data);
                            // setData prepends, so rows already added through
                            // appendCustomList(List) end up after these.
                            mAdapter.setData(items);
                            // An empty result, e.g. when every group was filtered out, shows a
                            // no-data message with no retry.
                            if (items.isEmpty()) {
                                mLayoutLoadingHelper.showErrorWithoutRetry(getString(R.string.permission_page_no_data));
                            } else {
                                mLayoutLoadingHelper.showContent();
                            }
                        }
                    }
                });
    }

    private List<String> loadPermissionGroupsFromManifest() {
        // Runtime is fully qualified so it is not resolved as java.lang.Runtime.
        return Permission.getGroupCodes(com.torsavex.awesome.permission.runtime.Runtime.getManifestPermissions(this));
    }

    private void onEnterDetailClick(PermissionAdapter adapter, int position, Object item) {
        // 权限详情页
        PermissionTrack.trackDetailEnter(this, item.toString());
        // The detail screen receives the row's name under permission_code; the tracked value is
        // the payload's toString.
        Intent intent = new Intent(this, PermissionDetailActivity.class);
        intent.putExtra("permission_code", adapter.getItemName(position));
        startActivity(intent);
    }

    private void onPermissionStatusClick(PermissionGroupItem item) {
        // 去系统设置页
        PermissionTrack.trackSettingClick(this, item);
        // The flag is raised before settings open so onResume rechecks states on return. Rows with
        // a groupModel open the app settings page, notification opens the notification settings,
        // and any other row only raises the flag.
        mHandler.sendEmptyMessage(MSG_WHAT_ENTER_NATIVE_SETTING);
        if (item.groupModel != null) {
            GzPermission.openAppSetting(this, 40);
        } else if ("notification".equalsIgnoreCase(item.code)) {
            GzPermission.openNotifySetting(this, 41);
        }
    }

    private void onSwitchClick(PermissionAdapter adapter, int position, PermissionSwitchItem itemData) {
        // 改变一下开关状态
        itemData.selected = !itemData.selected;
        // Payload 1 makes RecyclerView take the payload bind path, redrawing only this switch; the
        // new state is tracked after the toggle.
        adapter.notifyItemChanged(position, 1);
        PermissionTrack.trackSwitch(this, itemData);
    }

    /**
     * Empty hooks for subclasses; the child-click hook runs after the built-in handling.
     */
    protected void onCustomItemClick(@NonNull PermissionAdapter adapter, @NonNull View view, int position) {

    }

    protected void onCustomItemChildClick(PermissionAdapter adapter, View view, int position) {

    }

    /**
     * Appends to the end of the current rows; rows added before the list loads end up after the
     * loaded rows.
     */
    protected void appendCustomList(List<PermissionItem> items) {
        mAdapter.appendItems(items);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 仅在跳转过系统设置页后重新检查权限状态
        if (hasStartNativeSetting && mAdapter != null && mAdapter.getItemCount() > 0) {
            hasStartNativeSetting = false;
            boolean notifyChange = false;
            for (int i = 0; i < mAdapter.getItemCount(); i++) {
                Object itemData = mAdapter.getItem(i);
                if (itemData instanceof PermissionGroupItem) {
                    PermissionGroupItem item = (PermissionGroupItem) itemData;
                    // Notification rows are checked against the system notification switch; other
                    // rows without a groupModel are skipped.
                    if ("notification".equalsIgnoreCase(item.code)) {
                        boolean isNotificationOn = NotifySettingPage.isNotificationEnabled(this);
                        if (item.status != isNotificationOn) {
                            notifyChange = true;
                            item.status = isNotificationOn;
                            PermissionTrack.trackNotifyResult(this, item, isNotificationOn);
                        }
                    } else {
                        Permission.PermissionGroup permissionGroup = item.groupModel;
                        if (permissionGroup == null) {
                            continue;
                        }
                        boolean status = checkGroupPermission(permissionGroup);
                        // Only changed rows are tracked, and one notifyDataSetChanged covers every
                        // change.
                        if (status != item.status) {
                            notifyChange = true;
                            item.status = status;
                            PermissionTrack.trackRequestResult(this, item, status);
                        }
                    }
                }
            }
            if (notifyChange) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    protected List<PermissionItem> translate(PermissionListModel data) {
        List<PermissionItem> items = new ArrayList<>();
        // With no segments the result is empty, which loadData shows as no data, and rows from
        // appendCustomList() are not added.
        if (data.segments == null) {
            return items;
        }
        for (int i = 0, n = data.segments.size(); i < n; i++) {
            PermissionListModel.Segment segment = data.segments.get(i);
            // Template 1 becomes one header row and template 2 expands to any number of group
            // rows; other templates are skipped. Rows keep segment order, and custom rows come
            // last.
            switch (segment.template) {
                case 1: {
                    PermissionListModel.HeaderSegment header = JSONHandler.parseObject(segment.data, PermissionListModel.HeaderSegment.class);
                    items.add(translateHeaderSegment(header));
                }
                break;
                case 2: {
                    // 添加权限段
                    PermissionListModel.PermissionSegment permission = JSONHandler.parseObject(segment.data,
                            PermissionListModel.PermissionSegment.class);
                    items.addAll(translatePermissionSegment(permission));
                }
                break;
            }
        }
        items.addAll(appendCustomList());
        return items;
    }

    protected PermissionItem translateHeaderSegment(PermissionListModel.HeaderSegment segment) {
        // Header rows are built from the header's code and its content.
        return new PermissionItem(1,
                segment.header.code, segment.header.content);
    }

    protected List<PermissionItem> translatePermissionSegment(PermissionListModel.PermissionSegment segment) {
        List<PermissionItem> items = new ArrayList<>();
        if (segment == null || segment.list == null) {
            return items;
        }
        for (int i = 0, n = segment.list.size(); i < n; i++) {
            PermissionGroupItem group = segment.list.get(i);
            // Null groups and groups without a code are dropped.
            if (group == null || TextUtils.isEmpty(group.code)) {
                continue;
            }
            // 先检查下group权限是否被定义在invoke支持的权限中
            // 如果没有，忽略
            if (group.code.equalsIgnoreCase("notification")) {
                // Notification is handled before the manifest filter and takes its state from the
                // notification setting, not from a permission check.
                group.status = NotifySettingPage.isNotificationEnabled(this);
                items.add(new PermissionItem(2, group.code, group));
                continue;
            }

            // Groups not declared in the manifest are left out of the list.
            if (!registerPermissionGroupCodes.contains(group.code)) {
                continue;
            }

            // 在invoke支持的权限中，检查权限转code
            Permission.PermissionGroup runtimeGroup = Permission.PermissionGroup.getGroupBasedOnCode(group.code);
            // groupModel is stored on the item for later use by onPermissionStatusClick and
            // onResume; an unknown code leaves it null and the group is dropped here.
            group.groupModel = runtimeGroup;
            if (runtimeGroup == null) {
                continue;
            }

            // 校验权限是否有
            boolean status = checkGroupPermission(runtimeGroup);
            group.status = status;
            items.add(new PermissionItem(2, group.code, group));
        }
        return items;
    }

    /**
     * Adds nothing by default; a subclass can return rows that go after the server rows.
     */
    protected List<PermissionItem> appendCustomList() {
        return new ArrayList<>();
    }

}
