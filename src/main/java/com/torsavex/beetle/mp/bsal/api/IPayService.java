/*
 * Declares a pay service with a setter and a getter for an app id string.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

/**
 * 支付服务
 */
public interface IPayService extends Service {

    void setAppId(String appId);

    String getAppId();

}
