/*
 * Holds an SSO login configuration through a setter and getter, plus a forceLogin parameter key.
 */
package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface ISSOLoginService extends Service {

    String PARAMS_FORCE_LOGIN = "forceLogin";

    void setSSOLoginConfig(SSOLoginConfig config);

    SSOLoginConfig getSSOLoginConfig();

    class SSOLoginConfig {
    }
}
