/*
 * Renders a chat row for a meeting-invitation message. The message content is parsed as JSON into
 * a MeetingInvitationBean, and its title, address, start and end time and notes are shown. Tapping
 * the bubble opens the meeting detail screen. The add-to-calendar label asks for calendar
 * permissions and writes a reminder. On success it sets the message status to 1, saves it through
 * DBHelper and switches the label to its already-added text. mIsLongClick is shared by the
 * long-click, click and touch listeners so that a long press does not also count as a tap.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.ui.activity.MeetingDetailActivity;
import com.cylavik.im.main.utils.CalendarRemindUtils;
import com.cylavik.im.main.utils.RxSchedulers;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.tencent.mars.xlog.Log;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 聊天会议
 */
@SuppressLint("ViewConstructor")
public class ChatRowMeeting extends BaseChatRow {
    /**
     * Log tag for the xlog error traces written when parsing or the calendar write fails.
     */
    private static final String TAG = ChatRowMeeting.class.getSimpleName();
    /**
     * Locale.CHINA makes the E inside the parentheses a Chinese weekday name. start_time and
     * end_time are wrapped in new Date, so they are read as milliseconds since the epoch.
     */
    private SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy/MM/dd(E) HH:mm", Locale.CHINA);

    // 会议布局
    private LinearLayout mMeetingLayout;
    // 标题
    private TextView mTitleTv;
    // 地址
    private TextView mAddressTv;
    // 开始时间
    private TextView mStartTimeTv;
    // 结束时间
    private TextView mEndTimeTv;
    // 备注
    private TextView mNotesTv;
    // 添加到日历tv
    private TextView mAddCalendarTv;
    // 安卓同时触发 Touch/LongClick 的问题。 布尔值控制，为true时不触发Click事件
    private boolean mIsLongClick = false;
    // 消息
    private MeetingInvitationBean mMeetingBean;
    // 正在添加到日历
    private boolean mIsAddingCalendar = false;

    /**
     * Only forwards the arguments to BaseChatRow; the view fields stay null until onFindViewById
     * assigns them.
     */
    public ChatRowMeeting(Context context, ChatMsgEntity message, int position, BaseAdapter adapter,
                          int convType, long timeStamp) {
        super(context, message, position, adapter, convType, timeStamp);
    }

    @Override
    protected void onFindViewById() {
        // 会议布局
        mMeetingLayout = (LinearLayout) findViewById(R.id.meeting_layout);
        // 标题
        mTitleTv = (TextView) findViewById(R.id.meeting_title_tv);
        // 地址
        mAddressTv = (TextView) findViewById(R.id.meeting_address_tv);
        // 开始时间
        mStartTimeTv = (TextView) findViewById(R.id.meeting_start_time_tv);
        // 结束时间
        mEndTimeTv = (TextView) findViewById(R.id.meeting_end_time_tv);
        // 备注
        mNotesTv = (TextView) findViewById(R.id.meeting_notes_tv);
        // 添加到日历
        mAddCalendarTv = (TextView) findViewById(R.id.add_calendar_tv);
        // findViewById returns null when the inflated layout has no add_calendar_tv, so every use
        // of this view is null-checked.
        if (mAddCalendarTv != null) {
            // Status 0 means not yet added and shows the blue call to action. Any other status, or
            // a null message, shows the already-added text in the title color.
            if (mMessage != null && mMessage.getStatus() == 0) {
                mAddCalendarTv.setText(getResources().getString(R.string.add_to_mobile_calendar));
                mAddCalendarTv.setTextColor(getResources().getColor(R.color.colorBlueLine));
            } else {
                mAddCalendarTv.setText(getResources().getString(R.string.already_add_to_mobile_calendar));
                mAddCalendarTv.setTextColor(getResources().getColor(R.color.chat_meeting_title_color));
            }
        }
    }

    @Override
    protected void onInflatView() {
        // The layout is chosen by sender, and the ids that onFindViewById looks up must exist in
        // the chosen layout.
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_meeting : R.layout.item_row_received_meeting, this);
    }

    @Override
    public void onSetUpView() {
        try {
            // Invalid or unexpected content throws here and is only logged. The row still renders,
            // with empty fields.
            mMeetingBean = GsonUtil.toBean(mMessage.getContent(), MeetingInvitationBean.class);
        } catch (Exception e) {
            mMeetingBean = null;
            e.printStackTrace();
            com.tencent.mars.xlog.Log.printErrStackTrace(TAG, e, "");
        }
        // An empty bean replaces a failed or null parse, so the getters below and the calendar
        // call never run on null.
        if (mMeetingBean == null) {
            mMeetingBean = new MeetingInvitationBean();
        }
        // If any setter here throws, the remaining fields are skipped silently. updateSendState
        // still runs afterwards.
        try {
            // 标题
            mTitleTv.setText(mMeetingBean.getTitle());
            // 地址
            mAddressTv.setText(mMeetingBean.getAddress());
            // 开始时间
            mStartTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getStart_time())));
            // 结束时间
            mEndTimeTv.setText(mDateFormat.format(new Date(mMeetingBean.getEnd_time())));
            // 备注
            mNotesTv.setText(mMeetingBean.getNotes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs outside the try blocks, so the send-state indicator is refreshed even when the
        // content could not be shown.
        updateSendState();
    }

    @Override
    protected void onUpdateView() {
        // Refreshes the whole list through the adapter rather than just this row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        // 会议
        mMeetingLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Tells the touch listener to swallow the ACTION_UP that ends this long press.
                mIsLongClick = true;
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                // Returning true consumes the long press.
                return true;
            }
        });

        // 会议
        mMeetingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 逐条转发处理
                if (mIsMultiSelected) {
                    // In multi-select mode a tap goes to forwarding handling and no detail screen
                    // is opened.
                    handleMultiForward();
                    return;
                }
                // The third argument tells MeetingDetailActivity whether the message belongs to a
                // group conversation.
                if (ChatMsgHelper.getInstance().isGroupConv(mMessage)) {
                    MeetingDetailActivity.startActivity(mContext, mMeetingBean, true);
                } else {
                    MeetingDetailActivity.startActivity(mContext, mMeetingBean, false);
                }
            }
        });
        // 会议
        mMeetingLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN clears the flag at the start of each gesture. After a long press,
                // ACTION_UP returns true and is consumed, so onClick does not fire. Every other
                // event returns false, so normal click and long-click detection proceeds.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //长按后禁止抬起事件重复
                    if (mIsLongClick) {
                        return true;
                    }
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsLongClick = false;
                }
                return false;
            }
        });

        // 添加到日历
        if (mAddCalendarTv != null) {
            mAddCalendarTv.setOnClickListener(new View.OnClickListener() {
                @StatisticsClick(eventId = "CLICK_MEETING_ADD_CALENDAR_BUTTON")
                @Override
                public void onClick(View view) {
                    // Only status 0 reacts. Once the message is marked as added, tapping the label
                    // does nothing.
                    if (mMessage.getStatus() == 0) {
                        RxPermissionUtils.getInstance().requestPermissions(
                                mActivity, new RxPermissionUtils.PermissionCallBack() {
                                    @SuppressLint("CheckResult")
                                    @Override
                                    public void onGranted() throws SecurityException {
                                        // Blocks a second tap while the first write is still in
                                        // progress. The flag is set before the Flowable is built.
                                        if (mIsAddingCalendar) {
                                            return;
                                        }
                                        mIsAddingCalendar = true;
                                        try {
                                            // The calendar insert and the database update run
                                            // inside subscribe. The chain is composed with
                                            // ioToMain, and its consumers then update the flag and
                                            // the label.
                                            Flowable.create(new FlowableOnSubscribe<Boolean>() {
                                                @Override
                                                public void subscribe(
                                                        FlowableEmitter<Boolean> emitter) throws Exception {
                                                    boolean isSuccess = CalendarRemindUtils.getInstance().addReminderEvent(mActivity,
                                                            mMeetingBean.getTitle(),
                                                            mMeetingBean.getAddress(),
                                                            mMeetingBean.getNotes(),
                                                            mMeetingBean.getStart_time(),
                                                            mMeetingBean.getEnd_time(),
                                                            mMeetingBean.getRemind());
                                                    // The status changes only after a successful insert,
                                                    // and it is persisted. A rebuilt row then shows the
                                                    // already-added label, and the check on status 0
                                                    // blocks duplicate reminders.
                                                    if (isSuccess) {
                                                        mMessage.setStatus(1);
                                                        DBHelper.getInstance().updateEntity(mMessage);
                                                    }
                                                    // 发射数据
                                                    emitter.onNext(Boolean.valueOf(isSuccess));
                                                    // Exactly one value is emitted, so the ERROR
                                                    // backpressure strategy cannot trigger.
                                                    emitter.onComplete();
                                                }
                                            }, BackpressureStrategy.ERROR)
                                                    .compose(RxSchedulers.getInstance().<Boolean>ioToMain())
                                                    // 收到发射器的数据
                                                    .subscribe(new Consumer<Object>() {
                                                        @Override
                                                        public void accept(Object o) throws Exception {
                                                            // The flag is cleared on success, on error and in
                                                            // the outer catch, so a later tap can retry.
                                                            mIsAddingCalendar = false;
                                                            // A false result leaves the label and the status 0
                                                            // unchanged, so the user can tap again.
                                                            if ((Boolean) o && mAddCalendarTv != null) {
                                                                mAddCalendarTv.setText(getResources().getString(R.string.already_add_to_mobile_calendar));
                                                                mAddCalendarTv.setTextColor(getResources().getColor(R.color.chat_meeting_title_color));
                                                            }
                                                        }
                                                    }, new Consumer<Throwable>() {
                                                        @Override
                                                        public void accept(Throwable throwable) throws Exception {
                                                            // Errors from the calendar or database call arrive
                                                            // here and are only logged; the label keeps its add
                                                            // text.
                                                            mIsAddingCalendar = false;
                                                            Log.printErrStackTrace(TAG, throwable, "");
                                                        }
                                                    });
                                        } catch (Throwable e) {
                                            // Catches failures that are thrown while the chain is
                                            // being built or subscribed.
                                            mIsAddingCalendar = false;
                                            e.printStackTrace();
                                            Log.printErrStackTrace(TAG, e, "");
                                        }
                                    }

                                },
                                Manifest.permission.WRITE_CALENDAR,
                                Manifest.permission.READ_CALENDAR);
                    }
                }
            });
        }
    }

    /**
     * Applies only to messages the current user sent, and not when msgType is 108. Send state 0
     * hides both indicators, -1 shows the warning icon and 1 shows the progress bar. Any other
     * value leaves both views as they are.
     */
    protected void updateSendState() {
        if (isMyself(mMessage.getSenderId())) {
            if (mMessage.getMsgType() != 108) {
                switch (mMessage.getSendState()) {
                    case 0:
                        mStatusView.setVisibility(GONE);
                        mProgressBar.setVisibility(GONE);
                        break;
                    case -1:
                        mStatusView.setVisibility(VISIBLE);
                        mProgressBar.setVisibility(GONE);
                        mStatusView.setImageResource(R.drawable.msg_warning);
                        break;
                    case 1:
                        mStatusView.setVisibility(GONE);
                        mProgressBar.setVisibility(VISIBLE);
                        break;
                    default:
                        break;

                }
            }
        }
    }
}
