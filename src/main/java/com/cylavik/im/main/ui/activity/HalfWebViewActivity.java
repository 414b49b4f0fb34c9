/*
 * Hosts a WebviewFragment in a half-height sheet and gives callers static launchers that decide,
 * from the URL, whether a PIN check must pass before the page opens. Each launcher reduces to
 * getSecurityLevel. A level of zero starts the activity at once, while any higher level runs
 * PinVerifyHelper's PIN flow and starts the activity only from its onSuccess. Once running,
 * renderViewTree installs the fragment and the dismiss controls. Back presses and unmatched
 * activity results are forwarded to that fragment, and file-chooser results go to whichever
 * pending WebView upload callback is set.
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
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.ValueCallback;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.guagua.google.zxing.integration.android.IntentIntegrator;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.presenter.activity.WebviewPresenter;
import com.cylavik.im.main.ui.fragment.WebviewFragment;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.PinVerifyResultListener;

public class HalfWebViewActivity extends SuperiorActivity<WebviewPresenter> {
    /**
     * Request code used by openImageChooserActivity; onActivityResult matches on it to route the
     * picked file to the pending upload callback.
     */
    public static final int FILE_CHOOSER_RESULT_CODE = 10000;
    /**
     * Pending single-URI file-chooser callback; it receives the picked URI, or null on cancel, and
     * is then cleared so it is answered only once.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending multi-URI file-chooser callback; when both callbacks are set, this one takes
     * precedence in onActivityResult and is cleared after its answer.
     */
    public ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Created in renderViewTree; onBackPressed and the fallthrough branch of onActivityResult
     * dereference it, so they rely on renderViewTree having run.
     */
    private WebviewFragment fragment;

    /**
     * Convenience launchers fill in defaults: no app approval and no app id unless given, a
     * security level read from the URL with a floor of 0, and both the back and right-close flags
     * on. The full overload recomputes the level from the same URL with that value as its floor,
     * so the result is the same.
     */
    public static void startActivity(Context context, String url, String title) {
        startActivity(context, url, title, false, null, getSecurityLevel(url, 0), true, true);
    }

    public static void startActivity(Context context, String url, String title, String appid) {
        startActivity(context, url, title, false, appid, getSecurityLevel(url, 0), true, true);
    }

    public static void startActivity(Context context, String url, String title, boolean approveApp) {
        startActivity(context, url, title, approveApp, null, getSecurityLevel(url, 0), true, true);
    }

    /**
     * Unlike the other overloads, this one takes the back flag from the caller and always turns
     * the right-close flag off.
     */
    public static void startActivity(Context context, boolean isNeedBack, String url, String title, boolean approveApp) {
        startActivity(context, url, title, approveApp, null, getSecurityLevel(url, 0), isNeedBack, false);
    }


    /**
     * Starts the full-screen form with FLAG_ACTIVITY_NEW_TASK, which Android requires when the
     * context is not an Activity. It sets no half_mode extra and skips the security-level and PIN
     * checks.
     */
    public static void startActivityNewTask(Context context, String url, String title, boolean approveApp) {
        Intent intent = new Intent(context, HalfWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("approve_app", approveApp);
        context.startActivity(intent);
    }

    /**
     * Core launcher. The title "0xtext" makes it use the given securityLevel as is; any other
     * title takes the larger of securityLevel and the URL's guaguaSecurityLevel parameter. For
     * example, securityLevel 0 with a URL ending in ?guaguaSecurityLevel=2 gives level 2, so the
     * PIN flow runs first.
     */
    public static void startActivity(Context context,
                                     String url,
                                     String title,
                                     boolean approveApp,
                                     String appId,
                                     int securityLevel,
                                     boolean is_need_back,
                                     boolean need_right_close) {
        int level = !TextUtils.isEmpty(title) && "0xtext".equals(title) ? securityLevel : getSecurityLevel(url, securityLevel);
        if (level == 0) {
            Intent intent = new Intent(context, HalfWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("approve_app", approveApp);
            intent.putExtra("is_need_back", is_need_back);
            intent.putExtra("need_right_close", need_right_close);
            // half_mode marks the intent as the sheet form. The securityLevel extra stored below
            // is the argument as passed, not the computed level.
            intent.putExtra("half_mode", true);
            if (appId != null) {
                intent.putExtra("AppId", appId);
            }
            intent.putExtra("securityLevel", securityLevel);
            // Only this direct path applies the bottom_in/bottom_out transition; the PIN path
            // below starts the activity without it.
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
        } else {
            // A non-zero level defers the launch until the PIN flow reports success, and the
            // callback rebuilds the intent with the same extras. onFail is empty, so a failed or
            // abandoned check opens nothing.
            PinVerifyHelper.getInstance().startPinFlow(context, null, new PinVerifyResultListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(context, HalfWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("approve_app", approveApp);
                    intent.putExtra("is_need_back", is_need_back);
                    intent.putExtra("need_right_close", need_right_close);
                    intent.putExtra("half_mode", true);
                    if (appId != null) {
                        intent.putExtra("AppId", appId);
                    }
                    intent.putExtra("securityLevel", securityLevel);
                    context.startActivity(intent);
                }

                @Override
                public void onFail() {

                }
            });
        }

    }

    /**
     * The parameters here come in the order url, title, preUrl, context and are reordered to the
     * context, url, preUrl, title form below.
     */
    public static void startActivity(String url, String title, String preUrl, Context context) {
        startActivity(context, url, preUrl, title, false, null, getSecurityLevel(url, 0), true, true);
    }

    /**
     * Makes the same level decision as the core launcher. It also stores preUrl as extra_pc_url,
     * and neither path applies the slide-up transition.
     */
    public static void startActivity(Context context,
                                     String url,
                                     String preUrl,
                                     String title,
                                     boolean approveApp, String appId, int securityLevel, boolean is_need_back, boolean need_right_close) {
        int level = !TextUtils.isEmpty(title) && "0xtext".equals(title) ? securityLevel : getSecurityLevel(url, securityLevel);
        if (level == 0) {
            Intent intent = new Intent(context, HalfWebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("approve_app", approveApp);
            intent.putExtra("is_need_back", is_need_back);
            intent.putExtra("need_right_close", need_right_close);
            intent.putExtra("extra_pc_url", preUrl);
            intent.putExtra("half_mode", true);
            if (appId != null) {
                intent.putExtra("AppId", appId);
            }
            intent.putExtra("securityLevel", securityLevel);
            context.startActivity(intent);
        } else {
            PinVerifyHelper.getInstance().startPinFlow(context, null, new PinVerifyResultListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(context, HalfWebViewActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", title);
                    intent.putExtra("approve_app", approveApp);
                    intent.putExtra("is_need_back", is_need_back);
                    intent.putExtra("need_right_close", need_right_close);
                    intent.putExtra("half_mode", true);
                    if (appId != null) {
                        intent.putExtra("AppId", appId);
                    }
                    intent.putExtra("extra_pc_url", preUrl);
                    intent.putExtra("securityLevel", securityLevel);
                    context.startActivity(intent);
                }

                @Override
                public void onFail() {

                }
            });
        }

    }

    /**
     * Launches for a result under the caller's request code. The title "0xtext" forces level 0;
     * any other title reads the level from the URL with a floor of 0. No half_mode, approval or
     * app-id extras are added, and on the PIN path the activity starts only on success.
     */
    public static void startActivityForResult(final Activity activity, String url, String title, final int mFlightViewRequestCode) {
        final Intent intent = new Intent(activity, HalfWebViewActivity.class);
        final String url_tmp = url;
        int level = !TextUtils.isEmpty(title) && "0xtext".equals(title) ? 0 : getSecurityLevel(url_tmp, 0);
        if (level == 0) {
            intent.putExtra("url", url_tmp);
            intent.putExtra("title", title);
            intent.putExtra("securityLevel", getSecurityLevel(url_tmp, 0));
            activity.startActivityForResult(intent, mFlightViewRequestCode);
        } else {
            PinVerifyHelper.getInstance().startPinFlow(activity, null, new PinVerifyResultListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(activity, HalfWebViewActivity.class);
                    intent.putExtra("url", url_tmp);
                    intent.putExtra("title", title);
                    intent.putExtra("securityLevel", securityLevelOf(url, 0));
                    activity.startActivityForResult(intent, mFlightViewRequestCode);
                }

                @Override
                public void onFail() {

                }
            });

        }


    }

    /**
     * Package-visible wrapper over getSecurityLevel, called from the anonymous PIN callback in
     * startActivityForResult.
     */
    static int securityLevelOf(String url, int defaultLevel) {
        return getSecurityLevel(url, defaultLevel);
    }

    /**
     * Returns the larger of defaultLevel and the integer in the URL's guaguaSecurityLevel query
     * parameter. An empty URL returns defaultLevel early. A missing parameter
     * (Integer.parseInt(null) throws) or a non-numeric value lands in the catch, which also
     * returns defaultLevel. Example: default 1 with ?guaguaSecurityLevel=3 gives 3, and default 3
     * with level 1 gives 3.
     */
    private static int getSecurityLevel(String url, int defaultLevel) {
        int result = defaultLevel;
        try {
            if (TextUtils.isEmpty(url)) {
                return defaultLevel;
            }

            Uri uri = Uri.parse(url);
            int level = Integer.parseInt(uri.getQueryParameter("guaguaSecurityLevel"));
            result = level > defaultLevel ? level : defaultLevel;
        } catch (Exception e) {
            e.printStackTrace();
        }


        return result;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectHalfWebViewActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_half_webview;
    }

    /**
     * Replaces the fragment_content container with a fresh WebviewFragment and adds the
     * transaction to the back stack. commitAllowingStateLoss lets the commit go through even after
     * the activity state has been saved.
     */
    private void transactionFragment() {
        fragment = new WebviewFragment();
        FragmentManager mFm = getSupportFragmentManager();
        FragmentTransaction mActivityTransaction = mFm.beginTransaction();
        mActivityTransaction.replace(R.id.fragment_content, fragment);
        mActivityTransaction.addToBackStack(null);
        mActivityTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void renderViewTree() {
        // The fragment is installed first so the field is set before any back press or result can
        // reach it.
        transactionFragment();
        // Both top_view and the close icon hide top_view and then call the overridden finish
        // below.
        final View view = findViewById(R.id.top_view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        // top_view fades from fully transparent to opaque when the sheet opens.
        Animation alphaAnimation = new AlphaAnimation(0f, 1f);
        alphaAnimation.setDuration(500);//动画持续时间
        alphaAnimation.setRepeatCount(0);//不循环
        view.startAnimation(alphaAnimation);
        ImageView cancle = (ImageView) findViewById(R.id.button_icon);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view.setVisibility(View.INVISIBLE);
                finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.title_tv);
        // The layout's own title text stays when the extra is missing or empty.
        String titleText = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(titleText)) {
            title.setText(titleText);
        }
    }

    /**
     * The close controls and the scan-result branch all exit through here. When the intent carries
     * mail_user_pwd_error, the cached session id and mail token are cleared and the mail login
     * screen opens before this activity closes.
     */
    @Override
    public void finish() {
        Intent intent = getIntent();
        if (intent != null) {
            boolean pwdError = intent.getBooleanExtra("mail_user_pwd_error", false);
            if (pwdError) {
                AccountCacheInfo.sessionId = "";
                BusinessCacheUtils.getInstance().setCylavikMailToken("");
                MailLoginActivity.startMailLoginActivity(this, "邮箱");
            }
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // File-chooser results go to the pending upload callback, and scan results may close this
        // page. Every other request code is forwarded to the WebviewFragment.
        if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // With no pending callback, nothing is waiting for the pick, so the result is dropped.
            if (null == uploadMessage && null == uploadMessageAboveL) {
                return;
            }
            // A cancelled result or a missing intent becomes null, which the single-URI callback
            // still receives before it is cleared.
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        } else if (requestCode == IntentIntegrator.REQUEST_CODE) {
            // Only the scan screen's finish code closes this page, and only when it is not already
            // finishing or destroyed.
            if (resultCode == ScanActivity.RESULT_CODE_FINISH_WEB_ACTIVITY) {
                if (!isFinishing() && !isDestroyed()) {
                    finish();
                }
            }
        } else {
            fragment.onActivityResult(requestCode, resultCode, intent);
        }

    }

    /**
     * Builds the array for the multi-URI callback. It first collects every clip item's URI, but a
     * non-null data string then replaces that list with a single URI. Any non-OK result, or no
     * intent, sends null. The callback is cleared afterwards so it is answered once.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_RESULT_CODE || uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
    }

    /**
     * Opens the system chooser for openable content of any MIME type; the pick comes back through
     * onActivityResult under FILE_CHOOSER_RESULT_CODE.
     */
    public void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        startActivityForResult(Intent.createChooser(i, this.getString(R.string.choose_file)),
                FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * Back is handed entirely to the WebviewFragment. super is not called, so this activity does
     * not finish on back by itself.
     */
    @Override
    public void onBackPressed() {
        fragment.handleBack(true);
    }
}
