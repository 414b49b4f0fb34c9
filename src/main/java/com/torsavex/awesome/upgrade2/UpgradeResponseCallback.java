/*
 * Adapts the fastjson response callback to OnUpgradeListener. Failures pass through with their
 * code and message. A response with data reports that model's needsUpdate flag, and one without
 * data reports no new version with null info.
 */
package com.torsavex.awesome.upgrade2;

import android.util.Log;

import com.torsavex.awesome.network.fastjson.BaseResponse;
import com.torsavex.awesome.network.fastjson.ResponseCallback;
import com.torsavex.awesome.upgrade2.model.UpgradeInfoModel;

class UpgradeResponseCallback extends ResponseCallback<BaseResponse<UpgradeInfoModel>> {
    private OnUpgradeListener listener;

    UpgradeResponseCallback(OnUpgradeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onFail(int code, String message) {
        if (this.listener != null) {
            this.listener.onFailure(code, message);
        }

        Log.i("upgrade2_debug", "[onFailure(2)] <code=" + code + ", message=" + message + ">");
    }

    @Override
    protected void onSuccess(BaseResponse<UpgradeInfoModel> response) {
        UpgradeInfoModel rs = response.data;
        if (rs != null) {
            // The model's toString() result becomes its jsonStr, which is what storeVersionInfo
            // later persists.
            rs.setJsonStr(rs.toString());
            if (this.listener != null) {
                this.listener.onSuccess(rs.needsUpdate, rs);
            }

            Log.i("upgrade2_debug", "[onSuccess()] <code=" + response.code +
                    ", message=" + response.message +
                    ">");
        } else {
            // Missing data is reported as success with no new version, not as a failure; a
            // MyOnUpgradeListener receiving this clears the stored version data.
            if (this.listener != null) {
                this.listener.onSuccess(false, null);
            }

            Log.i("upgrade2_debug", "[onFailure(1)] <code=" + response.code +
                    ", message=" + response.message +
                    ", data=" + response.data +
                    ">");
        }
    }
}
