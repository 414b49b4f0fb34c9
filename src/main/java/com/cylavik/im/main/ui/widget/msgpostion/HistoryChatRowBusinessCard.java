/*
 * Shows a chat-history row for a shared contact card, where the message content holds a numeric
 * user id. onSetUpView parses that id and looks it up through the local data manager to get a user
 * entity, whose name and account fill the card. It stores that entity in a field, and the click
 * handler later reads the same field. Tapping the card opens that user's profile only when neither
 * permission check stops it.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

public class HistoryChatRowBusinessCard extends BaseHistoryChatRow {

    private static final String TAG = HistoryChatRowBusinessCard.class.getSimpleName();
    private View mBusinessCardLayout;
    private TextView mBusinessCardAccountTv;
    private TextView mBusinessCardNameTv;
    private UserEntity mUserEntity;

    public HistoryChatRowBusinessCard(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long searchMsgId) {
        super(context, message, position, adapter, searchMsgId);
    }

    @Override
    protected void onFindViewById() {
        mBusinessCardLayout = findViewById(R.id.ll_card);
        mBusinessCardNameTv = (TextView) findViewById(R.id.tv_conv_name);
        mBusinessCardAccountTv = (TextView) findViewById(R.id.tv_account);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_history_business_card, this);
    }

    @Override
    public void onSetUpView() {
        try {

            // The content must be a decimal user id; parseLong throws on anything else, such as
            // "abc", and the catch below then leaves the card text and timestamp unset.
            long userId = Long.parseLong(mMessage.getContent());
            mUserEntity = DataManager.getInstance().getUser(userId);

            mBusinessCardNameTv.setText(mUserEntity.getName());
            mBusinessCardAccountTv.setText(mUserEntity.getAccount());
            mUserNameTv.setVisibility(View.VISIBLE);
            mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
            mTimeStampTv.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    @Override
    protected void setClickListener() {
        super.setClickListener();
        mBusinessCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断权限
                if (UserInfoUtils.getInstance().isManager(mUserEntity)) {
                    return;
                }
                // A user whose position the pulled config marks as privileged is not opened; a
                // short permission-limit toast is shown instead.
                if(PullConfigUtils.getInstance().isPositionPrivileged(mUserEntity.getPositionId())){
                    ToastUtils.showShortText(mActivity, mActivity.getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                // This is reached only when both checks pass, and it passes the user's uin and
                // name to the profile screen.
                UserInfoActivity.startActivity(mActivity, mUserEntity.getUin(), mUserEntity.getName());
            }
        });
    }
}
