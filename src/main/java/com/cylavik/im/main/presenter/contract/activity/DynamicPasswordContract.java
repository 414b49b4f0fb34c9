/*
 * Declares view callbacks for code generation: countdown ticks and end, the generated code, and
 * the start or failure of fetching an encryption factor.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.ui.base.IBaseView;

public interface DynamicPasswordContract {

    interface View extends IBaseView {
        void countDownDisplay(long interval);

        void countDownOver();

        void generateCodeSuccess(String code);

        void getEncryptionFactorFail();

        void startGetEncryptionFactor();
    }
}
