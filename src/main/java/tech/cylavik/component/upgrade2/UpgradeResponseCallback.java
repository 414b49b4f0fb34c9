/*
 * Turns a network response into OnUpgradeListener calls. A non-null data payload is serialized
 * back to JSON, and that string is attached to the model so it can be stored later; the listener
 * is then called with the payload's own mIsNeedUpgrade flag. A null payload is reported as success
 * with no new version and null info, and transport failures go to onFailure.
 */
package tech.cylavik.component.upgrade2;

import android.util.Log;

import com.alibaba.fastjson.JSON;

import tech.cylavik.component.network.fastjson.BaseResponse;
import tech.cylavik.component.network.fastjson.ResponseCallback;
import tech.cylavik.component.upgrade2.model.UpgradeInfoModel;

/**
 * 获取网络请求返回的版本信息接口<br/>
 */
public class UpgradeResponseCallback extends ResponseCallback<BaseResponse<UpgradeInfoModel>> {
    private OnUpgradeListener mListener;

    UpgradeResponseCallback(OnUpgradeListener listener){
        this.mListener = listener;
    }
    @Override
    protected void onSuccess(BaseResponse<UpgradeInfoModel> baseResponse) {
        UpgradeInfoModel info = baseResponse.data;
        if (info != null) {

            // getLocalVersionInfo and the store methods persist this string, so it must be set
            // before the listener runs.
            String jsonStr = JSON.toJSONString(info);
            info.setJSONStr(jsonStr);
            if (mListener != null) {
                mListener.onSuccess(info.mIsNeedUpgrade, info);
            }
            Log.i(UpgradeManager.TAG, "[onSuccess()] <code=" + baseResponse.code + ", message=" + baseResponse.message + ">");
        } else {
            if (mListener != null) {
                // Reporting success with null info makes MyOnUpgradeListener clear the stored
                // version record.
                mListener.onSuccess(false, null);
            }
            Log.i(UpgradeManager.TAG, "[onFailure(1)] <code=" + baseResponse.code + ", message=" + baseResponse.message + ", data=" + String.valueOf(baseResponse.data) + ">");
        }
    }

    @Override
    protected void onFail(int code, String message) {
        if (mListener != null) {
            mListener.onFailure(code, message);
        }
        Log.i(UpgradeManager.TAG, "[onFailure(2)] <code=" + code + ", message=" + message + ">");
    }
}
