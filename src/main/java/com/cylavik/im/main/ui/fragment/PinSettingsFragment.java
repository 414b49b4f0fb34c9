/*
 * Collects a new PIN twice through an on-screen number grid and saves it only when both entries
 * match. A mode field decides which of two PasswordView widgets receives each grid tap. Finishing
 * the first entry stores its text and slides the confirm view in. Finishing the confirm entry
 * either saves the PIN through PinVerifyHelper and closes the activity, or resets to the first
 * entry with an error line. Setup runs once from renderViewTree: first the keypad adapter, then
 * the initial visibility and prompts, then the listeners.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.presenter.fragment.PinSettingsPresenter;
import com.cylavik.im.main.ui.activity.PinSettingsActivity;
import com.cylavik.im.main.ui.adapter.SetPinAdapter;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.pin.PinVerifyHelper;
import com.cylavik.im.main.widget.OnPasswordInputFinish;
import com.cylavik.im.main.widget.PasswordView;

import java.util.ArrayList;
import java.util.List;

public class PinSettingsFragment extends SuperiorFragment<PinSettingsPresenter> {

    /**
     * Mode values for mStateMode: in SET_PWD_MODE grid taps go to mSetPasswordView, and in
     * VERIFY_PWD_MODE they go to mVerifyPasswordView.
     */
    private static final int SET_PWD_MODE = 1;           // 设置密码状态
    private static final int VERIFY_PWD_MODE = 2;        // 确认密码状态
    /**
     * Holds the first entry until the confirm entry is compared to it, and is reset to an empty
     * string when the two differ.
     */
    private String mSetPwdStr;                           // 暂存第一次输入的密码

    @BindView(R.id.set_pwd)
    PasswordView mSetPasswordView;

    @BindView(R.id.verify_pwd)
    PasswordView mVerifyPasswordView;

    @BindView(R.id.gv_keybord)
    GridView mKeyBoardGv;

    private Bundle mBundle;
    private List<Integer> mIntegerList;

    /**
     * Starts in SET_PWD_MODE so the first taps fill the first entry; the two finish listeners flip
     * it between the modes.
     */
    private int mStateMode = SET_PWD_MODE;

    public static PinSettingsFragment newInstance() {
        return new PinSettingsFragment();
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_pin_settings;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        showTitleBar("设置呱呱安全密码", "", "", R.drawable.icon_back_new, 0);
        mNavBar.showDivider(false);
        initView();
    }

    /**
     * Casts the host to PinSettingsActivity, so this fragment must be hosted by that activity or
     * the back button throws ClassCastException.
     */
    @Override
    protected void executeBtnLeftEvent() {
        ((PinSettingsActivity) mActivity).onBackPressed();
    }

    private void initView() {
        mBundle = getArguments();
        initAdapter();
        // initPassword runs before initListener, so both views have their starting visibility and
        // prompts before any tap can reach them.
        initPassword();
        initListener();
    }

    private void initAdapter() {
        mIntegerList = new ArrayList<>();
        // Builds the grid values in cell order: positions 0 to 8 hold 1 to 9, position 9 holds 10,
        // position 10 holds 0 and position 11 holds 11. The PasswordView receives both the tapped
        // position and this list.
        for (int i = 1; i < 10; i++) {
            mIntegerList.add(i);
        }
        mIntegerList.add(10);
        mIntegerList.add(0);
        mIntegerList.add(11);
        SetPinAdapter adapter = new SetPinAdapter(mActivity, mIntegerList);
        mKeyBoardGv.setAdapter(adapter);
    }

    private void initListener() {
        if (mKeyBoardGv != null) {
            mKeyBoardGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Routes each tap by the current mode, so the same grid drives whichever entry
                    // is active.
                    if (mStateMode == SET_PWD_MODE) {
                        mSetPasswordView.onItemClick(position, mIntegerList);
                    } else if (mStateMode == VERIFY_PWD_MODE) {
                        mVerifyPasswordView.onItemClick(position, mIntegerList);
                    }
                }
            });
        }

        if (mSetPasswordView != null) {
            mSetPasswordView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void onInputFinish() {
                    // Saves the first entry and switches the mode before the animations run, so
                    // taps made while the views are still sliding already go to the confirm view.
                    mSetPwdStr = mSetPasswordView.getStrPassword();
                    mStateMode = VERIFY_PWD_MODE;
                    Animation oldHideAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_from_left);
                    oldHideAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Clearing and hiding happen only when the slide-out ends, so the old
                            // digits stay visible during the animation.
                            mSetPasswordView.cleanAllTv();
                            mSetPasswordView.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mSetPasswordView.startAnimation(oldHideAnim);

                    Animation reShowAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_right);
                    reShowAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The confirm view is emptied as it starts sliding in, so digits from
                            // a previous attempt never show.
                            mVerifyPasswordView.cleanAllTv();
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mVerifyPasswordView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    mVerifyPasswordView.startAnimation(reShowAnim);
                }
            });
        }

        if (mVerifyPasswordView != null) {
            mVerifyPasswordView.setOnFinishInput(new OnPasswordInputFinish() {
                @Override
                public void onInputFinish() {
                    String verifyPwd = mVerifyPasswordView.getStrPassword();
                    // The empty check keeps an empty confirm entry from matching. For example,
                    // after a mismatch mSetPwdStr is "", and an empty verifyPwd would otherwise
                    // equal it.
                    if (!TextUtils.isEmpty(verifyPwd) && verifyPwd.equals(mSetPwdStr)) {
                        // 密码一致 支持该密码
                        ToastUtils.showShortText(mActivity, getString(R.string.set_pwd_success));
                        // Order: the PIN is stored first, then success is reported through the
                        // same PinVerifyHelper singleton, then the host activity is finished.
                        PinVerifyHelper.getInstance().setPinPassword(verifyPwd);
                        PinVerifyHelper.getInstance().notifySuccess();
                        mActivity.finish();
                    } else {
                        // On a mismatch both the mode and the stored first entry are reset, so the
                        // user must enter the PIN twice again.
                        mStateMode = SET_PWD_MODE;
                        mSetPwdStr = "";
                        Animation oldHideAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_out_from_right);
                        oldHideAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mVerifyPasswordView.cleanAllTv();
                                mVerifyPasswordView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mVerifyPasswordView.startAnimation(oldHideAnim);

                        // Slides the first view back in from the left. At the start of that
                        // animation it is cleared, made visible and shown with the new-PIN prompt
                        // and the error text.
                        Animation reShowAnim = AnimationUtils.loadAnimation(mActivity, R.anim.slide_in_from_left);
                        reShowAnim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                mSetPasswordView.cleanAllTv();
                                mSetPasswordView.setVisibility(View.VISIBLE);
                                mSetPasswordView.setInputText(getString(R.string.input_new_pwd));
                                mSetPasswordView.setErrPwdVisible(View.VISIBLE);
                                mSetPasswordView.setErrPwdText(getString(R.string.error_password));
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        mSetPasswordView.startAnimation(reShowAnim);
                    }
                }
            });
        }
    }

    private void initPassword() {
        // Initial state: only the first view is visible, each view gets its prompt, and the error
        // line stays hidden until a mismatch shows it.
        mSetPasswordView.setVisibility(View.VISIBLE);
        mVerifyPasswordView.setVisibility(View.GONE);
        mSetPasswordView.setInputText(getString(R.string.please_input_password));
        mVerifyPasswordView.setInputText(getString(R.string.verify_new_pwd));
        mSetPasswordView.setErrPwdVisible(View.GONE);
    }
}
