/*
 * Static helpers that carry out native actions an H5 page asks for through the JS bridge:
 * dialling, SMS, web and image pages, file download, dialogs, toasts, loading spinners, screen
 * orientation, device and account info, and approval-page hooks. Most take a Context and act only
 * when it is an Activity, or a specific page type such as ApprovalDetailActivity or
 * CommonJSMethod; other contexts are silently ignored. Results go back to the page through
 * NativeProviderCallBack using PluginConstant.SUCCESS or FAIL. checkParamCorrect is the shared
 * validator that also shows the error tip. The static loading dialog is state shared by
 * showLoading, its delayed timeout task and hideLoading.
 */
package com.cylavik.im.main.newVersion.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.altavio.eim.core.net.Callback;
import com.altavio.eimapp.utils.ArraysUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.gallery.ui.ImagePreviewFullScreenActivity;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.newVersion.adapter.ActionSheetAdapter;
import com.cylavik.im.main.newVersion.net.RequestService;
import com.cylavik.im.main.newVersion.net.RequestVo;
import com.cylavik.im.main.newVersion.plugin.option.MenuOption;
import com.cylavik.im.main.newVersion.plugin.plugincallback.NativeProviderCallBack;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.utils.ClickUtils;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.DialogUtils;
import com.cylavik.im.main.newVersion.utils.DividerItemDecoration;
import com.cylavik.im.main.newVersion.utils.FileUtils;
import com.cylavik.im.main.newVersion.utils.LanguageUtil;
import com.cylavik.im.main.newVersion.utils.NetUtil;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.newVersion.utils.ToastUtils;
import com.cylavik.im.main.newVersion.view.dialog.ActionSheet;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.widget.GGDialog;

import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 通过jsbridge暴露给H5页面调用的原生能力
 */
public class NativeProvider {

    private static final String PLATFORM = "Android";

    /**
     * 调起拨打电话面板
     * @param context
     * @param callBack
     */
    public static void callPhone(Context context, String phone, NativeProviderCallBack<String, String> callBack){
        // The context must be an Activity, because it is cast before any check is made.
        boolean param = checkParamCorrect((Activity) context, phone, "电话号码不能为空", false);
        // The result is sent before the dialer opens and reflects only whether the number passed
        // validation.
        callBack.callBack(param ? PluginConstant.SUCCESS : PluginConstant.FAIL, "");
        if(param){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // ACTION_DIAL with a tel: URI opens the dialer with the number filled in; it does not
            // place the call.
            intent.setData(Uri.parse("tel:"+phone));
            context.startActivity(intent);
        }
    }


    /**
     * 检查方法参数是否合法
     */
    public static boolean checkParamCorrect(Activity activity, String checkString, String errMsg, boolean useMock) {
        boolean hasError;

        // When AppConstant.isSkipCheck() is true, nothing fails. Otherwise a null or empty string
        // fails, e.g. checkString "" gives hasError true.
        if (!AppConstant.isSkipCheck() && (useMock && checkString == null || TextUtils.isEmpty(checkString))) {
            hasError = true;
        } else {
            hasError = false;
        }
        // The tip appears on the given activity only on failure; the return value is true when the
        // input is valid.
        if (hasError)
            DialogUtils.showTip(activity, errMsg);
        return !hasError;
    }

    /**
     * 通用web页面跳转及其title设置
     * @param context
     * @param url
     * @param title
     */
    public static void createWebView(Activity context, String url, String title) {
        // A null activity returns with no toast, unlike an empty url.
        if(context == null){
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(context, WebviewActivity.class);
            // The extras use the EXTRA_URL and EXTRA_TITLE keys declared at the end of this class.
            intent.putExtra(EXTRA_URL, url);
            intent.putExtra(EXTRA_TITLE, title);
            context.startActivity(intent);
        }else {
            Toast.makeText(context,"H5 url is null.",Toast.LENGTH_SHORT).show();
        }
    }

    public static void displayImage(Activity context, String url){
        // Opens the full-screen preview at position 0. Request code 1003 lets the caller's
        // onActivityResult recognise the return, and overridePendingTransition(0, 0) turns off the
        // transition animation.
        Intent intent = new Intent(context, ImagePreviewFullScreenActivity.class);
        intent.putExtra("selected_image_position", 0);//默认从第一个开始查看
        intent.putExtra("IMAGEPICKERTYPE", "type_web");
        intent.putExtra("url", url);
        context.startActivityForResult(intent, 1003);
        context.overridePendingTransition(0, 0);
    }

    /**
     * 打开/下载文件
     * @param context
     * @param url
     */
    public static void downLoadAndOpenFile(Context context,
                                           String url,
                                           String type,
                                           String cloudExtension
                                           ){
        // A non-Activity context is ignored with no feedback.
        if(context instanceof Activity){
            FileUtils.downloadAndOpenFile((Activity)context,url,type,cloudExtension);
        }
    }

    public static void downloadFile(Activity context,
                                           String url,
                                           String type,
                                           String cloudExtension
    ){
        // A null activity is ignored, so the download screen never opens.
        if(context != null){
            DownloadFileActivity.startActivity(context,url,type,cloudExtension);
        }
    }

    /**
     * 刷新审批列表并关闭审批详情页
     * @param context
     */
    public static void exit(final Context context){
        // Only an approval detail page reacts. Its list is refreshed before the page finishes; any
        // other context is a no-op.
        if(context instanceof ApprovalDetailActivity){
            ((ApprovalDetailActivity) context).updateList();
            ((ApprovalDetailActivity) context).finish();
        }
    }

    /**
     * 是否允许屏幕旋转
     * @param context
     * @param landscape
     */
    public static void forbidScreenRotation(Context context, boolean landscape){
        if(context instanceof Activity){
            // true locks the screen to portrait; false sets UNSPECIFIED so the system chooses the
            // orientation again.
            if(landscape){
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }else{
                ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
        }
    }

    /**
     * 获取安全token
     * @param context
     * @return
     */
    public static String getAccessToken(Context context){
        // Reads the "token" key from shared preferences, which is separate from the SSO token that
        // getAuthorizationSync reads from the account cache.
        return SharedPrefUtils.getString(context, "token");
    }

    /**
     * 获取APP版本号
     * @return
     */
    public static String getAppVersion(){
        return CommonUtil.getAppVersion();
    }

    /**
     * Returns the SSO token held in the account cache.
     */
    public static String getAuthorizationSync(){
        return AccountCacheInfo.getSsoToken();
    }
    /**
     * 获取语言版本信息
     * @return
     */
    public static String getLanguageSync(){
        return LanguageUtil.getInstance().getLanguageCode();
    }

    /**
     * 获取设备名
     * @return
     */
    public static String getModel() {
        // The device model string reported by the platform.
        return Build.MODEL;
    }

    /**
     * 获取网络连接状态
     * @return
     */
    public static String getNetworkStatus(){
        return NetWorkUtil.getNetworkName();
    }

    /**
     *
     * @return 返回json字符串构造的用户信息
     */
    public static String getNewUserInfo() {
        // Builds a JSON object with username, userId, token and email; the email is the account
        // user name plus a fixed domain suffix.
        JSONObject userInfo = new JSONObject();

        try {
            userInfo.put("username", AccountCacheInfo.getAccountName());
            userInfo.put("userId",AccountCacheInfo.getUin());
            userInfo.put("token",AccountCacheInfo.getSsoToken());
            userInfo.put("email", AccountCacheInfo.getUserName()+"@corp.example");
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while filling the object yields an empty string instead of partial
            // JSON.
            return "";
        }
        return userInfo.toString();
    }

    /**
     * 获取平台信息
     * @return
     */
    public static String getPlatform(){
        return PLATFORM;
    }

    /**
     * 获取sdk版本
     * @return
     */
    public static String getSDKVersion() {
        // Build.VERSION.RELEASE is the user-visible OS version string, not the API level, so this
        // returns the same value as getSystemVersion.
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取系统版本
     * @return
     */
    public static String getSystemVersion(){
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取用户信息
     * @return
     */
    public static String getUserInformation(){
        return NetUtil.normalizeUrl("",false);
    }

    /**
     * The loading dialog that is currently tracked; null means none is showing. showLoading, its
     * timeout task and hideLoading all read and reset it.
     */
    private static ProgressDialog loading;

    /**
     * 隐藏loading弹窗
     */
    public static void hideLoading(){
        GGDialog.dismissProgressDialog(loading);
        // Clearing the field makes the next showLoading create a fresh dialog.
        loading = null;
    }

    /**
     * 在线预览文件
     * @param context
     * @param viewUrl
     * @param cloudExtension
     */
    static void onlinePreView(Context context, String viewUrl, String cloudExtension){
        // Non-Activity contexts are ignored; cloudExtension is passed as the third argument of
        // openWebPageWithTitle.
        if(context instanceof Activity){
            UiController.openWebPageWithTitle(((Activity) context), viewUrl, cloudExtension);
        }
    }

    /**
     * 系统调起发短信面板
     * @param context
     */
    public static void sendMsg(Context context, String phone){
        // The context must be an Activity for the cast. No result is reported to the page, unlike
        // callPhone.
        boolean param = checkParamCorrect((Activity) context, phone, "电话号码不能为空", false);
        if(param){
            Uri smsToUri = Uri.parse("smsto:" + phone);
            // ACTION_SENDTO with an smsto: URI opens the SMS composer addressed to the number.
            Intent intent = new Intent(Intent.ACTION_SENDTO,
                    smsToUri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }


    /**
     * 设置结果回调
     * @param context
     * @param callback
     */
    public static void setResultCallback(Context context, String callback){
        // Stores the JS callback name on an approval page; any other context is a no-op.
        if(context instanceof ApprovalDetailActivity){
            ((ApprovalDetailActivity) context).setResultCallback(callback);
        }
    }

    /**
     * 设置标题
     * @param context
     * @param title
     */
    public static void setTitle(Context context,
                                String title,
                                NativeProviderCallBack<String, String> nativeProviderCallBack){
        // SUCCESS only when the title is non-empty and the context implements CommonJSMethod. An
        // empty title also shows the tip, and a non-CommonJSMethod context fails without one.
        boolean param = checkParamCorrect((Activity) context, title, "标题不能为空", false);
        if(param && context instanceof CommonJSMethod){
            ((CommonJSMethod)context).setJsTitle(title);
            nativeProviderCallBack.callBack(PluginConstant.SUCCESS,"");
        }else{
            nativeProviderCallBack.callBack(PluginConstant.FAIL,"");
        }
    }

    /**
     * 设置验签回调方法名
     * @param context
     * @param callback
     */
    public static void setValidateCallback(Context context, String callback){
        // Stores the validation callback name on an approval page; any other context is a no-op.
        if(context instanceof ApprovalDetailActivity){
            ((ApprovalDetailActivity) context).setValidateCallback(callback);
        }

    }

    /**
     * 展示操作菜单
     * @param context
     * @param alertTitle
     * @param alertMessage
     * @param options
     */

    public static void showActionSheet(final Activity context,
                                       String alertTitle,
                                       String alertMessage,
                                       List<MenuOption> options,
                                       NativeProviderCallBack<String, Integer> providerCallback){
        if(ArraysUtil.isNullOrEmpty(options)) {
            // Passing null forces the tip dialog to show the message unless skip mode is on. The
            // page always receives FAIL with FAIL_INT (-100).
            checkParamCorrect(context, null, "menu数组长度必须大于0", false);
            providerCallback.callBack(PluginConstant.FAIL, PluginConstant.FAIL_INT);
            return;
        }
        ActionSheet.Builder builder = new ActionSheet.Builder(context);
        builder.setTitle(alertTitle);
        builder.setMessage(alertMessage);

        boolean hasCancel = false;
        // Removes every cancel-type entry from the caller's list, which changes that list. Only
        // the first one becomes the cancel button. Example: [A default, X cancel, Y cancel, B
        // default] becomes [A, B] with button X, and Y is dropped.
        Iterator<MenuOption> iterator = options.iterator();
        while (iterator.hasNext()){
            MenuOption option = iterator.next();
            if(PluginConstant.CANCEL.equals(option.getType())){
                iterator.remove();
                if(!hasCancel){
                    hasCancel = true;
                    builder.setCancelButton(option.getText(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // which is the dialog button id, not an index into options.
                            providerCallback.callBack(PluginConstant.SUCCESS,which);
                        }
                    });
                }
            }

        }
        final ActionSheet actionSheet = builder.createDialog();
        RecyclerView rv = builder.getRecyclerView();
        // The adapter shows the filtered list, so item positions exclude the removed cancel
        // entries.
        ActionSheetAdapter adapter = new ActionSheetAdapter(context,options);
        rv.setAdapter(adapter);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(mLayoutManager);
        rv.addItemDecoration(new DividerItemDecoration(context, 1));
        adapter.setOnItemClickListener(new ActionSheetAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes the filtered list; in the example above, B reports 1 although
                // it was at 3 in the original list.
                providerCallback.callBack(PluginConstant.SUCCESS,position);
                actionSheet.dismiss();
            }
        });

        // A tap outside does not dismiss the sheet; it closes through an item or the cancel
        // button.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.show();
    }

    /**
     * 展示loading弹窗
     * @param context
     * @param timeout
     * @param callBack
     */
    public static void showLoading(Context context, int timeout, NativeProviderCallBack<String,String> callBack){
        // An existing dialog is reused, so repeated calls don't stack spinners.
        if(loading == null){
            loading = GGDialog.showMessageProgressDialog(context, "");
        }
        // timeout is in seconds; 0 or less means the spinner stays until hideLoading.
        if(timeout > 0){
            // Captures this dialog so the timer dismisses only that one. If hideLoading and a new
            // showLoading run before the timer fires, loading != shown and the new spinner is left
            // alone.
            final ProgressDialog shown = loading;
            // Posted to the main looper so the dismissal runs on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(loading != shown){
                        return;
                    }
                    GGDialog.dismissProgressDialog(loading);
                    loading = null;

                }
            },timeout * 1000);
        }
        // SUCCESS is reported at once, without waiting for the timeout.
        callBack.callBack(PluginConstant.SUCCESS,"");
    }

    /**
     * 调起native页面
     * @param context
     * @param menuId
     */
    public static void showNative(Context context, int menuId){
        if(context instanceof Activity){
            MenuManager menuManager = new MenuManager();
            // An id with no stored menu does nothing; the realm is closed before the click is
            // dispatched.
            Menu menu = menuManager.findMenu(menuId);
            menuManager.closeRealm();
            if (menu != null){
                ClickUtils.onMenuClick((Activity) context, menu);
            }
        }
    }

    /**
     * 展示带选项弹窗
     * @param context
     * @param title
     * @param content
     * @param confirmText
     * @param cancelText
     * @param showCancel
     * @param nativeProviderCallBack
     */
    public static void showTipsDialog(Activity context,
                                      String title,
                                      String content,
                                      String confirmText,
                                      String cancelText,
                                      boolean showCancel,
                                      final NativeProviderCallBack<String,String> nativeProviderCallBack){
        DialogInterface.OnClickListener cancelListener = null;
        // At least one of title or content is required; otherwise FAIL is returned with that
        // message.
        if((!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content) ) ){
            // The cancel button gets a listener only when showCancel is set; otherwise null is
            // passed. The two listeners tell the page which button was pressed through "cancel" or
            // "confirm".
            if(showCancel ){
                cancelListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        nativeProviderCallBack.callBack(PluginConstant.SUCCESS,"cancel");
                    }
                };
            }

            DialogUtils.showDialogIfAlive(context, content, title, confirmText, cancelText,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            nativeProviderCallBack.callBack(PluginConstant.SUCCESS,"confirm");
                        }
                    }, cancelListener);
        }else{
            nativeProviderCallBack.callBack(PluginConstant.FAIL,"title和content字段至少要填写一个");
        }
    }

    /**
     * 展示toast
     * @param context
     * @param duration
     * @param content
     * @param callBack
     */
    public static void showToast(Activity context,
                                 int duration,
                                 String content,
                                 NativeProviderCallBack<String,String> callBack){
        boolean param = checkParamCorrect(context, content, "content提示内容不能为空", false);
        if(param) {
            // duration is an int compared with 1.5, so 0 or 1 gives LENGTH_SHORT and 2 or more
            // gives LENGTH_LONG.
            int d = duration <= 1.5 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG;
            ToastUtils.showToastWithDuration(content, d);
        }
        // The page gets a result even when the content is empty, in that case FAIL.
        callBack.callBack(param? PluginConstant.SUCCESS : PluginConstant.FAIL,"");
    }

    /**
     * 更新审批状态
     * @param context
     * @param callbackId
     * @param message
     */
    public static void updateApprovalStatus(Context context, String callbackId, String message){
        // Forwards the callback id and message to an approval page; any other context is a no-op.
        if(context instanceof ApprovalDetailActivity){
            ((ApprovalDetailActivity) context).updateApprovalStatus(callbackId,message);
        }
    }

    /**
     * 更新消息已读状态
     * @param context
     * @param bizId
     */
    public static void updateMsgReadStatus(Context context, String bizId, Callback<JSONObject> callback){
        // With a null context no request is sent and the callback is never called.
        if(context != null){
            RequestVo vo = new RequestVo();
            vo.putParam("bizId",bizId);
            // Sends bizId to this server path; the response or error goes to the supplied
            // callback.
            vo.setPath("/sys/home/updateMessageStatus");
            RequestService requestService = new RequestService(context, vo);
            requestService.request(callback);
        }
    }

    /**
     * Intent extra keys that createWebView uses for the page URL and title.
     */
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
}
