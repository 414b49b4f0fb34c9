/*
 * Collects a set of profile fields from the user before a live stream opens. The presenter
 * supplies the list of items and any earlier answers. This activity builds one row per item, and
 * each row opens a text editor, a phone editor, a gender sheet or a province/city picker. Every
 * value is stored through presenter.saveField and its key is recorded in itemEditHistory. The
 * submit button is enabled only once every row in itemViews has a recorded value. Submitting also
 * checks the phone and email format, and the success callback then starts the live screen and
 * finishes this one.
 */
package com.zalterix.sdk.live.pull.ui.activity

import android.os.Bundle
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.LinearLayout

import com.zalterix.sdk.live.lib.action.LivePullAction
import com.zalterix.sdk.live.lib.business.ui.widget.ProfileItemLayout
import com.zalterix.sdk.live.lib.ui.activity.LiveBaseCustomActivity
import com.zalterix.sdk.live.lib.ui.skin.LiveSkinRes
import com.zalterix.sdk.live.lib.utils.CommonUtil
import com.zalterix.sdk.live.lib.utils.DisplayUtil
import com.zalterix.sdk.live.lib.utils.LogUploader
import com.zalterix.sdk.live.lib.utils.ViewHelper
import com.zalterix.sdk.live.pull.R
import com.zalterix.sdk.live.pull.bean.jsonBean.userInfoCollect.UserInfoCollectBean
import com.zalterix.sdk.live.pull.manager.ActivityRouter
import com.zalterix.sdk.live.pull.presenter.UserInfoPreCollectPresenter
import com.zalterix.sdk.live.pull.presenter.UserInfoPreCollectPresenter.FieldKey
import com.zalterix.sdk.live.pull.utils.LivePickerProvinceCityUtil
import com.zalterix.sdk.ui.layout.ShapeUtils
import com.zalterix.sdk.ui.pickerview.bean.Children
import com.zalterix.sdk.ui.pickerview.listener.PickerTwoCallBackListener
import com.zalterix.sdk.ui.util.ActionSheetDialog
import com.zalterix.sdk.utils.SizeUtils
import com.zalterix.sdk.utils.StringUtil

import kotlinx.android.synthetic.main.activity_user_info_collect_live_pull_yxtsdk.*

import skin.support.content.res.SkinCompatResources

class UserInfoCollectActivity : LiveBaseCustomActivity(), UserInfoPreCollectPresenter.IViewListener {
    var presenter: UserInfoPreCollectPresenter? = null
    /**
     * Maximum length passed to the text editor for each text key. Every listed key gets 30, and a
     * key missing from this map falls back to 50 at the call site.
     */
    val itemContentLimit = mapOf(
        FieldKey.firstTextKey() to 30,
        FieldKey.secondTextKey() to 30,
        FieldKey.thirdTextKey() to 30,
        FieldKey.fourthTextKey() to 30,
        FieldKey.fifthTextKey() to 30,

        FieldKey.sixthTextKey() to 30,
        FieldKey.emailKey() to 30,
        FieldKey.seventhTextKey() to 30,
        FieldKey.eighthTextKey() to 30,
        FieldKey.ninthTextKey() to 30
    )
    /**
     * Keys of rows that have a value, whether typed, picked or restored from history. It is a set,
     * so editing the same row twice counts once. Its size is compared with itemViews to decide
     * whether the form is complete.
     */
    val itemEditHistory = mutableSetOf<String>()
    /**
     * Row views by item key, filled in addItemView. Lookups elsewhere use ?., so a key without a
     * row is silently skipped.
     */
    val itemViews = mutableMapOf<String, ProfileItemLayout>()

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_collect_live_pull_yxtsdk)
        // The presenter has to exist before initView and updateView run, because both of them call
        // into it.
        presenter = UserInfoPreCollectPresenter(this)

        initView()
        // History restore only fills rows already present in itemViews, so it relies on the item
        // list having been turned into rows.
        updateView()

        LogUploader.logActivityInfoUp(LivePullAction.ACCESS_LIVE_COLLECT)
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Lets the presenter drop whatever it holds for this view once the activity is gone.
        presenter?.release()
    }

    fun initView() {
        setBackClickVisible(false)
        setToolbarTitle(R.string.live_pull_collectuserinfo_title)

        // The button starts disabled, and only addHistory switches it on or off after that.
        disableSubmitBtn()
        collect_submit_view.setOnClickListener {
            // With 5 rows and only 4 recorded keys, 4 != 5, so the "not full" tip is shown and
            // nothing is submitted.
            if (itemEditHistory.size != itemViews.size) {
                showShortToast(R.string.collect_submit_not_full_tip_live_pull_yxtsdk)
                return@setOnClickListener
            }

            if (!checkValid()) {
                return@setOnClickListener
            }

            presenter?.submit()
            LogUploader.logInfoUp(LivePullAction.PRE_COLLECT_SUBMIT)
        }
    }

    fun updateView() {
        presenter?.loadProfileItems()
        presenter?.loadHistory()
    }

    /**
     * Shows a toast and returns false at the first failing check. The phone is checked before the
     * email, and a field that is not on the form is not checked at all.
     */
    private fun checkValid(): Boolean {
        if (itemViews.containsKey(FieldKey.phoneKey())) {
            // 校验手机号
            itemViews[FieldKey.phoneKey()]?.contentText.let {
                if (!CommonUtil.isValid(it) || !StringUtil.isMobile(it)) {
                    showShortToast(R.string.phone_invalid_tip_live_pull_yxtsdk)
                    return false
                }
            }
        }

        if (itemViews.containsKey(FieldKey.emailKey())) {
            itemViews[FieldKey.emailKey()]?.contentText.let {
                // 校验邮箱
                if (!CommonUtil.isValid(it) || !StringUtil.isEmail(it)) {
                    showShortToast(R.string.email_invalid_tip_live_pull_yxtsdk)
                    return false
                }
            }
        }

        return true
    }

    /**
     * Rebuilds every row from the list. A null list counts as zero items, so the container is only
     * cleared and sized for nothing.
     */
    override fun adjustItemView(list: ArrayList<UserInfoCollectBean>?) {
        item_container.removeAllViews()

        resizeView(list?.size ?: 0)

        list?.let {
            for (bean in it) {
                addItemView(bean)
            }
        }
    }

    /**
     * Decides whether the scroll view fills the screen or wraps its rows. For example, with a
     * 2000px screen, a 60px status bar and a 3x density, 205dp is 615px, which leaves 1325px. Ten
     * 44dp rows give 1320px, so the view wraps its content; eleven rows give 1452px, so it is
     * stretched.
     */
    private fun resizeView(itemCount: Int) {
        val dpToPx = 44
        val heightX = 205

        val screenHeight = DisplayUtil.getScreenHeight(this)
        val statusHeight = DisplayUtil.getStatusHeight(this)
        val height = screenHeight - statusHeight - DisplayUtil.dp2px(this, heightX.toFloat())
        val contentHeight = itemCount * DisplayUtil.dp2px(this, dpToPx.toFloat())

        val layoutParams = collect_scroll_view.layoutParams as LinearLayout.LayoutParams
        if (contentHeight > height) {  // 撑满屏幕
            // A height of 0 with weight 1 makes the scroll view take the remaining space of the
            // LinearLayout and scroll its rows inside it.
            layoutParams.height = 0
            layoutParams.weight = 1.0f
        } else {  // 向上偏移
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams.weight = 0.0f
        }
        collect_scroll_view.setLayoutParams(layoutParams)
    }

    /**
     * Fills rows from saved answers. The province and city keys are merged into the single area
     * row as "province city", and every other key goes to the row with the same id.
     */
    override fun showHistoryInfo(historyInfo: HashMap<*, *>) {
        for (key in historyInfo.keys) {
            val id = key as String
            // A null value is skipped, so that row stays empty and does not count toward
            // completion.
            if (historyInfo[key] == null) {
                continue
            }

            if (id == FieldKey.provinceKey() || id == FieldKey.cityKey()) {
                // Both halves must be present and non-null, and an area row must exist. This block
                // runs for both the province key and the city key, so with both present it sets
                // and saves the same values twice.
                if (historyInfo.containsKey(FieldKey.provinceKey()) && historyInfo.containsKey(FieldKey.cityKey())
                    && itemViews.containsKey(FieldKey.areaKey()) && historyInfo[FieldKey.provinceKey()] != null && historyInfo[FieldKey.cityKey()] != null
                ) {
                    addHistory(FieldKey.areaKey())
                    itemViews[FieldKey.areaKey()]?.setContentText("${historyInfo[FieldKey.provinceKey()]} ${historyInfo[FieldKey.cityKey()]}")

                    presenter?.saveField(
                        FieldKey.provinceKey(),
                        historyInfo[FieldKey.provinceKey()] as String
                    )
                    presenter?.saveField(
                        FieldKey.cityKey(),
                        historyInfo[FieldKey.cityKey()] as String
                    )
                }

                // Province and city keys never reach the generic path below, even when the form
                // has no area row.
                continue
            }

            if (itemViews.containsKey(id)) {
                addHistory(id)
                // The cast throws if a stored value is not a String.
                itemViews[id]?.setContentText(historyInfo[key] as String)

                presenter?.saveField(id, historyInfo[key] as String)
            }
        }
    }

    /**
     * Adds one row and attaches the click behaviour that matches the item's key. A key that
     * matches no branch still gets a row and still counts in itemViews, but it has no click
     * listener.
     */
    fun addItemView(item: UserInfoCollectBean) {
        val itemLayout = ProfileItemLayout(this)

        itemLayout.setHeaderText(item.title)
        // The row starts empty; text appears only after an edit or a history restore.
        itemLayout.setContentText("")

        val layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        item_container.addView(itemLayout, layoutParams)

        itemViews[item.key] = itemLayout

        when (item.key) {
            // 自绘输入框
            FieldKey.firstTextKey() -> {
                itemLayout.setOnClickListener {
                    // The editor is prefilled only when this key has been recorded, so an
                    // untouched row opens empty.
                    val editResult = if (itemEditHistory.contains(item.key)) {
                        itemViews[item.key]?.contentText ?: ""
                    } else {
                        ""
                    }

                    // The confirm callback saves the value, shows it in the row, records the key
                    // (which may enable submit) and closes the editor.
                    edit_content_layout.show(
                        editResult,
                        "请输入${item.name}",
                        itemContentLimit[item.key] ?: 50
                    ) { result ->
                        presenter?.saveField(item.key, result)
                        itemViews[item.key]?.setContentText(result)

                        addHistory(item.key)

                        edit_content_layout.hide()
                    }
                }
            }

            FieldKey.secondTextKey(),
            FieldKey.thirdTextKey(),
            FieldKey.fourthTextKey(),
            FieldKey.fifthTextKey(),
            FieldKey.sixthTextKey(),

            FieldKey.emailKey(),
            FieldKey.seventhTextKey(),
            FieldKey.eighthTextKey(),
            FieldKey.ninthTextKey() -> {
                // Same editor flow as the first text key, with the limit taken from
                // itemContentLimit.
                itemLayout.setOnClickListener {
                    val editResult = if (itemEditHistory.contains(item.key)) {
                        itemViews[item.key]?.contentText ?: ""
                    } else {
                        ""
                    }

                    edit_content_layout.show(
                        editResult,
                        "请输入${item.name}",
                        itemContentLimit[item.key] ?: 50
                    ) { result ->
                        presenter?.saveField(item.key, result)
                        itemViews[item.key]?.setContentText(result)

                        addHistory(item.key)

                        edit_content_layout.hide()
                    }
                }
            }

            // 性别: 需判断男女
            FieldKey.genderKey() -> {
                itemLayout.setOnClickListener {
                    // The keyboard is hidden first so it does not cover the action sheet.
                    ViewHelper.hideKeyboard(item_container)

                    val title = resources.getString(R.string.live_pull_collectInfo_selectGender)
                    val contentBoy = resources.getString(R.string.live_pull_collectInfo_male)
                    val contentGirl = resources.getString(R.string.live_pull_collectInfo_female)

                    ActionSheetDialog(this)
                        .builder()
                        .setCancelable(true)
                        .setCanceledOnTouchOutside(true)
                        .setTitle(title, ActionSheetDialog.SheetItemColor.C_333333)
                        .addSheetItem(
                            contentBoy,
                            ActionSheetDialog.SheetItemColor.Blue,
                            object : ActionSheetDialog.OnSheetItemClickListener {
                                // The saved value is picked by the which index passed in, not by
                                // which item was built: 1 saves the male string and any other
                                // value saves the female one.
                                override fun onClick(which: Int) {
                                    addHistory(item.key)

                                    if (which == 1) {
                                        presenter?.saveField(item.key, contentBoy)
                                        itemViews[item.key]?.setContentText(contentBoy)
                                    } else {
                                        presenter?.saveField(item.key, contentGirl)
                                        itemViews[item.key]?.setContentText(contentGirl)
                                    }
                                }
                            })
                        .addSheetItem(
                            contentGirl,
                            ActionSheetDialog.SheetItemColor.Blue,
                            object : ActionSheetDialog.OnSheetItemClickListener {
                                // Same handler as the first item, so again only which decides the
                                // value.
                                override fun onClick(which: Int) {
                                    addHistory(item.key)

                                    if (which == 1) {
                                        presenter?.saveField(item.key, contentBoy)
                                        itemViews[item.key]?.setContentText(contentBoy)
                                    } else {
                                        presenter?.saveField(item.key, contentGirl)
                                        itemViews[item.key]?.setContentText(contentGirl)
                                    }
                                }
                            }
                        )
                        .show()
                }
            }

            // 选择地区
            FieldKey.areaKey() -> {
                itemLayout.setOnClickListener {
                    ViewHelper.hideKeyboard(item_container)

                    val tip = resources.getString(R.string.live_pull_collectInfo_selectLocation)
                    // The area picker itself is opened from showPickAreaView, one of the listener
                    // overrides below, with this tip as its title.
                    presenter?.fetchArea(tip)
                }
            }

            // 手机号输入框
            FieldKey.phoneKey() -> {
                itemLayout.setOnClickListener {
                    // Prefills from the row only when the phone key has already been recorded.
                    val editResult = if (itemEditHistory.contains(FieldKey.phoneKey())) {
                        itemViews[FieldKey.phoneKey()]?.contentText ?: ""
                    } else {
                        ""
                    }

                    // No length limit is passed here. The phone format is only checked on submit,
                    // in checkValid.
                    input_phone_layout.show(
                        editResult
                    ) { result ->
                        addHistory(item.key)

                        itemViews[FieldKey.phoneKey()]?.setContentText(result)
                        presenter?.saveField(FieldKey.phoneKey(), result)

                        input_phone_layout.hide()
                    }
                }
            }
        }
    }

    override fun onFetchAreaFailure() {
        showShortToast(R.string.live_pull_collectInfo_obtainRegionFailed)
    }

    /**
     * On success the area row shows "province city", and province and city are saved as two
     * separate fields. A failure leaves the row and the history unchanged.
     */
    override fun showPickAreaView(title: String, area: ArrayList<Children>?) {
        LivePickerProvinceCityUtil.getInstance()
            .show(this, area, title, object : PickerTwoCallBackListener {
                override fun onSuccess(province: Children, city: Children) {
                    addHistory(FieldKey.areaKey())
                    itemViews[FieldKey.areaKey()]?.setContentText("${province.name} ${city.name}")

                    presenter?.saveField(FieldKey.provinceKey(), province.name)
                    presenter?.saveField(FieldKey.cityKey(), city.name)
                }

                override fun onFailure() {
                }
            })

        // 美化
        val title = LivePickerProvinceCityUtil.getInstance().titleView()
        // Styling is applied after show. COMPLEX_UNIT_PX is used because getDimension already
        // returns pixels.
        title.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                R.dimen.collect_item_area_title_size_live_pull_yxtsdk
            )
        )
        title.setTextColor(
            resources.getColor(
                R.color.color_collect_item_content_live_pull_yxtsdk
            )
        )

        // The province and city columns share one size and one color, both smaller than the title
        // size.
        val pre = LivePickerProvinceCityUtil.getInstance().provinceView()
        pre.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                R.dimen.collect_item_text_size_live_pull_yxtsdk
            )
        )
        pre.setTextColor(
            resources.getColor(
                R.color.color_collect_item_content_live_pull_yxtsdk
            )
        )

        val post = LivePickerProvinceCityUtil.getInstance().cityView()
        post.setTextSize(
            TypedValue.COMPLEX_UNIT_PX, resources.getDimension(
                R.dimen.collect_item_text_size_live_pull_yxtsdk
            )
        )
        post.setTextColor(
            resources.getColor(
                R.color.color_collect_item_content_live_pull_yxtsdk
            )
        )
    }

    override fun onSubmitFailure() {
        showShortToast(R.string.live_pull_collectInfo_submitFailed)
    }

    /**
     * Passes this activity's own intent to the router, so whatever it carried reaches the live
     * screen.
     */
    override fun onSubmitSuccess() {
        startActivity(
            ActivityRouter.createLiveIntent(this, intent)
        )

        // Finishing means back from the live screen does not return to this form.
        finish()
    }

    /**
     * Re-evaluates the button after every addition. Adding an already recorded key leaves the size
     * unchanged, and so leaves the state unchanged.
     */
    private fun addHistory(key: String) {
        itemEditHistory.add(key)

        if (itemEditHistory.size == itemViews.size) {
            enableSubmitBtn()
        } else {
            disableSubmitBtn()
        }
    }

    /**
     * The background is rebuilt with the skin's disabled color, resolved through
     * SkinCompatResources so it follows the active skin.
     */
    private fun disableSubmitBtn() {
        collect_submit_view.setEnabled(false)

        collect_submit_view.background =
            ShapeUtils.getDrawableList(
                SizeUtils.dp2px(1f),
                SizeUtils.dp2px(4f),
                SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_DISABLE_COLOR),
                SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_DISABLE_COLOR)
            )
    }

    /**
     * Mirrors disableSubmitBtn, using the skin's enabled color.
     */
    private fun enableSubmitBtn() {
        collect_submit_view.setEnabled(true)

        collect_submit_view.background =
            ShapeUtils.getDrawableList(
                SizeUtils.dp2px(1f),
                SizeUtils.dp2px(4f),
                SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_ENABLE_COLOR),
                SkinCompatResources.getColor(this, LiveSkinRes.SKIN_BUTTON_BG_ENABLE_COLOR)
            )
    }
}
