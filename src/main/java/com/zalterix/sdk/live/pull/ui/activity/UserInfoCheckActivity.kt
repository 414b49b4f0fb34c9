/*
 * Screen that collects a name and a password, passes them to UserInfoCheckPresenter and reacts to
 * the presenter's callbacks. The presenter is created and fed the launch intent in onCreate before
 * initView wires the views. A failed check shows a banner and locks submission for an 11-second
 * countdown. Success leads to one of two routes, each of which forwards the current extras to the
 * next screen and finishes this one. The isCountingDown flag is shared by the click handler,
 * checkSubmitValidation and the timer, and onDestroy cancels the timer and releases the presenter.
 */
package com.zalterix.sdk.live.pull.ui.activity

import android.os.Bundle
import android.view.View

import com.zalterix.sdk.live.lib.action.LivePullAction
import com.zalterix.sdk.live.lib.business.ui.listener.OnSubmitClickListener
import com.zalterix.sdk.live.lib.ui.activity.LiveBaseCustomActivity
import com.zalterix.sdk.live.lib.ui.skin.LiveSkinRes
import com.zalterix.sdk.live.lib.utils.CommonUtil
import com.zalterix.sdk.live.lib.utils.LiveBaseCountDownTimer
import com.zalterix.sdk.live.lib.utils.LogUploader
import com.zalterix.sdk.live.pull.R
import com.zalterix.sdk.live.pull.presenter.UserInfoCheckPresenter
import com.zalterix.sdk.live.pull.manager.ActivityRouter
import com.zalterix.sdk.ui.layout.ShapeUtils
import com.zalterix.sdk.utils.SizeUtils

import kotlinx.android.synthetic.main.activity_user_info_check_live_pull_yxtsdk.*

import skin.support.content.res.SkinCompatResources

class UserInfoCheckActivity : LiveBaseCustomActivity(), UserInfoCheckPresenter.IViewListener {

    /**
     * Set in onCreate and released in onDestroy; calls go through ?. so a null presenter is simply
     * skipped.
     */
    var presenter: UserInfoCheckPresenter? = null
    /**
     * Built in initView but only started by showCheckFailed.
     */
    var countDownTimer: LiveBaseCountDownTimer? = null
    /**
     * True from showCheckFailed until the timer's onFinish; while true, both the click handler and
     * checkSubmitValidation refuse submission.
     */
    var isCountingDown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_check_live_pull_yxtsdk)
        presenter = UserInfoCheckPresenter(this)
        presenter?.handleIntent(intent)
        initView()
        LogUploader.logActivityInfoUp(LivePullAction.ACCESS_LIVE_USER_CHECK)
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
        presenter?.release()
    }

    fun initView() {
        setBackClickVisible(false)
        setToolbarTitle(R.string.live_pull_checkinfo_title)
        // Both fields start empty, so the button begins disabled and only checkSubmitValidation
        // can enable it.
        disableSubmitBtn()
        this.username_layout.headerText = this.getString(R.string.live_base_name)
        this.passwd_layout.headerText = this.getString(R.string.live_pull_checkinfo_password)
        // Opening the editor hides any earlier failure banner. Saving text hides the editor and
        // re-runs validation, which keeps the button disabled while a lockout is running.
        this.username_layout.setOnClickListener {
            this.check_fail_layout.visibility = View.INVISIBLE
            this.edit_content_layout.show(this.username_layout.contentText, this.getString(R.string.name_empty_tip_live_pull_yxtsdk), 30,
                OnSubmitClickListener() {
                    this.username_layout.contentText = it
                    this.edit_content_layout.hide()
                    checkSubmitValidation()
                })
        }
        this.passwd_layout.setOnClickListener {
            this.check_fail_layout.visibility = View.INVISIBLE
            this.edit_content_layout.show(this.passwd_layout.contentText, this.getString(R.string.passwd_empty_tip_live_pull_yxtsdk), 30,
                OnSubmitClickListener() {
                    this.passwd_layout.contentText = it
                    this.edit_content_layout.hide()
                    checkSubmitValidation()
                })
        }
        // Repeats the checks from checkSubmitValidation, so a tap submits only with both fields
        // valid and no countdown active.
        this.check_submit_view.setOnClickListener {
            if (CommonUtil.isValid(this.username_layout.contentText) &&
                CommonUtil.isValid(this.passwd_layout.contentText) &&
                !isCountingDown
            ) {
                presenter?.submitUserInfo(this.username_layout.contentText, this.passwd_layout.contentText)
                LogUploader.logInfoUp(LivePullAction.USER_CHECK_SUBMIT)
            }
        }
        // Runs 11000 ms with 1000 ms ticks. A tick at 10500 ms left shows 10, because the integer
        // division drops the remainder.
        countDownTimer = object : LiveBaseCountDownTimer(11000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Disabling on every tick keeps the button off for the whole lockout.
                disableSubmitBtn()
                this@UserInfoCheckActivity.check_submit_view.text =  this@UserInfoCheckActivity.getString(R.string.collect_submit_live_pull_yxtsdk) +" (" +  String.format(this@UserInfoCheckActivity.getString(R.string.check_fail_count_down_tip), millisUntilFinished / 1000)+")"
            }

            // Restores the plain label and clears the flag before validating, so the button
            // returns only if both fields are still valid.
            override fun onFinish() {
                this@UserInfoCheckActivity.check_submit_view.setText(R.string.collect_submit_live_pull_yxtsdk)
                isCountingDown = false
                checkSubmitValidation()
            }
        }
    }

    override fun showCheckFailed() {
        this.check_fail_layout.visibility = View.VISIBLE
        disableSubmitBtn()
        // The flag is set before start so that any validation during the countdown keeps the
        // button disabled.
        isCountingDown = true
        countDownTimer?.start()
    }

    /**
     * Copies this screen's extras into the next intent so it receives the same launch parameters.
     * finish then drops this screen from the back stack.
     */
    override fun routeToUserInfoPreCollect() {
        val intent = ActivityRouter.createUserInfoCollectIntent(this)
        if (this.getIntent() != null) {
            intent.putExtras(this.getIntent())
        }
        startActivity(intent)
        finish()
    }

    override fun routeToLivePull() {
        val intent = ActivityRouter.createLiveIntent(this)
        if (this.getIntent() != null) {
            intent.putExtras(this.getIntent())
        }
        startActivity(intent)
        finish()
    }

    /**
     * Enables the button only when both fields pass CommonUtil.isValid and no lockout is active;
     * in every other case it disables it.
     */
    private fun checkSubmitValidation() {
        if (CommonUtil.isValid(this.username_layout.contentText) &&
            CommonUtil.isValid(this.passwd_layout.contentText) &&
            !isCountingDown
        ) {
            enableSubmitBtn()
        } else {
            disableSubmitBtn()
        }
    }

    private fun disableSubmitBtn() {
        check_submit_view.isEnabled = false
        // Both colour arguments use the disabled skin colour, and the 1 dp and 4 dp sizes match
        // enableSubmitBtn, so the two states differ only in colour.
        check_submit_view.setBackgroundDrawable(ShapeUtils.getDrawableList(
            SizeUtils.dp2px(1f), SizeUtils.dp2px(4f),
            SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_DISABLE_COLOR),
            SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_DISABLE_COLOR)
        ))
    }

    private fun enableSubmitBtn() {
        check_submit_view.isEnabled = true
        check_submit_view.setBackgroundDrawable(ShapeUtils.getDrawableList(
            SizeUtils.dp2px(1f), SizeUtils.dp2px(4f),
            SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_ENABLE_COLOR),
            SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_ENABLE_COLOR)
        ))
    }

    companion object {
        const val EXTRA_OPEN_PARAM = "extra_open_param"
    }
}
