package com.torsavex.beetle.mp.bsal.api;

import com.torsavex.galaxy.common.base.Service;

public interface IPermissionGuideService extends Service {

    /**
     * Takes and returns the builder type itself, not a built config.
     */
    void setGuideConfig(GuideConfig.Builder guideConfig);

    GuideConfig.Builder getGuideConfig();


    /**
     * 当前权限是否支持指引弹窗
     */
    boolean isSupportPermissionGuide();



    /**
     * 判断所有权限是否申请通过
     */
    boolean isAllPermissionGranted();

    class GuideConfig {

        /**
         * The builder type that setGuideConfig takes and getGuideConfig returns. It declares no
         * members.
         */
        public static class Builder {
        }
    }

}
