/*
 * Email login screen. It prefills the saved account, lets the user toggle password visibility,
 * checks that both fields are filled and passes them to MailLoginPresenter. On loginDone it opens
 * a web view for the mail site, passing the title received at launch and the entered password as
 * mail data, then closes itself. Progress uses one reusable dialog that neither show nor dismiss
 * touches once the activity is finishing.
 */
package com.cylavik.im.main.ui.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.MailLoginPresenter;
import com.cylavik.im.main.presenter.contract.activity.MailLoginContract;
import com.torsavex.beetle.mp.cbl.common.ui.ClearEditText;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.ui.base.NavigationBar;

public class MailLoginActivity extends SuperiorActivity<MailLoginPresenter> implements MailLoginContract.View {
    @BindView(R.id.nav_bar)
    NavigationBar navBar;
    @BindView(R.id.email_edit)
    ClearEditText mEmailEdit;
    @BindView(R.id.password_edit)
    ClearEditText mPasswordEdit;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.show_password)
    ImageView showPwd;
    /**
     * Read from the fields on each attempt. mPassword is reused in loginDone.
     */
    private String mAccount;
    private String mPassword;
    /**
     * Created on the first showProgressDialog call and reused after that, so its cancelable
     * setting comes from that first call.
     */
    private ProgressDialog mDialog;
    /**
     * True while the password is shown in plain text. It starts hidden.
     */
    private boolean mIsShowPwd = false;
    /**
     * Title from the launching intent, or null if none was given. It is forwarded to the web view.
     */
    private String mMailTitle;

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_mail_login;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectMailLoginActivity(this);
    }

    @Override
    protected void renderViewTree() {

        // initData runs first, so mMailTitle is set before any listener can lead to loginDone.
        initData();
        setListeners();
        initDisplay();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null){
            mMailTitle = intent.getStringExtra("title");
        }
    }

    private void initDisplay() {
        // Appended rather than set, so any text already in the field stays in front of the saved
        // account.
        String account = PreferenceManager.getInstance().getString("config_file", "login_account");
        mEmailEdit.getEditableText().append(account);
    }

    private void setListeners() {
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptLogin();
            }
        });
        navBar.setLeftImgRes(R.drawable.black_close);
        // The bar shows a close icon, an empty title and no divider, and its left button just
        // finishes the screen.
        navBar.setTitle("");
        navBar.showDivider(false);
        navBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsShowPwd) {
                    //隐藏密码
                    showPwd.setImageResource(R.drawable.hide_pwd);
                    mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Changing the transformation method moves the cursor, so it is put back at
                    // the end of the text.
                    mPasswordEdit.setSelection(mPasswordEdit.getText().length());
                    mIsShowPwd = false;
                } else {
                    //显示密码
                    showPwd.setImageResource(R.drawable.see_pwd);
                    mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    mPasswordEdit.setSelection(mPasswordEdit.getText().length());
                    mIsShowPwd = true;
                }
            }
        });
    }

    private void attemptLogin() {
        mAccount = mEmailEdit.getText().toString();
        mPassword = mPasswordEdit.getText().toString();
        // Whitespace-only input passes, since TextUtils.isEmpty only tests for null or zero
        // length.
        if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mPassword)) {
            Toast.makeText(this, R.string.account_or_password_empty_notice, Toast.LENGTH_SHORT).show();
            return;
        }
        // Cancelable only if this call is the one that creates the dialog.
        showProgressDialog(true);
        CommonUtils.getInstance().hideKeyboard(this);
        mPresenter.login(mAccount, mPassword);
    }

    @Override
    public void loginDone() {
        dismissProgressDialog();
        Intent intent = new Intent();
        // The entered password is stored as the session id and then sent as mail_data.
        AccountCacheInfo.sessionId = mPassword;
        intent.setClass(this, WebviewActivity.class);
        intent.putExtra("url", "https://webmail.corp.example/owa/auth.owa");
        intent.putExtra("title", mMailTitle);
        intent.putExtra("mail_data", AccountCacheInfo.sessionId);
        startActivity(intent);
        finish();
    }

    @Override
    public void showToast(Object message) {
        // Null messages are ignored. Any other object goes to ToastUtils.showAny.
        if (null != message)
            ToastUtils.showAny(this, message);
    }

    public void showProgressDialog(boolean canCancelable) {
        if (isFinishing())
            return;
        if (mDialog == null)
            mDialog = GGDialog.createProgressDialog(this, canCancelable);
        if (mDialog != null && !mDialog.isShowing())
            mDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Once the activity is finishing, the dialog is left as it is rather than dismissed.
        if (isFinishing())
            return;
        if (mDialog != null && mDialog.isShowing())
            mDialog.dismiss();
    }

    /**
     * Puts the title extra that initData reads back.
     */
    public static void startMailLoginActivity(Context context,String title) {
        Intent intent = new Intent(context, MailLoginActivity.class);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

}
