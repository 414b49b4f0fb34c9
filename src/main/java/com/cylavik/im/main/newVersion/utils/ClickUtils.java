/*
 * Dispatches taps on home menus, shortcut menus and news items. Each tap goes either to a web page
 * or to a local screen through UiController. Menu and shortcut taps share one rule. HTTP targets
 * open as web pages, with the entry name as title unless UrlUtils says caching is enabled. Local
 * targets route only if PageIdentifyUtil knows the page, and a positive security level puts a PIN
 * check in front of the route. News taps choose by target class and open type instead. The class
 * also repeats the activity-start helpers of ActivityJumper.
 */
package com.cylavik.im.main.newVersion.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.ShortCutMenu;
import com.cylavik.im.main.newVersion.utils.approval.ApprovalUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;
import com.cylavik.im.model.remote.bean.HomeNewsContent;

public class ClickUtils {
    private static void prepareMenu(Menu menu){
    }


    public static void startActivityForResultWithAnim(Activity activity, int requestCode,
                                                      boolean isAnimterLeft, Intent intent) {
        activity.startActivityForResult(intent, requestCode);
        if (isAnimterLeft) {
            activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
        } else {
            activity.overridePendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_from_right);
        }
    }
    /**
     * An entry that is neither HTTP nor local, or a local target with no known page class, is
     * ignored without any feedback.
     */
    private static void handleMenuClick(Activity activity, Menu menu) {
        if (menu.isHttp()) {
            String target = menu.getTarget();
            if (UrlUtils.isCacheEnabled(target)) {
                UiController.openWebPage(activity, target);
            } else {
                UiController.openWebPageWithTitle(activity, menu.getName(), target);
            }
        } else if (menu.isLocal()) {
            final String page = menu.getTarget();
            if (CommonUtil.isLocalPage(page)) {
                // A security level of zero or below routes at once. Anything higher routes only
                // from the PIN listener's onSuccess, and a failed check leaves the user where they
                // were.
                if (menu.getSecurityLevel() <= 0) {
                    UiController.handleRoute(activity, page, String.valueOf(menu.getId()), menu.getSecurityLevel());
                } else {
                    PinVerifyHelper.getInstance().startPinFlow(activity, null,
                            new PinVerifyResultListener() {
                                @Override
                                public void onSuccess() {
                                    UiController.handleRoute(activity, page, String.valueOf(menu.getId()), menu.getSecurityLevel());
                                }

                                @Override
                                public void onFail() {

                                }
                            });
                }
            }
        }
    }

    /**
     * Follows the same decision path as handleMenuClick but reads a ShortCutMenu, so a change to
     * the routing rules has to be made in both methods.
     */
    public static void handleShortCutClick(Activity activity, ShortCutMenu menu) {
        if (menu.isHttp()) {
            String target = menu.getTarget();
            if (UrlUtils.isCacheEnabled(target)) {
                UiController.openWebPage(activity, target);
            } else {
                UiController.openWebPageWithTitle(activity, menu.getName(), target);
            }
        } else if (menu.isLocal()) {
            final String page = menu.getTarget();
            if (CommonUtil.isLocalPage(page)) {
                if (menu.getSecurityLevel() <= 0) {
                    UiController.handleRoute(activity, page, String.valueOf(menu.getId()), menu.getSecurityLevel());
                } else {
                    PinVerifyHelper.getInstance().startPinFlow(activity, null,
                            new PinVerifyResultListener() {
                                @Override
                                public void onSuccess() {
                                    UiController.handleRoute(activity, page, String.valueOf(menu.getId()), menu.getSecurityLevel());

                                }

                                @Override
                                public void onFail() {

                                }
                            });
                }
            }
        }
    }

    /**
     * Builds the same Intent as ActivityJumper: the bundle goes under the key "bundle", flags of
     * -1 add nothing extra, and REORDER_TO_FRONT is always added.
     */
    public static void startActivityWithFlags(Activity activity, Class<? extends Activity> clazz, int requestCode,
                                               Bundle bundle, int flags, boolean isAnimterLeft) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("bundle", bundle);
        if (flags != -1) {
            intent.addFlags(flags);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivityForResultWithAnim(activity, requestCode, isAnimterLeft, intent);
    }

    public static void startActivity(Activity activity, Class<? extends Activity> clazz,
                                     Bundle bundle) {
        startActivityWithFlags(activity, clazz, 0, bundle, -1, true);
    }

    /**
     * Public entry for menu taps. prepareMenu runs before dispatch, so any per-menu setup placed
     * there takes effect before routing.
     */
    public static void onMenuClick(Activity activity,Menu menu){
        menu.getId();

        prepareMenu(menu);
        handleMenuClick(activity,menu);
    }

    public static void onNewsClick(Activity activity, HomeNewsContent newsContent) {
        String targetClass = newsContent.getTargetClass();
        String openType = newsContent.getOpenType();
        String target = newsContent.getTarget();
        String title = newsContent.getContent();
        long id = newsContent.getId();
        String targetId = newsContent.getBizId();

        // Approval detail pages open from the business id regardless of the open type.
        if ("approvalDetail".equals(targetClass)) {
            ApprovalUtils.openApprovalDetail(activity, newsContent.getBizId());

        }else if ("webBrowser".equals(targetClass)) {
            // A web-browser item of type HTTP without a target returns silently instead of opening
            // an empty page.
            if ("HTTP".equals(openType) && TextUtils.isEmpty(target)) {
                return;
            }
            // For LOCAL items the detail URL is built from the news id. For example, id 42 gives
            // BASE_URL + "/sys/news/newsDetail?newsId=42". Any other open type uses the target as
            // the URL.
            String url = "LOCAL".equals(openType) ? AppConstant.BASE_URL + "/sys/news/newsDetail?newsId=" + id : target;
            UiController.openWebPageWithTitle(activity, title, url);
        } else if ("HTTP".equals(openType)){
            UiController.openWebPageWithTitle(activity, title, target);
        } else {
            // Every remaining class is treated as a local route, with the business id as the route
            // id and security level 0, so no PIN check applies.
            UiController.handleRoute(activity, targetClass, targetId, 0);
        }
    }
}
