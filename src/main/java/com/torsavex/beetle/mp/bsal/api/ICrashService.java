/*
 * Declares crash reporting setup from a context, and updating the reported user id when it
 * changes.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.content.Context;

import com.torsavex.galaxy.common.base.Service;

public interface ICrashService extends Service {

    /**
     * 初始化bugly组件，设置用户参数和设备号
     */
    void initCrash(Context context);

    /**
     * 多账号设置userId时，重新调用更新
     * @param userId
     */
    void setUserId(String userId);



}
