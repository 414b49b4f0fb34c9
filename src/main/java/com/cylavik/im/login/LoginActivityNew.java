/*
 * Runs the login screen: it checks the account form and passes login requests to a presenter, and
 * it shows or hides the password, picture-captcha and SMS-code rows according to verification
 * status codes. onCreate inflates a layout, initView binds the views and applies style and cached
 * defaults, then initData registers listeners, creates LoginPresenterImpl and asks for a captcha
 * id. Most actions need the captcha id held by LoginManager; when it is empty they call reLoad
 * type 1 to fetch one instead of going ahead. Results come back through the LoginView callbacks
 * (showCaptcha, showCaptchaImg, startCountDown, loginDone, loginError), which change the rows, the
 * countdown and the progress dialog.
 */
package com.cylavik.im.login;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.login.contract.LoginPresenter2;
import com.cylavik.im.login.contract.LoginView;
import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.login.event.SsoLoginStatisticTrack;
import com.cylavik.im.login.model.ItemStyle;
import com.cylavik.im.login.presenter.LoginPresenterImpl;
import com.cylavik.im.login.util.AppInstallUtil;
import com.cylavik.im.login.util.Const;
import com.cylavik.im.login.util.DisplayUtil2;
import com.cylavik.im.login.util.LoginParamUtil;
import com.cylavik.im.login.util.LoginTypeCache;
import com.cylavik.im.login.util.SignatureUtil;
import com.cylavik.im.login.view.CommonPopWindow;
import com.cylavik.im.login.view.ProgressDialogHelper;
import com.cylavik.im.gallery.view.SystemBarTintManager;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 登陆界面
 */
public class LoginActivityNew extends AppCompatActivity implements
        View.OnClickListener,View.OnFocusChangeListener,
        CompoundButton.OnCheckedChangeListener, LoginView, CommonPopWindow.PopWindowCallback {
    private static final String FLAG_SUPPORT = "1";
    /**
     * Assigned only through setPresenter. showImageCode and sendSmsCode return early while it is
     * null; the other callers use it directly.
     */
    private LoginPresenter2 mPresenter;
    /**
     * Created lazily by startLogin and set back to null in onStop, so the next login after the
     * screen is stopped builds a new dialog.
     */
    private ProgressDialog mProgressDialog;

    RelativeLayout mContent;
    private TextView mTitle;
    EditText mEdTop;
    EditText mEdPassWord;
    CheckBox mTvSwitch;
    LinearLayout mLLPassWord;
    EditText mEdPicCode;
    ImageView mIvPicCode;
    LinearLayout mLLPicCode;
    EditText mEdSmsCode;
    TextView mTvSendSms;
    LinearLayout mLLSmsCode;
    TextView mTvUnlock;
    TextView mTvReset;
    protected SystemBarTintManager mTintManager;

    ImageButton mImgXYIcon;
    TextView mTvUserAgreement;
    TextView mTvPrivacy;

    Button mBtLogin;

    boolean hasId = false;
    boolean hasPhone = false;
    boolean hasNew = false;
    /**
     * Built on the first startCountDown and reused for later sends; onDestroy cancels it and
     * clears it.
     */
    private CountDownTimer mTimer;

    private volatile ConcurrentHashMap<Integer, Boolean> mStyleMap = new ConcurrentHashMap<>();
    private ItemStyle mStyle;

    private static final String TAG = "LoginSdk";
    private View mTopLine;
    private View mPassWordLine;
    private View mSmsLine;
    private View mPicLine;
    /**
     * Static, so all instances of this activity share one value and it outlives recreation of the
     * screen. initDefault sets it from the cache, and getUserLoginType maps it to the value sent
     * to the server.
     */
    private static int CURRENT_TYPE;
    Button mBtn1;
    private LinearLayout mBottom;
    private RelativeLayout mRoot;
    LinearLayout mAccountTop;
    TextView mTvRegister;
    private Dialog mDialog;

    /**
     * 重新实现创建的view，方便开发者自定制登录界面。
     */
    public View redefineLayout() {
        // onCreate calls this twice and uses the second result, so an override should be cheap and
        // must return a new, unattached view each time. It is used only in debug mode or on
        // tablets.
        return null;
    }

    /**
     * 获取当前登录界面类型
     */
    public int getCurrentType() {
        // Returns the static type, so every instance reports the same value.
        return CURRENT_TYPE;
    }


    @Override
    public boolean isActive() {
        // Returns true whatever the activity's lifecycle state is.
        return true;
    }

    @Override
    public void setPresenter(LoginPresenter2 presenter) {
        // initData relies on this being called during construction of LoginPresenterImpl, because
        // mPresenter is used right after that constructor runs.
        mPresenter = presenter;
    }

    /**
     * 检查密码和账户
     */
    private boolean checkCode(boolean needsms) {
        //未勾选用户协议及隐私条款时不能提交
        if (!mImgXYIcon.isSelected()){
            // The agreement check runs first, so no field is validated until the user selects the
            // agreement icon, which onClick toggles.
            Toast.makeText(LoginActivityNew.this, "请先阅读并同意用户使用协议和隐私权条款", Toast.LENGTH_SHORT).show();
            return false;
        }

        String s = mEdTop.getText().toString();
        if (TextUtils.isEmpty(s)) {
            Toast.makeText(LoginActivityNew.this, "请输入用户名", Toast.LENGTH_SHORT).show();
            return false;
        }

        // Only rows that are currently visible are required, and showCaptcha decides which rows
        // are visible.
        if (mLLPassWord.getVisibility() == View.VISIBLE) {
            s = mEdPassWord.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(LoginActivityNew.this, getString(R.string.need_password), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        if (mLLPicCode.getVisibility() == View.VISIBLE) {
            s = mEdPicCode.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(LoginActivityNew.this, getString(R.string.need_pic_code), Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        // The send-SMS button passes false, because the SMS code is what the user is about to
        // request.
        if (!needsms) {
            return true;
        }

        if (mLLSmsCode.getVisibility() == View.VISIBLE) {
            s = mEdSmsCode.getText().toString();
            if (TextUtils.isEmpty(s)) {
                // The message follows the same dynamic-password setting that setDynamicUI uses to
                // choose the field's hint.
                if (LoginManager.getInstance().isUseDynamicPwd()) {
                    Toast.makeText(LoginActivityNew.this, getString(R.string.dynamic_hint), Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(LoginActivityNew.this, getString(R.string.need_sms), Toast.LENGTH_SHORT).show();

                }
                return false;
            }
        }

        return true;
    }

    /**
     * 点击登录逻辑处理
     */
    private void doLogin() {
        // Hides the keyboard first so the toast and progress dialog are not covered.
        hideKeyboard();

        if (!checkCode(true)) {
            return;
        }

        // The progress dialog is shown before the captcha id is checked, and it stays up until
        // loginDone or loginError dismisses it.
        startLogin();

        HashMap<String, Object> params;
        // With no captcha id this tap only requests one through reLoad and submits no credentials.
        if (TextUtils.isEmpty(LoginManager.getInstance().getCaptchaId())) {
            reLoad("FROM_LOGIN", 1);
        } else {
            // getUserLoginType only returns "0", "1" or "2", so this parseInt cannot throw.
            params = LoginParamUtil.buildLoginParams(LoginActivityNew.this,
                    getAccountTop(),
                    getPassWord(),
                    getPicCode(),
                    getSmsCode(),
                    LoginManager.getInstance().getExtParam(),
                    Integer.parseInt(getUserLoginType()));
            new SsoLoginStatisticTrack(LoginActivityNew.this).setEventId("901577073007").commit();
            // The signature is built from this same params map with the app secret, so the map
            // must not change between signing and sending.
            mPresenter.validateLogin(
                    params,
                    SignatureUtil.generateSignature(params, LoginManager.getInstance().getAppsecret()),
                    "FROM_LOGIN");
        }
    }

    private String getAccountTop() {
        return mEdTop.getText().toString().trim();
    }

    private String getPassWord() {
        return mEdPassWord.getText().toString();
    }

    private String getPicCode() {
        return mEdPicCode.getText().toString().trim();
    }

    private String getSmsCode() {
        // Returns an empty string while the SMS row is hidden, so a code left in a hidden field is
        // never sent.
        return mLLSmsCode.getVisibility() == View.VISIBLE ? mEdSmsCode.getText().toString().trim() : "";
    }

    private String getUserLoginType() {
        // Maps the screen type to the type sent to the server. For example, 4 sends "2" just like
        // 2 does, and an unknown value such as 3 falls back to "0".
        if (CURRENT_TYPE == 0) {
            return "0";
        } else if (CURRENT_TYPE == 2) {
            return "2";
        } else if (CURRENT_TYPE == 1) {
            return "1";
        } else if (CURRENT_TYPE == 4) {
            return "2";
        } else {
            return "0";
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for every input field, because any one of them may hold focus.
        imm.hideSoftInputFromWindow(mEdTop.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEdPassWord.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEdPicCode.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEdSmsCode.getWindowToken(), 0);
    }

    private void initData() {
        // Focus changes recolor each field's underline; for the account field they also trigger
        // the captcha check.
        mEdTop.setOnFocusChangeListener(this);
        mEdPassWord.setOnFocusChangeListener(this);
        mEdSmsCode.setOnFocusChangeListener(this);
        mEdPicCode.setOnFocusChangeListener(this);
        mTvSwitch.setOnCheckedChangeListener(this);
        mTvUnlock.setOnClickListener(this);
        mTvReset.setOnClickListener(this);
        mTvSendSms.setOnClickListener(this);
        mBtLogin.setOnClickListener(this);
        mIvPicCode.setOnClickListener(this);
        mTvUserAgreement.setOnClickListener(this);
        mImgXYIcon.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
        mTvRegister.setOnClickListener(this);
        // The new instance is not kept here; the next line works only if this constructor has
        // already passed itself to setPresenter.
        new LoginPresenterImpl(LoginActivityNew.this);
        // At startup the captcha id is requested with an empty account, because nothing has been
        // typed yet.
        mPresenter.requestCaptchaId("", LoginManager.getInstance().getDeviceId(), "FROM_NORMAL",
                LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getLatLng(), LoginManager.getInstance().getAppkey());

    }

    /**
     * 本地默认账户类型
     */
    private void initDefault() {
        // The cached value is parsed as an integer, so a non-numeric cached string makes parseInt
        // throw a NumberFormatException; an empty or null value falls back to type 0.
        String code = LoginTypeCache.getDefaultLoginType(this);
        if (TextUtils.isEmpty(code)) {
            CURRENT_TYPE = 0;
        } else {
            CURRENT_TYPE = Integer.parseInt(code);
        }
        refreshLayout(CURRENT_TYPE);
    }

    /**
     * 自定义样式
     */
    private void initStyle() {
        // A null style leaves every view as the layout defines it.
        mStyle = LoginManager.getInstance().getStyle();
        if (mStyle == null) {
            return;
        }

        String title = mStyle.getText();
        // The values from getHeight, getWidth and getPadding are used as the title color, the
        // title text size and the root background color; zero in any of them keeps the layout
        // default.
        int color = mStyle.getHeight();
        int size = mStyle.getWidth();
        int color2 = mStyle.getPadding();
        Drawable drawable = mStyle.getIcon();

        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }

        if (color != 0) {
            mTitle.setTextColor(color);
        }

        if (size != 0) {
            mTitle.setTextSize(size);
        }

        // A background drawable takes priority; the background color is used only when there is no
        // drawable.
        if (drawable != null) {
            mRoot.setBackground(drawable);
        } else if (color2 != 0) {
            mRoot.setBackgroundColor(color2);
        }
    }

    /**
     * 本地样式缓存
     */
    private void initSupport() {
        // Passes the cached list of supported login types to showStyle.
        showStyle(LoginTypeCache.getSupportLoginType(this));

    }

    private void initView() {
        mContent = (RelativeLayout) findViewById(R.id.ll_login_content);
        mRoot = (RelativeLayout) findViewById(R.id.rootView);
        mTitle = (TextView) findViewById(R.id.tv_tilte);
        mAccountTop = (LinearLayout) findViewById(R.id.ll_login_account_top);
        mEdTop = (EditText) findViewById(R.id.ed_account);
        mTopLine = findViewById(R.id.v_account_top);
        mLLPassWord = (LinearLayout) findViewById(R.id.ll_login_account_password);
        mEdPassWord = (EditText) findViewById(R.id.ed_pwd);
        mTvSwitch = (CheckBox) findViewById(R.id.tv_switch_password);
        mPassWordLine = findViewById(R.id.v_password);
        mLLPicCode = (LinearLayout) findViewById(R.id.ll_pic_code);
        mEdPicCode = (EditText) findViewById(R.id.ed_captcha_img);
        mIvPicCode = (ImageView) findViewById(R.id.captcha_img);
        mPicLine = findViewById(R.id.v_pic_code);
        mLLSmsCode = (LinearLayout) findViewById(R.id.ll_sms_code);
        mEdSmsCode = (EditText) findViewById(R.id.ed_captcha_msg);
        mTvSendSms = (TextView) findViewById(R.id.message_right);
        mSmsLine = findViewById(R.id.v_sms_code);
        mImgXYIcon = (ImageButton) findViewById(R.id.xy_icon);
        mTvUserAgreement = (TextView) findViewById(R.id.xy_user);
        mTvPrivacy = (TextView) findViewById(R.id.xy_privacy);
        mBtLogin = (Button) findViewById(R.id.login_btn);

        mTvUnlock = (TextView) findViewById(R.id.unlock_account);
        mTvReset = (TextView) findViewById(R.id.reset_password);

        mBottom = (LinearLayout) findViewById(R.id.ll_bottom);
        mTvRegister = (TextView) findViewById(R.id.register);

        // These steps run only after every findViewById above, because they use the bound fields,
        // and initData runs after this method for the same reason.
        setDynamicUI();

        initStyle();

        initDefault();

        initSupport();
    }

    /**
     * 动态密码状态码处理
     */
    private void setDynamicUI() {
        // In dynamic-password mode the code field asks for the dynamic password and the button
        // opens an external app; otherwise it asks for an SMS code and the button sends one.
        // showCaptcha calls this again whenever it shows the SMS row, which puts the label back to
        // its start state.
        if (LoginManager.getInstance().isUseDynamicPwd()) {
            mEdSmsCode.setHint(R.string.dynamic_hint);

            //查看动态密码按钮跳转到外部呱呱APP或官网
            mTvSendSms.setText(R.string.open_guagua);
        } else {
            mEdSmsCode.setHint(R.string.message_hint);
            mTvSendSms.setText(R.string.receive_message);
        }
    }

    /**
     * 根据类型刷新
     */
    private void refreshLayout(int type) {
    }

    @Override
    public void showStyle(String index) {

    }

    @Override
    public void showCaptchaImg(Bitmap bitmap) {
        // The image is set only while the captcha image view is visible; otherwise the bitmap is
        // dropped.
        if (mIvPicCode.getVisibility() == View.VISIBLE) {
            mIvPicCode.setImageBitmap(bitmap);
        }
    }

    /**
     *  刷新图形验证码
     */
    public void showImageCode() {
        if (mPresenter == null) {
            return;
        }

        // Throttles refreshes: a new image is requested only when more than 60,000 ms have passed
        // since the time stored in LoginTypeCache. For example, a tap 30 s after the last load
        // does nothing.
        long now = System.currentTimeMillis();
        long lastTime = LoginTypeCache.getCaptchaTime(LoginActivityNew.this);
        if ((now - lastTime) > 60 * 1000) {
            mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(),
                    "FROM_NORMAL");
        }
    }

    @Override
    public void showCaptcha(int type) {
        // Unless LoginManager's login type is 8, code 100002 is treated as 100003, which means the
        // SMS row stays hidden for those login types.
        if (LoginManager.getInstance().getLoginType() != 8 && type == 100002) {
            type = 100003;
        }

        // Each status code sets the visibility of all three rows, so no row from an earlier state
        // is left shown by mistake. Codes not listed here leave the layout as it is.
        switch (type) {
            case 0:
                //只显示密码框
                mLLSmsCode.setVisibility(View.GONE);
                mLLPicCode.setVisibility(View.GONE);
                mLLPassWord.setVisibility(View.VISIBLE);
                break;
            case 100001:
                //需要验证图片验证码  密码框和图片验证框
                mLLPicCode.setVisibility(View.VISIBLE);
                // Clears the previous picture answer, because the image is reloaded right after
                // this.
                mEdPicCode.getText().clear();
                mLLPassWord.setVisibility(View.VISIBLE);
                mLLSmsCode.setVisibility(View.GONE);
                mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(),
                        "FROM_NORMAL");
                break;
            case 100002:
                //需要发送短信验证码  短信验证框
                mLLSmsCode.setVisibility(View.VISIBLE);
                setDynamicUI();
                mLLPicCode.setVisibility(View.VISIBLE);
                mLLPassWord.setVisibility(View.VISIBLE);
                mEdPicCode.getText().clear();
                mEdSmsCode.getText().clear();
                mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(),
                        "FROM_NORMAL");
                break;
            case 100003:
                //需要发送图片验证框 密码框 图片验证框
                mLLPicCode.setVisibility(View.VISIBLE);
                mLLSmsCode.setVisibility(View.GONE);
                mLLPassWord.setVisibility(View.VISIBLE);
                mEdPicCode.getText().clear();
                mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(),
                        "FROM_NORMAL");
                break;
            case 100004:
                //弹出图片验证框和短信验证框，隐藏密码框
                mLLPicCode.setVisibility(View.VISIBLE);
                mLLSmsCode.setVisibility(View.VISIBLE);
                setDynamicUI();
                mEdPicCode.getText().clear();
                // Focus moves to the picture field because the password row is about to be hidden.
                mEdPicCode.requestFocus();
                mEdSmsCode.getText().clear();
                mLLPassWord.setVisibility(View.GONE);
                mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(),
                        "FROM_NORMAL");
                break;
            case 100005:
                //需要弹出短信验证框
                mLLSmsCode.setVisibility(View.VISIBLE);
                setDynamicUI();
                mLLPicCode.setVisibility(View.GONE);
                mLLPassWord.setVisibility(View.GONE);
                mEdSmsCode.getText().clear();
                mEdSmsCode.requestFocus();
                break;
            case 100009:
                //需要密码框和短信验证框
                mLLSmsCode.setVisibility(View.VISIBLE);
                mLLPassWord.setVisibility(View.VISIBLE);
                setDynamicUI();
                mLLPicCode.setVisibility(View.GONE);
                mEdSmsCode.getText().clear();
                break;
            default:
                break;
        }
    }

    @Override
    public void startCountDown() {
        Toast.makeText(this, getString(R.string.send_sms_success), Toast.LENGTH_SHORT).show();
        // Blocks new SMS requests and greys the button until the countdown ends.
        mTvSendSms.setClickable(false);
        mTvSendSms.setTextColor(getResources().getColor(R.color.grey_A8BAC8));

        // The timer is created once and restarted on later calls; each run lasts 60 s and ticks
        // once per second.
        if (mTimer == null) {
            mTimer = new CountDownTimer(60 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (!isFinishing()) {
                        // Shows the whole seconds left; for example, 59,500 ms left gives 59.
                        int second = (int) (millisUntilFinished / 1000);
                        mTvSendSms.setText("重新获取（" + second + "s)");
                    }
                }

                @Override
                public void onFinish() {
                    // Skips view updates while the activity is finishing, because the timer can
                    // still fire then.
                    if (!isFinishing()) {
                        mTvSendSms.setClickable(true);
                        mTvSendSms.setTextColor(getResources().getColor(R.color.line_bg_focused));
                        mTvSendSms.setText(getString(R.string.resend_sms));
                    }
                }
            };
        }
        mTimer.start();
    }

    /**
     * 重新加载
     * @param from 重新获取的来源
     * @param type 重新获取的类型，有以下类型
     *             1 重新获取captchaId
     *             2 检查是否需要图片或短信验证码
     *             3 重新获取短信验证码
     *             4 提交登录校验
     *
     */
    @Override
    public void reLoad(String from, int type) {
        HashMap<String, Object> params;

        // The parameters are built on every call, even though only type 4 uses them. The parseInt
        // of the login type cannot fail.
        params = LoginParamUtil.buildLoginParams(LoginActivityNew.this,
                getAccountTop(),
                getPassWord(),
                getPicCode(),
                getSmsCode(),
                LoginManager.getInstance().getExtParam(),
                Integer.parseInt(getUserLoginType()));

        // Types 1 to 4 match the list above, and any other type does nothing. Type 3 sends the
        // code through presenter.login, the same call that sendSmsCode makes.
        if (type == 1) {
            mPresenter.requestCaptchaId(getAccountTop(), LoginManager.getInstance().getDeviceId(), from,
                    LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getLatLng(), LoginManager.getInstance().getAppkey());

        } else if (type == 2) {
            mPresenter.checkNeedCaptcha(LoginManager.getInstance().getCaptchaId(), getAccountTop(),
                    LoginManager.getInstance().getDeviceId(), from,
                    getUserLoginType(), LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getLatLng(), LoginManager.getInstance().getAppkey(), null);

        } else if (type == 3) {
            // Carries the current account, password and picture code along with the given source
            // tag.
            mPresenter.login(LoginManager.getInstance().getCaptchaId(),
                    getAccountTop(),
                    getPassWord(),
                    getPicCode(),
                    from, getUserLoginType(), LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getAppkey());
        } else if (type == 4) {
            mPresenter.validateLogin(params, SignatureUtil.generateSignature(
                            params, LoginManager.getInstance().getAppsecret()),
                    from);
        }
    }

    @Override
    public void loginDone(LoginInfo loginInfo) {
        // The screen reacts only in the default UI mode; otherwise the result and the progress
        // dialog are left to other code.
        if (LoginManager.getInstance().isUseDefault()) {
            hideProgressLoading();
            if (LoginManager.getInstance().isLoginDoneFinish()) {
                Intent intent = new Intent();
                // The login info goes back to the caller as a result extra, and the screen closes
                // only when LoginManager asks it to finish after login.
                intent.putExtra("loginInfo", loginInfo);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void loginError(int status, int loginLockTime, String msg) {
        // Clears the picture answer whenever its row is visible, even outside the default UI mode,
        // so the next try needs a new entry.
        if (mLLPicCode.getVisibility() == View.VISIBLE) {
            mEdPicCode.getText().clear();
        }
        if (LoginManager.getInstance().isUseDefault()) {
            hideProgressLoading();
            Toast.makeText(LoginActivityNew.this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    public void startLogin() {
        if (LoginManager.getInstance().isUseDefault()) {
            // Reuses one dialog while the activity is running, and shows it only if it is not
            // already showing.
            if (mProgressDialog == null) {
                mProgressDialog = ProgressDialogHelper.showProgressDialog(LoginActivityNew.this, true);
            }
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    public void hideProgressLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pan mode moves the window up for the keyboard instead of resizing it, so the fixed login
        // layout keeps its size.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(false);
        mTintManager.setStatusBarTintResource(R.color.black);
        DisplayUtil2.setStatusBarTranslucent(this, true);

        // The custom layout is used only when the override returns a view and the app is in debug
        // mode or running on a tablet.
        boolean needSpecial = LoginManager.getInstance().isDebug() || DisplayUtil2.isTablet(this);
        if (redefineLayout() != null && needSpecial) {
            setContentView(redefineLayout());
        } else {
            setContentView(R.layout.activity_login_sdk_new);

        }
        // initView must run before initData, because initData registers listeners on the views
        // that initView binds.
        initView();
        initData();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismisses the dialog and drops the reference; startLogin builds a new one the next time
        // it is needed.
        hideProgressLoading();
        mProgressDialog = null;
    }

    /**
     * 授权码获取
     */
    public void refresh() {
        // Requests a new captcha id with an empty account and the normal source, as initData does.
        mPresenter.requestCaptchaId("", LoginManager.getInstance().getDeviceId(), "FROM_NORMAL",
                LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getLatLng(), LoginManager.getInstance().getAppkey());
    }

    public void sendSmsCode() {
        if (mPresenter == null) {
            return;
        }

        // With no captcha id the tap first requests one, tagged with the send-SMS source.
        // Otherwise the code is requested through presenter.login, and the countdown starts only
        // when the presenter calls startCountDown.
        if (LoginManager.getInstance().getCaptchaId() == null || TextUtils.isEmpty(LoginManager.getInstance().getCaptchaId())) {
            reLoad("FROM_SENDMSG", 1);
        } else {
            mPresenter.login(LoginManager.getInstance().getCaptchaId(), getAccountTop(), getPassWord(), getPicCode(),
                    "FROM_SENDMSG", getUserLoginType(), LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getAppkey());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Handles every clickable view by id. Most links open a web page through LoginWeb, while
        // the login and SMS buttons check the form first.
        if (id == R.id.unlock_account) {
            // 解锁账户
            new SsoLoginStatisticTrack(LoginActivityNew.this).setEventId("901577073002").commit();
            LoginWeb.gotoWebview(this, Const.Intent.URL_UNLOCK);
        } else if (id == R.id.reset_password) {
            // 重置密码
            new SsoLoginStatisticTrack(LoginActivityNew.this).setEventId("901577072999").commit();
            LoginWeb.gotoWebview(this, Const.Intent.URL_RESET_PWD);
        } else if (id == R.id.change_password) {
            // 修改密码
            new SsoLoginStatisticTrack(LoginActivityNew.this).setEventId("901577073004").commit();
            LoginWeb.gotoWebview(this, Const.Intent.MODIFY_URL);
        } else if (id == R.id.xy_icon) {
            // Toggles the agreement icon's selected state, which checkCode requires before any
            // submission.
            mImgXYIcon.setSelected( !mImgXYIcon.isSelected());
        } else if (id == R.id.register){
            LoginWeb.gotoWebview(this, Const.Intent.REGISTER_URL);
        } else if (id == R.id.xy_user) {
            LoginWeb.gotoWebview(this, Const.Intent.USER_AGREEMENT_URL);
        } else if (id == R.id.xy_privacy) {
            LoginWeb.gotoWebview(this, Const.Intent.PRIVACY_AGREEMENT_URL);
        } else if (id == R.id.message_right) {
            // Checks the form without the SMS field. In dynamic-password mode the button opens the
            // external app instead of sending a code.
            if (checkCode(false)) {
                if (LoginManager.getInstance().isUseDynamicPwd()) {
                    openGuaguaApp();
                } else {
                    sendSmsCode();
                }
            }
        } else if (id == R.id.login_btn) {
            doLogin();
        } else if (id == R.id.captcha_img) {
            // Refreshes the image only while it is shown, and showImageCode also limits refreshes
            // to one per minute.
            if (mIvPicCode.getVisibility() == View.VISIBLE) {
                showImageCode();
            }
        } else if (id == R.id.btn_domain1) {
            setDomain(id);
        } else if (id == R.id.btn_cancel) {
            if (mDialog != null) {
                mDialog.cancel();
            }
        }
    }

    private void setDomain(int id) {

    }

    private void openGuaguaApp(){
        // If the app is installed it opens through its custom-scheme link; otherwise the web page
        // opens in a browser. startActivity throws ActivityNotFoundException if no app can handle
        // the intent.
        if (AppInstallUtil.isGuaguaInstalled( LoginActivityNew.this)) {
            //已安装呱呱APP，跳动到呱呱APP
            Uri uri = Uri.parse("guagua://dynamicpwd");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));

        } else {
            //未安装呱呱APP，跳动到呱呱APP官网
            Uri uri = Uri.parse("https://dynamic-password.example/");
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    @Override
    public void getChildView(PopupWindow popupWindow, View view, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so its callbacks do not touch views after the activity is
        // destroyed.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus puts the field's underline back to the normal color.
        if (!hasFocus) {
            if (view.getId() == mEdTop.getId()){
                mTopLine.setBackgroundColor(getResources().getColor(R.color.line_bg));
                // When the account field loses focus and a captcha id exists, the server is asked
                // whether captchas are needed. The answer comes back through showCaptcha, which
                // rearranges the rows before the user reaches the login button.
                if (!TextUtils.isEmpty(LoginManager.getInstance().getCaptchaId())) {
                    mPresenter.checkNeedCaptcha(LoginManager.getInstance().getCaptchaId(), getAccountTop(),
                            LoginManager.getInstance().getDeviceId(),"FROM_NORMAL",
                            getUserLoginType(), LoginManager.getInstance().getLoginType(), LoginManager.getInstance().getLatLng(), LoginManager.getInstance().getAppkey(), null);
                }
            } else if(view.getId() == mEdPassWord.getId()){
                mPassWordLine.setBackgroundColor(getResources().getColor(R.color.line_bg));
            } else if(view.getId() == mEdPicCode.getId()){
                mPicLine.setBackgroundColor(getResources().getColor(R.color.line_bg));
            } else if(view.getId() == mEdSmsCode.getId()){
                mSmsLine.setBackgroundColor(getResources().getColor(R.color.line_bg));
            }
        } else {
            // Gaining focus gives the field's underline the focused color.
            if(view.getId() == mEdTop.getId()){
                mTopLine.setBackgroundColor(getResources().getColor(R.color.line_bg_focused));
            }else if(view.getId() == mEdPassWord.getId()){
                mPassWordLine.setBackgroundColor(getResources().getColor(R.color.line_bg_focused));
            }else if(view.getId() == mEdPicCode.getId()){
                mPicLine.setBackgroundColor(getResources().getColor(R.color.line_bg_focused));
            }else if(view.getId() == mEdSmsCode.getId()){
                mSmsLine.setBackgroundColor(getResources().getColor(R.color.line_bg_focused));
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked masks the password and unchecked shows it in plain text.
        if (isChecked) {
            mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            mEdPassWord.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }
    }
}
