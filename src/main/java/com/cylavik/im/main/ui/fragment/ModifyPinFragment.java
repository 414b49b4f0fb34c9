/*
 * Runs a three-step PIN change screen. The user first enters the current PIN, which is checked
 * against the one stored by PinVerifyHelper, then types a new PIN and repeats it. One on-screen
 * number grid feeds all three PasswordView widgets, and mStateMode decides which of them receives
 * each tap. Finishing input on a view moves the mode forward (or back on a mismatch) and slides
 * the next view in. The count of wrong old-PIN attempts is persisted through PinVerifyHelper, so
 * it survives leaving the screen; at three failures the screen offers identity verification or a
 * logout and then closes.
 */
package com.cylavik.im.main.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.fragment.AccountSecurityPresenter;
import com.cylavik.im.main.ui.activity.VerifyIdentityActivity;
import com.cylavik.im.main.ui.adapter.SetPinAdapter;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.utils.pin.SlideAnimationUtil;
import com.cylavik.im.main.widget.OnPasswordInputFinish;
import com.cylavik.im.main.widget.PasswordView;

import java.util.ArrayList;
import java.util.List;

public class ModifyPinFragment extends SuperiorFragment<AccountSecurityPresenter> {

    /**
     * Steps of the flow in order; mStateMode holds one of them and the keypad listener uses it to
     * route taps.
     */
    private static final int INPUT_OLD_PWD_MODE = 1;
    private static final int SET_NEW_PWD_MODE = 2;
    private static final int VERIFY_NEW_PWD_MODE = 3;

    @BindView(R.id.old_pwd)
    PasswordView mOldPasswordView;
    @BindView(R.id.set_new_pwd)
    PasswordView mSetNewPasswordView;
    @BindView(R.id.verify_new_pwd)
    PasswordView mVerifyNewPasswordView;
    @BindView(R.id.gv_keybord)
    GridView mKeyBoardGv;
    /**
     * Holds the stored PIN while the old one is being checked, then is overwritten with the first
     * entry of the new PIN, which the confirmation step compares against.
     */
    private String mUserPinPwd;
    /**
     * Local copy of the persisted failure count; every change is written back through
     * PinVerifyHelper so the limit applies across visits to this screen.
     */
    private int mErrorTimes;
    /**
     * Shared by the grid adapter and every PasswordView.onItemClick call, so its order decides
     * which value a tapped grid position stands for.
     */
    private List<Integer> mIntegerList;
    private int mStateMode = INPUT_OLD_PWD_MODE;

    public static ModifyPinFragment newInstance() {
        return new ModifyPinFragment();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_modify_pin;
    }

    @Override
    protected void renderViewTree() {
        showTitleBar("\u4fee\u6539\u5471\u5471\u5b89\u5168\u5bc6\u7801"
                , "", ""
                , R.drawable.icon_back_new
                , 0);
        mNavBar.showDivider(false);
        initView();
        initListener();
    }

    /**
     * Resets the screen to the first step and reads the stored PIN and failure count before the
     * listeners are wired.
     */
    private void initView() {
        initAdapter();
        initPassword();
        initListener();
    }

    /**
     * Builds twelve grid entries: positions 0 to 8 carry 1 to 9 and position 10 carries 0, while
     * the values 10 and 11 fill positions 9 and 11 and are not single digits; their meaning lies
     * with the code that receives this list.
     */
    private void initAdapter() {
        mIntegerList = new ArrayList<>();

        for (int i = 1; i < 10; i++) {
            mIntegerList.add(i);
        }

        mIntegerList.add(10);
        mIntegerList.add(0);
        mIntegerList.add(11);
        SetPinAdapter adapter = new SetPinAdapter(mActivity, mIntegerList);
        mKeyBoardGv.setAdapter(adapter);
    }

    private void initPassword() {
        // Only the old-PIN view starts visible, matching INPUT_OLD_PWD_MODE.
        mStateMode = INPUT_OLD_PWD_MODE;
        mOldPasswordView.setVisibility(View.VISIBLE);
        mSetNewPasswordView.setVisibility(View.GONE);
        mVerifyNewPasswordView.setVisibility(View.GONE);

        mOldPasswordView.setInputText(getString(R.string.please_input_old_password));
        mSetNewPasswordView.setInputText(getString(R.string.please_input_new_password));
        mVerifyNewPasswordView.setInputText(getString(R.string.verify_new_pwd));
        mUserPinPwd = PinVerifyHelper.getInstance().getPinPassword();
        updateErrorInfos();
    }

    /**
     * Re-reads the failure count from PinVerifyHelper and picks the message: zero hides the error
     * line, one or two shows how many tries remain (for example 1 failure gives 3 - 1 = 2), and
     * three or more replaces the input with a dialog.
     */
    private void updateErrorInfos() {
        mErrorTimes = PinVerifyHelper.getInstance().getPinErrorTimes();

        if (mErrorTimes <= 0) {
            //没有错误输入，隐藏错误信息
            mOldPasswordView.setErrPwdVisible(View.GONE);
        } else {
            if (mErrorTimes < 3) {
                mOldPasswordView.setErrPwdVisible(View.VISIBLE);
                //密码错误，还可输入x次
                mOldPasswordView.setErrPwdText(
                        String.format(getString(R.string.error_password_can_input), 3 - mErrorTimes));
            } else if (mErrorTimes >= 3) {
                // A logged-out user is sent towards identity verification, a logged-in one is
                // offered a logout instead.
                if (!PinVerifyHelper.getInstance().isUserLoggedIn()) {
                    showDialog();
                } else {
                    //该用户已经登录，点击确定进行登出
                    showLogOutDialog();
                }
            }
        }
    }

    private void initListener() {
        if (mKeyBoardGv != null) {
            mKeyBoardGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Taps go only to the view of the current step.
                    if (mStateMode == INPUT_OLD_PWD_MODE) {
                        mOldPasswordView.onItemClick(position, mIntegerList);
                    } else if (mStateMode == SET_NEW_PWD_MODE) {
                        mSetNewPasswordView.onItemClick(position, mIntegerList);
                    } else if (mStateMode == VERIFY_NEW_PWD_MODE) {
                        mVerifyNewPasswordView.onItemClick(position, mIntegerList);
                    }
                }
            });
        }

        if (mOldPasswordView != null) {
            mOldPasswordView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void onInputFinish() {
                    String pwd = mOldPasswordView.getStrPassword();

                    // An empty entry counts as a wrong attempt, as does any mismatch.
                    if (TextUtils.isEmpty(pwd) || !pwd.equals(mUserPinPwd)) {
                        //密码错误
                        mErrorTimes++;
                        // Persist before updateErrorInfos, which reads the count back from
                        // PinVerifyHelper; writing it afterwards would show the previous number.
                        PinVerifyHelper.getInstance().setPinErrorTimes(mErrorTimes);
                        // On the third failure the error status is skipped because
                        // updateErrorInfos shows a dialog instead.
                        if (mErrorTimes < 3) {
                            mOldPasswordView.showErrorStatus();
                        }
                        updateErrorInfos();
                        // Clears the typed digits so the next attempt starts empty.
                        mOldPasswordView.cleanAllTv();
                        return;
                    }
                    //密码输入正确
                    mErrorTimes = 0;
                    // A correct old PIN resets the stored failure count to zero.
                    PinVerifyHelper.getInstance().setPinErrorTimes(mErrorTimes);
                    mVerifyNewPasswordView.setVisibility(View.GONE);
                    mStateMode = SET_NEW_PWD_MODE;
                    SlideAnimationUtil.slideOutFromLeft(mActivity, mOldPasswordView);
                    mOldPasswordView.setVisibility(View.GONE);
                    mSetNewPasswordView.setVisibility(View.VISIBLE);
                    SlideAnimationUtil.slideInFromRight(mActivity, mSetNewPasswordView);
                    mSetNewPasswordView.cleanAllTv();
                }
            });
        }

        if (mSetNewPasswordView != null) {
            mSetNewPasswordView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void onInputFinish() {
                    // From here mUserPinPwd holds the candidate new PIN rather than the old one;
                    // emptiness is not checked here, but the confirmation step rejects an empty
                    // repeat.
                    mUserPinPwd = mSetNewPasswordView.getStrPassword();
                    mStateMode = VERIFY_NEW_PWD_MODE;
                    SlideAnimationUtil.slideOutFromLeft(mActivity, mSetNewPasswordView);
                    mSetNewPasswordView.setVisibility(View.GONE);
                    mVerifyNewPasswordView.setVisibility(View.VISIBLE);
                    SlideAnimationUtil.slideInFromRight(mActivity, mVerifyNewPasswordView);
                    mVerifyNewPasswordView.cleanAllTv();
                }
            });
        }

        if (mVerifyNewPasswordView != null) {
            mVerifyNewPasswordView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void onInputFinish() {
                    String newPwdVerify = mVerifyNewPasswordView.getStrPassword();

                    // Only a non-empty repeat equal to the first entry is saved; on success the
                    // new PIN is stored and the activity closes.
                    if (!TextUtils.isEmpty(newPwdVerify) && newPwdVerify.equals(mUserPinPwd)) {
                        //验证成功
                        ToastUtils.showShortText(mActivity, getString(R.string.modify_pwd_success));
                        PinVerifyHelper.getInstance().setPinPassword(newPwdVerify);
                        mActivity.finish();
                    } else {
                        //验证失败
                        mStateMode = SET_NEW_PWD_MODE;
                        SlideAnimationUtil.slideOutFromRight(mActivity, mVerifyNewPasswordView);
                        mVerifyNewPasswordView.setVisibility(View.GONE);
                        mSetNewPasswordView.setVisibility(View.VISIBLE);
                        SlideAnimationUtil.slideInFromLeft(mActivity, mSetNewPasswordView);
                        mSetNewPasswordView.cleanAllTv();
                        mSetNewPasswordView.setInputText(getString(R.string.input_new_pwd));
                        // The candidate is discarded; the next entry in the set-new step supplies
                        // a fresh one.
                        mUserPinPwd = "";
                        mSetNewPasswordView.setErrPwdVisible(View.VISIBLE);
                        mSetNewPasswordView.setErrPwdText(getString(R.string.error_password));
                    }
                }
            });
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        // Back from the title bar asks before leaving instead of closing at once.
        showBackDialog();
    }

    /**
     * Confirmation to abandon the change: OK closes the hosting activity, while cancel only
     * dismisses the dialog and keeps the current step and its input.
     */
    public void showBackDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.whether_to_give_up_modifying_the_PIN_code));
        dialog.setOkText(getString(R.string.ok));
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shown after three failures for a user who is not logged in; it is made non-cancelable, and
     * both buttons close the activity, OK first opening VerifyIdentityActivity.
     */
    private void showDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.please_verify_and_input_new_pwd));
        dialog.setOkText(getString(R.string.verify_info));
        dialog.setCancelable(false);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                VerifyIdentityActivity.startActivity(mActivity);
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (mActivity != null) {
                    mActivity.finish();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown after three failures for a logged-in user; OK logs out through PinVerifyHelper before
     * closing, and cancel just closes, so neither button leaves the PIN screen usable.
     */
    private void showLogOutDialog() {
        final CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.TWO_BUTTON);
        dialog.setContentText(getString(R.string.please_login_and_input_new_pwd));
        dialog.setOkText(getString(R.string.please_relogin));
        dialog.setCancelable(false);
        dialog.setOkListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                PinVerifyHelper.getInstance().logout(mActivity);
                mActivity.finish();
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                mActivity.finish();
            }
        });
        dialog.show();
    }

}
