/*
 * Shows the users who have not read a chat message and lets the sender remind a chosen subset of
 * them by SMS or by phone call. Arguments from newInstance are read in initView, and updateView
 * then builds or refreshes the list adapter and sets the empty view, the remind bar and the
 * selectable count. Tapping the remind bar puts the adapter in edit mode with every user checked,
 * and the bottom bar then toggles select-all and confirms. Confirming opens a two-item menu whose
 * choice sends the selected uins through sendGroup; on success the page resets and the
 * OnRemindStatusChangeListener is told that reminding ended.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.fragment.UnReadReceiptPresenter;
import com.cylavik.im.main.ui.adapter.ReceiptListAdapter;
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

public class UnReadReceiptFragment extends SuperiorFragment<UnReadReceiptPresenter> {

    private static final String TAG = "UnReadReceiptFragment";

    /**
     * Callback to the host: true when the fragment enters remind (multi-select) mode, false after
     * a reminder was sent successfully; resetPage by itself does not call it.
     */
    public interface OnRemindStatusChangeListener {
        void onRemindStatusChanged(boolean isRemind);
    }

    @BindView(R.id.receipt_details_empty)
    View mEmptyView;
    @BindView(R.id.receipt_empty_tv)
    TextView mEmptyTv;
    @BindView(R.id.lv_receipt_view)
    RecyclerView mReceiptListView;

    private List<UserEntity> mUnReadUsers;
    private ReceiptListAdapter mReceiptListAdapter;
    private ChatMsgEntity mChatMsgEntity;
    private OnRemindStatusChangeListener mStatusChangeListener;
    /**
     * Uins mentioned by the message; together with isAtAll it decides whether the remind bar shows
     * and how many unread users count as selectable.
     */
    private List<Long> mAtList;
    private boolean isAtAll; //是否@所有人
    @BindView(R.id.unreceipt_remind_layout)
    LinearLayout mRemindLayout;
    @BindView(R.id.unreceipt_btn_remind)
    TextView mBtnRemind;
    @BindView(R.id.unreceipt_bottom_layout)
    FrameLayout mBottomLayout;
    @BindView(R.id.tv_unreceipt_left_btn)
    TextView mTvUnReceiptLeft;
    @BindView(R.id.tv_unreceipt_right_btn)
    TextView mTvUnReceiptRight;

    /**
     * Mirrors whether the selection is complete; it picks the left button label and is handed to
     * the adapter's setSelectAll.
     */
    private boolean isSelectAll;//是否全选
    /**
     * Recomputed by setCanSelectUsersCnt at the end of every updateView; the check listener
     * compares it with the selected count to decide isSelectAll.
     */
    private int mCanSelectUsersCnt = 0;//可以选择的用户最大个数

    /**
     * The users list is cast to ArrayList for the bundle, so callers must pass an ArrayList or
     * this throws ClassCastException; the keys written here must match the ones read back in
     * initView.
     */
    public static UnReadReceiptFragment newInstance(List<UserEntity> users, ChatMsgEntity chatMsgEntity,
                                                    boolean isAtAll, ArrayList<Long> atList) {
        UnReadReceiptFragment fragment = new UnReadReceiptFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_receipt_users", (ArrayList<? extends Parcelable>) users);
        bundle.putSerializable("receipt_msg", chatMsgEntity);
        bundle.putBoolean("is_at_all", isAtAll);
        bundle.putSerializable("receipt_msg_ids", atList);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Log.i(TAG, "setUserVisibleHint==" + isVisibleToUser);
    }

    @Override
    protected boolean isEmptyFragment() {
        return true;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.layout_unreceipt_list;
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
        Bundle arguments = getArguments();
        // Without arguments nothing is read and no listeners are set, leaving the list, remind bar
        // and buttons inert.
        if (arguments == null) {
            return;
        }
        mUnReadUsers = arguments.getParcelableArrayList("extra_receipt_users");
        mChatMsgEntity = (ChatMsgEntity) arguments.getSerializable("receipt_msg");
        isAtAll = arguments.getBoolean("is_at_all");
        mAtList = (List<Long>) arguments.getSerializable("receipt_msg_ids");

        // updateView runs before setListeners. The check listener is attached when the adapter is
        // created.
        updateView();
        setListeners();
    }

    /**
     * Swaps in a new unread list and reruns updateView, which reuses the existing adapter and
     * recomputes remind visibility and the selectable count; mAtList and isAtAll keep the values
     * given at creation.
     */
    public void refreshData(List<UserEntity> users) {
        mUnReadUsers = users;
        updateView();
    }

    /**
     * Returns to the non-edit state: clears the adapter's selection, turns edit mode and check-all
     * off, hides the bottom bar and decides again whether the remind bar shows. The null checks
     * cover the adapter and bottom bar not existing yet.
     */
    public void resetPage() {
        if (mReceiptListAdapter != null) {
            mReceiptListAdapter.clearSelectedUsers();
            mReceiptListAdapter.setEditModeAndCheckAll(false, false);
        }
        if (mBottomLayout != null) {
            mBottomLayout.setVisibility(View.GONE);
        }
        setRemindLayoutShowStatus();
    }

    public void setStatusChangeListener(OnRemindStatusChangeListener listener) {
        mStatusChangeListener = listener;
    }

    /**
     * Shows the remind bar only for an at-message that has unread users and either mentions
     * everyone or mentions at least one unread user. Example: unread uins 5 and 7 with mAtList [7,
     * 9] show it because 7 matches, while mAtList [9] hides it.
     */
    private void setRemindLayoutShowStatus() {
        if (mChatMsgEntity != null && mChatMsgEntity.getIsAtMsg()) {
            if (mUnReadUsers == null || mUnReadUsers.isEmpty()) {
                mRemindLayout.setVisibility(View.GONE);
                return;
            }
            if (isAtAll) {
                mRemindLayout.setVisibility(View.VISIBLE);
            } else {
                if (mAtList != null && !mAtList.isEmpty()) {
                    for (UserEntity user : mUnReadUsers) {
                        if (mAtList.contains(user.getUin())) {
                            mRemindLayout.setVisibility(View.VISIBLE);
                            return;
                        }
                    }
                    mRemindLayout.setVisibility(View.GONE);
                } else {
                    mRemindLayout.setVisibility(View.GONE);
                }
            }
        } else {
            mRemindLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the unread users that may be selected: all of them when isAtAll, otherwise those
     * whose uin is in mAtList. Example: unread uins 1, 2, 3 with mAtList [2, 3, 9] give 2.
     * Resetting to zero first keeps a shrunk or emptied list from leaving the old count.
     */
    private void setCanSelectUsersCnt() {
        mCanSelectUsersCnt = 0;
        if (isAtAll) {
            if (mUnReadUsers != null) {
                mCanSelectUsersCnt = mUnReadUsers.size();
            }
        } else {
            if (null != mAtList && mAtList.size() > 0) {
                if (null != mUnReadUsers && mUnReadUsers.size() > 0) {
                    for (UserEntity user : mUnReadUsers) {
                        if (mAtList.contains(user.getUin())) {
                            mCanSelectUsersCnt++;
                        }
                    }
                }
            }
        }
    }

    private void setListeners() {
        if (mBtnRemind != null) {
            // Enters remind mode: the adapter switches to edit mode, the host is told, the remind
            // bar is swapped for the bottom bar, and every user starts checked.
            mBtnRemind.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mReceiptListAdapter != null) {
                        mReceiptListAdapter.setEditMode(true);
                    }
                    //进入多选模式
                    if (mStatusChangeListener != null) {
                        mStatusChangeListener.onRemindStatusChanged(true);
                    }
                    mRemindLayout.setVisibility(View.GONE); //隐藏“去提醒”按钮
                    mBottomLayout.setVisibility(View.VISIBLE);
                    // Starting with everything selected makes the left button first read as
                    // cancel-all and gives the confirm label a count at once; setSelectAll must
                    // run before setRightShowText so the count is current.
                    isSelectAll = true;
                    setLeftBtnStatus();
                    if (mReceiptListAdapter != null) {
                        mReceiptListAdapter.setSelectAll(isSelectAll);
                    }
                    setRightShowText();
                }
            });
        }
        if (mTvUnReceiptLeft != null) {
            mTvUnReceiptLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips between select-all and clear; the adapter applies it, and only then is
                    // the confirm label recounted.
                    isSelectAll = !isSelectAll;
                    setLeftBtnStatus();
                    mReceiptListAdapter.setSelectAll(isSelectAll);
                    setRightShowText();
                }
            });
        }
        if (mTvUnReceiptRight != null) {
            mTvUnReceiptRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // More than 30 selected users are refused with a toast and no menu opens;
                    // exactly 30 is still allowed.
                    if (mReceiptListAdapter != null && mReceiptListAdapter.getSelectedUsers().size() > 30) {
                        ToastUtils.showShortText(mContext, mContext.getString(R.string.ding_remind_toast));
                        return;
                    }
                    showDingDialog();
                    StatisticsManager.getInstance().onEvent(mContext, "click_quding_send");
                }
            });
        }
    }

    /**
     * The label offers select-all while the selection is incomplete and cancel-all once it is
     * complete.
     */
    private void setLeftBtnStatus() {
        if (!isSelectAll) {
            mTvUnReceiptLeft.setText(getString(R.string.unreceipt_select_all));
        } else {
            mTvUnReceiptLeft.setText(getString(R.string.unreceipt_cancel_all));
        }
    }

    /**
     * With a non-empty selection the confirm button is enabled and shows the selected count in
     * parentheses, for example 3 for three checked users; a null or empty selection disables it
     * and greys it out. Nothing changes before the adapter exists.
     */
    private void setRightShowText() {
        if (mReceiptListAdapter != null) {
            Set<UserEntity> selectedUsers = mReceiptListAdapter.getSelectedUsers();
            if (selectedUsers != null && selectedUsers.size() > 0) {
                mTvUnReceiptRight.setEnabled(true);
                mTvUnReceiptRight.setText("确认（" + selectedUsers.size() + "人）");
                mTvUnReceiptRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.receipt_unread_color));
            } else {
                mTvUnReceiptRight.setEnabled(false);
                mTvUnReceiptRight.setText("确认");
                mTvUnReceiptRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_gray));
            }
        }
    }


    private void showDingDialog() {
        // Index 0 is the SMS item and index 1 the phone item, in the order of this array; any
        // other index is ignored.
        final BottomMenuDialog menuDialog = new BottomMenuDialog(mContext, new String[]{mContext.getString(R.string.sms_notification), mContext.getString(R.string.phone_notification)});
        menuDialog.setOnItemClickListener(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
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
        menuDialog.show();
    }

    /**
     * A null message sends nothing and shows no progress dialog. Otherwise the selected uins and
     * the message's conversation and server ids go to sendGroup as strings, with type 0 for SMS.
     */
    private void sendSMSNotify(ChatMsgEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }
        showProgressDialog();
        RemoteDataSourceManager.getInstance().sendGroup(getAtIdString(), String.valueOf(messageEntity.getConvId()),
                String.valueOf(messageEntity.getMsgSvrId()), String.valueOf(0), new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Log.i(TAG, "发送短信通知失败errorCode：" + errorCode + ",errorMsg:" + errorMsg);
                        super.onFailure(errorCode, errorMsg);
                        dismissProgressDialog();
                        // Failure handling after the progress dialog is dismissed: 401 toasts the
                        // server text as is, 402 shows it in a one-button dialog, 403 shows
                        // nothing, and any other code toasts the server text, or a generic retry
                        // message when that text is empty.
                        if (errorCode == 401) {
                            ToastUtils.showShortText(mContext, errorMsg);
                        } else if (errorCode == 402) {
                            showDingDialog(errorMsg);
                        } else if (errorCode != 403) {
                            if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                ToastUtils.showShortText(mContext, errorMsg);
                            } else {
                                ToastUtils.showShortText(mContext, mContext.getString(R.string.send_notify_fail_please_try_again));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.i(TAG, "发送短信通知成功");
                        // Success clears the selection and leaves edit mode before the host is
                        // told that reminding is over.
                        resetPage();
                        if (mStatusChangeListener != null) {
                            mStatusChangeListener.onRemindStatusChanged(false);
                        }
                        dismissProgressDialog();
                        ToastUtils.showShortText(mContext, mContext.getString(R.string.already_send_sms_notification));
                    }
                });
    }

    /**
     * One-button dialog that shows the server message for code 402; it is skipped when the
     * activity is absent or finishing, since a dialog needs a live window.
     */
    private void showDingDialog(String message) {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        CustomAlertDialog dialog = new CustomAlertDialog(mActivity, CustomAlertDialog.Style.ONE_BUTTON);
        dialog.showTitle();
        dialog.setContentText(message);
        dialog.setOkText(mContext.getString(R.string.i_known));
        dialog.setOkTextColor("#2ED0BF");
        dialog.show();
    }

    /**
     * Same request as sendSMSNotify but with type 1 for a phone call, and the same failure and
     * success handling.
     */
    private void sendPhoneNotify(ChatMsgEntity messageEntity) {
        if (messageEntity == null) {
            return;
        }
        showProgressDialog();
        RemoteDataSourceManager.getInstance().sendGroup(getAtIdString(), String.valueOf(messageEntity.getConvId()),
                String.valueOf(messageEntity.getMsgSvrId()), String.valueOf(1), new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        android.util.Log.i(TAG, "发送电话通知失败errorCode：" + errorCode + ",errorMsg:" + errorMsg);
                        super.onFailure(errorCode, errorMsg);
                        dismissProgressDialog();
                        if (errorCode == 401) {
                            ToastUtils.showShortText(mContext, errorMsg);
                        } else if (errorCode == 402) {
                            showDingDialog(errorMsg);
                        } else if (errorCode != 403) {
                            if (!CommonUtils.getInstance().isEmptyString(errorMsg)) {
                                ToastUtils.showShortText(mContext, errorMsg);
                            } else {
                                ToastUtils.showShortText(mContext, mContext.getString(R.string.send_notify_fail_please_try_again));
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object data) {
                        Log.i(TAG, "发送电话通知成功");
                        resetPage();
                        if (mStatusChangeListener != null) {
                            mStatusChangeListener.onRemindStatusChanged(false);
                        }
                        dismissProgressDialog();
                        ToastUtils.showShortText(mContext, mContext.getString(R.string.already_send_phone_notification));
                    }
                });
    }

    /**
     * Joins the uins of the adapter's selected users with commas, in the set's iteration order,
     * and drops the trailing comma. Example: selected uins 10 and 20 build "10,20," and return
     * "10,20". With no adapter or no selection an empty string comes back, which also keeps
     * substring from running on an empty builder.
     */
    private String getAtIdString() {
        StringBuilder atIdsStringBuilder = new StringBuilder();
        if (mReceiptListAdapter != null) {
            if (mReceiptListAdapter.getSelectedUsers().size() > 0) {
                for (UserEntity user : mReceiptListAdapter.getSelectedUsers()) {
                    atIdsStringBuilder.append(user.getUin()).append(",");
                }
            }
        }
        String atIdsString = atIdsStringBuilder.toString();
        if (atIdsString == null || TextUtils.isEmpty(atIdsString)) {
            return "";
        }
        return atIdsString.substring(0, atIdsString.length() - 1);
    }

    /**
     * Shows the empty view and its message when there are no unread users. Otherwise it shows the
     * list, creating the adapter, layout manager and check listener only once and on later calls
     * only pushing new data.
     */
    private void updateView() {
        if (mUnReadUsers == null || mUnReadUsers.size() == 0) {
            mReceiptListView.setVisibility(View.GONE);
            mEmptyView.setVisibility(View.VISIBLE);
            mEmptyTv.setText(getString(R.string.receipt_no_unread_users));
        } else {
            mEmptyView.setVisibility(View.GONE);
            mReceiptListView.setVisibility(View.VISIBLE);
            if (mReceiptListAdapter != null) {
                mReceiptListAdapter.setData(mUnReadUsers);
            } else {
                mReceiptListAdapter = new ReceiptListAdapter(mActivity, mUnReadUsers,false, mAtList, isAtAll);
                mReceiptListView.setLayoutManager(new LinearLayoutManager(mActivity));
                mReceiptListView.setAdapter(mReceiptListAdapter);
                // On every check change isSelectAll becomes true only when the selected count
                // equals mCanSelectUsersCnt, and then both bottom buttons are refreshed. Example:
                // with 2 selectable users, checking the second one switches the left button to
                // cancel-all.
                mReceiptListAdapter.setOnCheckedListener(new ReceiptListAdapter.OnCheckedListener() {
                    @Override
                    public void onItemChecked(View view, int position) {
                        if (mReceiptListAdapter != null && mCanSelectUsersCnt == mReceiptListAdapter.getSelectedUsers().size()) {
                            isSelectAll = true;
                        } else {
                            isSelectAll = false;
                        }
                        setLeftBtnStatus();
                        setRightShowText();
                    }
                });
            }
        }
        // Both steps run on either branch, so an empty list hides the remind bar and zeroes the
        // selectable count.
        setRemindLayoutShowStatus();

        setCanSelectUsersCnt();
    }
}
