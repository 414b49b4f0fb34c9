/*
 * Row for a contact card message. The tap does not open the detail page; instead it looks up the
 * user whose id is the message content and opens that user's profile.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedBusinessCardView;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;

public class CollectedChatRowBusinessCard extends BaseCollectedChatRow<CollectedBusinessCardView> {

    public CollectedChatRowBusinessCard(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context, message, position, adapter, convId);
    }

    @Override
    protected View getMsgTypeView() {
        return new CollectedBusinessCardView(mActivity);
    }

    @Override
    protected void initData(CollectedBusinessCardView view) {
        view.initData(mMessage);
        // Set on every bind, replacing the base row's detail-page tap; the handler reads mMessage
        // at tap time.
        mLinearLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMessage == null) {
                    return;
                }
                // The content must be a decimal user id, since Long.parseLong throws
                // NumberFormatException otherwise; the lookup runs again on each tap.
                UserEntity user = DataManager.getInstance().getUser(Long.parseLong(mMessage.getContent()));
                // Managers open nothing. Restricted positions show a toast and stop before the
                // profile opens.
                if (UserInfoUtils.getInstance().isManager(user)){
                    return;
                }
                if (PullConfigUtils.getInstance().isPositionPrivileged(user.getPositionId())) {
                    ToastUtils.showShortText(mActivity,mActivity.getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                // Opens the profile with the uin and name of the user found above.
                UserInfoActivity.startActivity(mActivity, user.getUin(), user.getName());
            }
        });
    }
}
