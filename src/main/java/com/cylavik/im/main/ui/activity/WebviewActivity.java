/*
 * Hosts a WebviewFragment that shows a web page, and offers many static launchers that pack the
 * URL, title and display options into Intent extras. Most launchers first read a
 * guaguaSecurityLevel query parameter from the URL. A level above zero routes the launch through
 * PinVerifyHelper, so the screen opens only after a successful PIN check; a title of exactly
 * "0xtext" skips this check. At runtime the activity answers file chooser results through the
 * uploadMessage callbacks and closes on a scan result code. It passes other results and all back
 * presses to the fragment that renderViewTree creates.
 */
package com.cylavik.im.main.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.guagua.google.zxing.integration.android.IntentIntegrator;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.activity.WebviewPresenter;
import com.cylavik.im.main.ui.fragment.WebviewFragment;
import com.cylavik.im.main.utils.WebViewActivityController;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;

/**
 * @Description： web展示
 */
public class WebviewActivity extends SuperiorActivity<WebviewPresenter> {

    /**
     * Request code used by openImageChooserActivity; onActivityResult matches it to route the
     * picked files to the pending callback.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;

    /**
     * Pending file chooser callbacks, set from outside this class: uploadMessageAboveL takes
     * several URIs and uploadMessage takes one. Each is answered in onActivityResult and then set
     * to null so it is not answered twice.
     */
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    private WebviewFragment fragment;

    /**
     * Case-insensitive substring test. For example, a URL containing "?hasTitleBar=False" or
     * "hideTitleBar=1" gives true, which the launchers store as hidden_nav.
     */
    private static boolean checkTitleBar(String url){
        return url.toLowerCase().contains("hastitlebar=false") || url.toLowerCase().contains("hidetitlebar=1");
    }

    /**
     * Returns the larger of securityLevel and the URL's guaguaSecurityLevel value. For example,
     * guaguaSecurityLevel=2 with an input of 0 gives 2, and a lower URL value never lowers the
     * result. A missing or non-numeric parameter makes parseInt throw; the exception is caught and
     * the input level is returned unchanged.
     */
    private static int getSecurityLevel(String url , int securityLevel){
        try {
            if (!TextUtils.isEmpty(url)) {
                Uri target = Uri.parse(url);
                String targetSecurityLevelStr = target.getQueryParameter("guaguaSecurityLevel");
                int targetSecurityLevel = Integer.parseInt(targetSecurityLevelStr);
                if (targetSecurityLevel > securityLevel){
                    securityLevel = targetSecurityLevel;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return securityLevel;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        // Ignores other request codes, and does nothing if no multi-URI callback is pending.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null){
            return;
        }

        // A cancel, or a result with no intent, leaves results null, and null is still passed to
        // the callback.
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                // A multi-select result comes back as a ClipData list; for example, three picked
                // files give a three-element array.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a single data URI is present, it replaces any clip list with a one-element
                // array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * 启动webview
     *
     * @param context     上下文
     * @param isNeedBack  是否显示返回按钮
     * @param url         地址
     * @param title       标题
     * @param approveApp  未使用
     */
    public static void startActivity(Context context, boolean isNeedBack, String url, String title, boolean approveApp) {
        // Takes the level only from the URL, uses the caller's back button choice and never shows
        // a right close button; approve_app is always false here.
        startActivity(context, url, title, false, null, getSecurityLevel(url , 0), isNeedBack, false);
    }

    /**
     * Launches with no security check or PIN step. hidden_nav is fixed to false whatever the URL
     * says, and auto_close_after_jump is set to true.
     */
    public static void startActivityForAutoClose(Context context, String url, String title) {
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("approve_app", false);
        intent.putExtra("is_need_back", true);
        intent.putExtra("need_right_close", false);
        intent.putExtra("hidden_nav", false);
        intent.putExtra("securityLevel", 0);
        intent.putExtra("auto_close_after_jump", true);
        context.startActivity(intent);
    }

    /**
     * 跳转webview,finish后会带回数据
     *
     * @param context
     * @param url
     * @param title
     * @param requestCode
     */
    public static void startActivityForResult(final Activity context, final String url, final String title, int requestCode) {
        /**
         * 如果title为0xtext,则不校验安全级别
         */
        int securityLevel = 0;
        // True for every title except exactly "0xtext", so an empty or null title is still
        // checked.
        if(TextUtils.isEmpty(title) || !"0xtext".equals(title)) {
            securityLevel = getSecurityLevel(url , 0);
        }

        // Level 0 starts the screen at once. The securityLevel extra is always recomputed from the
        // URL, so with a "0xtext" title it can be above zero even though no PIN was asked.
        if (securityLevel == 0){
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("securityLevel", getSecurityLevel(url , 0));
            context.startActivityForResult(intent, requestCode);
        }else{
            // onSuccess builds the same intent as the direct branch; onFail does nothing, so the
            // screen never opens on failure.
            PinVerifyHelper.getInstance().startPinFlow(context, null, new PinVerifyResultListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("securityLevel", getSecurityLevel(url , 0));
                    context.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onFail() {

                }
            });
        }

    }

    /**
     * 启动WebView
     * @param context
     * @param url
     * @param title
     */
    public static void startActivity(Context context, String url, String title) {
        // These three overloads always show both the back and close buttons and differ only in
        // appId and approveApp. The URL level is passed in and read again inside, which gives the
        // same value.
        startActivity(context, url, title, false, null , getSecurityLevel(url , 0) , true , true);
    }

    public static void startActivity(Context context, String url, String title, String appId) {
        startActivity(context, url, title, false,appId , getSecurityLevel(url , 0) , true , true);
    }

    public static void startActivity(Context context, String url, String title, boolean approveApp) {
        startActivity(context, url, title, approveApp, null , getSecurityLevel(url , 0) , true , true);
    }

    /**
     * No security check. FLAG_ACTIVITY_NEW_TASK allows the launch from a context that is not an
     * activity. Only url, title and approve_app are set.
     */
    public static void startActivityNewTask(Context context, String url, String title, boolean approveApp){
        Intent intent = new Intent(context, WebviewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("approve_app", approveApp);
        context.startActivity(intent);
    }


    /**
     * 启动WebView
     *
     * @param context    上下文信息
     * @param url        希望显示的内容地址
     * @param title      希望显示的标题，若title为"0xtext"，则不做安全校验
     * @param approveApp 对应approve_app参数
     * @param appId      非空时作为AppId传入
     * @param isNeedBack 是否需要左边的返回按钮
     * @param needRightClose 是否需要右边的关闭按钮
     */
    public static void startActivity(Context context, String url, String title, boolean approveApp ,String appId , int securityLevel , boolean isNeedBack , boolean needRightClose) {
        /**
         * 如果title为0xtext,则不校验安全级别
         */
        int targetLevel = securityLevel;
        // Example: an input of 0 with a URL level of 3 gives targetLevel 3 and a PIN prompt. A
        // title of "0xtext" keeps targetLevel at the input securityLevel.
        if(TextUtils.isEmpty(title) || !"0xtext".equals(title)) {
            targetLevel = getSecurityLevel(url , securityLevel);
        }

        if (targetLevel == 0) {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("approve_app", approveApp);
            intent.putExtra("is_need_back" , isNeedBack);
            intent.putExtra("need_right_close",needRightClose);
            intent.putExtra("hidden_nav", checkTitleBar(url));
            if (appId != null) {
                intent.putExtra("AppId",appId);
            }
            // The extra stores the securityLevel argument, not targetLevel.
            intent.putExtra("securityLevel", securityLevel);
            context.startActivity(intent);
        } else {
            // onSuccess reuses the captured parameters, so it builds the same intent as the direct
            // branch, just later.
            PinVerifyHelper.getInstance().startPinFlow(context, null, new PinVerifyResultListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("approve_app", approveApp);
                    intent.putExtra("is_need_back" , isNeedBack);
                    intent.putExtra("need_right_close",needRightClose);
                    intent.putExtra("hidden_nav", checkTitleBar(url));
                    if (appId != null) {
                        intent.putExtra("AppId",appId);
                    }
                    intent.putExtra("securityLevel", securityLevel);
                    context.startActivity(intent);
                }

                @Override
                public void onFail() {
                    //do nothing
                }
            });
        }
    }


    public static void startActivity(String url, String title, String pcUrl,Context context) {
        // Argument order shifts here: pcUrl goes into the pcContext slot and title stays the
        // title.
        startActivity(context, url, pcUrl, title, false, null  , getSecurityLevel(url , 0) ,true , true);
    }

    /**
     * 启动WebView
     *
     * @param pcContext    PC端地址
     * @param mobileUrl     移动端地址
     * @param title   标题
     * @param approveApp 对应approve_app参数
     * @param appId      非空时作为AppId传入
     * @param isNeedBack 是否需要左边的返回按钮
     */
    public static void startActivity(Context context, String mobileUrl, String pcContext, String title, boolean approveApp,
                                     String appId, int securityLevel, boolean isNeedBack, boolean needRightClose) {
        /**
         * 如果title为0xtext,则不校验安全级别
         */
        int targetLevel = securityLevel;
        if(TextUtils.isEmpty(title) || !"0xtext".equals(title)) {
            // Only mobileUrl is checked for the security parameter and the title bar flags;
            // pcContext is passed through unchanged as extra_pc_url.
            targetLevel = getSecurityLevel(mobileUrl , securityLevel);
        }
        if (targetLevel == 0) {
            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("url", mobileUrl);
            intent.putExtra("title", title);
            intent.putExtra("approve_app", approveApp);
            intent.putExtra("is_need_back", isNeedBack);
            intent.putExtra("need_right_close", needRightClose);
            intent.putExtra("extra_pc_url", pcContext);
            intent.putExtra("hidden_nav", checkTitleBar(mobileUrl));
            if (appId != null) {
                intent.putExtra("AppId", appId);
            }
            intent.putExtra("securityLevel", securityLevel);
            context.startActivity(intent);
        } else {
            PinVerifyHelper.getInstance().startPinFlow(context, null, new PinVerifyResultListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(context, WebviewActivity.class);
                    intent.putExtra("url", mobileUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("approve_app", approveApp);
                    intent.putExtra("is_need_back", isNeedBack);
                    intent.putExtra("need_right_close", needRightClose);
                    intent.putExtra("extra_pc_url", pcContext);
                    intent.putExtra("hidden_nav", checkTitleBar(mobileUrl));
                    if (appId != null) {
                        intent.putExtra("AppId", appId);
                    }
                    intent.putExtra("securityLevel", securityLevel);
                    context.startActivity(intent);
                }

                @Override
                public void onFail() {
                    //do nothing
                }
            });
        }
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_webview;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectWebviewActivity(this);
    }

    @Override
    protected void renderViewTree() {
        // Creates the fragment that onBackPressed and the forwarded results rely on.
        transactionFragment();
    }

    private void transactionFragment() {
        fragment = new WebviewFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction tran = fragmentManager.beginTransaction();
        tran.replace(R.id.fragment_content, fragment);
        // The fragment is kept on the back stack. commitAllowingStateLoss avoids the exception a
        // plain commit throws once the activity state has been saved.
        tran.addToBackStack(null);
        tran.commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from WebViewActivityController after the base teardown.
        WebViewActivityController.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // The default back handling is never called; the fragment handles every back press.
        fragment.handleBack(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // If no callback is pending, nothing waits for the result, so it is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // The single URI is null on a cancel or missing intent; only the single-URI callback
            // uses it.
            Uri result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getData();
            // When both callbacks are set, the multi-URI one is answered and the single one stays
            // pending.
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }else if(requestCode == IntentIntegrator.REQUEST_CODE){
            // Closes only when the scan screen returned this code and the activity is not already
            // finishing or destroyed.
            if(resultCode == ScanActivity.RESULT_CODE_FINISH_WEB_ACTIVITY){
                if(!isFinishing() && !isDestroyed()) {
                    this.finish();
                }
            }
        }else{
            // Any other request code is forwarded to the fragment.
            fragment.onActivityResult(requestCode , resultCode , intent);
        }
    }

    public void openImageChooserActivity() {
        // Asks for any openable file of any type through a system chooser; the pick comes back to
        // onActivityResult under FILE_CHOOSER_RESULT_CODE.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, getString(R.string.choose_file)), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    public void finish() {
        Intent intent = getIntent();
        // If the screen was launched with mail_user_pwd_error set, closing it clears the session
        // id and the stored mail token and opens the mail login screen before finishing as usual.
        if (intent != null && intent.getBooleanExtra("mail_user_pwd_error",false) ){
            AccountCacheInfo.sessionId = "";
            BusinessCacheUtils.getInstance().setCylavikMailToken("");
            MailLoginActivity.startMailLoginActivity(WebviewActivity.this,"邮箱");
        }
        super.finish();
    }
}
