/*
 * Declares splash view callbacks for finishing, routing to login, main, a local URI or a shortcut
 * target, toasts, and two int timers.
 */
package com.cylavik.im.main.presenter.contract.activity;

import com.cylavik.im.ui.base.IBaseView;

public interface SplashContract {

    interface View extends IBaseView {
        void finishView();

        void goToLocalUri();

        void goToLogin();

        void goToMain();

        void goToShortCutTarget();

        void showToast(Object message);

        void timer(int t);

        void timerForce(int t);
    }
}
