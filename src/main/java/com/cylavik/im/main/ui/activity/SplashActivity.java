/*
 * Launch screen that either asks for privacy-agreement consent or works out where to send the user
 * next. renderViewTree reads the launching intent's data URI for a shortcut target, a webview url
 * or a local approval/chat link, loads the cached splash and ad urls, then calls init, which shows
 * the cached splash image and starts the presenter's auto-login. The presenter answers through the
 * SplashContract.View callbacks, which update the skip label or navigate. Most navigation goes
 * through startApp, which starts the next screen and finishes this one; the parsed fields are the
 * state shared between renderViewTree and those callbacks.
 */
package com.cylavik.im.main.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.guagua.google.zxing.integration.android.IntentIntegrator;
import com.cylavik.im.baselib.account.AccountAdapter;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.baselib.account.AccountHelper;
import com.cylavik.im.login.LoginWeb;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.source.local.sharedpreferences.AdConfigCacheUtils;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.realm.model.ShortCutMenu;
import com.cylavik.im.main.newVersion.utils.ClickUtils;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.activity.SplashPresenter;
import com.cylavik.im.main.presenter.contract.activity.SplashContract;
import com.cylavik.im.main.ui.fragment.ConversationFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.PhoneUtils;
import com.cylavik.im.main.utils.SplashUtils;
import com.cylavik.im.main.utils.crcode.QRUtil;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.util.Utils;
import com.cylavik.im.push.PushManager;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.util.List;

public class SplashActivity extends SuperiorActivity<SplashPresenter> implements SplashContract.View {

    @BindView(R.id.splash_iv)
    ImageView mSplashIv;
    @BindView(R.id.ignore)
    TextView mIgnore;

    @BindView(R.id.tv_privacy_dialog)
    View privacyDialog;

    @BindView(R.id.btn_ok)
    Button privacyAgree;

    @BindView(R.id.btn_cancel)
    Button privacyDisAgree;


    @BindView(R.id.tv_privacy_content)
    View privacyContent;


    /**
     * Cached splash image named from mSplashUrl inside the splash directory; it is only shown, and
     * only made clickable, when the file exists.
     */
    private File mSplashImage;
    private String mSplashUrl;
    /**
     * Ad link from the config_file preferences; goToAdvert opens it only when both it and
     * mSplashUrl are non-empty.
     */
    private String mJumpUrl;
    /**
     * The url query parameter of a mainpage openWebview link; parsed only in the main process,
     * otherwise null.
     */
    private String mWebViewUrl;
    /**
     * The target query parameter of a mainpage shortcut link, matched against simple class names
     * in goToShortCutTarget.
     */
    private String mShortCutTaget;

    /**
     * Set only in the main process, for mainpage links whose path contains gotoApproval or
     * gotoChat; goToLocalUri reads its query parameters.
     */
    private Uri jumpLocalUri;  // 本地协议

    /**
     * Extra keys for MainActivity: SHOW_MESSAGE carries SPLASH_SHOW_MESSAGE from goToMessage,
     * SHOW_LOCAL carries 1 for approval and 2 for chat from goToLocalUri.
     */
    public static final String SPLASH_KEY_SHOW_MESSAGE = "splash_key_show_message";
    public static final String SPLASH_KEY_SHOW_LOCAL = "splash_key_show_LOCAL";

    /**
     * Request codes for screens started for a result; onActivityResult goes on to main when either
     * one comes back.
     */
    public static final int SPLASH_JUMP_URL_REQUEST = 0x1001;
    public static final int SPLASH_SHORT_CUT_REQUEST = 0x1002;
    public static final int SPLASH_SHOW_MESSAGE = 0x1003;

    @Override
    protected void inject() {
        Log.i(getTag(), "inject()");
        getActivityComponent().injectSplashActivity(this);
    }

    /**
     * get layout resource
     *
     * @return layout resource
     */
    @Override
    protected Object getLayoutResource() {
        Log.i(getTag(), "getLayoutResource()");
        // Runs before the layout is returned, so a duplicate launcher start is finished before any
        // splash work begins.
        handleSplashReStart();
        return R.layout.layout_splash;
    }

    private void handleSplashReStart() {
        // A launcher start (MAIN action with LAUNCHER category) into a task that already has other
        // activities below is finished, revealing the screen already running in that task.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            if (mainIntent != null) {
                String action = mainIntent.getAction();

                if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                }
            }
        }
    }

    @Override
    protected void renderViewTree() {
        Log.i(getTag(), "renderViewTree()");
        PushManager.getInstance().setDebugMode(true);
        // When isPrivacyAgreementShown returns true, normal startup waits for consent: the skip
        // label is hidden, the start flag is set, and the method returns after wiring the dialog
        // buttons.
        if (SharedPrefUtils.isPrivacyAgreementShown()) {
            mIgnore.setVisibility(View.GONE);
            mPresenter.applyStartFlag(true);
            privacyDialog.setVisibility(View.VISIBLE);
            privacyAgree.setOnClickListener(v -> {
                // Agreeing initializes the application, hides the dialog, dismisses the agreement
                // through SharedPrefUtils, then continues with the same account sync and init as
                // the normal path.
                MainApplication.getInstance().initialization();
                privacyDialog.setVisibility(View.GONE);
                SharedPrefUtils.dismissPrivacyAgreement();
                //同步账户信息到组件
                AccountAdapter.syncAccountData();
                init();
            });
            privacyDisAgree.setOnClickListener(v -> {
                // Declining shows a second dialog; its positive button only closes it, while its
                // negative button ends the whole process with System.exit(0).
                new AlertDialog.Builder(this).setMessage("\u60a8\u9700\u8981\u540c\u610f\u9690\u79c1\u6743\u6761\u6b3e\u624d\u80fd\u7ee7\u7eed\u4f7f\u7528\u5471\u5471,\u8bf7\u60a8\u67e5\u770b").setCancelable(true).setPositiveButton("\u53bb\u770b\u770b", (dialog, which) -> {

                }).setNegativeButton("\u6682\u4e0d", (dialog, which) -> {
                    System.exit(0);
                }).create().show();
            });
            // Tapping the agreement text opens the terms page in the login module's web view.
            privacyContent.setOnClickListener(v -> {
                LoginWeb.gotoWebview(this, "https://app.example/#/empower");
            });
            return;
        }
        // The shortcut is parsed in any process, but the webview and local links only in the main
        // process, so elsewhere they stay null.
        mShortCutTaget = parseShortCut();
        if (isMainProcess()) {
            mWebViewUrl = parseWebView();
            jumpLocalUri = parseJumpLocal();
        }
        mSplashUrl = PreferenceManager.getInstance().getString("config_file", "splash_url");
        mJumpUrl = PreferenceManager.getInstance().getString("config_file", "jump_url");
        // The image file name is derived from the splash url, so a changed url points at a
        // different cached file.
        mSplashImage = new File(SplashUtils.getSplashDir(), SplashUtils.getCacheFileName(mSplashUrl));
        // A webview link takes priority over all the splash and ad setup below: logged-out users
        // go to login, logged-in ones sync, run init and go straight to main, and both paths
        // return here.
        if (!TextUtils.isEmpty(mWebViewUrl)) {
            SplashUtils.showing = true;
            if (!AccountCacheInfo.isLoggedIn()) {
                goToLogin();
                return;
            } else {
                //同步账户信息到组件
                AccountAdapter.syncAccountData();
                init();
                goToMain();
                return;
            }
        }
        // A shortcut is checked before a local link and only one branch runs; each sets its
        // presenter flag plus the start flag and hides the skip label.
        if (!TextUtils.isEmpty(mShortCutTaget)) {
            mPresenter.openShortcut = true;
            mPresenter.applyStartFlag(true);
            mIgnore.setVisibility(View.GONE);
        } else if (jumpLocalUri != null) {
            mPresenter.openLocalUri = true;
            mPresenter.applyStartFlag(true);
            mIgnore.setVisibility(View.GONE);
        } else if (!CommonUtils.getInstance().isEmptyString(mSplashUrl)) {
            // With a splash url configured and its image already on disk, skip sends the user to
            // login or main, and tapping the image opens the ad for logged-in users; otherwise the
            // skip label is hidden.
            if (mSplashImage != null && mSplashImage.exists()) {
                mIgnore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCacheInfo.isLoggedIn()) {
                            goToLogin();
                        } else {
                            goToMain();
                        }
                    }
                });
                mSplashIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!AccountCacheInfo.isLoggedIn()) {
                            goToLogin();
                        } else {
                            forwardToAdvert(SplashActivity.this);
                        }
                    }
                });
            } else {
                mIgnore.setVisibility(View.GONE);
            }
        } else {
            mIgnore.setVisibility(View.GONE);
        }
        // On such a device, when neither account check reports a login and the login type is not
        // type one, the cached account info is cleared before it is synced.
        if (PhoneUtils.isObmDevice() && !AccountHelper.getInstance().isLoggedIn() && !AccountCacheInfo.isLoggedIn() && !BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            AccountCacheUtils.getInstance().clearAccountInfo();
        }
        //同步账户信息到组件
        AccountAdapter.syncAccountData();
        init();
    }

    /**
     * Returns the whole launching URI only for an ACTION_VIEW intent with host mainpage in any
     * case and a path containing gotoApproval or gotoChat; for example host MainPage with path
     * /gotoChat is returned, anything else gives null.
     */
    private Uri parseJumpLocal() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
                String host = uri.getHost();
                String path = uri.getPath();

                if ("mainpage".equalsIgnoreCase(host)) {
                    if (!TextUtils.isEmpty(path) && path.contains("gotoApproval")) {
                        return uri;
                    }
                    if (!TextUtils.isEmpty(path) && path.contains("gotoChat")) {
                        return uri;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same intent and host checks with a path containing shortcut; returns the target query
     * parameter, which is null when the link has none.
     */
    private String parseShortCut() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
                String host = uri.getHost();
                String path = uri.getPath();

                if ("mainpage".equalsIgnoreCase(host) && !TextUtils.isEmpty(path) && path.contains("shortcut")) {
                    return uri.getQueryParameter("target");
                }
            }
        }
        return null;
    }

    /**
     * Same intent and host checks with a path containing openWebview; returns the url query
     * parameter, or null.
     */
    private String parseWebView() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (TextUtils.equals(getIntent().getAction(), Intent.ACTION_VIEW)) {
                String host = uri.getHost();
                String path = uri.getPath();

                if ("mainpage".equalsIgnoreCase(host) && !TextUtils.isEmpty(path) && path.contains("openWebview")) {
                    return uri.getQueryParameter("url");
                }
            }
        }
        return null;
    }

    /**
     * Common last step of the startup paths that reach the presenter: sets up logging, shows the
     * cached splash image unless a shortcut is pending, then starts the presenter's auto-login
     * with the app's version name.
     */
    private void init() {
        CommonUtils.getInstance().initLog(MainApplication.getInstance());
        if (mSplashImage != null && mSplashImage.exists() && TextUtils.isEmpty(mShortCutTaget)) {
            // Memory and disk caching are skipped since the source is already a local file, and
            // bg_splash is shown on error; because the load finishes asynchronously, the callback
            // first checks the view and activity are still alive, and records the ad display time
            // only once the image is set.
            Glide.with(this).load(mSplashImage).apply(new RequestOptions().skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate().centerCrop().error(R.drawable.bg_splash)).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    if (mSplashIv != null && !isDestroyed()) {
                        mSplashIv.setBackground(resource);
                        AdConfigCacheUtils.getInstance().setShowAdTime(System.currentTimeMillis());
                    }
                }
            });
        }
        mPresenter.autoLogin(Utils.getVersionName(this));
    }

    private boolean isMainProcess() {
        // The package name is the default process name, so only the process whose pid and name
        // both match counts; a process declared with a suffix such as :remote does not.
        ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();

        boolean isMainProcess = false;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo processInfo : runningAppProcesses) {
            if (processInfo.pid == myPid && mainProcessName.equals(processInfo.processName)) {
                isMainProcess = true;
                break;
            }
        }
        return isMainProcess;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Whatever the result code, returning from the ad web view, the gate QR code screen or the
        // QR scanner continues to the main screen.
        if (requestCode == SPLASH_JUMP_URL_REQUEST || requestCode == SPLASH_SHORT_CUT_REQUEST || requestCode == IntentIntegrator.REQUEST_CODE) {
            goToMain();
        }
    }

    @Override
    public void goToLocalUri() {
        Log.i(getTag(), "goToLocalUri()");
        if (jumpLocalUri != null) {
            String path = jumpLocalUri.getPath();
            // Approval links pass approvalType and displayCode with SHOW_LOCAL set to 1; chat
            // links pass chatType and chatId with SHOW_LOCAL set to 2.
            if (!TextUtils.isEmpty(path) && path.contains("gotoApproval")) {
                String approvalType =  jumpLocalUri.getQueryParameter("approvalType");
                String displayCode = jumpLocalUri.getQueryParameter("displayCode");

                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                intent.putExtra(SPLASH_KEY_SHOW_LOCAL, 1);
                intent.putExtra("localType", "approval");
                intent.putExtra("approvalType", approvalType);
                intent.putExtra("displayCode", displayCode);
                startApp(intent);
            } else if (!TextUtils.isEmpty(path) && path.contains("gotoChat")) {
                String chatType =  jumpLocalUri.getQueryParameter("chatType");
                String chatId = jumpLocalUri.getQueryParameter("chatId");
                String draft = jumpLocalUri.getQueryParameter("draft");
                // A non-empty draft is saved in the draft preferences file under the chatId key
                // before the main screen opens.
                if (!TextUtils.isEmpty(draft)) {
                    PreferenceManager.getInstance().putString("draft", chatId, draft);
                }

                Intent intent = new Intent();
                intent.setClass(SplashActivity.this, MainActivity.class);
                intent.putExtra(SPLASH_KEY_SHOW_LOCAL, 2);
                intent.putExtra("localType", "chat");
                intent.putExtra("chatType", chatType);
                intent.putExtra("chatId", chatId);
                startApp(intent);
            }

        }
        // Runs even when jumpLocalUri is null or its path matches neither keyword, in which case
        // no screen is started.
        MainApplication.getInstance().preloadDataDone();
    }

    @Override
    public void goToShortCutTarget() {
        Log.i(getTag(), "goToShortCutTarget()");
        // The scanner and gate QR screens start for a result and this activity stays open until
        // onActivityResult forwards to main; the other matches either finish here or go through
        // startApp.
        if (TextUtils.equals(ToolbarCaptureActivity.class.getSimpleName(), mShortCutTaget)) {
            QRUtil.startScanForResult(this, "from_type", 2);
        } else if (TextUtils.equals(GateQrcodeActivity.class.getSimpleName(), mShortCutTaget)) {
            GateQrcodeActivity.startActivityForResult(this, SPLASH_SHORT_CUT_REQUEST);
        }else if (TextUtils.equals(DynamicPasswordActivity.class.getSimpleName(), mShortCutTaget)) {
            // Rebuilds the tapped shortcut menu item from the shortcut_extra_menu extras and hands
            // it to ClickUtils; a missing int extra reads as 0.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                ShortCutMenu shortCutMenu = new ShortCutMenu();
                shortCutMenu.setId(extras.getInt("shortcut_extra_menu_id"));
                shortCutMenu.setName(extras.getString("shortcut_extra_menu_name"));
                shortCutMenu.setReqType(extras.getString("shortcut_extra_menu_type"));
                shortCutMenu.setSecurityLevel(extras.getInt("shortcut_extra_menu_level"));
                shortCutMenu.setTarget(extras.getString("shortcut_extra_menu_target"));
                ClickUtils.handleShortCutClick(this, shortCutMenu);
                finish();
            } else {
                // Without extras the dynamic password screen is opened directly with 0.
                DynamicPasswordActivity.startActivity(this, 0);
                finish();
            }

        } else if (TextUtils.equals("DefaultShortCut", mShortCutTaget)) {

            Bundle extras = getIntent().getExtras();
            // Unlike the dynamic password branch, missing extras here start nothing and leave the
            // splash open.
            if (null != extras) {
                ShortCutMenu shortCutMenu = new ShortCutMenu();
                shortCutMenu.setId(extras.getInt("shortcut_extra_menu_id"));
                shortCutMenu.setName(extras.getString("shortcut_extra_menu_name"));
                shortCutMenu.setReqType(extras.getString("shortcut_extra_menu_type"));
                shortCutMenu.setSecurityLevel(extras.getInt("shortcut_extra_menu_level"));
                shortCutMenu.setTarget(extras.getString("shortcut_extra_menu_target"));
                ClickUtils.handleShortCutClick(this, shortCutMenu);
                finish();
            }

        } else if (TextUtils.equals(MainActivity.class.getSimpleName(), mShortCutTaget)) {
            goToMain();
        } else if (TextUtils.equals(ConversationFragment.class.getSimpleName(), mShortCutTaget)) {
            goToMessage();
        }
        MainApplication.getInstance().preloadDataDone();
    }

    @Override
    public void goToLogin() {
        Log.i(getTag(), "goToLogin()");
        // On such a device with login type one, nothing is started and the splash stays open.
        if (PhoneUtils.isObmDevice() && BusinessCacheUtils.getInstance().isLoginTypeOne()) {
            return;
        }
        startApp(new Intent(this, LoginActivity.class));
    }

    @Override
    public void goToMain() {
        Log.i(getTag(), "goToMain()");
        Intent intent = new Intent();
        // Accounts of the special person type go to DirectorsMainActivity, all others to
        // MainActivity.
        if (AccountCacheUtils.getInstance().isSpecialPersonType()) {
            intent.setClass(SplashActivity.this, DirectorsMainActivity.class);
        } else {
            intent.setClass(SplashActivity.this, MainActivity.class);
        }
        // The launching intent's data URI and extras are passed on, so the main screen receives
        // the same link.
        Intent activityIntent = getIntent();
        if (activityIntent != null) {
            Bundle bundle = activityIntent.getExtras();
            if (activityIntent.getData() != null) {
                intent.setData(activityIntent.getData());
            }
            if (bundle != null) {
                // the router's raw uri is the app's own (a push's link to /main/index), never an outside caller's
                bundle.remove(ARouter.RAW_URI);
                intent.putExtras(bundle);
            }
        }
        MainApplication.getInstance().preloadDataDone();
        startApp(intent);
    }

    private void goToAdvert() {
        if (!TextUtils.isEmpty(mJumpUrl) && !TextUtils.isEmpty(mSplashUrl)) {
            Log.i("splash", "mJumpUrl==" + mJumpUrl + "===mSplashUrl==" + mSplashUrl);
            // Clears the presenter's start flag, then opens the ad link in a web view titled by
            // the link's own title query parameter; onActivityResult moves on to main when it
            // returns.
            mPresenter.applyStartFlag(false);
            Uri uri = Uri.parse(mJumpUrl);
            String title = uri.getQueryParameter("title");
            WebviewActivity.startActivityForResult(this, mJumpUrl, title, SPLASH_JUMP_URL_REQUEST);
            MainApplication.getInstance().preloadDataDone();
        }
    }

    /**
     * Used for the ConversationFragment shortcut: opens MainActivity with the show-message extra.
     */
    private void goToMessage() {
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this, MainActivity.class);
        intent.putExtra(SPLASH_KEY_SHOW_MESSAGE, SPLASH_SHOW_MESSAGE);
        MainApplication.getInstance().preloadDataDone();
        startApp(intent);
    }

    /**
     * Finishing right after starting keeps the splash out of the back stack, so back from the next
     * screen does not return here.
     */
    private void startApp(Intent intent) {
        startActivity(intent);
        finish();
    }

    @Override
    public void timer(final int t) {
        // During the countdown the skip label is not clickable and shows t through the skip
        // string.
        mIgnore.setClickable(false);
        mIgnore.setText(getString(R.string.skip, t));
    }

    @Override
    public void timerForce(int t) {
        // Once the forced part of the countdown is over, the label becomes clickable and shows t
        // through the ignore string.
        mIgnore.setClickable(true);
        mIgnore.setText(getString(R.string.ignore, t));
    }

    @Override
    public void finishView() {
        Log.i(getTag(), "finishView()");
        finish();
    }

    @Override
    public void showToast(Object message) {
        Log.i(getTag(), "showToast()");
        // A String is shown as text and an Integer as a string resource id; any other type shows
        // nothing.
        if (message instanceof String) {
            Toast.makeText(this, (String) message, Toast.LENGTH_SHORT).show();
        } else if (message instanceof Integer) {
            Toast.makeText(this, (Integer) message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called from the splash image's click listener to open the ad.
     */
    static void forwardToAdvert(SplashActivity splashActivity) {
        splashActivity.goToAdvert();
    }
 }
