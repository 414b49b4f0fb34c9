/*
 * Loads a user's profile for display, adds medal image URLs when the user has an employee number,
 * and handles call requests. loadUserInfo fetches the user by uid and posts event 268435522 on
 * success. It then hands off to loadMedalsAndRefresh, which queries the medals and finally calls
 * refreshUserInfo. requestCall asks the server through telShow and passes the answer to
 * launchCallDisplay.
 */
package com.cylavik.im.main.presenter.fragment;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.altavio.eim.core.net.Callback;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.org.OnGetUserInfoListener;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.entity.data.MedalInfo;
import com.cylavik.im.main.newVersion.entity.data.MedalInfoResult;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.presenter.contract.fragment.UserInfoContract;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class UserInfoPresenter extends SuperiorPresenter<UserInfoContract.View> {
    @Inject
    public UserInfoPresenter() {
    }

    /**
     * Reached only from loadUserInfo after its attachment check, so the early-return path calls
     * the view directly. The medals argument is null when there is no employee number or the query
     * fails. When the query succeeds it is a list, which may be empty.
     */
    private void loadMedalsAndRefresh(final UserEntity userEntity) {
        if (TextUtils.isEmpty(userEntity.getUserNo())) {
            view.refreshUserInfo(userEntity, null);
            return;
        }
        String employeeId = userEntity.getUserNo();

        AppQuery.queryMedals(MainApplication.getInstance(),
                employeeId, false, new Callback<JSONObject>() {
                    @Override
                    public void onSuccess(int code, String msg, JSONObject result) {
                        List<String> medalUrls = new ArrayList<>();
                        // The data field is turned back into a string and parsed into
                        // MedalInfoResult, and the URLs keep the order of its list. Example: data
                        // holding two medals gives a two-element list; a missing data field gives
                        // an empty list, not null.
                        Object data = result.get("data");
                        if (data != null) {
                            for (MedalInfo medalInfo : JSON.parseObject(data.toString(), MedalInfoResult.class).getList()) {
                                medalUrls.add(medalInfo.getMedalImgUrl());
                            }
                        }
                        // Like the other callbacks here, this refreshes the view only while attached.
                        if (isViewAttached()) {
                            view.refreshUserInfo(userEntity, medalUrls);
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg, String detail, @Nullable Object extra) {
                        if (isViewAttached()) {
                            view.refreshUserInfo(userEntity, null);
                        }
                    }
                });

    }
    public void loadUserInfo(final long uid) {
        UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(uid), new OnGetUserInfoListener() {
            @Override
            public void onFailure(int error, String msg) {
                if (isViewAttached()) {
                    // The toast shows a fixed string, not the msg argument.
                    view.showToast("头像更新失败");
                }
            }

            @Override
            public void onSuccess(UserEntity userEntity) {
                if (!isViewAttached()) {
                    return;
                }
                // A null user ends quietly, with no event, no refresh and no toast.
                if (userEntity == null) {
                    return;
                } else {
                    // The event is posted before the medals load, so it goes out even when the
                    // medal query later fails.
                    LocalEventManager.getInstance().postEventNoData(268435522);
                    loadMedalsAndRefresh(userEntity);
                }
            }
        });
    }

    public void requestCall(String type, String toUin, String cityCode, String conversationId) {
        RemoteDataSourceManager.getInstance().telShow(type, toUin, cityCode, conversationId, new BusinessApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // A null result produces no view call at all, while a failure reports false.
                if (aBoolean != null && isViewAttached()) {
                    view.launchCallDisplay(aBoolean);
                }
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                super.onFailure(errCode, errMsg);
                if (!isViewAttached()) {
                    return;
                }
                view.launchCallDisplay(false);
            }
        });
    }

}
