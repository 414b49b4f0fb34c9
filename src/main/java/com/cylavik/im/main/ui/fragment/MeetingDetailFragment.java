/*
 * Shows a read-only meeting invitation: title, address, start and end time, notes, and attendees
 * if asked for. newInstance puts the invitation bean and an attendee flag into the arguments.
 * renderViewTree sets the title bar, reads both values back and calls initView to fill the text
 * views. Attendee names come from getMembers, which falls back to the local user database when a
 * member has no usable name. The back button calls the activity's onBackPressed.
 */
package com.cylavik.im.main.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.fragment.MeetingDetailPresenter;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MeetingMemberBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 会议详情页面
 */
public class MeetingDetailFragment extends SuperiorFragment<MeetingDetailPresenter> {

    private static final String TAG = "MeetingDetailFragment";

    @BindView(R.id.detail_meeting_title_tv)
    AppCompatTextView mTitleTv;
    @BindView(R.id.detail_meeting_address_tv)
    AppCompatTextView mAddressTv;
    @BindView(R.id.detail_meeting_start_time_tv)
    AppCompatTextView mStartTimeTv;
    @BindView(R.id.detail_meeting_end_time_tv)
    AppCompatTextView mEndTimeTv;
    @BindView(R.id.detail_meeting_attendees_tv)
    AppCompatTextView mAttendeesTv;
    @BindView(R.id.detail_meeting_notes_tv)
    AppCompatTextView mNotesTv;
    @BindView(R.id.detail_meeting_attendees_layout)
    LinearLayout mAttendeesLayout;
    @BindView(R.id.detail_meeting_notes_layout)
    LinearLayout mNotesLayout;

    /**
     * Null when the arguments lack "meeting_data"; initView then returns and leaves the views as
     * inflated.
     */
    private MeetingInvitationBean mInvitationBean;

    /**
     * 会议时间  时间格式
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy.MM.dd E HH:mm", Locale.CHINA);

    /**
     * 是否显示参会人
     */
    private boolean isShowAttendees;

    /**
     * Android recreates fragments through a public no-argument constructor, so data must travel in
     * the arguments and not in constructor parameters.
     */
    public MeetingDetailFragment() {
    }

    /**
     * 获取参会人
     *
     * @param members 参会人详细数据
     * @return 返回已组装好姓名或名称的字符串
     */
    private String getMembers(List<MeetingMemberBean> members) {
        if (members != null && !members.isEmpty()) {
            MeetingMemberBean memberBean;
            StringBuilder builder = new StringBuilder();
            // Appends each name followed by a comma; the trailing comma is cut off after the loop.
            for (int i = 0, size = members.size(); i < size; i++) {
                memberBean = members.get(i);
                String memberName = memberBean.getName();
                //会议参会人名称为空或名称就是UID 查数据库
                if (TextUtils.isEmpty(memberBean.getName()) || TextUtils.equals(memberBean.getUid(), memberBean.getName())) {
                    UserEntity userEntity = DataManager.getInstance().getUser(TypeConvert.parseLong(memberBean.getUid()));
                    if (userEntity == null) {
                        memberName = memberBean.getUid();
                    } else {
                        memberName = userEntity.getName();
                    }
                }
                builder.append(memberName).append(",");
            }
            // Example: names "Li" and "Wang" give "Li,Wang,", and the substring drops the last
            // character to give "Li,Wang". A non-empty list always leaves at least one comma to
            // drop.
            String temps = builder.toString();
            if (!TextUtils.isEmpty(temps)) {
                return temps.substring(0, temps.length() - 1);
            }
        }
        // A null or empty member list gives an empty string.
        return "";
    }

    private void initView() {
        if (mInvitationBean == null) {
            return;
        }
        Log.i(TAG, "初始化界面显示mInvitationBean：" + mInvitationBean.toString());
        mTitleTv.setText(mInvitationBean.getTitle());
        mAddressTv.setText(mInvitationBean.getAddress());
        // Times are used as milliseconds since the epoch. The pattern gives year.month.day, the
        // weekday name in the Chinese locale, and 24-hour time.
        mStartTimeTv.setText(mDateFormat.format(new Date(mInvitationBean.getStart_time())));
        mEndTimeTv.setText(mDateFormat.format(new Date(mInvitationBean.getEnd_time())));
        mNotesTv.setText(mInvitationBean.getNotes());

        // Attendees appear only when the flag is set and the list is non-null; an empty list still
        // shows the row, with empty text.
        if (isShowAttendees && mInvitationBean.getMembers() != null) {
            mAttendeesLayout.setVisibility(View.VISIBLE);
            mAttendeesTv.setText(getMembers(mInvitationBean.getMembers()));
        } else {
            mAttendeesLayout.setVisibility(View.GONE);
        }
    }

    public static MeetingDetailFragment newInstance(MeetingInvitationBean invitationBean, boolean isShowAttendees) {
        MeetingDetailFragment fragment = new MeetingDetailFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones renderViewTree reads back.
        bundle.putSerializable("meeting_data", invitationBean);
        bundle.putBoolean("has_meeting_attendees", isShowAttendees);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void executeBtnLeftEvent() {
        // mActivity can be null when the fragment is detached, so back does nothing then.
        Activity activity = mActivity;
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_meeting_detail;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // The title bar is set before the argument check, so it shows even when there is no data.
        showTitleBar(getString(R.string.meeting_detail), "", "", R.drawable.icon_back_new, 0);

        Bundle arguments = getArguments();
        if (arguments == null) {
            return;
        }
        mInvitationBean = (MeetingInvitationBean) arguments.getSerializable("meeting_data");
        isShowAttendees = arguments.getBoolean("has_meeting_attendees");
        initView();
    }
}
