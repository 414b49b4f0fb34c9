/*
 * Routes a face-verification request by scheme. Only scheme 1 is handled, by passing every
 * argument to a new SSQFaceUtils. An exception thrown synchronously from that call shows a failure
 * toast; other schemes do nothing.
 */
package com.cylavik.im.faceidentification;

import android.content.Context;
import android.widget.Toast;

/**
 * 启动并和平台方建立联系
 */
public final class FaceIdentificationManger {

    public static void openFaceSdk(boolean isDev, int scheme, Context context, boolean isShowSuccess, boolean isShowFail, String businessType, String name, Object JSONObject, FaceServiceSdkListener faceServiceSdkListener) {
        if (scheme == 1) {
            try {
                new SSQFaceUtils().openFaceSdk(isDev, context, businessType, isShowSuccess, isShowFail, name, JSONObject, faceServiceSdkListener);
            } catch (Exception e) {
                Toast.makeText(context, R.string.fail, Toast.LENGTH_LONG).show();
                e.printStackTrace();
            }
        }
    }

}
