package com.torsavex.beetle.mp.bsl.im;

import androidx.annotation.NonNull;

import com.torsavex.beetle.mp.bsal.api.IGlobalService;
import com.torsavex.beetle.mp.bsal.api.IIMService;
import com.torsavex.beetle.mp.bsal.api.IUserService;
import com.torsavex.galaxy.common.base.Common;
import com.torsavex.galaxy.common.base.Service;

/**
 * The IM identity the mini-apps see: the signed-in user's id as the IM uid, and the client app id
 * and user domain the IM registration was given.
 */
public class IMServiceImpl implements IIMService {

    private int mClientAppId = -1;
    private int mUserDomain = REG_USER_DOMAIN_GZ;

    @NonNull
    @Override
    public Service initialize() {
        return this;
    }

    @Override
    public void checkImConnect(IMRequestListener listener) {
        // The long link belongs to the host app; nothing to check here.
    }

    @Override
    public void initHeaderParams() {
    }

    @Override
    public void initImRegParams(int clientAppId, int userDomain) {
        mClientAppId = clientAppId;
        mUserDomain = userDomain;
    }

    @Override
    public void destroy(boolean force) {
        mClientAppId = -1;
        mUserDomain = REG_USER_DOMAIN_GZ;
    }

    /**
     * The signed-in user's id, or "" before sign-in.
     */
    @Override
    public String getImUid() {
        IUserService.UserInfo userInfo = Common.getService(IUserService.class).getUserInfo();
        return userInfo == null || userInfo.userId == null ? "" : userInfo.userId;
    }

    @Override
    public int getUserDomain() {
        return mUserDomain;
    }

    /**
     * The id given to initImRegParams, else the app's client app id.
     */
    @Override
    public int getClientAppId() {
        if (mClientAppId != -1) {
            return mClientAppId;
        }
        return Common.getService(IGlobalService.class).getGlobalConfig().getClientAppId();
    }
}
