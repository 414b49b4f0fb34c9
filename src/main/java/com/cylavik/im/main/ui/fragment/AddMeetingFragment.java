/*
 * Builds the form for composing a meeting invitation: title, address, start and end times, a
 * reminder choice, notes and, when the fragment is created with the attendee flag set, a list of
 * attendees chosen on another screen. Times and the reminder come from two bottom pickers built
 * once in initView. Their select callbacks write into mStartTime, mEndTime and mSelectedRemind and
 * refresh the labels. Attendees and the submitted fields accumulate in mInvitationBean, the shared
 * draft. Pressing the right title-bar button validates the form, then either serializes the draft
 * to JSON for the presenter or hands it back to the hosting AddMeetingActivity.
 */
package com.cylavik.im.main.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.entity.TimeRemind;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.AddMeetingContract;
import com.cylavik.im.main.presenter.fragment.AddMeetingPresenter;
import com.cylavik.im.main.ui.activity.AddMeetingActivity;
import com.cylavik.im.main.ui.activity.GroupSelectMembersActivity;
import com.cylavik.im.main.ui.widget.CustomTimePicker;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MeetingMemberBean;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.jaaksi.pickerview.dataset.OptionDataSet;
import org.jaaksi.pickerview.picker.BasePicker;
import org.jaaksi.pickerview.picker.OptionPicker;
import org.jaaksi.pickerview.util.DateUtil;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;
import org.jaaksi.pickerview.widget.PickerView;

/**
 * @description 添加会议Fragment
 */
public class AddMeetingFragment extends SuperiorFragment<AddMeetingPresenter>
        implements View.OnClickListener, AddMeetingContract.View,
        OptionPicker.OnOptionSelectListener, CustomTimePicker.OnTimeSelectListener {
    private static final String TAG = "AddMeetingFragment";
    /**
     * Request code for the attendee-selection screen; onActivityResult only handles results
     * carrying this code.
     */
    private static final int MEETING_ADD_MEMBER = 1;

    /**
     * These view fields are assigned by AddMeetingFragment_ViewBinding from the inflated layout
     * and set back to null on unbind, so they hold views only while the binding is active.
     */
    @BindView(R.id.et_meeting_title)
    AppCompatEditText mEtMeetingTitle;

    @BindView(R.id.et_meeting_address)
    AppCompatEditText mEtMeetingAddress;

    @BindView(R.id.tv_meeting_start_time)
    AppCompatTextView mTvMeetingStart;

    @BindView(R.id.tv_meeting_end_time)
    AppCompatTextView mTvMeetingEnd;

    @BindView(R.id.tv_meeting_remind)
    AppCompatTextView mTvMeetingRemind;

    @BindView(R.id.tv_meeting_attendees)
    AppCompatTextView mTvMeetingAttendees;

    @BindView(R.id.meeting_attendees_layout)
    LinearLayout mMeetingAttendeesLayout;

    @BindView(R.id.et_meeting_notes)
    AppCompatEditText mTvMeetingNotes;

    /**
     * 是否显示与会人员（订阅号会议）
     */
    private boolean isShowAttendees;
    /**
     * 是否点击的是结束时间
     */
    private boolean isClickEnd;
    /**
     * 会议开始时间
     */
    private long mStartTime;

    /**
     * 会议结束时间
     */
    private long mEndTime;

    /**
     * 提醒时间 Picker
     */
    private OptionPicker mRemindPicker;

    /**
     * 时间 Picker
     */
    private CustomTimePicker mCustomTimePicker;

    /**
     * Reminder options in picker order, filled once by createRemindData; its first entry becomes
     * the default selection.
     */
    private List<TimeRemind> mRemindList = new ArrayList<>();

    /**
     * 选中的提醒类型
     */
    private TimeRemind mSelectedRemind;

    /**
     * Date-with-weekday format used for the day rows of the time picker that are not the current
     * day.
     */
    private SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd E", Locale.CHINA);

    /**
     * Full date, weekday and 24-hour time, used for the start label, for the end label when it
     * falls on a different day than the start, and for log output.
     */
    private SimpleDateFormat mTimeFormat = new SimpleDateFormat("yyyy/MM/dd E HH:mm", Locale.CHINA);

    /**
     * 会议邀请Bean，相当于是会议草稿
     */
    private MeetingInvitationBean mInvitationBean;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_add_meeting;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        showTitleBar(getString(R.string.add_meeting), "",
                getString(R.string.save_and_send_meeting),
                R.drawable.icon_back_new, 0);
        // The right button starts in the same color setRightTvColor uses for an incomplete form,
        // because title and address begin empty.
        mNavBar.setRightTvTextColor(getResources().getColor(R.color.receipt_read_color));

        Bundle bundle = getArguments();
        // Without arguments the method stops after the title bar, so views, pickers, default
        // times, the default reminder and listeners are all left uninitialized.
        if (bundle == null) {
            return;
        }
        isShowAttendees = bundle.getBoolean("has_meeting_attendees");
        initView();
        setListeners();
    }

    /**
     * Stores the flag under the key renderViewTree reads. True shows the attendee row and sends
     * the draft through the presenter; false hides the row and returns the draft to the host
     * activity.
     */
    public static AddMeetingFragment newInstance(boolean b) {
        AddMeetingFragment fragment = new AddMeetingFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("has_meeting_attendees", b);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void initView() {
        if (isShowAttendees) {
            mMeetingAttendeesLayout.setVisibility(View.VISIBLE);
        } else {
            mMeetingAttendeesLayout.setVisibility(View.GONE);
        }
        mEtMeetingTitle.requestFocus();
        // Order matters: initTime sets mStartTime and mEndTime before the pickers exist, and
        // initRemindPicker sets the default reminder that clickSaveAndSend later reads.
        initTime();
        initTimePicker();
        initRemindPicker();
    }

    private void setListeners() {
        mTvMeetingStart.setOnClickListener(this);
        mTvMeetingEnd.setOnClickListener(this);
        mTvMeetingRemind.setOnClickListener(this);
        mTvMeetingAttendees.setOnClickListener(this);
        // Edits to the title and the address both re-evaluate the button color;
        // setTvMeetingAttendees does the same after attendee changes.
        mEtMeetingTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightTvColor();
            }
        });
        mEtMeetingAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                setRightTvColor();
            }
        });
    }

    @Override
    protected void executeBtnRightEvent() {
        /**点击保存并发送*/
        clickSaveAndSend();
    }

    @Override
    protected void executeBtnLeftEvent() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onBackPress() {
        if (mActivity != null) {
            mActivity.onBackPressed();
        }
    }

    /**
     * 点击保存并发送
     */
    private void clickSaveAndSend() {
        // The draft is created here only when absent, so a members list already stored by
        // setTvMeetingAttendees is kept.
        if (mInvitationBean == null) {
            mInvitationBean = new MeetingInvitationBean();
        }
        if (CommonUtils.getInstance().isEmptyString(mEtMeetingTitle.getText().toString())) {
            ToastUtils.showShortText(mActivity, getString(R.string.title_can_not_null));
            return;
        }
        if (CommonUtils.getInstance().isEmptyString(mEtMeetingAddress.getText().toString())) {
            ToastUtils.showShortText(mActivity, getString(R.string.address_can_not_null));
            return;
        }
        // Equal start and end times pass; only an end strictly before the start is rejected.
        if (mEndTime < mStartTime) {
            ToastUtils.showShortText(mActivity, getString(R.string.end_time_can_not_samll_start_time));
            return;
        }

        mInvitationBean.setTitle(mEtMeetingTitle.getText().toString());
        mInvitationBean.setAddress(mEtMeetingAddress.getText().toString());
        mInvitationBean.setStart_time(mStartTime);
        mInvitationBean.setEnd_time(mEndTime);
        mInvitationBean.setNotes(mTvMeetingNotes.getText().toString());
        // The reminder is stored in seconds, for example 3600 for the fourth option.
        mInvitationBean.setRemind(mSelectedRemind.getSecond());

        //订阅号的会议通知交给 presenter 提交
        if (isShowAttendees) {
            mInvitationBean.setFromUid(String.valueOf(AccountCacheInfo.getUin()));
            mInvitationBean.setFromName(String.valueOf(AccountCacheInfo.getAccountName()));

            String content = GsonUtil.toJson(mInvitationBean);
            Log.i(TAG, content);
            mPresenter.addMeeting(content);
            StatisticsManager.getInstance().onEvent(mActivity, "CLICK_SUBSCRIPTION_MEETING_SEND_BUTTON");
        } else {
            //从聊天窗口进入时，把会议返回给聊天窗口
            ((AddMeetingActivity) mActivity).backChatFromMeeting(mInvitationBean);
            StatisticsManager.getInstance().onEvent(mActivity, "CLICK_CHAT_MEETING_SEND_BUTTON");
        }
    }

    @Override
    public void onClick(View v) {
        // One time picker serves both time fields. isClickEnd records which label opened it so
        // onTimeSelect updates the right field, and the picker is preset to that field's current
        // time.
        switch (v.getId()) {
            case R.id.tv_meeting_start_time://会议开始时间
                isClickEnd = false;
                mCustomTimePicker.setSelectedDate(mStartTime);
                mCustomTimePicker.show();
                break;
            case R.id.tv_meeting_end_time://会议结束时间
                isClickEnd = true;
                mCustomTimePicker.setSelectedDate(mEndTime);
                mCustomTimePicker.show();
                break;
            case R.id.tv_meeting_remind://会议提醒
                // Each time it opens, the reminder picker is preset by the value "0", not by
                // mSelectedRemind.
                mRemindPicker.setSelectedWithValues("0");
                mRemindPicker.show();
                break;
            case R.id.tv_meeting_attendees://与会人员
                // Passes the uids already in the draft, in member order, and waits for the result
                // under MEETING_ADD_MEMBER.
                Intent intent = new Intent(mActivity, GroupSelectMembersActivity.class);
                intent.putExtra("function_type", 4);
                intent.putExtra("selected_member_set", (Serializable) getMeetingAttendees());
                startActivityForResult(intent, MEETING_ADD_MEMBER);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results for other request codes are ignored, leaving the draft's
        // member list unchanged. The chosen uids are read as a Set<Long> under the
        // "has_meeting_attendees" key.
        if (requestCode == MEETING_ADD_MEMBER
                && Activity.RESULT_OK == resultCode) {
            Set<Long> set = (Set<Long>) data.getSerializableExtra("has_meeting_attendees");
            setTvMeetingAttendees(set);
        }
    }

    /**
     * Rebuilds the uid set from the draft. LinkedHashSet keeps the members' order and drops
     * repeated uids. The set is empty when there is no draft or it has no members.
     */
    private Set<Long> getMeetingAttendees() {
        Set<Long> result = new LinkedHashSet<>();
        if (mInvitationBean != null
                && mInvitationBean.getMembers() != null
                && !mInvitationBean.getMembers().isEmpty()) {
            for (MeetingMemberBean meetingMemberBean : mInvitationBean.getMembers()) {
                result.add(TypeConvert.parseLong(meetingMemberBean.getUid()));
            }
        }
        return result;
    }

    /**
     * Replaces, rather than merges, the draft's member list with one bean per uid and shows the
     * names joined by commas. A uid with no local user uses its number as its name: for uids 1001
     * and 1002 where only 1002 is unknown, the label reads "<name of 1001>,1002". A null or empty
     * set clears both the members and the label.
     */
    private void setTvMeetingAttendees(Set<Long> set) {
        List<MeetingMemberBean> beanList = new ArrayList<>();
        StringBuilder stringBuilder = new StringBuilder();
        if (set != null && !set.isEmpty()) {
            for (Long uin : set) {
                UserEntity entity = DataManager.getInstance().getUser(uin);
                if (entity == null) { //本地查不到该用户时，用 uin 作为名字
                    entity = new UserEntity();
                    entity.setUin(uin);
                    entity.setName(String.valueOf(uin));
                }
                MeetingMemberBean bean = new MeetingMemberBean();
                bean.setUid(String.valueOf(entity.getUin()));
                bean.setName(entity.getName());
                beanList.add(bean);
                stringBuilder.append(entity.getName());
                stringBuilder.append(",");
            }
        }
        if (mInvitationBean == null) {
            mInvitationBean = new MeetingInvitationBean();
        }
        mInvitationBean.setMembers(beanList);
        String s = stringBuilder.toString();
        // Removes the comma appended after the last name; the empty check avoids calling
        // substring(0, -1) on an empty result.
        if (!TextUtils.isEmpty(s)) {
            s = s.substring(0, s.length() - 1);
        }
        mTvMeetingAttendees.setText(s);
        // The member count now affects the button color when the attendee row is shown.
        setRightTvColor();
    }

    @Override
    public void onOptionSelect(OptionPicker optionPicker, int[] position, OptionDataSet[] optionData) {
        // The picker has a single column, so only index 0 of the position and data arrays is read.
        Log.i(TAG, "选中的位置：" + position[0]);
        mSelectedRemind = (TimeRemind) optionData[0];
        mTvMeetingRemind.setText(mSelectedRemind.getRemind());
    }

    @Override
    public void onTimeSelect(CustomTimePicker picker, Date date) {
        Log.i(TAG, "选中的时间：" + mTimeFormat.format(date));
        // An end time on the same calendar day as mStartTime shows only HH:mm; for example, a
        // start at 14:00 and an end at 16:00 on that day give "16:00". An end on another day shows
        // the full date format.
        if (!isClickEnd) {
            mStartTime = date.getTime();
            mTvMeetingStart.setText(mTimeFormat.format(date));
        } else {
            mEndTime = date.getTime();
            if (DateUtil.getDayOffset(mStartTime, mEndTime) == 0) {
                SimpleDateFormat sdfFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
                mTvMeetingEnd.setText(sdfFormat.format(date));
            } else {
                mTvMeetingEnd.setText(mTimeFormat.format(date));
            }
        }
    }

    /**
     * Defaults the meeting to the next full hour, lasting one hour. At 14:37 the calendar moves to
     * 15:37 and the minutes are zeroed, giving a 15:00 start and an end label of "16:00". At 22:10
     * the start is 23:00 and the end falls on the next day, so the end label uses the full format.
     */
    private void initTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.set(Calendar.MINUTE, 0);
        mStartTime = calendar.getTimeInMillis();
        mTvMeetingStart.setText(mTimeFormat.format(calendar.getTime()));
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        mEndTime = calendar.getTimeInMillis();
        if (DateUtil.getDayOffset(mStartTime, mEndTime) == 0) {
            SimpleDateFormat sdfFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
            mTvMeetingEnd.setText(sdfFormat.format(calendar.getTime()));
        } else {
            mTvMeetingEnd.setText(mTimeFormat.format(calendar.getTime()));
        }

    }

    private void initTimePicker() {
        final DefaultCenterDecoration decoration = new DefaultCenterDecoration(mActivity);
        decoration.setLineColor(Color.parseColor("#f5f5f5")).setLineWidth(1);

        // The current year is read first because the following setTimeInMillis overwrites the
        // calendar. Each fixed instant then keeps its month, day and time of day, and only its
        // year is replaced.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // 范围起点：今年 1 月 1 日 00:00
        calendar.setTimeInMillis(1514736000000L); //2018-1-1 00:00 的毫秒数
        calendar.set(Calendar.YEAR, year);
        final long min = calendar.getTimeInMillis();

        // 范围终点：明年 12 月 31 日 23:59:59
        calendar.setTimeInMillis(1546271999000L); //2018-12-31 23:59:59 的毫秒数
        calendar.set(Calendar.YEAR, year + 1);
        final long max = calendar.getTimeInMillis();

        mCustomTimePicker = new CustomTimePicker.Builder(mActivity, 7, this)
                .setContainsStartDate(false)
                .setContainsEndDate(false)
                .setMinuteOffset(5)
                .setHourOffset(1)
                .setRange(min, max)
                .setInterceptor(new BasePicker.Interceptor() {
                    // Runs for each wheel. Wheels tagged 1, 2 or 4 are set to wrap around at their
                    // ends, and every wheel gets the shared divider decoration and the center and
                    // outer text colors.
                    @Override
                    public void intercept(PickerView pickerView) {
                        int tag = (int) pickerView.getTag();
                        if (tag == 1
                                || tag == 2
                                || tag == 4) {
                            pickerView.setIsCirculation(true);
                        }
                        pickerView.setCenterDecoration(decoration);
                        pickerView.setColor(getResources().getColor(R.color.pickerview_textcolor_center),
                                getResources().getColor(R.color.pickerview_textcolor_out));
                    }
                })
                .setFormatter(new CustomTimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence formatItem(CustomTimePicker picker, int type, Date date, int value) {
                        /**
                         * 按日显示时，把当天显示为“今天”
                         */
                        if (type == 1) {
                            if (DateUtil.getDayOffset(date.getTime(), System.currentTimeMillis()) == 0) {
                                return "今天";
                            }
                            return mSimpleDateFormat.format(date);
                        }
                        return super.formatItem(picker, type, date, value);
                    }
                })
                .build();
        // Taps outside the dialog dismiss it, both top-bar buttons share one color, and the title
        // is blanked; initRemindPicker styles its picker the same way.
        mCustomTimePicker.getPickerDialog().setCanceledOnTouchOutside(true);
        mCustomTimePicker.getTopBar().getTopBarView().setBackgroundResource(R.color.pickerview_bg_topbar);
        ((TextView) mCustomTimePicker.getTopBar().getBtnCancel()).setTextColor(getResources().getColor(R.color.pickerview_timebtn_nor));
        ((TextView) mCustomTimePicker.getTopBar().getBtnConfirm()).setTextColor(getResources().getColor(R.color.pickerview_timebtn_nor));
        mCustomTimePicker.getTopBar().getTitleView().setText("");
    }

    private void initRemindPicker() {
        DefaultCenterDecoration decoration = new DefaultCenterDecoration(mActivity);
        decoration.setLineColor(Color.parseColor("#f5f5f5")).setLineWidth(1);
        mRemindPicker = new OptionPicker
                .Builder(mActivity, 1, this)
                .setInterceptor(new BasePicker.Interceptor() {
                    @Override
                    public void intercept(PickerView pickerView) {
                        pickerView.setCenterDecoration(decoration);
                        pickerView.setColor(getResources().getColor(R.color.pickerview_textcolor_center),
                                getResources().getColor(R.color.pickerview_textcolor_out));
                    }
                }).create();
        mRemindPicker.getPickerDialog().setCanceledOnTouchOutside(true);
        mRemindPicker.getTopBar().getTopBarView().setBackgroundResource(R.color.pickerview_bg_topbar);
        ((TextView) mRemindPicker.getTopBar().getBtnCancel()).setTextColor(getResources().getColor(R.color.pickerview_timebtn_nor));
        ((TextView) mRemindPicker.getTopBar().getBtnConfirm()).setTextColor(getResources().getColor(R.color.pickerview_timebtn_nor));

        mRemindPicker.getTopBar().getTitleView().setText("");
        // The list must be built before it is handed to the picker and before index 0 is read as
        // the default. The label shows that default until the user picks another option.
        createRemindData();
        mRemindPicker.setDataWithValues(mRemindList);
        mSelectedRemind = mRemindList.get(0);
        mTvMeetingRemind.setText(mSelectedRemind.getRemind());
    }

    /**
     * Labels and seconds are matched by the index i, so the array and the switch must change
     * together. The result is 300, 600, 1800, 3600, 7200 and 86400 seconds for ids 0 to 5. Each
     * call appends to mRemindList, so a second call would add the options again.
     */
    private void createRemindData() {
        String[] data = new String[]{"提前5分钟", "提前10分钟", "提前30分钟", "提前1小时", "提前2小时", "提前1天"};
        for (int i = 0; i < data.length; i++) {
            TimeRemind timeRemind = new TimeRemind();
            timeRemind.setId(i);
            timeRemind.setRemind(data[i]);
            switch (i) {
                case 0:
                    timeRemind.setSecond(60 * 5);
                    break;
                case 1:
                    timeRemind.setSecond(60 * 10);
                    break;
                case 2:
                    timeRemind.setSecond(60 * 30);
                    break;
                case 3:
                    timeRemind.setSecond(60 * 60);
                    break;
                case 4:
                    timeRemind.setSecond(60 * 60 * 2);
                    break;
                case 5:
                    timeRemind.setSecond(60 * 60 * 24);
                    break;
            }
            mRemindList.add(timeRemind);
        }
    }

    @Override
    public void addCalendar(String result) {
        // Callback from the presenter; passes its result string, together with the activity, to
        // ChatMsgHelper.addMeetingToCalendar.
        ChatMsgHelper.getInstance().addMeetingToCalendar(result, mActivity);
    }

    /**
     * The button shows receipt_unread_color only when title and address are both non-empty and, if
     * attendees are shown, the draft has at least one member; otherwise it shows
     * receipt_read_color. The color is only a cue, because clickSaveAndSend checks title, address
     * and times but not members.
     */
    private void setRightTvColor() {
        String title = mEtMeetingTitle.getText().toString();
        String address = mEtMeetingAddress.getText().toString();
        if (!CommonUtils.getInstance().isEmptyString(title)
                && !CommonUtils.getInstance().isEmptyString(address)) {
            if (isShowAttendees) {
                if (mInvitationBean != null
                        && mInvitationBean.getMembers() != null
                        && mInvitationBean.getMembers().size() > 0) {
                    mNavBar.setRightTvTextColor(getResources().getColor(R.color.receipt_unread_color));
                } else {
                    mNavBar.setRightTvTextColor(getResources().getColor(R.color.receipt_read_color));
                }
            } else {
                mNavBar.setRightTvTextColor(getResources().getColor(R.color.receipt_unread_color));
            }
        } else {
            mNavBar.setRightTvTextColor(getResources().getColor(R.color.receipt_read_color));
        }
    }
}
