/*
 * Declares the callbacks the main-screen view implements. They cover navigation to login, logout,
 * approval pages, news, the PIN page and arbitrary activities, as well as drawer, tab and menu
 * state. They also cover two loading indicators, counters for unread messages, mail and approvals,
 * and guide or popup windows. Every member is a void command except isShowLoadingDialog, the only
 * state the view reports back.
 */
package com.cylavik.im.main.presenter.contract.activity;

import android.app.Activity;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.model.remote.bean.GetOfficialPopBean;
import com.cylavik.im.model.remote.bean.TipInfosBean.TipInfo;
import com.cylavik.im.ui.base.IBaseView;

public interface MainContract {

    interface View extends IBaseView {
        void checkUpgrade(boolean autoCheck);

        void closeDrawer();

        void goToApprove(String url, String title, boolean newPager);

        void goToLogin();

        void goToLogout(int type);

        /**
         * Opens the newer approval page from its status, ids, flow code, title and secret level,
         * all passed as strings.
         */
        void goToNewApprove(String status, String id, String flowInstanceId, String flowCode, String title, String secretLevel);

        void goToNews(String url, String title);

        void hideFullLoading();

        void hideLoadingDialog();

        boolean isShowLoadingDialog();

        void messageTabSelected();

        void openGuaGuaGuideWindow();

        void refreshConversationTitle();

        void refreshMailCount(TipInfo tipInfo);

        void registPush();

        void reportCustomEvents(String event);

        void setConversationListTitle(int stringId);

        void setTokenListener();

        void setUserName(String name);

        void showAppCenterTabRedDot(boolean isShow);

        void showDialogWindow(GetOfficialPopBean bean);

        void showDrz();

        void showFullLoading();

        void showGuideWindow();

        void showLoadingDialog(int stringId);

        void startAy(Class<? extends Activity> clazz, Object obj);

        void startPinPage();

        void updateApprovalToCount(int todoCount, int doneCount);

        void updateBadge(int unreadCount);

        /**
         * Takes raw text plus a retry flag, unlike the dialog updates, which take string resource
         * ids.
         */
        void updateLoading(String content, boolean canRetry);

        void updateLoadingDialog(int stringId);

        void updateMenu(MenuConfig menuConfig);

        void updateWorkState();
    }
}
