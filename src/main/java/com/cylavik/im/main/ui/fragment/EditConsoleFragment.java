/*
 * Fragment for editing a list of common apps in a draggable grid, with cancel and done labels in
 * its title bar. The presenter owns the app list: initViews asks it to load apps from the fragment
 * arguments, and onActivityCreated wraps its list in a CommonAppDragAdapter. Each add or delete
 * changes the adapter and then calls the presenter's refreshApps. refreshAppsDisplay reads the
 * same list to show or hide the grid's layout. Done checks connectivity before asking the
 * presenter to save the order, and updateAppsSuccess returns a flag to the calling activity and
 * finishes it.
 */
package com.cylavik.im.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.contract.fragment.EditConsoleContract;
import com.cylavik.im.main.presenter.fragment.EditConsolePresenter;
import com.cylavik.im.main.ui.adapter.CommonAppDragAdapter;
import com.cylavik.im.main.utils.Color;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.widget.dragGridView.DragGridView;
import com.cylavik.im.model.remote.bean.Workspace3Apps;

import java.util.ArrayList;

/**
 * Edit common console
 */
public class EditConsoleFragment extends SuperiorFragment<EditConsolePresenter>
        implements EditConsoleContract.View, CommonAppDragAdapter.AddDeleteListner {
    private static final String TAG = "EditConsoleFragment";
    @BindView(R.id.edit_common_app_layout)
    View mCommonAppLayout;
    @BindView(R.id.common_app_grid)
    DragGridView mCommonAppGrid;

    /**
     * Stays null until onActivityCreated, which is why the add and delete callbacks check it
     * before use.
     */
    CommonAppDragAdapter mCommonAppAdapter;

    public static EditConsoleFragment newInstance(Bundle args) {
        EditConsoleFragment editConsoleFragment = new EditConsoleFragment();
        editConsoleFragment.setArguments(args);
        return editConsoleFragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_edit_console;
    }

    @Override
    protected void renderViewTree() {
        initViews();
    }

    private void initViews() {
        // Loading starts here, before onActivityCreated builds the adapter from the presenter's
        // list.
        mPresenter.loadCommonApps(getArguments());

        showTitleBar("编辑应用", "取消", "完成", 0, 0);
        // The left (cancel) and right (done) labels get different colours.
        mNavBar.setLeftTvTextColor(Color.getColor(getContext(), R.color.long_text_click_color));
        mNavBar.setRightTvTextColor(Color.getColor(getContext(), R.color.group_edit_color));

    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Runs on every display refresh; each setter replaces the grid's previous listener, so
     * repeated calls do not stack handlers.
     */
    private void setDragListener() {
        //Forward clicks to the grid
        mCommonAppGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is handed to the grid itself by position, instead of being handled in
                // this fragment.
                mCommonAppGrid.clicked(position);
            }
        });

        //Long press to enter Drag status
        mCommonAppGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mCommonAppGrid.startDrag(position);
                // Returning false reports the long press as not consumed, even though the drag has
                // been started.
                return false;
            }
        });
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<Workspace3Apps> commonAppList = mPresenter.getCommonApps();
        // The adapter receives the presenter's list, the flag true, and this fragment as the
        // listener for its add and delete events.
        mCommonAppAdapter = new CommonAppDragAdapter(mActivity, commonAppList, true, this);
        mCommonAppGrid.setAdapter(mCommonAppAdapter);

        mPresenter.refreshApps();
    }

    @Override
    public void onAddApp(Workspace3Apps app) {
        ArrayList<Workspace3Apps> commonAppList = mPresenter.getCommonApps();
        // Eight entries is the cap: with exactly eight, the add is refused with a toast, while
        // with seven it goes ahead. A null list skips the check.
        if (commonAppList != null && commonAppList.size() == 8) {
            showToast(R.string.add_common_apps_exceed);
            return;
        }
        if (mCommonAppAdapter != null) {
            mCommonAppAdapter.addApp(app);
        }

        mPresenter.refreshApps();
    }

    @Override
    public void onDeleteApp(Workspace3Apps app) {
        if (mCommonAppAdapter != null) {
            mCommonAppAdapter.deleteApp(app);
        }

        // After the adapter drops the app, its id is also passed to the presenter's
        // addSelectedAppId.
        mPresenter.addSelectedAppId(app.getAppId());
        mPresenter.refreshApps();
    }

    @Override
    public void refreshAppsDisplay() {
        ArrayList<Workspace3Apps> commonApps = mPresenter.getCommonApps();
        // A null or empty list hides the whole common-app layout, and any other list shows it.
        mCommonAppLayout.setVisibility(commonApps == null || commonApps.isEmpty() ? View.GONE : View.VISIBLE);
        setDragListener();
    }

    @Override
    public void updateAppsSuccess(boolean containDeleteApp) {
        Intent data = new Intent();
        // The flag comes from the presenter's save result and reaches the calling activity under
        // this key.
        data.putExtra("contain_delete_app", containDeleteApp);
        mActivity.setResult(Activity.RESULT_OK, data);
        mActivity.finish();
    }

    /**
     * Left button Event
     */
    @Override
    protected void executeBtnLeftEvent() {
        getActivity().finish();
        // Called after finish, so this closing uses no enter animation and bottom_out as the exit
        // animation.
        getActivity().overridePendingTransition(0, R.anim.bottom_out);
    }

    /**
     * Right button Event
     */
    @Override
    protected void executeBtnRightEvent() {
        super.executeBtnRightEvent();
        // When offline, a toast is shown and nothing is saved, so the screen stays open.
        if (!NetWorkUtil.isNetworkConnected(mActivity)) {
            ToastUtils.showResId(mActivity, R.string.net_error);
            return;
        }

        mPresenter.saveAppOrder();
    }
}
