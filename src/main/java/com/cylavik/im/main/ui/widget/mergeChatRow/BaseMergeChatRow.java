/*
 * Abstract list row for one entry of a merge-forwarded record. It shows a shared header with the
 * sender name, avatar and send time, plus a body that each subclass inflates and fills. The
 * constructor stores the row state and builds the views through onInflatView and onFindViewById.
 * Each bind goes through setUpView, which swaps in the message, position and listener, draws the
 * header, lets the subclass fill its body in onSetUpView, and then attaches click handlers.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.listener.ChatRecordItemClickListener;
import com.cylavik.im.main.ui.widget.PendantAvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.cylavik.im.wrapper.util.TypeConvert;

public abstract class BaseMergeChatRow extends LinearLayout {

    private static final String TAG = BaseMergeChatRow.class.getSimpleName();

    protected Context mContext;
    protected MergeForwardBean mMessage;
    protected Activity mActivity;
    protected PendantAvatarView mAvatarImg;
    protected TextView mSendTimeTv;
    protected TextView mNameTv;
    protected BaseAdapter mAdapter;
    protected int mPosition;
    protected int mConvType = 0;
    protected long mConvId;
    protected ChatRecordItemClickListener mItemClickListener;
    protected LayoutInflater mInflater;
    private Object mTag = new Object();

    public BaseMergeChatRow(Context context, MergeForwardBean message, int position,
        BaseAdapter adapter, int convType, long groupId) {
        super(context);
        this.mContext = context;
        // Requires an Activity context; any other Context throws ClassCastException here.
        this.mActivity = (Activity) context;
        this.mMessage = message;
        mPosition = position;
        mAdapter = adapter;
        mConvType = convType;
        mConvId = groupId;
        mInflater = LayoutInflater.from(context);

        // The abstract hooks run inside this constructor, before subclass field initializers, so a
        // subclass view field given an initializer would be reset after being found.
        initView();
    }

    private void initView() {
        onInflatView();
        mAvatarImg = findViewById(R.id.tv_portrait);
        mNameTv = findViewById(R.id.name_tv);
        mSendTimeTv = findViewById(R.id.send_time_tv);
        onFindViewById();
    }


    private void nameAvatarDisplay() {
        // A cached local user's name overrides the name carried in the message, but the avatar
        // always comes from the message.
        String name = mMessage.getFromName();
        String portrait = mMessage.getFromAvatar();
        UserEntity user = DataManager.getInstance().getUser(mMessage.getFrom());
        if (user != null) {
            name = user.getName();
        }


        // With an empty name, the name text is cleared.
        mNameTv.setText(TextUtils.isEmpty(name) ? "" : name);

        // A run of entries from one sender shows the avatar only once: with items 0 and 1 both
        // from sender 7, row 0 loads it and row 1 becomes INVISIBLE, keeping its space. The
        // adapter's items must be MergeForwardBean objects for the cast below.
        if (mPosition == 0) {
            mAvatarImg.setVisibility(View.VISIBLE);
            mAvatarImg.startLoadAvatar(portrait, mTag);
        } else {
            MergeForwardBean lastMessage = (MergeForwardBean) mAdapter
                .getItem(mPosition - 1);
            if (lastMessage != null && lastMessage.getFrom() == mMessage.getFrom()) {
                mAvatarImg.setVisibility(View.INVISIBLE);
            } else {
                mAvatarImg.setVisibility(View.VISIBLE);
                mAvatarImg.startLoadAvatar(portrait, mTag);
            }
        }


    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    private void sendTimeDisplay() {
        if (mSendTimeTv == null) {
            return;
        }
        // The send time arrives as a string and is parsed to a long before formatting.
        mSendTimeTv.setText(CommonUtils.getInstance().formatDateTimeSeconds(TypeConvert.parseLong(mMessage.getSendTime())));
    }

    public MergeForwardBean getMsgEntity() {
        return mMessage;
    }

    protected boolean isGifImage(String imageName) {
        if (TextUtils.isEmpty(imageName)) {
            return false;
        }
        // Only these two exact casings match, so "a.Gif" returns false.
        return imageName.endsWith(".gif") || imageName.endsWith(".GIF");
    }

    protected boolean isMyself(long from) {
        long uin = AccountCacheInfo.getUin();
        // A sender id of 0 also counts as the current account.
        return from == 0 || from == uin;
    }

    public void refreshAvatar(String avatar) {
        if (mAvatarImg != null) {
            mAvatarImg.startLoadAvatar(avatar, mTag);
        }
    }

    private void setUpBaseView() {
        nameAvatarDisplay();
        sendTimeDisplay();
    }

    protected abstract void onSetUpView();

    protected abstract void onUpdateView();

    protected void setClickListener() {
        if (mAvatarImg != null) {

            mAvatarImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so taps before setUpView supplies one do
                    // nothing.
                    if (mItemClickListener != null) {
                        mItemClickListener.onUserAvatarClick(mMessage);
                    }

                }
            });
        }

    }

    public void setUpView(MergeForwardBean message, int position,
        ChatRecordItemClickListener itemClickListener) {
        this.mMessage = message;
        this.mPosition = position;
        this.mItemClickListener = itemClickListener;

        // The header is drawn first, then the subclass body, then the handlers, so an overriding
        // setClickListener can use state set in onSetUpView.
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

}
