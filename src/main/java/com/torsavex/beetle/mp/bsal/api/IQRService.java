/*
 * Declares QR scanning. doQRScan starts a scan from an activity, and the string constants name
 * extras for the result and the scan options.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;

import com.torsavex.galaxy.common.base.Service;

/**
 * Description: 扫码服务
 */
public interface IQRService extends Service {

    String HAS_RESULT = "has_result";

    String URL = "url";

    String POST_HOST = "post_host";

    int REQUEST_CODE_QR_RESULT = 10001;

    // 此参数表示扫码后的格式
    String SCAN_CODE_TYPE = "scan_code_type";

    // 此参数表示扫码过程中弹窗的内容
    String SCAN_CODE_MESSAGE_TIP = "message_tip";
    String SCAN_CODE_ALLOW_INPUT= "allow_input";

    void doQRScan(Activity activity);

}
