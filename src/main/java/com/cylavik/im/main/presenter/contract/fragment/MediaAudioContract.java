/*
 * Declares one view callback that sets up the initial audio display.
 */
package com.cylavik.im.main.presenter.contract.fragment;

import com.cylavik.im.ui.base.IBaseView;

public interface MediaAudioContract {

    interface View extends IBaseView {
        void initDisplay();
    }
}
