/*
 * Shows the full details of a collected meeting invitation. initData parses the message content
 * into a MeetingInvitationBean and fills title, address, start and end time, notes and attendees.
 * getMembers resolves attendee names, falling back to the local user database and then to the raw
 * uid. Every constructor inflates the layout before initData can fill it.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MeetingMemberBean;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class CollectedMeetingShowView extends LinearLayout {

    AppCompatTextView mTitleTv;
    AppCompatTextView mAddressTv;
    AppCompatTextView mStartTimeTv;
    AppCompatTextView mEndTimeTv;
    AppCompatTextView mAttendeesTv;
    AppCompatTextView mNotesTv;
    LinearLayout mAttendeesLayout;
    LinearLayout mNotesLayout;
    private Context mContext;
    private MeetingInvitationBean mMeetingBean;
    /**
     * Formats epoch milliseconds as year/month/day, then a weekday name in the Chinese locale,
     * then 24-hour time. Each view holds its own instance.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm", Locale.CHINA);

    public CollectedMeetingShowView(Context context) {
        this(context, null);
    }

    public CollectedMeetingShowView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedMeetingShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    /**
     * Joins attendee display names with commas. A null or empty list gives an empty string.
     */
    private String getMembers(List<MeetingMemberBean> list) {
        if (list == null || list.isEmpty()) {
            return "";
        } else {
            String name;
            StringBuilder sb = new StringBuilder();

            for (MeetingMemberBean model : list) {
                name = model.getName();
                // A name that is empty or just repeats the uid counts as missing. The uid is then
                // parsed to a long and looked up in the local user store, and if no user is found
                // the uid itself is shown.
                if (TextUtils.isEmpty(model.getName()) || TextUtils.equals(model.getUid(), model.getName())) {
                    UserEntity userEntity = DataManager.getInstance().getUser(TypeConvert.parseLong(model.getUid()));
                    if (userEntity != null) {
                        name = userEntity.getName();
                    } else {
                        name = model.getUid();
                    }
                }

                sb.append(name).append(",");
            }

            // Each member adds a trailing comma, so the last character is cut. Example: Ann, Bob,
            // and a member whose name equals its uid 42 with no local user give Ann,Bob,42.
            String result = sb.toString();
            return !TextUtils.isEmpty(result) ? result.substring(0, result.length() - 1) : "";
        }
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_meeting_show, this);
        mTitleTv = findViewById(R.id.detail_meeting_title_tv);
        mAddressTv = findViewById(R.id.detail_meeting_address_tv);
        mStartTimeTv = findViewById(R.id.detail_meeting_start_time_tv);
        mEndTimeTv = findViewById(R.id.detail_meeting_end_time_tv);
        mAttendeesTv = findViewById(R.id.detail_meeting_attendees_tv);
        mNotesTv = findViewById(R.id.detail_meeting_notes_tv);
        mAttendeesLayout = findViewById(R.id.detail_meeting_attendees_layout);
        mNotesLayout = findViewById(R.id.detail_meeting_notes_layout);
    }

    /**
     * If parsing throws, the result is treated as null. A null result is replaced by an
     * empty bean, so every field still gets set.
     */
    public void initData(ChatMsgEntity message) {
        try {
            mMeetingBean = GsonUtil.toBean(message.getContent(), MeetingInvitationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            mMeetingBean = null;
        }
        if (mMeetingBean == null) {
            mMeetingBean = new MeetingInvitationBean();
        }
        mTitleTv.setText(mMeetingBean.getTitle());
        mAddressTv.setText(mMeetingBean.getAddress());
        // Start and end times are read as milliseconds since the epoch for java.util.Date.
        mStartTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getStart_time())));
        mEndTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getEnd_time())));
        mNotesTv.setText(mMeetingBean.getNotes());
        // Only a null member list hides the attendees row. An empty list keeps the row visible
        // with empty text.
        if (mMeetingBean.getMembers() != null) {
            mAttendeesLayout.setVisibility(VISIBLE);
            mAttendeesTv.setText(getMembers(mMeetingBean.getMembers()));
        } else {
            mAttendeesLayout.setVisibility(GONE);
        }
    }
}
