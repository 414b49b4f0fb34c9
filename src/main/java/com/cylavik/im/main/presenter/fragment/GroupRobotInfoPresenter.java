/*
 * Requests a group robot's information and, once the call returns, refreshes the attached view or
 * shows the failure message. The loaded robot list is not passed to the view; refreshUI is only a
 * signal. onSuccess is left empty.
 */
package com.cylavik.im.main.presenter.fragment;

import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.group.OnGetGroupRobotsListener;
import com.cylavik.im.main.presenter.contract.fragment.GroupRobotInfoContract;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.tencent.mars.xlog.Log;

import java.util.List;

import javax.inject.Inject;

public class GroupRobotInfoPresenter extends SuperiorPresenter<GroupRobotInfoContract.View> {
    private static final String TAG = GroupRobotInfoPresenter.class.getSimpleName();

    @Inject
    public GroupRobotInfoPresenter() {

    }

    /**
     * 请求机器人信息
     */
    public void fetchRobots(long groupId, long robotId) {
        GroupRobotUtils.getInstance().pullRobotInfo(groupId, robotId, new OnGetGroupRobotsListener() {
            @Override
            public void onGroupRobotsLoaded(List<GroupRobotEntity> robots) {
                Log.i(TAG, "机器人信息获取成功");
                // Checked because the callback can arrive after the view has detached.
                if (isViewAttached()) {
                    view.refreshUI();
                }
            }

            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onFail(int errCode, String errMsg) {
                Log.i(TAG, "机器人信息获取失败");
                // An empty error message produces no toast, only the log line.
                if (isViewAttached() && !CommonUtils.getInstance().isEmptyString(errMsg)) {
                    view.showToast(errMsg);
                }
            }
        });
    }
}
