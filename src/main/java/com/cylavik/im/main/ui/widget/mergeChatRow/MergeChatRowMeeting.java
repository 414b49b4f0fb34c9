/*
 * Renders one meeting-invitation entry inside a merged-forward message list. It inflates its
 * layout and binds the title, address, start and end time and notes parsed from the message's JSON
 * content, then opens the meeting detail screen on tap. BaseMergeChatRow calls the hooks.
 * onSetUpView fills mMeetingBean, which the click listener later reads.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.activity.MeetingDetailActivity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MergeChatRowMeeting extends BaseMergeChatRow {

    private static final String TAG = MergeChatRowMeeting.class.getSimpleName();

    private LinearLayout mMeetingLayout;
    private TextView mTitleTv;
    private TextView mAddressTv;
    private TextView mStartTimeTv;
    private TextView mEndTimeTv;
    private TextView mNotesTv;
    /**
     * The pattern gives the date, the abbreviated weekday in parentheses, then 24-hour time.
     * Locale.CHINA fixes the weekday names whatever the device locale is. Each row holds its own
     * formatter, so no instance is shared between rows.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm", Locale.CHINA);

    private MeetingInvitationBean mMeetingBean;

    public MergeChatRowMeeting(Context context, MergeForwardBean mergeForwardBean, int position, BaseAdapter adapter, int convType, long from) {
        super(context, mergeForwardBean, position, adapter, convType, from);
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
        mInflater.inflate(R.layout.item_merge_meeting, this);
    }

    @Override
    protected void onSetUpView() {
        try {
            // Content that cannot be parsed is logged, then replaced below by an empty bean, so
            // the text setters that follow always have an object to read from.
            mMeetingBean = GsonUtil.toBean(mMessage.getContent(), MeetingInvitationBean.class);
        } catch (Exception e) {
            mMeetingBean = null;
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        if (mMeetingBean == null) {
            mMeetingBean = new MeetingInvitationBean();
        }

        // This is a separate try block, so if formatting a time throws, the fields already set
        // before it, such as title and address, keep their values.
        try {
            mTitleTv.setText(mMeetingBean.getTitle());
            mAddressTv.setText(mMeetingBean.getAddress());
            mStartTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getStart_time())));
            mEndTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getEnd_time())));
            mNotesTv.setText(mMeetingBean.getNotes());
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    protected void onUpdateView() {
        // Asks the owning adapter to rebind its rows rather than redrawing this view alone.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mMeetingLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is only null if onSetUpView has not run yet; after it runs it is at
                // least an empty bean.
                if (mMeetingBean == null) {
                    return;
                }
                MeetingDetailActivity.startActivity(mContext, mMeetingBean, false);
            }
        });
    }
}
