/*
 * Shows a meeting invitation in the history list as title, address, start and end times and notes.
 * Tapping the card opens the meeting details. onSetUpView parses the message content into a
 * MeetingInvitationBean. It substitutes an empty bean when parsing fails or yields null, so the
 * click handler always has a bean to pass. Setting the text is wrapped separately, so a failure
 * there is logged without affecting the parsed bean.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.MeetingDetailActivity;
import com.cylavik.im.main.ui.widget.chatrow.ChatRowMeeting;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 会议邀请消息Row
 */
public class HistoryChatMeeting extends BaseHistoryChatRow {

    private static final String TAG = ChatRowMeeting.class.getSimpleName();
    /**
     * The pattern includes the weekday in brackets; with the China locale, that weekday prints in
     * Chinese.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm", Locale.CHINA);
    private LinearLayout mMeetingLayout;
    private TextView mTitleTv;
    private TextView mAddressTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mNotesTv;
    private MeetingInvitationBean mMeetingBean;

    public HistoryChatMeeting(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected void onFindViewById() {
        mMeetingLayout = (LinearLayout) findViewById(R.id.meeting_layout);
        mTitleTv = (TextView) findViewById(R.id.meeting_title_tv);
        mAddressTv = (TextView) findViewById(R.id.meeting_address_tv);
        mStartTimeTv = (TextView) findViewById(R.id.meeting_start_time_tv);
        mEndTimeTv = (TextView) findViewById(R.id.meeting_end_time_tv);
        mNotesTv = (TextView) findViewById(R.id.meeting_notes_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_meeting, this);
    }

    @Override
    public void onSetUpView() {
        try {
            mMeetingBean = GsonUtil.toBean(mMessage.getContent(), MeetingInvitationBean.class);
        } catch (Exception ex) {
            mMeetingBean = null;
            ex.printStackTrace();
            Log.printErrStackTrace(TAG, ex, "");
        }
        // From here on mMeetingBean is never null, which the details launch in setClickListener
        // depends on.
        if(mMeetingBean == null) {
            mMeetingBean = new MeetingInvitationBean();
        }
        // Any exception from a getter or the formatter stops the remaining fields from being set
        // and is only logged.
        try {
            mTitleTv.setText(mMeetingBean.getTitle());
            mAddressTv.setText(mMeetingBean.getAddress());
            // Start and end times are treated as epoch milliseconds.
            mStartTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getStart_time())));
            mEndTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getEnd_time())));
            mNotesTv.setText(mMeetingBean.getNotes());
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.printErrStackTrace(TAG, ex, "");
        }
    }


    @Override
    protected void setClickListener() {
        super.setClickListener();
        mMeetingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the bean parsed in the latest onSetUpView, or the empty one substituted
                // there.
                MeetingDetailActivity.startActivity(mContext, mMeetingBean, false);
            }
        });
    }
}
