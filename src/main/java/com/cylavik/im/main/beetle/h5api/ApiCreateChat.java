/*
 * Native API that hybrid pages call as "createChat". parseParams reads a JSON string into fields,
 * and execute then opens the matching chat screen. An existing local conversation for chatId is
 * opened directly; otherwise chatType selects a user chat, a group join flow or an official
 * account chat. User and official account lookups try the local DataManager first and fall back to
 * a network fetch. The group flow checks dissolution, refreshes group info and checks membership,
 * and for non-members requests an invite and refreshes again. Every successful path ends in
 * openConversation; failures show a toast.
 */
package com.cylavik.im.main.beetle.h5api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.torsavex.awesome.autoregister.annotation.AutoRegister;
import com.torsavex.awesome.autoregister.annotation.Target;
import com.torsavex.awesome.hybrid.nativeapi.Model;
import com.torsavex.awesome.hybrid.nativeapi.NativeApi;
import com.torsavex.awesome.hybrid.nativeapi.Response;
import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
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
import com.cylavik.im.main.utils.crcode.IPullGroupCallBack;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.util.Set;

import org.json.JSONObject;

@AutoRegister
@Target
public class ApiCreateChat implements NativeApi {
    /**
     * 0 单聊, 1 群聊, 2 公众号
     */
    private String chatType;
    /**
     * Kept as the raw string from JSON; TypeConvert.parseLong turns it into a long wherever an id
     * is needed, and the official account fetch receives the string itself.
     */
    private String chatId;
    private String displayType;
    /**
     * Sent with the invite request in sendInviteRequest; an empty value is replaced there before
     * sending.
     */
    private String inviteCode;

    /**
     * 半屏显示
     */
    boolean isHalfDisplay = false;

    @Override
    public boolean parseParams(String params) {
        try {
            if (!TextUtils.isEmpty(params)) {
                JSONObject jsonObject = new JSONObject(params);
                chatType = jsonObject.optString("chatType");
                chatId = jsonObject.optString("chatId");
                displayType = jsonObject.optString("displayType");
                inviteCode = jsonObject.optString("inviteCode");
                // isHalfDisplay is only ever set to true here; "half" makes openConversation start
                // ChatHalfActivity instead of ChatActivity.
                if ("half".equals(displayType)) {
                    isHalfDisplay = true;
                }
                if (TextUtils.isEmpty(chatId)) return false;
                if (TextUtils.isEmpty(chatType)) return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public Response execute(Context context) {
        // The caller must pass an Activity, because openConversation needs it for startActivity
        // and overridePendingTransition.
        Activity activity = (Activity) context;
        // 如果会话列表中存在，先进入当前页面
        ConversationEntity conversationEntity = DataManager.getInstance().getConversation(TypeConvert.parseLong(chatId));


        // An existing conversation supplies its stored id, type and name, so the chatType branches
        // are skipped entirely.
        if (conversationEntity != null) {
            openConversation(conversationEntity.getConvId(), conversationEntity.getConvType(), conversationEntity.getConvName(), activity);
        } else {
            openChatByType(activity);
        }

        // Success is returned at once. The user, group and official account branches may still be
        // waiting on network callbacks, whose failures surface only as toasts and never through
        // this Response.
        return Response.success(new Model());
    }

    private void openChatByType(Activity activity) {
        // Values other than "0", "1" and "2" match no branch, so nothing is opened.
        if (chatType == null) return;
        if (chatType.equals("0")) {
            openUserChat(TypeConvert.parseLong(chatId), activity);
        } else if (chatType.equals("1")) {
            // 群聊
            joinGroupChat(TypeConvert.parseLong(chatId), activity);
        } else if (chatType.equals("2")) {
            // 公众号
            openOfficialAccountChat(TypeConvert.parseLong(chatId), activity);
        }
    }

    private void openOfficialAccountChat(final long officialId, final Activity activity) {
        OfficialGroupEntity officialGroupEntity = DataManager.getInstance().getOfficialGroup(officialId);

        if (officialGroupEntity != null) {
            ConversationEntity conversationEntity = ConversationManager.getInstance().createConversation(officialGroupEntity);

            if (conversationEntity != null) {
                // 3 is the conversation type this class passes for official accounts; users get 1
                // and groups 2.
                openConversation(officialId, 3, officialGroupEntity.getName(), activity);
            } else {
                ToastUtil.showShortText(activity, "获取公众号信息失败");
            }
        } else {
            // The fetch receives the raw chatId string, while the opened conversation uses the
            // parsed officialId.
            PullOfficialGroupUtils.getInstance().getOfficialGroupInfo(chatId, new OnGetInfoResultListener() {
                @Override
                public void onSuccess(Object result) {
                    if (result != null) {
                        OfficialGroupEntity officialGroupEntity = (OfficialGroupEntity) result;
                        ConversationEntity conversationEntity = ConversationManager.getInstance().createConversation(officialGroupEntity);

                        if (conversationEntity != null) {
                            openConversation(officialId, 3, conversationEntity.getConvName(), activity);
                        }
                    } else {
                        ToastUtil.showShortText(activity, "获取公众号信息失败");
                    }
                }

                @Override
                public void onFail() {
                    ToastUtil.showShortText(activity, "获取公众号信息失败");
                }
            });
        }
    }

    private void openUserChat(final long userId, final Activity activity) {
        UserEntity userEntity = DataManager.getInstance().getUser(userId);
        // Only when the user is missing locally is the profile fetched by uid; both paths open
        // type 1 with the account as the title.
        if (userEntity == null) {
            UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(userId), new OnGetUserInfoListener() {
                @Override
                public void onFailure(int i, String s) {
                    ToastUtil.showShortText(activity, "获取用户信息失败");
                }

                @Override
                public void onSuccess(UserEntity user) {
                    if (user == null) {
                        ToastUtil.showShortText(activity, "获取用户信息失败");
                        return;
                    }
                    openConversation(userId, 1, user.getAccount(), activity);
                }
            });

        } else {
            openConversation(userId, 1, userEntity.getAccount(), activity);
        }
    }

    private void joinGroupChat(final long groupId, final Activity activity) {
        // A group already known to be dissolved is rejected from cached state without a network
        // pull.
        if (GroupManager.getInstance().isGroupDissolvedById(groupId)) {
            ToastUtil.showShortText(activity, "加群失败，群聊已解散");
            return;
        }

        GroupManager.getInstance().pullGroupInfo(groupId, true,
                new IPullGroupCallBack() {
                    @Override
                    public void onSuccess() {
                        // The pull callback carries no data, so the refreshed group is read back
                        // from DataManager.
                        GroupEntity groupEntity = DataManager.getInstance().getGroup(TypeConvert.identityLong(groupId));
                        if (groupEntity != null) {
                            // 群聊已解散
                            if (groupEntity.getGroupVersion() == -1
                                    || groupEntity.getStatus() == 2) {
                                ToastUtil.showShortText(activity, "加群失败，群聊已解散");
                            } else {
                                Set<GroupAndMemberTable> groupAndMemberTables =
                                        GroupMemberUtils.getInstance().getGroupMemberSet(groupEntity);
                                if (groupAndMemberTables != null && groupAndMemberTables.size() > 0) {
                                    // Membership is tested with a probe row holding this group id
                                    // and the current uin, so the result depends on how
                                    // GroupAndMemberTable compares rows.
                                    GroupAndMemberTable member = new GroupAndMemberTable();
                                    member.setGroupId(TypeConvert.identityLong(groupId));
                                    member.setMemberId(AccountCacheInfo.getUin());
                                    if (groupAndMemberTables.contains(member)) {
                                        openConversation(groupId, 2, groupEntity.getName(), activity);
                                    } else {
                                        // 不是群成员，先请求邀请入群
                                        sendInviteRequest(activity);
                                    }
                                } else {
                                    // 不是群成员，先请求邀请入群
                                    sendInviteRequest(activity);
                                }
                            }
                        } else {
                            ToastUtil.showShortText(activity, "加群失败，群组为空");
                        }
                    }
                });
    }

    /**
     * 向服务器发出群聊邀请请求
     *
     * @param activity 上下文
     */
    private void sendInviteRequest(final Activity activity) {
        // The replacement is written back to the field, so it is also what later calls send.
        if (TextUtils.isEmpty(inviteCode)) {
            inviteCode = "000000";
        }
        // Each request takes the next value of the shared requestSeq counter, giving requests an
        // increasing sequence number across the process.
        RemoteDataSourceManager.getInstance().getInviteGroup("2",
                String.valueOf(AccountCacheInfo.profileId),
                String.valueOf(AccountCacheInfo.getUin()),
                "0",
                inviteCode,
                String.valueOf(AccountCacheInfo.requestSeq.addAndGet(1)),
                new BusinessApiCallback<Object>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        ToastUtil.showShortText(activity, "邀请进群失败");
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        // After the server accepts the invite, the group is pulled again so local
                        // group data is current before the chat opens.
                        pullGroupAndOpenChat(activity);
                    }
                });

    }

    /**
     * Re-parses chatId rather than taking a group id argument; the conversation opened uses the id
     * stored on the fetched GroupEntity.
     */
    private void pullGroupAndOpenChat(final Activity activity) {
        GroupManager.getInstance().pullGroupInfo(
                TypeConvert.parseLong(chatId),
                true,
                new IPullGroupCallBack() {
                    @Override
                    public void onSuccess() {
                        GroupEntity groupEntity = DataManager.getInstance().getGroup(
                                TypeConvert.parseLong(chatId));
                        if (groupEntity == null) {
                            ToastUtil.showShortText(activity, "加群失败，群组为空");
                            return;
                        }
                        openConversation(
                                groupEntity.getGroupId(),
                                2,
                                groupEntity.getName(),
                                activity);
                    }
                }
        );
    }

    /**
     * The chatType parameter shadows the field: it is the numeric conversation type (1 user, 2
     * group, 3 official account), not the "0"/"1"/"2" string from JSON.
     */
    private void openConversation(final long chatIdL, int chatType, String name, final Activity activity) {
        if (isHalfDisplay) {
            ChatHalfActivity.startActivity(activity, chatIdL, name, chatType, "simpleFinish");
        } else {
            Intent chatIntent = new Intent(activity, ChatActivity.class);
            // These extra keys are the contract with ChatActivity; renaming one here alone breaks
            // the hand-off.
            chatIntent.putExtra("conversation_id", chatIdL);
            chatIntent.putExtra("conversation_name", name);
            chatIntent.putExtra("conversatino_type", chatType);
            chatIntent.putExtra("simpleFinish", "simpleFinish");
            activity.startActivity(chatIntent);
            // The custom transition must follow startActivity directly to apply to this launch.
            activity.overridePendingTransition(
                    R.anim.enter_in,
                    R.anim.enter_out);
        }
    }

    @Override
    public String getName() {
        return "createChat";
    }
}
