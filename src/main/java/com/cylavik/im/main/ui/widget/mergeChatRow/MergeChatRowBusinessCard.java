/*
 * Shows a forwarded business card by treating the message content as a numeric user id and filling
 * the card with that user's cached name and pinyin. onSetUpView resolves the user into
 * mUserEntity. The card click handler added in setClickListener reads that field at tap time to
 * open the profile or show a permission toast.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.tencent.mars.xlog.Log;

/**
 * @explain 名片.
 */

public class MergeChatRowBusinessCard extends BaseMergeChatRow {

    private static final String TAG = MergeChatRowBusinessCard.class.getSimpleName();
    private LinearLayout mBusinessCardLayout;
    private TextView mCardNameTv;
    private TextView mPinyinTv;
    private UserEntity mUserEntity;


    public MergeChatRowBusinessCard(Context context, MergeForwardBean message, int position,
        BaseAdapter adapter, int convType, long groupId) {
        super(context, message, position, adapter, convType, groupId);
    }

    @Override
    protected void onFindViewById() {
        mBusinessCardLayout = findViewById(R.id.business_card_layout);
        mCardNameTv = findViewById(R.id.card_name_tv);
        mPinyinTv = findViewById(R.id.name_pinyin_tv);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_business_card, this);
    }

    @Override
    protected void onSetUpView() {

        long uid = -1;
        try {
            // Content that is not a valid long leaves uid at -1, and content that is "-1" itself
            // lands in the same placeholder branch.
            uid = Long.parseLong(mMessage.getContent());
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
        if (uid == -1) {
            mCardNameTv.setText("未知");
            mPinyinTv.setText("未知");
            return;
        }
        // A user missing from the local cache leaves mUserEntity null, so the placeholder is shown
        // and card taps do nothing.
        mUserEntity = DataManager.getInstance().getUser(uid);
        if (mUserEntity != null) {
            mCardNameTv.setText(mUserEntity.getName());
            mPinyinTv.setText(mUserEntity.getNamePinYin());
        } else {
            mCardNameTv.setText("未知");
            mPinyinTv.setText("未知");
        }

    }

    @Override
    protected void onUpdateView() {
        // Notifies the outer row adapter, which redraws every row.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setClickListener() {
        // Calling super first keeps the avatar click handler from the base row.
        super.setClickListener();
        mBusinessCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mUserEntity == null) {
                    return;
                }

                // A privileged position blocks opening the profile and shows a permission message
                // instead.
                if (PullConfigUtils.getInstance()
                    .isPositionPrivileged(mUserEntity.getPositionId())) {
                    ToastUtils.showShortText(mActivity,
                        mActivity.getString(R.string.permission_limit_please_contact_the_operation));
                } else {
                    UserInfoActivity.startActivity(mActivity, mUserEntity.getUin(),
                        mUserEntity.getName());
                }

            }
        });
    }
}
