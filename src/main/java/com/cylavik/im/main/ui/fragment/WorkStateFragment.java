/*
 * Shows the current user's work state as one ticked row among six preset rows and a custom row,
 * and lets the user pick a new state. renderViewTree loads the user, tags each preset row with its
 * index 0 to 5 and lists the tick images in the same order. That shared index links a row, its
 * tick, and the STATE and STATE_STRING entries. The stored work state is parsed to decide which
 * tick to show. Tapping a preset row builds a state string and sends it through the presenter, and
 * setWorkStateSuccess then closes the activity; the custom row opens CustomWorkStateActivity
 * instead.
 */
package com.cylavik.im.main.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.presenter.contract.fragment.WorkStateContract;
import com.cylavik.im.main.presenter.fragment.WorkStatePresenter;
import com.cylavik.im.main.ui.activity.CustomWorkStateActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.push.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkStateFragment extends SuperiorFragment<WorkStatePresenter> implements
        WorkStateContract.View,
        View.OnClickListener {

    @BindView(R.id.none_layout)
    LinearLayout mNoneLayout;
    @BindView(R.id.none_selected_img)
    ImageView mNoneSelectedImg;
    @BindView(R.id.on_business_layout)
    LinearLayout mOnBusinessLayout;
    @BindView(R.id.on_business_selected_img)
    ImageView mOnBusinessSelectedImg;
    @BindView(R.id.meeting_layout)
    LinearLayout mMeetingLayout;
    @BindView(R.id.meeting_selected_img)
    ImageView mMeetingSelectedImg;
    @BindView(R.id.on_holiday_layout)
    LinearLayout mOnHolidayLayout;
    @BindView(R.id.on_holiday_selected_img)
    ImageView mOnHolidaySelectedImg;
    @BindView(R.id.go_out_layout)
    LinearLayout mGoOutLayout;
    @BindView(R.id.go_out_selected_img)
    ImageView mGoOutSelectedImg;
    @BindView(R.id.busy_layout)
    LinearLayout mBusyLayout;
    @BindView(R.id.busy_selected_img)
    ImageView mBusySelectedImg;
    @BindView(R.id.custom_img)
    ImageView mCustomImg;
    @BindView(R.id.custom_tv)
    TextView mCustomTv;
    @BindView(R.id.custom_selected_img)
    ImageView mCustomSelectedImg;
    @BindView(R.id.edit_tv)
    TextView mEditTv;
    @BindView(R.id.custom_arrow_img)
    ImageView mCustomArrowImg;

    /**
     * Index i holds the bracketed marker for the preset row tagged i; index 0 is empty, meaning no
     * state.
     */
    private String[] STATE = {"", "[出差]", "[会议]", "[休假]", "[外出]", "[忙碌]"};
    /**
     * Text appended after the marker when sending; for tag 2 the sent state is "[会议]" + "会议中" =
     * "[会议]会议中", and for tag 0 it is the empty string.
     */
    private String[] STATE_STRING = {"", "出差中", "会议中", "休假中", "外出中", "忙碌中"};
    private String mCurrentEmoji;
    private UserEntity mUser;
    /**
     * Tick images indexed like the row tags; filled in renderViewTree, which must run before
     * initWordStateDisplay or selectWorkState uses it.
     */
    private List<ImageView> mSelectedImgs = new ArrayList<>();

    private static final String TAG = "WorkStateFragment";

    /**
     * Creates the fragment with no arguments bundle.
     */
    public static WorkStateFragment newInstance() {
        WorkStateFragment fragment = new WorkStateFragment();
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_work_state;
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // The user comes from DataManager, looked up by the logged-in account's uin, and may be
        // null; initWordStateDisplay handles that case.
        mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());

        // Tags are stored as boxed Integers and selectWorkState unboxes them with an int cast, so
        // every preset row must be tagged here before it can be clicked.
        mNoneLayout.setTag(0);
        mOnBusinessLayout.setTag(1);
        mMeetingLayout.setTag(2);
        mOnHolidayLayout.setTag(3);
        mGoOutLayout.setTag(4);
        mBusyLayout.setTag(5);

        // Order must match the tags above: position i is the tick for the row tagged i.
        mSelectedImgs.add(mNoneSelectedImg);
        mSelectedImgs.add(mOnBusinessSelectedImg);
        mSelectedImgs.add(mMeetingSelectedImg);
        mSelectedImgs.add(mOnHolidaySelectedImg);
        mSelectedImgs.add(mGoOutSelectedImg);
        mSelectedImgs.add(mBusySelectedImg);

        // Runs last because it reads mUser and mSelectedImgs.
        initDisplay();
    }

    private void initDisplay() {
        showTitleBar(getString(R.string.work_state), "", "", R.drawable.icon_back_new, 0);

        initWordStateDisplay();

    }

    /**
     * 通过emoji判断工作状态
     */
    private void initWordStateDisplay() {
        // With no user, no row is ticked.
        if (mUser == null) {
            return;
        }

        String workState = mUser.getWorkState();
        // An empty stored state ticks the first row, the no-state choice.
        if (CommonUtils.getInstance().isEmptyString(workState)) {
            mSelectedImgs.get(0).setVisibility(View.VISIBLE);
            return;
        }

        // The result is read at slots 0, 1 and 2: slot 0 equal to "1" marks a custom state, slot 1
        // is the marker and slot 2 is the custom text.
        String[] emojiText = CommonUtils.getInstance().parseEmojiText(workState);
        boolean isCustom = emojiText[0].equals("1") ? true : false;
        String emoji = emojiText[1];
        String customTxt = emojiText[2];
        int index = 0;
        if (!isCustom) {
            // Linear search for the marker's position in STATE. The empty-string check keeps an
            // empty marker from matching STATE[0], so such a marker runs to the end. Example:
            // marker "[外出]" stops at index 4 and ticks mGoOutSelectedImg.
            for (String s : STATE) {
                if (!CommonUtils.getInstance().isEmptyString(emoji) && emoji.equals(s)) {
                    break;
                }

                index++;
            }
            int length = STATE.length;
            // With no match, index reaches STATE.length (6). It is then mapped to 0, the empty
            // state, so get stays in range.
            mSelectedImgs.get(index > length - 1 ? 0 : index).setVisibility(View.VISIBLE);
        } else {
            // Custom state: the arrow gives way to a tick and the edit label, and the custom text
            // fills the row.
            mCustomArrowImg.setVisibility(View.GONE);
            mCustomSelectedImg.setVisibility(View.VISIBLE);
            mEditTv.setVisibility(View.VISIBLE);
            mCustomTv.setText(customTxt);

            // A result of 0 means no drawable for this marker, and the layout's default image
            // stays.
            int expressionId = ExpressionUtils.getExpressionResId(emoji);
            if (expressionId != 0) {
                mCustomImg.setImageResource(expressionId);
            }
        }
    }

    @Override
    @OnClick({R.id.none_layout, R.id.on_business_layout, R.id.meeting_layout, R.id.on_holiday_layout, R.id.go_out_layout, R.id.busy_layout, R.id.custom_layout})
    public void onClick(View v) {
        // Clicks arrive through the binding's listeners for the ids listed in @OnClick. The six
        // preset rows submit, the custom row navigates, and any other id is ignored.
        switch (v.getId()) {
            //预设状态，选其中一项就直接提交
            case R.id.none_layout:
            case R.id.on_business_layout:
            case R.id.meeting_layout:
            case R.id.on_holiday_layout:
            case R.id.go_out_layout:
            case R.id.busy_layout:
                selectWorkState(v);
                break;
            case R.id.custom_layout:
                CustomWorkStateActivity.startActivity(mActivity);
                break;
            default:
                break;
        }
    }

    private void selectWorkState(View v) {
        // Offline, a toast is shown and nothing is sent, so the state does not change.
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtils.showResId(mActivity, R.string.ResponseStateNetworkException);
            return;
        }
        Object tag = v.getTag();
        // The tag set in renderViewTree is the row index 0 to 5, which indexes both string arrays.
        int index = (int) tag;

        mCurrentEmoji = STATE[index];
        String workState = mCurrentEmoji + STATE_STRING[index];
        LogUtils.log(TAG, "tag=" + tag + ",mCurrentEmoji=" + workState);
        // Nothing closes here; the screen stays open until setWorkStateSuccess runs.
        mPresenter.setWorkState(workState);
    }

    @Override
    public void setWorkStateSuccess() {
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.slow_exit_out);
    }

}
