/*
 * Shows the details of a group invitation carried by a chat message and lets the user confirm it.
 * The message comes in through the fragment arguments, and its JSON content is parsed into an
 * invite bean that fills the inviter, invitee grid and reason views. A server query then decides
 * whether the confirm button looks finished or clickable. A successful confirm, or a query that
 * reports the invite as already confirmed, rewrites the message, stores it in the database and
 * posts a local event so other screens see the change.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.presenter.fragment.GroupInvitePresenter;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.adapter.InviteListAdapter;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.CtrlInviteBean;
import com.cylavik.im.model.remote.bean.InviteResultBean;
import com.cylavik.im.model.remote.bean.MemberBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field state forms one chain: mChatMsgEntity is read from the arguments, mCtrlInviteBean and
 * mInviteId come from its content, and both server calls depend on them.
 */
public class GroupInviteDetailFragment extends SuperiorFragment<GroupInvitePresenter> {
    private static final String TAG = "GroupInviteDetailFragment";
    @BindView(R.id.group_my_avatar)
    AvatarView mInviteAvatarView;
    @BindView(R.id.group_invite_name)
    AppCompatTextView mInviteNameTv;
    @BindView(R.id.group_invite_count)
    AppCompatTextView mInviteCountTv;
    @BindView(R.id.group_invite_reason)
    AppCompatTextView mInviteReasonTv;
    @BindView(R.id.recycle_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_invite_confirm)
    AppCompatTextView mInviteConfirmTv;

    private ChatMsgEntity mChatMsgEntity;
    private CtrlInviteBean mCtrlInviteBean;
    private String mInviteId;

    /**
     * The message is stored under "extra_invite_msg", the same key that initView reads back and
     * that updateInviteMsg uses for the posted event.
     */
    public static GroupInviteDetailFragment newInstance(ChatMsgEntity inviteMsg) {
        GroupInviteDetailFragment fragment = new GroupInviteDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_invite_msg", inviteMsg);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_group_invite;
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
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        // The arguments bundle must hold the message; if it is missing, the later steps get a null
        // entity.
        mChatMsgEntity = (ChatMsgEntity) args.getSerializable("extra_invite_msg");
        showTitleBar(getString(R.string.invite_detail_title), "", "", R.drawable.icon_back_new, 0);
        // showView runs before getInviteConfirmStatus because it sets mInviteId, which the status
        // query sends to the server.
        showView();
        setListeners();
        getInviteConfirmStatus();
    }

    private void setListeners() {
        mNavBar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        mInviteConfirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteConfirm();
            }
        });
    }

    private void showView() {
        if (mChatMsgEntity == null) {
            return;
        }
        try {
            // A null bean or content that cannot be parsed ends the rendering early; the catch
            // below logs any exception.
            mCtrlInviteBean = GsonUtil.toBean(mChatMsgEntity.getContent(), CtrlInviteBean.class);
            if (mCtrlInviteBean == null) {
                return;
            }
            // The button stays hidden until refreshInviteConfirmTv picks its state from the server
            // answer.
            mInviteConfirmTv.setVisibility(View.GONE);
            mInviteId = mCtrlInviteBean.getInviteId();
            if (mCtrlInviteBean.getInviteFrom() != null) {
                mInviteNameTv.setText(mCtrlInviteBean.getInviteFrom().getUserName());
                final UserEntity userEntity = DataManager.getInstance().getUser(TypeConvert.parseLong(mCtrlInviteBean.getInviteFrom().getUid()));
                if (userEntity != null) {
                    mInviteAvatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(userEntity));
                    mInviteAvatarView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Users in a privileged position cannot be opened; a toast explains
                            // the limit instead.
                            if(PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId())){
                                ToastUtils.showShortText(mActivity, mActivity.getString(R.string.permission_limit_please_contact_the_operation));
                                return;
                            }
                            UserInfoActivity.startActivity(mContext, userEntity.getUin(), userEntity.getName());
                        }
                    });
                } else {
                    // An inviter who is not in the local database gets the "#" avatar and no click
                    // handler.
                    mInviteAvatarView.setAvatar("#");
                }
            }

            // An empty or absent invitee list leaves the count, reason and grid untouched.
            if(mCtrlInviteBean.getInviteTo() == null || mCtrlInviteBean.getInviteTo().size() <= 0){
                return;
            }
            mInviteCountTv.setText(String.format(getString(R.string.invite_group_count), mCtrlInviteBean.getInviteTo().size()));

            List<UserEntity> memberBeanList = new ArrayList<>();
            for (MemberBean memberBean : mCtrlInviteBean.getInviteTo()) {
                // Invitees missing from the local database get a placeholder entity built only
                // from the uid and name in the invite, so each invitee still appears in the grid.
                UserEntity userEntityTmp = DataManager.getInstance().getUser(TypeConvert.parseLong(memberBean.getUid()));
                if (userEntityTmp == null) {
                    userEntityTmp = new UserEntity();
                    userEntityTmp.setUin(TypeConvert.parseLong(memberBean.getUid()));
                    userEntityTmp.setName(memberBean.getUserName());
                }
                memberBeanList.add(userEntityTmp);
            }
            if (!TextUtils.isEmpty(mCtrlInviteBean.getInviteReason())) {
                mInviteReasonTv.setText(mCtrlInviteBean.getInviteReason());
            } else {
                mInviteReasonTv.setVisibility(View.GONE);
            }
            InviteListAdapter adapter = new InviteListAdapter(mActivity, memberBeanList);
            // Five columns per row: seven invitees fill one full row and two cells of a second.
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
            mRecyclerView.setAdapter(adapter);

        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    private void inviteConfirm() {
        showProgressDialog();
        // Every request takes a fresh number from the shared requestSeq counter; the literal "1"
        // is passed as the final field of the confirm request.
        RemoteDataSourceManager.getInstance().inviteConfirm(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(AccountCacheInfo.profileId),
                AccountCacheInfo.requestSeq.addAndGet(1) + "",
                TypeConvert.longToString(mChatMsgEntity.getConvId()),
                mInviteId,
                "1",
                new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        Log.i(TAG, "邀请确认失败");
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtils.showShortText(mActivity, errMsg);
                        }
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        Log.i(TAG, "邀请确认成功");
                        dismissProgressDialog();
                        // The message is updated before the activity check, so the stored copy
                        // changes even if the screen has already gone away.
                        updateInviteMsg();
                        // The toast and finish are skipped once the activity is destroyed or
                        // finishing.
                        if (mActivity == null || mActivity.isDestroyed() || mActivity.isFinishing()) {
                            return;
                        }
                        ToastUtils.showShortText(mActivity, getString(R.string.invite_confirm_complete));
                        mActivity.finish();
                    }
                });
    }

    /**
     * The button becomes visible on every call; only a confirm status of 1 on the bean gives the
     * finished, non-clickable look, and a null bean falls through to the clickable state.
     */
    private void refreshInviteConfirmTv() {
        mInviteConfirmTv.setVisibility(View.VISIBLE);
        if (mCtrlInviteBean != null && mCtrlInviteBean.getInviteConfirmStatus() == 1) {
            mInviteConfirmTv.setText(getString(R.string.invite_confirm_complete));
            mInviteConfirmTv.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.invite_confirm_bg_color));
            mInviteConfirmTv.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            mInviteConfirmTv.setClickable(false);
        } else {
            mInviteConfirmTv.setText(getString(R.string.invite_confirm));
            mInviteConfirmTv.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.white));
            mInviteConfirmTv.setTextColor(ContextCompat.getColor(mActivity, R.color.invite_confirm_color));
            mInviteConfirmTv.setClickable(true);
        }
    }

    private void getInviteConfirmStatus() {
        showProgressDialog();
        RemoteDataSourceManager.getInstance().getInviteInfo(String.valueOf(AccountCacheInfo.getUin()), String.valueOf(AccountCacheInfo.profileId),
                AccountCacheInfo.requestSeq.addAndGet(1) + "",
                TypeConvert.longToString(mChatMsgEntity.getConvId()),
                mInviteId,
                new BusinessApiCallback<InviteResultBean>() {
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        Log.i(TAG, "获取信息失败");
                        dismissProgressDialog();
                        if (!TextUtils.isEmpty(errMsg)) {
                            ToastUtils.showShortText(mActivity, errMsg);
                        }
                        // On failure the button still appears, with the state taken from the
                        // status already parsed from the message.
                        refreshInviteConfirmTv();
                    }

                    @Override
                    public void onSuccess(InviteResultBean bean) {
                        super.onSuccess(bean);
                        Log.i(TAG, "获取信息成功");
                        // A confirm result of 1 from the server marks the local copy as confirmed
                        // first, so the refresh below shows the finished state.
                        if (bean != null && bean.getInviteConfirmResult() == 1) {
                            updateInviteMsg();
                        }
                        dismissProgressDialog();
                        refreshInviteConfirmTv();
                    }
                });
    }

    private void updateInviteMsg() {
        if(mCtrlInviteBean != null){
            // The bean's status and text are changed in place; the text swaps "请确认" for "已确认".
            mCtrlInviteBean.setInviteConfirmStatus(1);
            mCtrlInviteBean.setContent(mCtrlInviteBean.getContent().replace("请确认", "已确认"));
        }
        try {
            // If the mask group is not valid JSON, the exception is logged and the rest of the
            // update still runs.
            JSONObject jsonObject = new JSONObject(mChatMsgEntity.getMaskGroup());
            jsonObject.put("otherStart", 0);
            jsonObject.put("otherEnd", 0);
            mChatMsgEntity.setMaskGroup(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        // The message content is rebuilt from the changed bean, so it carries the new status and
        // text.
        mChatMsgEntity.setContent(GsonUtil.toJson(mCtrlInviteBean));

        // Written through to the database right away before the event goes out, so listeners that
        // reload the message find the new content.
        DBHelper.getInstance().updateEntityNow(mChatMsgEntity,true);
        // notify listeners that the invite message was updated
        Bundle localEvent = new Bundle();
        localEvent.putSerializable("extra_invite_msg", mChatMsgEntity);
        // The event carries the whole updated message under the same "extra_invite_msg" key.
        LocalEventManager.getInstance().postEvent(268435513, localEvent);
    }
}
