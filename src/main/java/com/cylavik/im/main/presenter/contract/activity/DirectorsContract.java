/*
 * Declares the callbacks a main-screen view provides. They cover upgrade checks, navigation to
 * approval, login, logout and other activities, a loading dialog driven by string resource ids,
 * badge and conversation-title updates, push registration, restart and popup windows.
 */
package com.cylavik.im.main.presenter.contract.activity;

import android.app.Activity;

import com.cylavik.im.model.remote.bean.GetOfficialPopBean;
import com.cylavik.im.ui.base.IBaseView;

public interface DirectorsContract {

    interface View extends IBaseView {
        void checkUpgrade(boolean autoCheck);

        void goToApprove(String url, String title, boolean newPager);

        void goToLogin();

        void goToLogout(int type);

        void hideLoadingDialog();

        /**
         * This is the only member that returns a value; the rest are void commands.
         */
        boolean isShowLoadingDialog();

        void openGuaGuaGuideWindow();

        void refreshConversationTitle();

        void registPush();

        void restartApp();

        void setConversationListTitle(int stringId);

        void showDialogWindow(GetOfficialPopBean bean);

        void showLoadingDialog(int stringId);

        /**
         * Starts the given Activity class, passing an arbitrary Object alongside.
         */
        void startAy(Class<? extends Activity> clazz, Object obj);

        void updateBadge(int unreadCount);

        void updateLoadingDialog(int stringId);
    }
}
