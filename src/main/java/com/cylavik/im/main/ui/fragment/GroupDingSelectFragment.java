package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.msg.ReceiptUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.contract.fragment.GroupDingSelectContract;
import com.cylavik.im.main.presenter.fragment.GroupDingSelectPresenter;
import com.cylavik.im.main.ui.adapter.GroupDingListAdapter;
import com.cylavik.im.main.ui.widget.BottomMenuDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.statistics.StatisticsManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GroupDingSelectFragment extends SuperiorFragment<GroupDingSelectPresenter> implements GroupDingSelectContract.View {

    private static final String TAG = "GroupDingSelectFragment";

    @BindView(R.id.lv_receipt_view)
    RecyclerView mUnReadAtRecycler;
    @BindView(R.id.receipt_details_empty)
    View mEmptyView;
    @BindView(R.id.receipt_empty_tv)
    TextView mEmptyTv;

    @BindView(R.id.unreceipt_bottom_layout)
    FrameLayout mBottomLayout;
    @BindView(R.id.tv_unreceipt_left_btn)
    TextView mLeftTv;
    @BindView(R.id.tv_unreceipt_right_btn)
    TextView mRightTv;

    private List<UserEntity> mUnReadAtUsers;
    private ChatMsgEntity mChatMsgEntity;
    private GroupDingListAdapter mGroupDingListAdapter;
    private long mConvId;
    private boolean isAtAll;
    private String mAtId;
    private boolean isSelectAll = true;
    private ArrayList<Long> mAtList;

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_ding;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        initView();
    }

    private void initView() {
        Log.i(getTag(), "initView");
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mChatMsgEntity = (ChatMsgEntity) bundle.getSerializable("receipt_msg");
        mConvId = bundle.getLong("group_id");
        showTitleBar(this.getString(R.string.unread_at_user_list), "", "", R.drawable.icon_back_new, 0);
        if (mChatMsgEntity != null && mChatMsgEntity.getIsAtMsg()) {
            mAtId = ReceiptUtils.getInstance().getAtUserId(mChatMsgEntity);
            isAtAll = isAtAll(mChatMsgEntity);
            if (!isAtAll) {
                mAtList = ReceiptUtils.getInstance().getAtUserIds(mChatMsgEntity);
            }
        }
        if (mChatMsgEntity != null) {
            mPresenter.pullReceiptDetails(mConvId, mChatMsgEntity.getMsgSvrId(), mAtId, mAtList);
        }

        setListeners();
    }

    public static GroupDingSelectFragment newInstance(long convId, ChatMsgEntity chatMsgEntity) {
        GroupDingSelectFragment ding = new GroupDingSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", convId);
        bundle.putSerializable("receipt_msg", chatMsgEntity);
        ding.setArguments(bundle);
        return ding;
    }


    @Override
    public void initReceiptPager(List<UserEntity> readUsers, List<UserEntity> unReadUsers) {
        mUnReadAtUsers = new ArrayList<>();
        if (isAtAll) {
            mUnReadAtUsers = unReadUsers;
        } else if (mAtList != null && mAtList.size() > 0) {
            if (unReadUsers.size() > 0) {
                for (UserEntity entity : unReadUsers) {
                    if (mAtList.contains(entity.getUin())) {
                        mUnReadAtUsers.add(entity);
                    }
                }
            }
        }

        if (mUnReadAtUsers == null || mUnReadAtUsers.size() == 0) {
            mUnReadAtRecycler.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTv.setText(getString(R.string.receipt_no_unread_users));
            mBottomLayout.setVisibility(View.GONE);
        } else {
            mEmptyView.setVisibility(View.GONE);
            mUnReadAtRecycler.setVisibility(View.VISIBLE);
            if (mGroupDingListAdapter != null) {
                mGroupDingListAdapter.setData(mUnReadAtUsers);
            } else {
                mGroupDingListAdapter = new GroupDingListAdapter(mActivity, mUnReadAtUsers, true);
                mUnReadAtRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
                mUnReadAtRecycler.setAdapter(mGroupDingListAdapter);
            }
            mBottomLayout.setVisibility(View.VISIBLE);
        }

        setLeftBtnStatus();
        setRightShowText();

        if (mGroupDingListAdapter != null) {
            mGroupDingListAdapter.setOnCheckedListener(new GroupDingListAdapter.OnCheckedListener() {
                @Override
                public void onItemChecked(View v, int position) {
                    if (mGroupDingListAdapter != null && null != mUnReadAtUsers) {
                        if (mUnReadAtUsers.size() == mGroupDingListAdapter.getCheckedUsers().size()) {
                            isSelectAll = true;
                        } else {
                            isSelectAll = false;
                        }
                    } else {
                        isSelectAll = false;
                    }

                    setLeftBtnStatus();
                    setRightShowText();
                }
            });
        }
    }

    private String getAtIdString() {
        String atIdsStr = "";
        StringBuilder stringBuilder = new StringBuilder();
        if (mGroupDingListAdapter != null && mGroupDingListAdapter.getCheckedUsers().size() > 0) {
            Set<UserEntity> userEntities = mGroupDingListAdapter.getCheckedUsers();
            for (UserEntity entity : userEntities) {
                stringBuilder.append(entity.getUin()).append(",");
            }
        }

        atIdsStr = stringBuilder.toString();
        if (atIdsStr != null && !TextUtils.isEmpty(atIdsStr)) {
            atIdsStr = atIdsStr.substring(0, atIdsStr.length() - 1);
        }

        return atIdsStr;
    }

    private void setListeners() {
        if (null != mLeftTv) {
            mLeftTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isSelectAll = !isSelectAll;
                    setLeftBtnStatus();
                    mGroupDingListAdapter.setAllChecked(isSelectAll);
                    setRightShowText();
                }
            });
        }

        if (null != mRightTv) {
            mRightTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mGroupDingListAdapter && mGroupDingListAdapter.getCheckedUsers().size() > 30) {
                        ToastUtils.showShortText(mContext,mContext.getString(R.string.ding_remind_toast));
                    } else {
                        showDingDialog();
                        StatisticsManager.getInstance().onEvent(mContext, "click_quding_send");
                    }

                }
            });
        }
    }

    public boolean isAtAll(ChatMsgEntity chatMsgEntity) {
        boolean isAtAll = false;
        if (chatMsgEntity == null) {
            return isAtAll;
        }
        String content = chatMsgEntity.getContent();
        if(CommonUtils.getInstance().isEmptyString(content) || !CommonUtils.getInstance().isJsonValid(content)) {
            return isAtAll;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            String atAll = jsonObject.optString("at_all");
            if (!TextUtils.isEmpty(atAll)) {
                isAtAll = Boolean.parseBoolean(atAll);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG,e,"");
        }

        return isAtAll;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint==" + isVisibleToUser);
    }

    @Override
    protected void executeBtnLeftEvent() {
        if (null != mActivity) {
            mActivity.onBackPressed();
        }
    }

    private void showDingDialog(String message) {
        if(mActivity != null && !mActivity.isFinishing()) {
            com.cylavik.im.baselib.widget.CustomAlertDialog dingDialog = new com.cylavik.im.baselib.widget.CustomAlertDialog(mActivity, com.cylavik.im.baselib.widget.CustomAlertDialog.Style.ONE_BUTTON);
            dingDialog.showTitle();
            dingDialog.setContentText(message);
            dingDialog.setOkText(mContext.getString(R.string.i_known));
            dingDialog.setOkTextColor("#2ED0BF");
            dingDialog.show();
        }
    }

    private void showDingDialog() {
        BottomMenuDialog bottomMenuDialog = new BottomMenuDialog(mContext, new String[]{mContext.getString(R.string.sms_notification), mContext.getString(R.string.phone_notification)});
        bottomMenuDialog.setOnItemClickListener(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        sendSMSNotify(mChatMsgEntity);
                        StatisticsManager.getInstance().onEvent(mContext, "CLICK_SMS_REMIND_BUTTON");
                        break;
                    case 1:
                        sendPhoneNotify(mChatMsgEntity);
                        StatisticsManager.getInstance().onEvent(mContext, "CLICK_CALL_REMIND_BUTTON");
                        break;
                    default:
                        break;
                }
            }
        });
        bottomMenuDialog.show();
    }

    /**
     * 短信通知
     */
    private void sendSMSNotify(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }
        showProgressDialog();

        RemoteDataSourceManager.getInstance().sendGroup(getAtIdString(), String.valueOf(chatMsgEntity.getConvId()), String.valueOf(chatMsgEntity.getMsgSvrId()), String.valueOf(0), new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "发送短信通知成功");
                dismissProgressDialog();
                ToastUtils.showShortText(mContext, mContext.getString(R.string.already_send_sms_notification));
                if (null != mActivity) {
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.i(TAG, "发送短信通知失败errorCode：" + errorCode + ",errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
                dismissProgressDialog();
                if (errorCode == 401) {
                    ToastUtils.showShortText(mContext, errorMsg);
                } else if (errorCode == 402) {
                    showDingDialog(errorMsg);
                } else if (errorCode == 403) {
                    //错误码 403 不显示错误文案
                } else {
                    if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                        ToastUtils.showShortText(mContext, errorMsg);
                    } else {
                        ToastUtils.showShortText(mContext, mContext.getString(R.string.send_notify_fail_please_try_again));
                    }
                }
            }

        });
    }

    /**
     * 发送电话通知
     */
    private void sendPhoneNotify(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }
        showProgressDialog();

        RemoteDataSourceManager.getInstance().sendGroup(getAtIdString(), String.valueOf(chatMsgEntity.getConvId()), String.valueOf(chatMsgEntity.getMsgSvrId()), String.valueOf(1), new BusinessApiCallback<Object>() {
            @Override
            public void onSuccess(Object result) {
                Log.i(TAG, "发送电话通知成功");
                dismissProgressDialog();
                ToastUtils.showShortText(mContext, mContext.getString(R.string.already_send_phone_notification));
                if (null != mActivity) {
                    mActivity.finish();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                android.util.Log.i(TAG, "发送电话通知失败errorCode：" + errorCode + ",errorMsg:" + errorMsg);
                super.onFailure(errorCode, errorMsg);
                dismissProgressDialog();
                if (errorCode == 401) {
                    ToastUtils.showShortText(mContext, errorMsg);
                } else if (errorCode == 402) {
                    showDingDialog(errorMsg);
                } else if (errorCode == 403) {
                    //错误码 403 不显示错误文案
                } else {
                    if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                        ToastUtils.showShortText(mContext, errorMsg);
                    } else {
                        ToastUtils.showShortText(mContext, mContext.getString(R.string.send_notify_fail_please_try_again));
                    }
                }
            }

        });
    }

    private void setLeftBtnStatus() {
        String leftStr = "";
        if (!isSelectAll) {
            leftStr = this.getString(R.string.unreceipt_select_all);
        } else {
            leftStr = this.getString(R.string.unreceipt_cancel_all);
        }
        mLeftTv.setText(leftStr);
    }

    private void setRightShowText() {
        if (mGroupDingListAdapter != null) {
            Set<UserEntity> userEntityList = mGroupDingListAdapter.getCheckedUsers();
            if (null != userEntityList && userEntityList.size() > 0) {
                mRightTv.setEnabled(true);
                String rightStr = "确认（" + userEntityList.size() + "人）";
                mRightTv.setText(rightStr);
                mRightTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.receipt_unread_color));
            } else {
                mRightTv.setEnabled(false);
                String rightStr = "确认";
                mRightTv.setText(rightStr);
                mRightTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_gray));
            }
        }
    }
}
