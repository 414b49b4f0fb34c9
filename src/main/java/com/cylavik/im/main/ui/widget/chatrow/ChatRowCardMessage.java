/*
 * Renders a card-style chat message: its JSON content is parsed into a CardMessage and shown in
 * one of three layouts inside a sent or received row. Type "3" cards use the container layout when
 * the hidden app flag is "0", and a text note pointing to the desktop client for any other flag;
 * all other cards use the title, description and thumbnail layout. Tapping opens the card URL in
 * WebviewActivity, and for received messages it first marks the message read and posts a local
 * event. A shared long-click flag is reset on each touch down, so the touch listeners can swallow
 * the finger-up that ends a long press and it does not also count as a tap.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.makeramen.roundedimageview.RoundedImageView;

public class ChatRowCardMessage extends BaseChatRow {

    private static final String TAG = "ChatRowCardMessage";

    private LinearLayout mCardMessageLayout;
    private TextView mTitleTv;
    private TextView mDescTv;
    private LinearLayout mContainer;
    private RoundedImageView mCardImg;
    private TextView mCourageTitle;
    private TextView mCourageDetail;
    private ImageView mIv;
    private LinearLayout mPicContainer;
    private LinearLayout mLLCouragePC;
    private TextView mTvCouragePc;
    /**
     * Parsed in onSetUpView and read later by the click listeners, so the URL and title they open
     * are those of the last bind.
     */
    private CardMessage mCardMessage;
    /**
     * Pixel size passed to the avatar loader as both width and height of the card thumbnail;
     * onFindViewById sets it to 50dp converted to pixels.
     */
    private int mWidth;
    /**
     * Set by the long-click listeners and read by the touch listeners on ACTION_UP; each
     * ACTION_DOWN clears it.
     */
    private boolean mIsLongClick;
    /**
     * Compared with Hidden.getApp(); the value "0" selects the in-app container layout instead of
     * the desktop note.
     */
    private static final String STATE_HIDDEN_SHOW = "0";
    /**
     * Card type value that moves the row from the plain card layout to the container or
     * desktop-note layout.
     */
    private static final String STATE_SHOW = "3";

    public ChatRowCardMessage(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, int convType, long convId) {
        super(context, msg, position, adapter, convType, convId);
        mIsLongClick=false;
        mWidth = 100;
    }

    @Override
    protected void onInflatView() {
        // Sent and received messages use separate layouts, chosen by whether the current user is
        // the sender; both are looked up with the same view ids in onFindViewById.
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_sent_card_message : R.layout.item_row_received_card_message, this);
    }

    @Override
    protected void onFindViewById() {
        mCardMessageLayout = (LinearLayout) findViewById(R.id.card_message_layout);
        mTitleTv = (TextView) findViewById(R.id.title_tv);
        mDescTv = (TextView) findViewById(R.id.desc_tv);
        mCardImg = (RoundedImageView) findViewById(R.id.card_img);
        mWidth = ScreenUtil.getInstance().dp2px(50);

        mContainer = (LinearLayout) findViewById(R.id.ll_courage_container);
        mCourageTitle = (TextView) findViewById(R.id.tv_courage_red_pack_title);
        mCourageDetail = (TextView) findViewById(R.id.tv_courage_red_pack_detail);
        mIv = (ImageView) findViewById(R.id.iv_courage_red_pack_pic);
        mPicContainer = (LinearLayout) findViewById(R.id.ll_red_pack_pic_container);
        mLLCouragePC = (LinearLayout) findViewById(R.id.ll_courage_pc);
        mTvCouragePc = (TextView) findViewById(R.id.tv_courage_pc);
    }

    //添加点击和长按事件
    @Override
    protected void setClickListener() {
        super.setClickListener();
        // A long press hands the message to the item listener and returns true, so the press is
        // consumed.
        mCardMessageLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mIsLongClick=true;
                if (mItemClickListener != null) {
                    mItemClickListener.onBubbleLongClick(mMessage);
                }
                return true;
            }
        });
        mCardMessageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In multi-select mode a tap goes to handleMultiForward instead of opening the
                // link.
                if(mIsMultiSelected){
                    handleMultiForward();
                    return;
                }
                // Only received messages are marked read: the read state is set to 3 and the
                // message is posted with event code 268435489 before the page opens.
                if (!isMyself(mMessage.getSenderId())) {
                    mMessage.setIsMsgRead(3);
                    LocalEventManager.getInstance().postEvent(268435489, mMessage);
                }
                WebviewActivity.startActivity(mContext, mCardMessage.getUrl(), mCardMessage.getTitle());
            }
        });
        // Returning true on ACTION_UP after a long press stops the view's own touch handling, so
        // onClick does not fire when the finger lifts; every other event returns false, so normal
        // click and long-click detection still run.
        mCardMessageLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    return mIsLongClick;
                }
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mIsLongClick=false;
                }
                return false;
            }
        });
    }

    @Override
    public void onSetUpView() {
        // A null parse result is replaced by an empty CardMessage so the getters below need no
        // null check; an empty or missing type then falls into the plain card branch.
        mCardMessage = GsonUtil.toBean(mMessage.getContent(), CardMessage.class);
        if (mCardMessage == null) {
            mCardMessage = new CardMessage();
        }
        // The type is compared as a string, so only an exact "3" takes this branch.
        if (!TextUtils.isEmpty(mCardMessage.getType()) && mCardMessage.getType().equals(STATE_SHOW)) {
            mCardMessageLayout.setVisibility(View.GONE);
            mContainer.setVisibility(VISIBLE);
            mLLCouragePC.setVisibility(GONE);
            CardMessage.Hidden hiddenBean = mCardMessage.getHidden();
            // When getHidden() returns null, only the visibility set above applies, and no text,
            // image or listener is bound in this branch.
            if (null != hiddenBean) {
                if (TextUtils.equals(hiddenBean.getApp(), STATE_HIDDEN_SHOW)) {
                    mLLCouragePC.setVisibility(GONE);
                    mContainer.setVisibility(VISIBLE);

                    String title = mCardMessage.getTitle();
                    String desc = mCardMessage.getDesc();
                    String url = mCardMessage.getUrl();
                    String imgUrl = mCardMessage.getImageUrl();

                    mCourageTitle.setText(title);
                    mCourageDetail.setText(desc);
                    ImageManager.loadImageAutoSize(mContext, imgUrl, mIv);

                    // The container gets the same long-click, tap and touch handling as
                    // mCardMessageLayout, attached again on each bind of this branch; its tap also
                    // passes the PC URL and the activity to WebviewActivity.
                    mContainer.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            mIsLongClick=true;
                            if (mItemClickListener != null) {
                                mItemClickListener.onBubbleLongClick(mMessage);
                            }
                            return true;
                        }
                    });
                    mContainer.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mIsMultiSelected){
                                handleMultiForward();
                                return;
                            }

                            if (!isMyself(mMessage.getSenderId())) {
                                mMessage.setIsMsgRead(3);
                                LocalEventManager.getInstance().postEvent(268435489, mMessage);
                            }
                            WebviewActivity.startActivity(mCardMessage.getUrl(), mCardMessage.getTitle(), mCardMessage.getPcUrl(), mActivity);
                        }
                    });
                    mContainer.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP) {
                                return mIsLongClick;
                            }
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                mIsLongClick=false;
                            }
                            return false;
                        }
                    });
                } else {
                    // Any other hidden app value hides the container and shows a fixed note
                    // telling the user to open the link on a computer, worded for the sender or
                    // for the receiver.
                    mContainer.setVisibility(GONE);
                    mLLCouragePC.setVisibility(VISIBLE);
                    if (isMyself(mMessage.getSenderId())) {
                        mTvCouragePc.setText("[你分享了一个链接消息，请在电脑端查看]");
                    } else {
                        mTvCouragePc.setText("[你收到了一个链接消息，请在电脑端查看]");
                    }
                }
            }

        } else {
            // Plain card: title, description and a square thumbnail of mWidth pixels, with
            // R.drawable.ic_card_message passed to the loader as the default image.
            mCardMessageLayout.setVisibility(View.VISIBLE);
            mContainer.setVisibility(GONE);
            mLLCouragePC.setVisibility(GONE);
            mTitleTv.setText(mCardMessage.getTitle());
            mDescTv.setText(mCardMessage.getDesc());
            ImageManager.loadAvatar(mContext, mCardMessage.getImageUrl(), mCardImg, mWidth, mWidth, R.drawable.ic_card_message,null);
        }
        // Runs after every branch so the status icon and spinner match the current send state.
        updateSendState();
    }

    /**
     * Only the user's own rows show a status, and message type 108 is excluded. Send state -1
     * shows the warning icon and hides the spinner, 0 hides both, and 1 shows only the spinner;
     * any other value leaves both views as they were.
     */
    protected void updateSendState() {
        if (isMyself(mMessage.getSenderId()) && mMessage.getMsgType() != 108) {
            switch (mMessage.getSendState()) {
                case -1:
                    mStatusView.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                    mStatusView.setImageResource(R.drawable.msg_warning);
                    break;
                case 0:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    break;
                case 1:
                    mStatusView.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.VISIBLE);
                    break;
                default:

            }
        }
    }

    @Override
    protected void onUpdateView() {
        // Rebinding goes through the adapter, which redraws the list rather than just this row.
        mAdapter.notifyDataSetChanged();
    }
};
