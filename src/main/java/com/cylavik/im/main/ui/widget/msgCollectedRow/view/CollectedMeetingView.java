/*
 * Shows a compact card for a collected meeting invitation with title, address, start and end time
 * and notes, but no attendees. initData parses the message content into a MeetingInvitationBean,
 * falls back to an empty bean, and fills the text views that initLayout found during construction.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CollectedMeetingView extends LinearLayout {

    private Context mContext;
    private MeetingInvitationBean mMeetingBean;

    private LinearLayout mMeetingLayout;
    private TextView mTitleTv;
    private TextView mAddressTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mNotesTv;

    /**
     * Same pattern as the detailed meeting view: year/month/day, a weekday in the Chinese locale,
     * then 24-hour time.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm", Locale.CHINA);

    public CollectedMeetingView(Context context) {
        this(context, null);
    }

    public CollectedMeetingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollectedMeetingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.view_collected_meeting, this);
        mMeetingLayout = findViewById(R.id.meeting_layout);
        mTitleTv = findViewById(R.id.meeting_title_tv);
        mAddressTv = findViewById(R.id.meeting_address_tv);
        mStartTimeTv = findViewById(R.id.meeting_start_time_tv);
        mEndTimeTv = findViewById(R.id.meeting_end_time_tv);
        mNotesTv = findViewById(R.id.meeting_notes_tv);
    }

    /**
     * Same fallback as the detailed view. A thrown parse or a null
     * result becomes an empty bean.
     */
    public void initData(ChatMsgEntity message) {
        // Reset before parsing so a thrown parse cannot leave the previous message's bean in
        // place.
        mMeetingBean = null;
        try {
            mMeetingBean = GsonUtil.toBean(message.getContent(), MeetingInvitationBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mMeetingBean == null) {
            mMeetingBean = new MeetingInvitationBean();
        }

        // Filling the views is guarded on its own. If one setter throws, the views set before it
        // keep their new text and the rest keep their old text.
        try {
            mTitleTv.setText(mMeetingBean.getTitle());
            mAddressTv.setText(mMeetingBean.getAddress());
            mStartTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getStart_time())));
            mEndTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getEnd_time())));
            mNotesTv.setText(mMeetingBean.getNotes());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
