/*
 * Declares social sharing by data object, with or without a dialog and listeners, plus
 * activity-result handling, mini-program and service-chat launching from bundles, and app-id
 * setup.
 */
package com.torsavex.beetle.mp.bsal.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.torsavex.galaxy.common.base.Service;

public interface ISocializeService extends Service {

    String FROM_CONFIRM_PAGE = "fromConfirmPage";
    /**
     * Three distinct codes, 1001 to 1003; showShareDialog takes an int type argument.
     */
    int SHARE_TYPE_SIMPLE = 1001;
    int SHARE_TYPE_WITH_COPY = 1002;
    int SHARE_TYPE_ALL = 1003;

    void share(ShareData data);

    void share(Activity activity, ShareData data, ShareResponseListener listener);

    void showShareDialog(Activity activity, ShareData data,
                         ShareClickListener clickListener, ShareResponseListener listener, int type);

    void onActivityResult(int requestCode, int responseCode, Intent data);

    void initAppIds(String appId, String miniId, String oriId);

    void openMiniPrograms(Bundle bundle);

    void openServiceChat(Bundle bundle);

    int getShareIconId();

    boolean isWXAppInstalled();

    class ShareData {

    }

    interface ShareResponseListener {
    }

    interface ShareClickListener {
    }
}
