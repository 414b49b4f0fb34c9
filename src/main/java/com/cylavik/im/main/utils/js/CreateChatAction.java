/*
 * Bridge action "createChat" opens a chat from a web page, choosing the target from the payload. A
 * positive userId opens a one-to-one chat, optionally carrying a question card. Otherwise a
 * groupId joins the group when the user is not yet a member and then opens it, and otherwise a
 * subId opens a cached conversation or an official account. checkParams fills the fields that
 * execute and the helpers read, so it must run first on the same instance. Lookups try the local
 * DataManager first and fall back to asynchronous pulls whose callbacks launch ChatActivity, or
 * ChatHalfActivity with a bottom slide when displayType is "half".
 */
package com.cylavik.im.main.utils.js;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;

import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ai.FloatingBallManager;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.official.PullOfficialGroupUtils;
import com.cylavik.im.main.model.org.OnGetInfoResultListener;
import com.cylavik.im.main.model.org.OnGetUserInfoListener;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.ChatHalfActivity;
import com.cylavik.im.main.ui.fragment.WebviewFragment;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.utils.crcode.IPullGroupCallBack;
import com.cylavik.im.main.utils.js.bean.ChatQueCardBean;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.Set;

import org.json.JSONObject;

import tech.eldanex.component.webviewbridge.api.BaseJsAction;

public class CreateChatAction extends BaseJsAction {
    /**
     * optLong yields 0 when userId is missing, and execute treats only values above 0 as a user
     * target.
     */
    private long userId;
    /**
     * These three come from optString, which gives an empty string for a missing key, so execute
     * and the helpers test them with TextUtils.isEmpty rather than for null.
     */
    String groupId;
    String subId;
    String inviteCode;
    /**
     * Created in joinGroupAndOpenChat and handed to the join and pull callbacks, which dismiss it
     * before showing a toast or opening the conversation.
     */
    private ProgressDialog progressDialog;//加群的菊花
    /**
     * Optional "param" object that selects custom handling by its type and may carry the card JSON
     * under "data"; optJSONObject resets it to null when it is absent.
     */
    private JSONObject paramJson;
    private int type;//自定义点击操作的type,1表示打开会话并携带卡片
    /**
     * checkParams only ever sets this to true and never back to false, so once a call asks for
     * "half" it stays on for later calls on the same instance.
     */
    private boolean halfMode = false;
    /**
     * Only the value "assistant" has an effect: in the subId branch it registers that subId with
     * FloatingBallManager before the conversation opens.
     */
    String extra;
    /**
     * May be null or another fragment type; only a WebviewFragment whose autoCloseAfterJump is set
     * gets finished before a jump.
     */
    private final SuperiorFragment fragment;
    public CreateChatAction(SuperiorFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean checkParams(Object params) {
        // A null payload fails with a NullPointerException on the first opt call, and otherwise
        // the method always returns true, so every target check happens in execute.
        JSONObject jsonObject = (JSONObject) params;
        this.userId = jsonObject.optLong("userId");
        this.subId = jsonObject.optString("subId");
        this.groupId = jsonObject.optString("groupId");
        this.inviteCode = jsonObject.optString("inviteCode");
        this.extra = jsonObject.optString("extra");
        paramJson = jsonObject.optJSONObject("param");
        if (paramJson != null) {
            type = paramJson.optInt("type");
        }
        // Any displayType other than "half" leaves halfMode unchanged.
        String displayType = jsonObject.optString("displayType");
        if (!TextUtils.isEmpty(displayType)) {
            if ("half".equals(displayType)) {
                halfMode = true;
            }
        }
        return true;
    }
    @Override
    public Object execute(final Activity activity) {
        if(activity == null) {
            return null;
        }
        // Targets are tried in a fixed order: userId, then groupId, then subId, and only the first
        // one set is used. For example, userId 0 with groupId "12" and subId "34" joins group 12
        // and ignores the subId.
        if (userId > 0) {
            // A chat with the user's own uin is refused with a toast.
            if (userId == AccountCacheInfo.getUin()) {
                ToastUtils.showShortText(activity, activity.getString(R.string.create_chat_error));
                return null;
            }
            if (paramJson != null) {//如果有自定义点击事件的处理
                if (type != 1) {//其他type不带卡片，直接打开会话
                    openChatWithUserId(activity, userId);
                } else {
                    // With type 1 and no "data" object nothing opens. If parsing throws or gives
                    // null, the error is logged and the chat opens without a card.
                    JSONObject data = paramJson.optJSONObject("data");
                    if (data != null) {
                        try {
                            // GsonUtil maps the data JSON onto ChatQueCardBean, which
                            // startChatActivity later puts in the intent under "chat_card".
                            ChatQueCardBean chatQueCardBean = GsonUtil.toBean(data.toString(), ChatQueCardBean.class);
                            if (chatQueCardBean != null) {
                                openChatWithUserAndCard(activity, userId, chatQueCardBean);
                                return null;
                            }
                        } catch (Exception e) {
                            Log.e(CreateChatAction.class.getSimpleName(), e.getMessage());
                        }
                        openChatWithUserId(activity, userId);
                    }
                }
            } else {
                openChatWithUserId(activity, userId);
            }
        } else if (!TextUtils.isEmpty(groupId)) {
            // This is a quick check against local state. joinGroupAndOpenChat checks again on the
            // pulled group through its version and status.
            boolean isDeleted = GroupManager.getInstance().isGroupDissolvedById(TypeConvert.parseLong(groupId));
            if (isDeleted) {
                ToastUtil.showShortText(activity, "加群失败，群聊已解散");
                return null;
            }
            Log.d("CreateChatAction", "createChat--->  isDeleted " + isDeleted + " inviteCode : " + inviteCode + " groupId : " + groupId);
            joinGroupAndOpenChat(groupId, activity);
        } else if (!TextUtils.isEmpty(subId)) {
            if (!TextUtils.isEmpty(extra) && extra.equals("assistant")) {
                FloatingBallManager.getInstance().setLocalId(subId);
            }
            openConversation(subId, activity);
        } else {
            // Reached when userId is 0 or less and both groupId and subId are empty.
            ToastUtils.showShortText(activity, "参数错误");
        }
        return null;
    }
    @Override
    public String getActionName() {
        return "createChat";
    }

    /**
     * 根据userId开始会话
     */
    private Object openChatWithUserId(Activity activity, long userId) {
        // When the user is not cached, only ids that UserInfoUtils recognises as staff are fetched
        // remotely. The chat then opens from the success callback, after this method has already
        // returned null, and failures or null results end quietly.
        final UserEntity userEntity = DataManager.getInstance().getUser(userId);
        DataManager.getInstance().getMicroApp(userId);
        if (userEntity == null) {
            if (!UserInfoUtils.getInstance().isStaffId(userId)) {//不是企业成员
                return null;
            }
            UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(userId), new OnGetUserInfoListener() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                }

                @Override
                public void onSuccess(UserEntity userEntity) {
                    if (userEntity == null) {
                        return;
                    }
                    Log.i(getActionName(), "userEntity=" + userEntity.toString());
                    startChatWithUser(activity, userEntity, userId);
                }
            });
            return null;
        }
        startChatWithUser(activity, userEntity, userId);
        return null;
    }

    /**
     * 根据userId开始会话且发送消息卡片
     */
    private Object openChatWithUserAndCard(Activity activity, long userId, ChatQueCardBean chatQueCardBean) {
        // Uses the same cache-then-fetch fallback as openChatWithUserId but forwards the card to
        // startChatActivity; unlike that method, it makes no getMicroApp call.
        final UserEntity userEntity = DataManager.getInstance().getUser(userId);
        if (userEntity == null) {
            if (!UserInfoUtils.getInstance().isStaffId(userId)) {//不是企业成员
                return null;
            }
            UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(userId), new OnGetUserInfoListener() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                }

                @Override
                public void onSuccess(UserEntity userEntity) {
                    if (userEntity == null) {
                        return;
                    }
                    Log.i(getActionName(), "userEntity=" + userEntity.toString());
                    startChatActivity(activity, userEntity, userId, chatQueCardBean);
                }
            });
            return null;
        }
        startChatActivity(activity, userEntity, userId, chatQueCardBean);
        return null;
    }

    /**
     * 用邀请码申请加群，无论成败都拉取群数据并打开会话
     */
    private void sendCreateChatRequest(final Activity activity, final ProgressDialog progressDialog) {
        // An empty invite code is replaced with a fixed default, and the inviteCode field itself
        // is overwritten before the request is built.
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCode = "000000";
        }
        // Each request takes a fresh sequence number by incrementing the shared requestSeq
        // counter. The remaining arguments are the account's profileId and uin plus fixed
        // literals.
        RemoteDataSourceManager.getInstance().getInviteGroup("2", String.valueOf(AccountCacheInfo.profileId),
                String.valueOf(AccountCacheInfo.getUin()), "0", inviteCode, String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)),
                new BusinessApiCallback<Object>() {
                    // Success and failure both continue into pullGroupAndOpen with the groupId
                    // field, so whatever the join result, the group is pulled and then opened if
                    // it can be found. onFailure first runs the base callback's handling.
                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        super.onFailure(errCode, errMsg);
                        pullGroupAndOpen(groupId, activity, progressDialog);
                    }

                    @Override
                    public void onSuccess(Object data) {
                        pullGroupAndOpen(groupId, activity, progressDialog);
                    }
                });
    }

    private void startChatWithUser(Activity activity, UserEntity userEntity, long userId) {
        startChatActivity(activity, userEntity, userId, null);
    }

    /**
     * Builds a one-to-one chat intent with conversation type 1 and the user's account as its name.
     * Half mode targets ChatHalfActivity with half_mode set and a bottom slide animation;
     * otherwise it targets ChatActivity with the enter animation. A null activity does nothing.
     */
    private void startChatActivity(Activity activity, UserEntity userEntity, long userId, ChatQueCardBean chatQueCardBean) {
        if (activity != null) {
            if (halfMode) {
                Intent intent = new Intent(activity, ChatHalfActivity.class);
                intent.putExtra("half_mode", true);
                intent.putExtra("simpleFinish", "simpleFinish");
                intent.putExtra("conversation_id", userId);
                intent.putExtra("conversation_name", userEntity.getAccount());
                intent.putExtra("conversatino_type", 1);
                intent.putExtra("from", 1);
                if (chatQueCardBean != null) {
                    intent.putExtra("chat_card", chatQueCardBean);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.bottom_in, R.anim.bottom_out);
            } else {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("conversation_id", userId);
                intent.putExtra("conversation_name", userEntity.getAccount());
                intent.putExtra("conversatino_type", 1);
                intent.putExtra("simpleFinish", "simpleFinish");
                intent.putExtra("from", 1);
                if (chatQueCardBean != null) {
                    intent.putExtra("chat_card", chatQueCardBean);
                }
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);

            }
        }
    }

    /**
     * 单聊或群聊直接开启
     *
     * @param id groupId/subId
     */
    private void openConversation(final String id, final Activity activity) {
        // The host WebviewFragment is finished first when autoCloseAfterJump is set, even if the
        // checks below then return without opening anything.
        if (fragment != null && fragment instanceof WebviewFragment) {
            WebviewFragment webviewFragment = (WebviewFragment) fragment;
            if (webviewFragment.autoCloseAfterJump) {
                webviewFragment.simpleFinish();
            }
        }
        if (activity == null) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // A cached conversation opens directly with its stored id, name and type, whichever kind
        // of id was passed.
        ConversationEntity conv = DataManager.getInstance().getConversation(TypeConvert.parseLong(id));
        if (conv != null) {
            if (halfMode) {
                // The half-screen starter takes the same id, name and type plus the "simpleFinish"
                // marker that the full-screen branch sets as an extra.
                ChatHalfActivity.startActivity(activity, conv.getConvId(), conv.getConvName(), conv.getConvType(), "simpleFinish");
            } else {
                Intent intent = new Intent(activity, ChatActivity.class);
                intent.putExtra("conversation_id", conv.getConvId());
                intent.putExtra("conversation_name", conv.getConvName());
                intent.putExtra("conversatino_type", conv.getConvType());
                intent.putExtra("simpleFinish", "simpleFinish");
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
            }
        } else if (!TextUtils.isEmpty(groupId)) { // 群聊没有加去获取群聊
            GroupManager.getInstance().pullGroupWithCallback(TypeConvert.parseLong(id), new IPullGroupCallBack() {
                @Override
                public void onSuccess() {
                    ConversationEntity conversationEntity = DataManager.getInstance().getConversation(TypeConvert.parseLong(id));
                    if (conversationEntity != null) {
                        if (halfMode) {
                            ChatHalfActivity.startActivity(activity, conversationEntity.getConvId(), conversationEntity.getConvName(), conversationEntity.getConvType(), "simpleFinish");
                        } else {//打开群聊天界面
                            Intent intent = new Intent(activity, ChatActivity.class);
                            intent.putExtra("conversation_id", conversationEntity.getConvId());
                            intent.putExtra("conversation_name", conversationEntity.getConvName());
                            intent.putExtra("conversatino_type", conversationEntity.getConvType());
                            intent.putExtra("simpleFinish", "simpleFinish");
                            activity.startActivity(intent);
                            activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                        }
                    }

                }
            });
        } else if (!TextUtils.isEmpty(subId)) {
            // Official accounts open as conversation type 3 under the subId. A missing local entry
            // is fetched first, and a conversation is created from it before launching.
            // Long.parseLong throws NumberFormatException for a non-numeric subId.
            OfficialGroupEntity officialEntity = DataManager.getInstance().getOfficialGroup(Long.parseLong(subId));
            if (officialEntity == null) {
                PullOfficialGroupUtils.getInstance().getOfficialGroupInfo(subId, new OnGetInfoResultListener() {
                    @Override
                    public void onFail() {
                        ToastUtil.showShortText(activity, "获取公众号信息失败");
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (data != null) {
                            OfficialGroupEntity pulledEntity = (OfficialGroupEntity) data;
                            ConversationEntity conv = ConversationManager.getInstance().createConversation(pulledEntity);
                            if (conv != null) {
                                if (halfMode) {
                                    ChatHalfActivity.startActivity(activity, Long.parseLong(subId), pulledEntity.getName(), 3, "simpleFinish");
                                } else {
                                    Intent intent = new Intent(activity, ChatActivity.class);
                                    intent.putExtra("conversation_id", Long.parseLong(subId));
                                    intent.putExtra("conversation_name", pulledEntity.getName());
                                    intent.putExtra("conversatino_type", 3);
                                    intent.putExtra("simpleFinish", "simpleFinish");
                                    activity.startActivity(intent);
                                    activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                                }
                            }
                        } else {
                            ToastUtil.showShortText(activity, "获取公众号信息失败");
                        }
                    }
                });
            } else {
                ConversationEntity officialConv = ConversationManager.getInstance().createConversation(officialEntity);
                if (officialConv != null) {
                    if (halfMode) {
                        ChatHalfActivity.startActivity(activity, Long.parseLong(subId), officialEntity.getName(), 3, "simpleFinish");
                    } else {
                        Intent intent = new Intent(activity, ChatActivity.class);
                        intent.putExtra("conversation_id", Long.parseLong(subId));
                        intent.putExtra("conversation_name", officialEntity.getName());
                        intent.putExtra("conversatino_type", 3);
                        intent.putExtra("simpleFinish", "simpleFinish");
                        activity.startActivity(intent);
                        activity.overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                    }
                }
            }
        }
    }

    /**
     * 加群并打开会话
     *
     * @param id 群聊Id
     */
    private void joinGroupAndOpenChat(final String id, final Activity activity) {
        // The dialog goes into the field and is also passed down explicitly, so every later step
        // dismisses this same instance.
        progressDialog = GGDialog.showProgressDialog(activity, false);
        GroupManager.getInstance().pullGroupInfo(TypeConvert.parseLong(id), true,
                new IPullGroupCallBack() {
                    @Override
                    public void onSuccess() {
                        GroupEntity group = DataManager.getInstance().getGroup(TypeConvert.parseLong(id));
                        if (group != null) {
                            // A group version of -1 or a status of 2 is treated as dissolved: the
                            // dialog closes and a toast is shown instead of joining.
                            if (group.getGroupVersion() == -1L || group.getStatus() == 2) {
                                GGDialog.dismissProgressDialog(progressDialog);
                                ToastUtil.showShortText(activity, "加群失败，群聊已解散");
                                return;
                            }
                            Set<GroupAndMemberTable> groupMembers = GroupMemberUtils.getInstance().getGroupMemberSet(group);
                            if (groupMembers != null && groupMembers.size() > 0) {
                                // Membership is tested with contains on a new row holding only
                                // this group id and the current uin. For example, for group 12 and
                                // uin 1001 the set must already hold a row equal to (12, 1001) for
                                // the chat to open without a join request.
                                GroupAndMemberTable member = new GroupAndMemberTable();
                                member.setGroupId(TypeConvert.parseLong(id));
                                member.setMemberId(AccountCacheInfo.getUin());
                                if (!groupMembers.contains(member)) { // 群成员不包含自己，走加入群流程
                                    sendCreateChatRequest(activity, progressDialog);
                                } else {
                                    GGDialog.dismissProgressDialog(progressDialog);
                                    openConversation(id, activity);
                                }
                            } else { // 群组成员为空，走加入群流程
                                sendCreateChatRequest(activity, progressDialog);
                            }
                        } else {
                            GGDialog.dismissProgressDialog(progressDialog);
                            ToastUtil.showShortText(activity, "加群失败，群组为空");
                        }
                    }
                });
    }


    /**
     * 拉群数据
     *
     * @param id 群聊id
     */
    private void pullGroupAndOpen(final String id, final Activity activity, final ProgressDialog progressDialog) {
        // Runs after the join request, whatever its outcome. It refreshes the group, then
        // dismisses the dialog and opens the conversation through openConversation, which may pull
        // the group once more if no conversation is cached yet.
        GroupManager.getInstance().pullGroupInfo(TypeConvert.parseLong(id), true,
                new IPullGroupCallBack() {
                    @Override
                    public void onSuccess() {
                        GGDialog.dismissProgressDialog(progressDialog);
                        openConversation(id, activity);
                    }
                });
    }
}
