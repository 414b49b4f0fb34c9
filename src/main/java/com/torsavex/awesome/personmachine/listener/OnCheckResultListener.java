/*
 * Callback through which a finished check hands its ActiveResult back to the caller.
 */
package com.torsavex.awesome.personmachine.listener;

import com.torsavex.awesome.personmachine.model.ActiveResult;

public interface OnCheckResultListener {
    /**
     * 检查完成
     * @param result  检查结果
     */
    void onFinishCheck(ActiveResult result);
}
