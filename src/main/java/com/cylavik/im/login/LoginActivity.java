/*
 * Runs a login screen: it reads the account, password and optional captcha codes, checks them
 * locally in edCheck, and hands requests to a LoginPresenter2 through reLoad, while the LoginView
 * methods it implements (showCaptcha, showCaptchaImg, startCountDown, loginDone, loginError)
 * update the screen. onCreate picks a layout, binds views, applies the LoginManager style, then
 * requests a first captcha id. A login must happen in order: the LoginManager singleton must hold
 * a captcha id before reLoad type 4 signs the parameters and calls validateLogin. LoginManager
 * also holds the flags for the default dialog-and-toast UI and for using a dynamic password
 * instead of an SMS code.
 */
package com.cylavik.im.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cylavik.im.login.bean.LoginInfo;
import com.cylavik.im.login.contract.LoginPresenter2;
import com.cylavik.im.login.contract.LoginView;
import com.cylavik.im.login.model.ItemStyle;
import com.cylavik.im.login.presenter.LoginPresenterImpl;
import com.cylavik.im.login.util.AppInstallUtil;
import com.cylavik.im.login.util.Const;
import com.cylavik.im.login.util.DisplayUtil2;
import com.cylavik.im.login.util.LoginParamUtil;
import com.cylavik.im.login.util.SignatureUtil;
import com.cylavik.im.login.view.ProgressDialogHelper;
import com.cylavik.im.gallery.view.SystemBarTintManager;

import java.util.HashMap;

/**
 * 登录界面
 */
@Deprecated
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, View.OnFocusChangeListener, LoginView {

    private EditText mEdAccount;
    private EditText mEdPwd;
    private Button mLoginBtn;
    private TextView mUnlockAccountTv;
    private TextView mGuziWebsiteTv;
    private TextView mChangePwdTv;
    private TextView mResetPwdTv;
    private TextView mMsgRightTv;
    private TextView mDynamicRightTv;
    private TextView mTitleTv;

    private EditText mEdCaptImg;
    private EditText mEdCaptMsg;
    private EditText mEtCaptDynamic;
    private ImageView mCaptChaImg;
    /**
     * Created lazily by startLogin and set back to null in onStop.
     */
    private ProgressDialog mProgressDialog;
    private RelativeLayout mCaptLayout;
    private RelativeLayout mCaptMsgLayout;
    /**
     * Null-checked in showCaptcha and getPhoneCode, where this row is treated as possibly absent
     * from the layout.
     */
    private RelativeLayout mCaptDynamicLayout;
    private RelativeLayout mRootView;
    /**
     * Created on the first startCountDown call and restarted on later calls.
     */
    private CountDownTimer timer;
    /**
     * Assigned only through setPresenter.
     */
    private LoginPresenter2 mPresenter;
    /**
     * Read from LoginManager in onCreate and again in initView; when null, the layout's own title
     * and background stay.
     */
    private ItemStyle style;

    protected SystemBarTintManager mTintManager;
    @Override
    public void onClick(View view) {
        // Tapping the captcha picture fetches a fresh image for the captcha id that LoginManager
        // currently holds.
        if (view.getId() == R.id.captcha_img) {
            mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(), "FROM_NORMAL");
        } else if (view.getId() == R.id.message_right) {
            // Type 1 validation skips the SMS and dynamic-code check, since that code is what this
            // button is about to request.
            if (!edCheck(getUserName(), getPassword(), getLoginvcode(), getPhoneCode(), 1)) {
                return;
            }
            // With no captcha id (null or empty), one is requested first, tagged with the
            // send-message access.
            if (LoginManager.getInstance().getCaptchaId() == null || TextUtils.isEmpty(LoginManager.getInstance().getCaptchaId()))
                reLoad("FROM_SENDMSG", 1);
            else
                reLoad("FROM_SENDMSG", 2);
        } else if (view.getId() == R.id.login_btn) {
            // Type 2 validation also requires the SMS or dynamic code when its row is visible.
            if (!edCheck(getUserName(), getPassword(), getLoginvcode(), getPhoneCode(), 2)) {
                return;
            }
            // The progress dialog is shown before the captcha-id check, so it is also up while a
            // missing id is being requested.
            startLogin();
            // The login parameters cannot be signed and submitted without a captcha id, so this
            // path only requests one and returns.
            if (TextUtils.isEmpty(LoginManager.getInstance().getCaptchaId())) {
                reLoad("FROM_LOGIN", 1);
                return;
            }
            hideKeyboard();
            // Type 4 builds, signs and submits the login parameters.
            reLoad("FROM_LOGIN", 4);
        } else if (view.getId() == R.id.unlock_account) {
            LoginWeb.gotoWebview(this, Const.Intent.URL_UNLOCK);

        } else if (view.getId() == R.id.cylavik_website) {
            LoginWeb.gotoWebview(this, "https://staff.company.example/account/entrance");

        } else if (view.getId() == R.id.change_password) {
            LoginWeb.gotoWebview(this, Const.Intent.URL_CHANGE_PWD);

        } else if (view.getId() == R.id.reset_password) {
            LoginWeb.gotoWebview(this, Const.Intent.URL_RESET_PWD);
        } else if (view.getId() == R.id.dynamic_right) {
            openGuaguaApp();
        }
    }

    /**
     * Does nothing; the title and background style come from LoginManager in initView.
     */
    @Override
    public void showStyle(String style) {
    }
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            if (view.getId() == mEdAccount.getId()) {
            }
        }
        // Every focus change, gained or lost, is forwarded to the onLoginFocusChange hook.
        onLoginFocusChange(view,hasFocus);
    }

    /**
     * Empty hook that a subclass can override; the account field is the only view registered with
     * this listener here.
     */
    public void onLoginFocusChange(View view,boolean hasFocus){}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window pans rather than resizes when the keyboard opens, keeping the focused field
        // in view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(false);
        mTintManager.setStatusBarTintResource(R.color.black);
        DisplayUtil2.setStatusBarTranslucent(this, true);

        // A layout from redefineLayout is used only in debug mode or on a tablet; otherwise, and
        // whenever it returns null as it does by default, activity_login_sdk is inflated.
        boolean useReflectLayout = LoginManager.getInstance().isDebug() ||  DisplayUtil2.isTablet(this);
        if(redefineLayout() != null && useReflectLayout) {
            setContentView(redefineLayout());
        }else {
            setContentView(LayoutInflater.from(this).inflate(R.layout.activity_login_sdk, null));
        }

        style = LoginManager.getInstance().getStyle();
        initView();
        initData();
    }
    /**
     * A subclass may return its own root view here; it must contain the view ids that initView
     * binds.
     */
    public View redefineLayout() {
        return null;
    }

    private void initView() {
        // The account, password, login button and captcha views are used without null checks, so
        // any replacement layout must provide them; dynamic_right is optional.
        mEdAccount = (EditText) findViewById(R.id.ed_account);
        mEdAccount.setOnFocusChangeListener(this);
        mEdPwd = (EditText) findViewById(R.id.ed_pwd);
        // The password variation masks the entered characters.
        mEdPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        mCaptLayout = (RelativeLayout) findViewById(R.id.captcha_img_layout);
        mEdCaptImg = (EditText) findViewById(R.id.ed_captcha_img);
        mCaptMsgLayout = (RelativeLayout) findViewById(R.id.captcha_msg_layout);
        mEdCaptMsg = (EditText) findViewById(R.id.ed_captcha_msg);
        mCaptDynamicLayout = (RelativeLayout) findViewById(R.id.captcha_dynamic_layout);
        mEtCaptDynamic = (EditText) findViewById(R.id.ed_dynamic_dynamic);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        mUnlockAccountTv = (TextView) findViewById(R.id.unlock_account);
        mUnlockAccountTv.setOnClickListener(this);
        mGuziWebsiteTv = (TextView)findViewById(R.id.cylavik_website);
        mGuziWebsiteTv.setOnClickListener(this);
        mChangePwdTv = (TextView) findViewById(R.id.change_password);
        mChangePwdTv.setOnClickListener(this);
        mResetPwdTv = (TextView) findViewById(R.id.reset_password);
        mResetPwdTv.setOnClickListener(this);
        mCaptChaImg = (ImageView) findViewById(R.id.captcha_img);
        mCaptChaImg.setOnClickListener(this);
        mMsgRightTv = (TextView) findViewById(R.id.message_right);
        mMsgRightTv.setOnClickListener(this);
        mDynamicRightTv = (TextView) findViewById(R.id.dynamic_right);
        // The dynamic-password button is wired only when the layout has it.
        if (null != mDynamicRightTv)
            mDynamicRightTv.setOnClickListener(this);

        mTitleTv = (TextView) findViewById(R.id.tv_tilte);
        mRootView = (RelativeLayout) findViewById(R.id.rootView);
        style = LoginManager.getInstance().getStyle();
        // Style values are used under other names: text becomes the title, height the title color,
        // width the title size in sp, and padding the root background color; a zero value leaves
        // the layout default.
        if(style != null){
            String tvTilte = style.getText();
            int textColor = style.getHeight();
            int textSize = style.getWidth();
            int backgroundColor = style.getPadding();
            if(!TextUtils.isEmpty(tvTilte))
                mTitleTv.setText(tvTilte);
            if(textColor != 0)
                mTitleTv.setTextColor(textColor);
            if(textSize != 0)
                mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtil2.spToPx(this,textSize));
            if(backgroundColor != 0)
                mRootView.setBackgroundColor(backgroundColor);
        }
    }

    private void initData() {
        // The new presenter is not kept here; the next line relies on mPresenter, which only
        // setPresenter assigns.
        new LoginPresenterImpl(this);
        // The first captcha-id request sends an empty user name and an empty app key with the
        // normal access tag, unlike reLoad type 1.
        mPresenter.requestCaptchaId("",LoginManager.getInstance().getDeviceId(),"FROM_NORMAL", LoginManager.getInstance().getLoginType(),LoginManager.getInstance().getLatLng(),"");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The dialog is dismissed and dropped on stop, so startLogin creates a new one next time.
        hideProgressLoading();
        mProgressDialog = null;
    }

    public void startLogin(){
        // With the default UI turned off in LoginManager, no dialog is shown; loginDone and
        // loginError skip their UI work under the same flag.
        if(!LoginManager.getInstance().isUseDefault()){
            return;
        }
        // The dialog is created once and reused until onStop clears it.
        if (mProgressDialog == null) {
            mProgressDialog = ProgressDialogHelper.showProgressDialog(this, true);
        }
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    public void hideProgressLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Opens the dynamic-password app through its custom scheme when AppInstallUtil finds it
     * installed, otherwise a web page through ACTION_VIEW.
     */
    private void openGuaguaApp() {
        if (AppInstallUtil.isGuaguaInstalled(this)){
            Uri uri = Uri.parse("guagua://dynamicpwd");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }else{
            Uri uri = Uri.parse("https://app.company.example/");
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    }

    /**
     * Checks the fields in order and reports only the first problem, through loginError with 1004
     * as both code and link type, which also clears any entered captcha codes. Type 1 (sending an
     * SMS) never requires the SMS or dynamic code; type 2 (login) does when its row is visible.
     * Example: SMS row visible and SMS code empty gives true for type 1 and false for type 2.
     */
    private boolean edCheck(String userName, String password, String captacha, String msg, int type) {
        boolean isEdValued = false;
        if (TextUtils.isEmpty(userName)) {
            loginError(1004,1004,"请输入用户名");
        } else if (TextUtils.isEmpty(password)) {
            loginError(1004,1004,"请输入密码");
        }  else if (mCaptLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(captacha)) {
            loginError(1004,1004,"请输入图片验证码");
        } else {
            // the SMS / dynamic code is only required when logging in (type 2)
            if (mCaptMsgLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(msg)) {
                if(type == 2) {
                    loginError(1004,1004,"请输入短信验证码");
                    return isEdValued;
                }
            } else if (mCaptDynamicLayout.getVisibility() == View.VISIBLE && TextUtils.isEmpty(msg) && type == 2) {
                loginError(1004,1004,"请输入呱呱动态密码");
                return isEdValued;
            }
            isEdValued = true;
        }
        return isEdValued;
    }

    @Override
    public void loginDone(LoginInfo loginInfo) {
        // With the default UI off, nothing happens here, not even hiding the dialog.
        if(!LoginManager.getInstance().isUseDefault())
            return;
        hideProgressLoading();
        boolean finish = LoginManager.getInstance().isLoginDoneFinish();
        // When LoginManager asks to finish, the caller receives the login info under the extra key
        // loginInfo with RESULT_OK; otherwise the screen stays open.
        if (finish) {
            Intent intent = new Intent();
            intent.putExtra("loginInfo", loginInfo);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void loginError(int errorCode, int linkType, String msg) {
        Log.i("LOGIN", "请求错误");
            // Every failure, including local validation in edCheck, clears the image captcha text
            // and whichever code field is in use, dynamic or SMS.
            if (mEdCaptImg != null && !TextUtils.isEmpty(mEdCaptImg.getText().toString()))
                mEdCaptImg.getText().clear();
            if (LoginManager.getInstance().isUseDynamicPwd()) {
                if (mEtCaptDynamic != null&&!TextUtils.isEmpty(mEtCaptDynamic.getText().toString()))
                    mEtCaptDynamic.getText().clear();
            } else {
                if (mEdCaptMsg != null&&!TextUtils.isEmpty(mEdCaptMsg.getText().toString()))
                    mEdCaptMsg.getText().clear();
            }
            // The dialog is hidden and msg is toasted only with the default UI; errorCode and
            // linkType are not read here.
            if(LoginManager.getInstance().isUseDefault()){
                hideProgressLoading();
                Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public void reLoad(String access, int type) {
        // Parameters are built from the current fields for every type, and hidden captcha rows
        // contribute empty strings.
        HashMap<String, Object> params = LoginParamUtil.buildLoginParams(this, getUserName(), getPassword(), getLoginvcode(), getPhoneCode(), LoginManager.getInstance().getExtParam(),0);
        if (type == 1) {
            // Type 1 asks for a new captcha id for this user and access tag, sending the app key.
            mPresenter.requestCaptchaId(getUserName(),LoginManager.getInstance().getDeviceId(), access,LoginManager.getInstance().getLoginType() ,LoginManager.getInstance().getLatLng(),LoginManager.getInstance().getAppkey());
        } else if (type == 2) {

        } else if (type == 3) {

        } else if (type == 4) {
            // Type 4 signs the built parameters with the app secret from LoginManager and submits
            // them with the signature and access tag.
            String signature2 = SignatureUtil.generateSignature(params, LoginManager.getInstance().getAppsecret());
            mPresenter.validateLogin(params, signature2, access);
        }
    }

    @Override
    public void setPresenter(LoginPresenter2 presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // Always true; the activity never reports itself inactive, even after onStop.
        return true;
    }

    @Override
    public void showCaptcha(int type) {
        // Codes: 0 hides every captcha row; 100001 shows only the image captcha; 100002 shows the
        // image captcha plus the SMS row or the dynamic-password row, chosen by isUseDynamicPwd.
        // Any other code changes nothing.
        if (type == 0) {
            mCaptChaImg.setVisibility(View.GONE);
            mCaptLayout.setVisibility(View.GONE);
            mCaptMsgLayout.setVisibility(View.GONE);
            if (mCaptDynamicLayout != null)
                mCaptDynamicLayout.setVisibility(View.GONE);
        } else if (type == 100001) {
            // A new image is fetched only when the image row was hidden, so receiving the same
            // code again keeps the current picture.
            if (mCaptLayout.getVisibility() == View.GONE) {
                mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(), "FROM_NORMAL");
            }
            mCaptChaImg.setVisibility(View.VISIBLE);
            mCaptLayout.setVisibility(View.VISIBLE);
            mCaptMsgLayout.setVisibility(View.GONE);
            if (mCaptDynamicLayout != null)
                mCaptDynamicLayout.setVisibility(View.GONE);
        } else if (type == 100002) {
            if (mCaptLayout.getVisibility() == View.GONE) {
                mPresenter.loadCaptchaImage(LoginManager.getInstance().getCaptchaId(), "FROM_NORMAL");
            }
            mCaptChaImg.setVisibility(View.VISIBLE);
            mCaptLayout.setVisibility(View.VISIBLE);
            if (LoginManager.getInstance().isUseDynamicPwd()) {
                mCaptMsgLayout.setVisibility(View.GONE);
                if (mCaptDynamicLayout != null)
                    mCaptDynamicLayout.setVisibility(View.VISIBLE);
            } else {
                mCaptMsgLayout.setVisibility(View.VISIBLE);
                if (mCaptDynamicLayout != null)
                    mCaptDynamicLayout.setVisibility(View.GONE);
            }
        }
    }
    @Override
    public void showCaptchaImg(Bitmap bmp) {
        // A bitmap that arrives while the image is hidden is not shown.
        if (mCaptChaImg.getVisibility() == View.VISIBLE)
            mCaptChaImg.setImageBitmap(bmp);
    }

    private String getUserName() {
        // The user name is trimmed but the password is not, so leading or trailing spaces stay
        // part of the password.
        return mEdAccount.getText().toString().trim();
    }

    private String getPassword() {
        return mEdPwd.getText().toString();
    }

    private String getLoginvcode() {
        // A hidden row gives an empty string, so old text left in it is not sent.
        return mCaptLayout.getVisibility() == View.VISIBLE ? mEdCaptImg.getText().toString().trim() : "";
    }

    private String getPhoneCode() {
        // The SMS row takes priority when visible; the dynamic row is read only otherwise, and if
        // neither is visible the result is an empty string.
        if (mCaptMsgLayout.getVisibility() == View.VISIBLE) {
            return mEdCaptMsg.getText().toString().trim();
        } else if (mCaptDynamicLayout != null && mCaptDynamicLayout.getVisibility() == View.VISIBLE) {
            return mEtCaptDynamic.getText().toString().trim();
        }
        return "";
    }

    @Override
    public void startCountDown() {
        // The resend button is disabled and greyed for 60 seconds, ticking once a second.
        mMsgRightTv.setClickable(false);
        mMsgRightTv.setTextColor(getResources().getColor(R.color.grey_A8BAC8));
        if (timer == null) {
            timer = new CountDownTimer(60000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks after the activity starts finishing leave the views untouched.
                    if (LoginActivity.this.isFinishing())
                        return;
                    // Example: 59,400 ms left truncates to 59, shown as 重新获取（59s).
                    int time = (int) (millisUntilFinished / 1000);
                    mMsgRightTv.setText("重新获取（" + time + "s)");
                }

                @Override
                public void onFinish() {
                    if (LoginActivity.this.isFinishing())
                        return;
                    // Re-enables the button so another code can be requested.
                    mMsgRightTv.setClickable(true);
                    mMsgRightTv.setText("重新获取验证码");
                }
            };
        }
        timer.start();
    }

    /**
     * Hides the keyboard through the account, password and image-captcha fields, then through the
     * dynamic or SMS field, depending on which code the login uses.
     */
    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdAccount.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEdPwd.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mEdCaptImg.getWindowToken(), 0);
        if (LoginManager.getInstance().isUseDynamicPwd()) {// 使用动态密码
            imm.hideSoftInputFromWindow(mEtCaptDynamic.getWindowToken(), 0);
        } else {
            imm.hideSoftInputFromWindow(mEdCaptMsg.getWindowToken(), 0);
        }
    }
}
