/*
 * Base view for one row of a message history list, built as a template that subclasses fill in.
 * The constructor inflates through onInflatView and looks up the shared time, avatar and name
 * views. It then lets onFindViewById find the subclass views. Each later setUpView binds a message
 * and position and fills in the time, sender name and avatar. It then calls onSetUpView and
 * setClickListener, in that order. Helpers resolve file paths, detect GIF paths and test whether a
 * sender is the current account.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.widget.PendantAvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.UserEntity;

import java.io.File;

public abstract class BaseHistoryChatRow extends LinearLayout {

    protected TextView mTimeStampTv;
    protected ChatMsgEntity mMessage;
    protected BaseAdapter mAdapter;
    protected int mPosition;
    protected long mConvId;
    protected Activity mActivity;
    /**
     * One tag object per row, handed to every avatar load this row starts.
     */
    private Object mTag=new Object();
    protected LayoutInflater mInflater;
    protected PendantAvatarView mAvatarImg;
    protected Context mContext;
    protected TextView mUserNameTv;

    public BaseHistoryChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context);
        mContext = context;
        // The context must be an Activity; any other context makes this cast throw.
        mActivity = (Activity) mContext;
        mMessage = message;
        mPosition = position;
        mAdapter = adapter;
        mConvId = convId;
        mInflater = LayoutInflater.from(context);
        // This runs inside the superclass constructor, before subclass field initializers. A
        // subclass field with an explicit initializer therefore overwrites whatever onInflatView
        // or onFindViewById stored in it.
        initView();
    }

    protected abstract void onInflatView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    private void initView() {
        onInflatView();
        // These look-ups return null when the subclass layout lacks the views; the display methods
        // check for that.
        mTimeStampTv = (TextView) findViewById(R.id.tv_sendtime);
        mAvatarImg = (PendantAvatarView) findViewById(R.id.tv_portrait);
        mUserNameTv = (TextView) findViewById(R.id.tv_username);
        onFindViewById();
    }

    /**
     * 设置用户头像/用户名/时间错
     */
    private void setUpBaseView() {
        timeStampDisplay();
        nameAvatarDisplay();
    }

    private void timeStampDisplay() {
        if (mTimeStampTv == null) {
            return;
        }
        mTimeStampTv.setVisibility(VISIBLE);
        mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
    }

    protected String checkFilePath(String path, FileMsgEntity fileMsgEntity) {
        // A path is kept when it is empty, remote or present on disk. Otherwise the entity's
        // non-empty URL replaces it; for example, a missing "/sdcard/a.jpg" yields the URL. The
        // entity is read only in that fallback.
        if (CommonUtils.getInstance().isEmptyString(path) || (path.startsWith("http") || new File(path).exists())) {
            return path;
        } else {
            if (!CommonUtils.getInstance().isEmptyString(fileMsgEntity.getUrl())) {
                return fileMsgEntity.getUrl();
            }
        }
        return path;
    }

    private void nameAvatarDisplay() {
        int msgType = mMessage.getMsgType();
        // For these message kinds, the name and avatar views stay as the layout left them.
        if (MessageUtils.getInstance().isValidMsgType(msgType) || msgType == 108||ChatMsgHelper.getInstance().isCtrlMsg(mMessage)) {
            return;
        }
        if (mUserNameTv == null || mAvatarImg == null) {
            return;
        }
        mUserNameTv.setVisibility(VISIBLE);
        UserEntity userEntity = DataManager.getInstance().getUser(mMessage.getSenderId());
        if (userEntity != null) {
            mUserNameTv.setText(userEntity.getName());
            mAvatarImg.startLoadAvatar(AvatarHelper.getInstance().getPeerAvatar(userEntity),mTag);
        } else {
            // The sender is not in the local user store. Id 0 shows the message's own sender name
            // with an empty avatar. In a group conversation, a micro app entry supplies the name
            // and icon when found, with "0" as the avatar when it has no icon. Otherwise the
            // numeric id becomes the name.
            if (mMessage.getSenderId() == 0) {
                mUserNameTv.setText(mMessage.getSenderName());
                mAvatarImg.startLoadAvatar(null,mTag);
            } else if (ChatMsgHelper.getInstance().isGroupConv(mMessage)) {
                mUserNameTv.setText(mMessage.getSenderName());
                MicroAppEntity microApp = DataManager.getInstance().getMicroApp(mMessage.getSenderId());
                if (microApp != null && !TextUtils.isEmpty(microApp.getServiceName())) {
                    mUserNameTv.setText(microApp.getServiceName());
                }
                String url = "0";
                if (microApp != null && !TextUtils.isEmpty(microApp.getIconUrl()))
                    url = microApp.getIconUrl();
                mAvatarImg.startLoadAvatar(url,mTag);
            } else {
                mUserNameTv.setText(mMessage.getSenderId() + "");
                mAvatarImg.startLoadAvatar("0",mTag);
            }
        }
    }

    public void setUpView(ChatMsgEntity message, int position) {
        mMessage = message;
        mPosition = position;
        // Base views come first, then subclass content, then listeners, so listeners see the
        // values onSetUpView has just set.
        setUpBaseView();
        onSetUpView();
        setClickListener();
    }

    /**
     * Hook for subclasses; empty here.
     */
    protected void setClickListener() {

    }

    protected boolean isGifImage(String path) {
        // Only the all-lowercase and all-uppercase extensions match, so ".Gif" returns false.
        if (!TextUtils.isEmpty(path) && (path.endsWith(".gif") || path.endsWith(".GIF"))) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isMyself(long uid) {
        // A uid of 0 also counts as the current user.
        return uid == 0 || uid == AccountCacheInfo.getUin();
    }

    public ChatMsgEntity getChatMsgEntity() {
        return mMessage;
    }
}
