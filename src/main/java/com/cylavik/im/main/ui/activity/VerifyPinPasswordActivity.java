/*
 * Verifies the user's PIN on a twelve-key pad built from a GridView, and reports the outcome
 * through PinVerifyHelper's notifySuccess or notifyFail before closing. The count of wrong entries
 * is kept in PinVerifyHelper, so it carries over between openings of the screen. At three or more,
 * a dialog sends the user to log in again or to verify identity instead. When the count is under
 * three and fingerprints are enabled and available, a fingerprint match is accepted in place of
 * the PIN. renderViewTree reads the launch extras and then runs initView, initListeners and
 * initData in that order.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.VerifyPinPasswordPresenter;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.pin.PasswordPanel;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.finger.FingerManger;
import com.cylavik.im.main.utils.pin.finger.OnBiometricIdentifyCallback;

import java.util.ArrayList;

public class VerifyPinPasswordActivity extends SuperiorActivity<VerifyPinPasswordPresenter> implements View.OnClickListener {
    /**
     * Stored PIN loaded in initData; onPassFinish compares the typed PIN with it.
     */
    private String mUserPinPwd;

    @BindView(R.id.back_iv)
    protected ImageView mBackIv;

    @BindView(R.id.gv_verify_keybord)
    protected GridView mGridView;
    /**
     * Key values by grid position, filled in initView; the click handler and the adapter both read
     * keys by position from this list.
     */
    private ArrayList<Integer> valueList;
    private GvAdapter mGvAdapter;

    @BindView(R.id.tv_forget_pwd)
    protected TextView mForgetPwd;
    @BindView(R.id.passwd_panel)
    protected PasswordPanel mPasswordPanel;
    @BindView(R.id.tv_error_msg)
    protected TextView mErrorMsgTv;
    /**
     * Local copy of the stored error count; updateErrorInfos reloads it from PinVerifyHelper, so
     * it stays equal to the stored value.
     */
    private int mErrorTimes;

    /**
     * Read from the "pin_finish_page_code" extra; Bundle.getInt yields 0 when that extra is
     * absent.
     */
    private int finishCode;

    /**
     * Launch extras, passed unchanged to VerifyIdentityActivity when the user goes to verify
     * identity.
     */
    private Bundle mBundle;
    // 通过GridView的方式来模拟出键盘
    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_verify_pin;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectVerifyPinPasswordActivity(this);
    }

    @Override
    protected void renderViewTree() {
        // The extras are read first because dialogs opened from initView or initData may pass
        // mBundle along.
        Intent startIntent =getIntent();
        if (startIntent!=null){
            mBundle=startIntent.getExtras();
            if (mBundle!=null){
                finishCode=mBundle.getInt("pin_finish_page_code");
            }
        }
        initView();
        initListeners();
        initData();
    }

    private void initListeners() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
                // Positions 0–8 and 10 type a digit, e.g. position 10 maps to valueList.get(10) =
                // 0 and types "0"; position 9 is the blank key and does nothing.
                if (position < 11 && position != 9) { // 点击0~9按钮
                    mPasswordPanel.onItemClick(valueList.get(position) + "");
                } else if (position == 11) { // 点击退格键
                    mPasswordPanel.delete();
                }
            }
        });

        // The panel calls this once the PIN is complete; onPassFinish reads the digits back
        // through getPassword rather than using the argument.
        mPasswordPanel.setInputListener(new PasswordPanel.InputListener() {
            @Override
            public void onInputComplete(String pwd) {
                onPassFinish();
            }
        });
    }

    private void initView() {
        valueList = new ArrayList<Integer>();
        for (int i = 1; i < 10; i++) {
            valueList.add(i);
        }
        // After 1–9 sit at positions 0–8, the values 10 and 11 fill position 9 (blank, disabled
        // key) and position 11 (backspace). Their numbers are never typed or shown, and 0 lands at
        // position 10 in the bottom middle.
        valueList.add(10);
        valueList.add(0);
        valueList.add(11);
        mGvAdapter = new GvAdapter();

        mGridView.setAdapter(mGvAdapter);
        // The error line stays hidden unless updateErrorInfos finds one or two saved errors.
        setErrPwdVisible(View.GONE);
        // At 3 or more saved errors initData opens the re-login or verify dialog itself.
        if (PinVerifyHelper.getInstance().getPinErrorTimes() < 3) {
            updateErrorInfos();
        }
    }

    private void initData() {
        mUserPinPwd = PinVerifyHelper.getInstance().getPinPassword();
        // 如果错误次数已经达到3次，那么让用户去重新登录或者验证身份
        if (PinVerifyHelper.getInstance().getPinErrorTimes() >= 3) {
            // A logged-in user is sent to log in again; otherwise identity has to be verified.
            if (PinVerifyHelper.getInstance().isUserLoggedIn()) {
                showLogOutDialog(getString(R.string.please_login_and_input_new_pwd));
            } else {
                showVerifyPwdDialog(getString(R.string.please_verify_and_input_new_pwd));
            }
        } else {
            FingerManger manger = FingerManger.getInstance(this);
            // Fingerprint is offered only below the error limit, so it cannot bypass the re-login
            // or verify dialog.
            if (PinVerifyHelper.getInstance().isFingerEnabled() && manger.isFingerprintAvailable()) {
                manger.authenticate(new OnBiometricIdentifyCallback() {
                    @Override
                    public void onFailed() {

                    }

                    @Override
                    public void onSucceeded() {
                        // A fingerprint match clears the stored error count, the same as a correct
                        // PIN does.
                        mErrorTimes = 0;
                        PinVerifyHelper.getInstance().setPinErrorTimes(mErrorTimes);
                        PinVerifyHelper.getInstance().notifySuccess();
                        finish();
                    }

                    @Override
                    public void onError(int code, String error) {

                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }

    }


    private void onPassFinish() {
        String pwd = mPasswordPanel.getPassword();
        // An empty entry is rejected before the comparison, so it never counts as a match.
        if (!TextUtils.isEmpty(pwd) && pwd.equals(mUserPinPwd)) {
            mErrorTimes = 0;
            PinVerifyHelper.getInstance().setPinErrorTimes(mErrorTimes);
            PinVerifyHelper.getInstance().notifySuccess();
            finish();
        } else {
            mPasswordPanel.showErrorStatus();
            // The count goes up and is saved; updateErrorInfos then reloads it and reacts. For
            // example, a saved count of 1 becomes 2 and shows one attempt left, and a third miss
            // reaches 3 and opens the dialog.
            mErrorTimes++;
            if (mErrorTimes >= 0) {
                PinVerifyHelper.getInstance().setPinErrorTimes(mErrorTimes);
            }
            updateErrorInfos();
        }
    }

    @OnClick({R.id.back_iv, R.id.tv_forget_pwd})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finishThisPage();
                break;
            case R.id.tv_forget_pwd:
                // Forgetting the PIN follows the same split as hitting the error limit: re-login
                // if logged in, identity verification otherwise.
                if (PinVerifyHelper.getInstance().isUserLoggedIn()) {
                    showForgetLogOutDialog();
                } else {
                    showVerifyForgetPwdDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every way of leaving without a match goes through here, so the caller is told of the failure
     * before the page closes.
     */
    private void finishThisPage(){
        PinVerifyHelper.getInstance().notifyFail();
        finish();
    }

    @Override
    public void onBackPressed() {
        // System back acts like the back arrow instead of closing the page without a notification.
        finishThisPage();
    }

    private void showVerifyPwdDialog(String content) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(content);
        dialog.setOkText(getString(R.string.verify_info));
        // Not cancelable, so back or an outside tap cannot dismiss it and leave a locked keypad on
        // screen; the user must choose verify or cancel.
        dialog.setCancelable(false);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The page closes without notifySuccess or notifyFail and hands its extras to the
                // verification screen.
                VerifyIdentityActivity.startActivity(VerifyPinPasswordActivity.this,mBundle);
                finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishThisPage();
            }
        });
        dialog.show();
    }

    private void showLogOutDialog(String content) {
        final CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(content);
        dialog.setOkText(getString(R.string.please_relogin));
        dialog.setCancelable(false);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // After logout the page closes without notifying success or failure.
                PinVerifyHelper.getInstance().logout(VerifyPinPasswordActivity.this);
                finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                finishThisPage();
            }
        });
        dialog.show();
    }

    private void showForgetLogOutDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.forget_pwd_please_login_and_input_new_pwd));
        dialog.setOkText(getString(R.string.please_relogin));
        // Unlike the limit dialogs, this one stays cancelable, and its cancel button only
        // dismisses it, so the user can keep typing the PIN.
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                PinVerifyHelper.getInstance().logout(VerifyPinPasswordActivity.this);

                finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    private void showVerifyForgetPwdDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(this, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.forget_pwd_please_verify_and_input_new_pwd));
        dialog.setOkText(getString(R.string.verify_info));
        // The OK path matches showVerifyPwdDialog; cancelling just closes the dialog and leaves
        // the keypad in use.
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                VerifyIdentityActivity.startActivity(VerifyPinPasswordActivity.this,mBundle);
                finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    // 用来显示键盘中的数字和对应的操作
    public final class ViewHolder {
        public TextView keyText;
        public ImageView deleteIcon;
        public View lineView;
    }

    // 用来适配GridView的Adapter类信息
    class GvAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Always 12 cells, as filled by initView.
            return valueList.size();
        }

        @Override
        public Object getItem(int position) {
            return valueList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(VerifyPinPasswordActivity.this, R.layout.item_gride_gv, null);
                viewHolder = new ViewHolder();
                viewHolder.keyText = (TextView) convertView.findViewById(R.id.btn_key);
                viewHolder.deleteIcon = (ImageView) convertView.findViewById(R.id.iv_del);
                viewHolder.lineView = convertView.findViewById(R.id.v_pin_line);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // Icon and divider are reset on each bind because a recycled cell may still carry the
            // backspace or blank styling from another position.
            viewHolder.deleteIcon.setVisibility(View.GONE);
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.keyText.setText(valueList.get(position) + "");
            // Position 9 hides its value 10 and is disabled, so it shows as an empty key.
            if (position == 9) {
                viewHolder.keyText.setText("");
                viewHolder.keyText.setBackgroundResource(R.drawable.item_pin_input_selector);
                viewHolder.keyText.setEnabled(false);
                viewHolder.lineView.setVisibility(View.GONE);
            }
            // Position 10 shows "0" but drops its divider, as the last row has none.
            if (position == 10) {
                viewHolder.lineView.setVisibility(View.GONE);
            }
            // Position 11 hides its value 11 and shows the delete icon instead.
            if (position == 11) {
                viewHolder.keyText.setText("");
                viewHolder.keyText.setBackgroundResource(R.drawable.item_pin_input_selector);
                viewHolder.deleteIcon.setVisibility(View.VISIBLE);
                viewHolder.lineView.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    public void showToast(Object text) {
        ToastUtils.showAny(VerifyPinPasswordActivity.this, text);
    }

    private void updateErrorInfos() {
        // Acts on the saved count. For example, 0 hides the error line, 2 shows it with 3 - 2 = 1
        // attempt left, and 3 or more opens the re-login or verify dialog.
        mErrorTimes = PinVerifyHelper.getInstance().getPinErrorTimes();
        if (mErrorTimes <= 0) {
            setErrPwdVisible(View.GONE);
        } else if (mErrorTimes < 3) {
            setErrPwdVisible(View.VISIBLE);
            setErrPwdText(String.format(getString(R.string.error_password_can_input), 3 - mErrorTimes));
        } else if (mErrorTimes >= 3) {
            // 错误次数达到3次, 提示用户重新登录或者验证身份
            if (PinVerifyHelper.getInstance().isUserLoggedIn()) {
                showLogOutDialog(getString(R.string.please_login_and_input_new_pwd));
            } else {
                showVerifyPwdDialog(getString(R.string.please_verify_and_input_new_pwd));
            }
        }
    }

    public void setErrPwdText(String text) {
        // Unlike setErrPwdVisible, this one tolerates a null text view.
        if (mErrorMsgTv != null) {
            mErrorMsgTv.setText(text);
        }
    }

    public void setErrPwdVisible(int visible) {
        mErrorMsgTv.setVisibility(visible);
    }
}
