/*
 * Keeps the app's chat conversations in the DataManager store and the DBHelper database, and opens
 * chats from them. Conversation types are 1 for a user, 2 for a group and 3 for an official group.
 * getOrCreateConversation builds a missing conversation with buildConversation, stores it through
 * saveConversationIfAbsent, and corrects its type with normalizeConvType. refreshConversation
 * applies a numeric control code through saveConvCtrl and applyCtrlType, then writes to the
 * database and can post a list refresh. startChat enters ChatActivity straight away when local
 * data allows it; otherwise it shows a progress dialog, fetches the peer remotely, and creates the
 * conversation in the callback. The single instance comes from the holder class, so all callers
 * share one manager whose state lives in DataManager.
 */
package com.cylavik.im.main.model.conv;

import android.app.Activity;
import android.app.Dialog;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.official.OfficialManager;
import com.cylavik.im.main.model.official.PullOfficialGroupUtils;
import com.cylavik.im.main.model.org.OnGetInfoResultListener;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.task.longlink.PullHistoryTaskHelper;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

/**
 * 会话管理类
 * 对Conversation进行增删改查并管理
 */

public class ConversationManager {

    /**
     * Log tag for most messages here; applyCtrlType logs under "ChatSync" instead.
     */
    private static final String TAG = "ConversationManager";

    /**
     * 静态内部类单例
     */
    private static class SingleHolder {
        /**
         * The JVM initialises SingleHolder only when getInstance first touches it, so the instance
         * is created lazily, and class initialisation guarantees it is created once.
         */
        private static final ConversationManager instance = new ConversationManager();
    }
    /**
     * Private, so getInstance is the only way to get a manager.
     */
    private ConversationManager(){

    }
    public static ConversationManager getInstance() {

        return SingleHolder.instance;
    }

    /**
     * 按控制类型更新会话并写入数据库，需要时刷新会话列表
     *
     * @param conv          Conversation实例
     * @param ctrlType      会话控制类型
     * @param doNotRefresh  为true时不刷新会话列表
     * @param peerId        会话ID
     */
    private void saveConvCtrl(ConversationEntity conv,
                              int ctrlType,
                              boolean doNotRefresh,
                              long peerId) {
        // A null conversation is ignored: nothing is written and no refresh is posted. This
        // happens when refreshConversation takes its else branch for a conversation that is not in
        // the store.
        if (conv != null) {
            // Flags are applied before the write so the database row gets them. For code 4,
            // applyCtrlType has already written through deleteConversation, and updateEntity then
            // writes the same entity again.
            applyCtrlType(conv, ctrlType);
            DBHelper.getInstance().updateEntity(conv);
            if (!doNotRefresh) {
                // Callers pass the conversation id as peerId, so the refresh targets that one
                // conversation.
                DataManager.getInstance().postDataChanged(peerId);
            }
        }
    }

    // 转移会话列表到官方群
    private void markRoleUsersAsOfficial() {
        // Users whose ROLE_TYPE column is 1 are the ones whose existing conversations get moved to
        // type 3.
        List<UserEntity> rawList = DBManager.getInstance().queryRaw(UserEntity.class, "where ROLE_TYPE = 1");
        if (rawList == null || rawList.isEmpty()) {
            return;
        }
        for (UserEntity e : rawList) {
            // Only conversations already in the store are changed; none is created for a role
            // user.
            if (DataManager.getInstance().containsConversation(e.getUin())) {
                ConversationEntity conv = DataManager.getInstance().getConversation(e.getUin());
                // Conversations that are already type 3 are skipped, so repeated runs do not save
                // them again.
                if (conv != null && conv.getConvType() != 3) {
                    conv.setConvType(3);
                    DataManager.getInstance().saveConversation(conv.getConvId(), conv);
                }
            }
        }
    }

    /**
     * 填充Conversation与Peer关联的实体
     *
     * @param conv Conversation实例
     * @return Peer实体
     */
    private PeerEntity fillPeerEntity(ConversationEntity conv) {
        // Used by refreshConversations only after loadPeerEntity found no local peer. It builds a
        // placeholder peer from the conversation's own name and starts a remote fetch to complete
        // it. Unknown types leave the peer null.
        if (null == conv) {
            return null;
        }
        if (conv.getPeerEntity() == null) {
            switch (conv.getConvType()) {
                case 1:
                    // The placeholder user carries the conversation name until fetchUserName
                    // brings the real one.
                    conv.setPeerEntity(PeerHelper.getInstance().createUser(conv.getConvId(), "", conv.getConvName()));
                    UserInfoUtils.getInstance().fetchUserName(conv.getConvId(), true);
                    break;
                case 2:
                    // The group's pinyin is stored with it so T9 search can match the placeholder
                    // before real group data arrives.
                    conv.setPeerEntity(new GroupEntity(conv.getConvId(), conv.getConvName(), T9SearchSupport.toPinyin(conv.getConvName())));
                    // A null callback means the pull is fire-and-forget; this method returns the
                    // placeholder at once.
                    GroupManager.getInstance().pullGroupWithCallback(conv.getConvId(), null);
                    break;
                case 3:
                    // Official groups are keyed by the id as a string.
                    conv.setPeerEntity(new OfficialGroupEntity(String.valueOf(conv.getConvId()), conv.getConvName(), T9SearchSupport.toPinyin(conv.getConvName())));
                    OfficialManager.getInstance().syncOfficialGroupName(conv.getConvId(), conv.getConvName());
                    break;
                default:
                    break;
            }
        }
        return conv.getPeerEntity();
    }

    /**
     * 删除会话
     *
     * @param peerId 会话对应ID
     */
    private void deleteConversation(final long peerId) {
        // Only the cached conversation is looked at; an id that is not cached makes this a no-op.
        final ConversationEntity conv = DataManager.getInstance().getCachedConversation(peerId);
        if (conv != null) {
            // The entity is kept in DataManager, not removed. The "deleted" state is whatever
            // setConvConfig(false, ...) sets on it, and updateEntityNow then persists it.
            ConversationHelper.getInstance().setConvConfig(false, conv);

            DBHelper.getInstance().updateEntityNow(conv, true);

            // Notifies without an id, unlike the postDataChanged calls elsewhere that target one
            // conversation.
            DataManager.getInstance().notifyDataChanged();
        }
    }

    /**
     * 隐藏Dialog
     *
     * @param activity      Activity
     * @param progressDialog Dialog
     */
    private void dismissDialog(Activity activity, Dialog progressDialog) {
        // When the activity is gone or finishing, the dialog is left alone rather than dismissed.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 通过peerId获取会话实体
     *
     * @param peerId 会话ID
     * @return Conversation实例
     */
    @Deprecated
    private ConversationEntity putConversation(long peerId) {
        // Fallback used by getConversationById. A known user who is not a manager gets a type 1
        // conversation named after the user. Otherwise, if a group exists with this id, it gets a
        // type 2 conversation; if not, only an error is logged.
        Log.i(TAG, "put conversation, convId = " + peerId);
        try {
            UserEntity currentUser = DataManager.getInstance().getUser(peerId);
            // Manager users are not given a single chat; the id is then tried as a group instead.
            if (currentUser == null || UserInfoUtils.getInstance().isManager(currentUser)) {
                GroupEntity currentGroup = DataManager.getInstance().getGroup(peerId);
                if (currentGroup != null) {
                    addConversation(peerId, 2, currentGroup.getName());
                } else {
                    Log.e(TAG, "This id " + peerId + " doesn't exist.");
                }
            } else {
                addConversation(peerId, 1, currentUser.getName());
            }
        } catch (NullPointerException e) {
            e.printStackTrace();

            Log.e(TAG, "Choose an unexisted user in User Map and it's illegal.");
            Log.printErrStackTrace(TAG, e, "");
        }
        // The result is read back from the store because addConversation returns null when the
        // conversation already exists.
        return DataManager.getInstance().getConversation(peerId);
    }

    /**
     * 弹出Dialog
     *
     * @param activity       Activity
     * @param progressDialog Dialog
     */
    private void showLoadingDialog(Activity activity, Dialog progressDialog) {
        // startChat creates the dialog itself and passes it in, so the null branch matters only
        // for other callers. A dialog created there is not returned to the caller.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = GGDialog.showProgressDialog(activity, true);
        }
        // The isShowing check keeps show() from being called on a dialog that is already visible.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 对会话排序
     *
     * @param RecentConvList 会话列表
     */
    private void sortConversations(List<ConversationEntity> RecentConvList) {
        // A null or empty list is returned untouched.
        if (null == RecentConvList || RecentConvList.isEmpty()) {
            return;
        }
        try {
            // Sorts in place: pinned conversations first, then by newer timestamp. Example: A
            // pinned with ts 100, B unpinned with ts 500 and C unpinned with ts 300 sort as A, B,
            // C.
            Collections.sort(RecentConvList, new Comparator<ConversationEntity>() {
                @Override
                public int compare(ConversationEntity one, ConversationEntity another) {
                    if (one.getTopConv() && !another.getTopConv()) {
                        return -1;
                    } else if (!one.getTopConv() && another.getTopConv()) {
                        return 1;
                    } else if (one.getTimeStamp() < another.getTimeStamp()) {
                        return 1;
                    } else if (one.getTimeStamp() == another.getTimeStamp()) {
                        return 0;
                    } else {
                        return -1;
                    }
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * 按照给定的controlType对会话属性进行更新
     *
     * @param conv        Conversation实例
     * @param controlType 要更改的属性值
     */
    public void applyCtrlType(ConversationEntity conv, int controlType) {
        Log.i("ChatSync", "updateConvSyncPushState:" + "[ctrlType:" + controlType + "]");
        // Codes 5 and anything not listed fall to default and change nothing. Only code 4 writes
        // by itself; every other change stays in memory until the caller persists it.
        switch (controlType) {
            case 0:  //开启免打扰
                conv.setMute(true);
                break;
            case 1://关闭免打扰
                conv.setMute(false);
                break;
            case 2://开启置顶
                conv.setTopConv(true);
                break;
            case 3://关闭置顶
                conv.setTopConv(false);
                break;
            case 4://删除会话
                // deleteConversation looks the conversation up again in the cache by id, so it
                // acts on the cached object, which may not be the one passed in.
                deleteConversation(conv.getConvId());
                break;
            case 6://清除未读
                ConversationHelper.getInstance().clearUnreadCount(conv);
                ConversationHelper.getInstance().clearAtInfo(conv);
                break;
            case 7://置为未读
                // The count is set to 1, not restored to an earlier value; that is enough for the
                // conversation to show as unread.
                conv.setUnreadCount(1);
                break;
            default:
                break;
        }
    }

    /**
     * 更新指定Peer的会话
     *
     * @param peerEntity Peer实例
     * @param refresh    是否刷新会话列表画面
     */
    public void updateConversation(PeerEntity peerEntity, boolean refresh) {
        // peerEntity must be non-null. When no conversation exists for its id, nothing is created
        // or written.
        ConversationEntity conv = DataManager.getInstance().getConversation(peerEntity.getEntityId());
        if (conv != null) {
            conv.setConvName(peerEntity.getName());
            conv.setConvIcon(AvatarHelper.getInstance().getPeerAvatar(peerEntity));
            if (peerEntity instanceof GroupEntity) {
                // Only group peers carry a status, which is copied into subStatus.
                conv.setSubStatus(((GroupEntity) peerEntity).getStatus());
            }
            // Attaching the peer lets loadPeerEntity and getConversationList use it without
            // another lookup.
            conv.setPeerEntity(peerEntity);

            DBHelper.getInstance().updateEntity(conv);
            Log.i(TAG, "updateConversation调用updateUI()");

            // createConversation calls this with false, so a newly opened chat does not post a
            // list refresh from here.
            if (refresh) {
                DataManager.getInstance().postDataChanged(conv.getConvId());
            }
        }
    }

    /**
     * 添加一个新的会话
     *
     * @param convId   会话ID
     * @param convType 会话对端类型
     * @param name     设置一个名字
     * @return 新的Conversation实体
     */
    public ConversationEntity addConversation(long convId, int convType, String name) {
        // An existing conversation yields null, not that conversation. Callers that need the
        // entity must read it from DataManager themselves, as putConversation does.
        if (DataManager.getInstance().containsConversation(convId)) {
            return null;
        }

        Log.i(TAG, "add a new conversation: " + convId + " , name is: " + name);

        ConversationEntity conv = buildConversation(convId, convType, name);
        // The conversation is stored before the detail pull starts.
        DataManager.getInstance().saveConversation(convId, conv);
        PullConversationUtils.getInstance().pullConvDetail(conv, false, 3);

        // A placeholder group is saved only when none is cached, so existing group data is never
        // overwritten.
        if (convType == 2 && !DataManager.getInstance().containsGroup(convId)) {
            GroupEntity groupEntity = PeerHelper.getInstance().createGroup(convId, name);
            DataManager.getInstance().saveGroup(convId, groupEntity);
        }
        return conv;
    }

    /**
     * 刷新会话列表，
     *
     * @param refresh true为刷新会话列表
     */
    public void refreshConversations(final boolean refresh) {
        // Runs on a pool thread and returns at once; the refresh event is posted from that worker
        // thread.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<ConversationEntity> rawList = DataManager.getInstance().getAllConversations();
                if (rawList != null && !rawList.isEmpty())
                    for (ConversationEntity e : rawList) {
                        // Local data is tried first; only when DataManager has no peer is a
                        // placeholder built and a remote fetch started.
                        if (loadPeerEntity(e) == null) fillPeerEntity(e);
                    }

                // Runs after every peer is attached, so role users' conversations end up as type 3
                // before the event is posted.
                markRoleUsersAsOfficial();

                if (refresh) {
                    // Event posted without data for listeners of this numeric id.
                    LocalEventManager.getInstance().postEventNoData(268435457);
                }
            }
        });
    }

    /**
     * 创建一个conversation
     * @param entity Peer实例
     * @return 构造出Conversation实例
     */
    public ConversationEntity createConversation(PeerEntity entity) {
        // Always builds a fresh conversation and puts it in the cache, even if one exists.
        // startChat reaches this only after finding none in the store, or through its fast paths
        // for types 1 and 3.
        if (entity == null) {
            return null;
        }

        // Peer types other than the three checked fall back to type 1.
        int type = 1;
        if (entity instanceof UserEntity) {
            type = 1;
        } else if (entity instanceof GroupEntity) {
            type = 2;
        } else if (entity instanceof OfficialGroupEntity) {
            type = 3;
        }
        ConversationEntity conv = buildConversation(entity.getEntityId(), type, entity.getName());
        // cacheConversation is used here, unlike saveConversation in addConversation.
        DataManager.getInstance().cacheConversation(conv);

        // updateConversation finds the conversation again through getConversation, so the peer's
        // name, avatar and entity are copied only if that lookup sees the entity just cached.
        updateConversation(entity, false);
        PullConversationUtils.getInstance().pullConvDetail(conv, false, 3);
        return conv;
    }

    /**
     * 构造出Convrsation实例
     * @param convId   对端id
     * @param convType 对端类型
     * @param nickName 对端昵称
     * @return 构造出Conversation实例
     */
    public ConversationEntity buildConversation(long convId, int convType, String nickName) {
        // Only builds the entity; it never stores it. Name fallbacks: for type 1 with an empty
        // name, the cached user's name is used, or the id as text (12345 with no cached user gives
        // "12345"); for type 2, an empty name gives "群聊"; type 3 takes the name as given. Any
        // other type returns null.
        ConversationEntity conv = null;
        switch (convType) {
            case 1: {
                String name = nickName;
                if (CommonUtils.getInstance().isEmptyString(name)) {
                    UserEntity currentUser = DataManager.getInstance().getUser(convId);
                    // The cached user's name is taken as is, even if it is empty itself.
                    name = (currentUser == null) ? String.valueOf(convId) : currentUser.getName();
                }
                conv = ConversationHelper.getInstance().createConversation(convId, name, convType);
                break;
            }
            case 2: {
                String name = nickName;
                if (CommonUtils.getInstance().isEmptyString(nickName)) {
                    name = "群聊";
                }
                conv = ConversationHelper.getInstance().createConversation(convId, name, convType);
                break;
            }
            case 3:
                conv = ConversationHelper.getInstance().createConversation(convId, nickName, convType);
                break;
            default:
                break;
        }
        return conv;
    }

    /**
     * 通过chatMsg找到对应的会话，如果不存在创建后返回
     *
     * @param chatMsg 会话实例
     * @return 新创建的会话实例或已存在的会话实例
     */
    public ConversationEntity getConversationOfMsg(ChatMsgEntity chatMsg) {
        if (chatMsg == null) {
            return null;
        }

        // Only single-chat messages supply a name; for a group message the empty string makes
        // buildConversation fall back to "群聊" when it has to create the conversation.
        String peerName = "";
        if (chatMsg.getConvType() == 1) {
            peerName = chatMsg.getSenderName();
        }
        return getOrCreateConversation(chatMsg.getConvId(), chatMsg.getConvType(), peerName);
    }


    /**
     * 根据会话ID查找会话，如果不存在则构造一个并保存
     *
     * @param convId   会话ID
     * @param convType 会话对端类型
     * @param nickName 对端昵称
     * @return 已经构造构造出Conversation实体
     */
    public ConversationEntity getOrCreateConversation(long convId,
                                                      int convType,
                                                      String nickName) {
        // Zero or negative ids give null and create nothing.
        if (convId <= 0) {
            return null;
        }

        ConversationEntity conv = DataManager.getInstance().getConversation(convId);
        if (conv == null) {
            conv = buildConversation(convId, convType, nickName);
            // saveConversationIfAbsent checks the store again, so a conversation added meanwhile
            // is not stored twice or pulled again.
            saveConversationIfAbsent(conv);
        }
        // Runs for both found and newly built conversations, and may write to the database.
        normalizeConvType(conv);
        return conv;
    }

    /**
     * 根据会话ID校正会话类型，官方群类型保持不变
     *
     * @param conv Conversation实例
     */
    private void normalizeConvType(ConversationEntity conv) {
        if (conv == null) return;
        // 会话ID大于该值的为群聊会话
        int actualConvType = (conv.getConvId() > 185551202665054209L) ? 2 : 1;
        // Type 3 keeps 3 whatever its id.
        if (conv.getConvType() == 3) {
            actualConvType = 3;
        }
        // The database is written only when the type actually changes.
        if (conv.getConvType() != actualConvType) {
            conv.setConvType(actualConvType);
            DBHelper.getInstance().updateEntity(conv);
        }
    }

    /**
     * 查找已有的会话实体
     *
     * @param peerEntity 会话相关的peer
     * @return 会话实例
     */
    public ConversationEntity findConversation(PeerEntity peerEntity) {
        if (null == peerEntity) {
            return null;
        }
        // Matches on the entity id alone; the peer's type is not compared with the conversation's
        // type.
        return DataManager.getInstance().getConversation(peerEntity.getEntityId());
    }

    /**
     * 按照指定条件获取会话列表
     *
     * @param filterOfficialHidden 是否过滤不可输入的官方群
     * @param filterSelfEmptyGroup 是否过滤已解散或已退出的群聊
     * @param filterBlockedUser    是否屏蔽用户
     * @return 会话列表
     */
    public List<ConversationEntity> getConversationList(boolean filterOfficialHidden,
                                                        boolean filterSelfEmptyGroup,
                                                        boolean filterBlockedUser) {
        Log.i(TAG, "get conversation list");
        // A new list is returned, so callers can change it without touching the store's list.
        List<ConversationEntity> convList = new ArrayList<>();
        List<ConversationEntity> rawList = DataManager.getInstance().getAllConversations();
        // Sorting comes before filtering, so the result keeps the pinned-then-recent order.
        sortConversations(rawList);
        for (ConversationEntity conv : rawList) {
            if (!ConversationHelper.getInstance().shouldShowConv(conv)) continue;
            // The filters read only the peer already attached; a conversation with a null peer
            // passes all three.
            PeerEntity peerEntity = conv.getPeerEntity();
            // Official groups whose input flag is false are dropped.
            if (filterOfficialHidden && peerEntity != null && (peerEntity instanceof OfficialGroupEntity) && !((OfficialGroupEntity) peerEntity).getInputFlag()) {
                continue;
            }
            if (filterSelfEmptyGroup && peerEntity != null && (peerEntity instanceof GroupEntity)) {
                GroupEntity group = (GroupEntity) peerEntity;
                // A group that is dissolved or that this account has quit is dropped.
                if (GroupManager.getInstance().isGroupDissolved(group) ||
                        GroupManager.getInstance().isGroupQuit(group)) {
                    continue;
                }
            }
            if (filterBlockedUser && peerEntity != null && (peerEntity instanceof UserEntity)) {
                UserEntity user = (UserEntity) peerEntity;
                // Users with status 0 are dropped.
                if (user.getStatus() == 0) {
                    continue;
                }
            }
            convList.add(conv);
        }
        return convList;
    }

    /**
     * 通过convId找到conv
     *
     * @param peerId 会话ID
     * @return Conversation实例
     */
    @Deprecated
    public ConversationEntity getConversationById(long peerId) {
        ConversationEntity conv = DataManager.getInstance().getConversation(peerId);
        if (conv == null) {
            // When the store has nothing, putConversation may still return null; normalizeConvType
            // ignores null.
            conv = putConversation(peerId);
        }

        normalizeConvType(conv);
        return conv;
    }

    /**
     * 获取已存储的最新800条会话记录
     *
     * @return 会话列表
     */
    public List<ConversationEntity> getFirstConversations() {
        Log.i(TAG, "getFirstConvList list");
        // The start time serves both log lines, so the second one reports sort time plus scan
        // time.
        long startTime = System.currentTimeMillis();
        List<ConversationEntity> convList = new ArrayList<>();
        List<ConversationEntity> rawList = DataManager.getInstance().getAllConversations();
        sortConversations(rawList);
        Log.i(TAG, "排序耗时：" + (System.currentTimeMillis() - startTime));
        for (ConversationEntity conv : rawList) {
            if (!ConversationHelper.getInstance().shouldShowConv(conv)) continue;
            convList.add(conv);
            // Stops at 800 visible conversations; conversations hidden by shouldShowConv do not
            // count toward the limit.
            if (convList.size() >= 800) {
                break;
            }
        }
        Log.i(TAG, "获取前800耗时：" + (System.currentTimeMillis() - startTime));
        return convList;
    }

    /**
     * 根据会话的类型获取会话的头像、昵称等信息后返回
     *
     * @param conv Conversation实例
     * @return Peer 实例
     */
    public PeerEntity loadPeerEntity(ConversationEntity conv) {
        // Fills the peer from local DataManager data only, never from the network, so the result
        // can still be null. A found peer is stored on the conversation for later calls.
        if (null == conv) {
            return null;
        }

        if (conv.getPeerEntity() == null) {
            switch (conv.getConvType()) {
                case 1:
                    conv.setPeerEntity(DataManager.getInstance().getUser(conv.getConvId()));
                    break;
                case 2:
                    conv.setPeerEntity(DataManager.getInstance().getGroup(conv.getConvId()));
                    break;
                case 3:
                    conv.setPeerEntity(DataManager.getInstance().getOfficialGroup(conv.getConvId()));
                    break;
                default:
                    break;
            }
        }
        return conv.getPeerEntity();
    }

    /**
     * 打开聊天界面进行聊天
     *
     * @param activity Activity
     * @param convId   会话ID
     * @param convType 会话对端类型
     * @param convName 会话展示名
     */
    public void startChat(final Activity activity, final long convId, final int convType, String convName) {
        if (activity == null) {
            return;
        }
        try {
            // The id must be positive and the type 1 to 3; otherwise the failure toast is shown.
            if (convId > 0 && convType > 0 && convType <= 3) {
                // 存在会话直接进入消息界面
                if (DataManager.getInstance().getConversation(convId) != null) {
                    // An existing conversation opens with the caller's convName.
                    ChatActivity.startActivity(activity, convId, convName, convType);
                    return;
                }
                if (convType == 1) {
                    // 若本地缓存的用户信息存在
                    UserEntity userEntity = DataManager.getInstance().getUser(convId);
                    // The fast path needs both a cached user and a staff id.
                    if (userEntity != null && UserInfoUtils.getInstance().isStaffId(convId)) {
                        // 快速进入
                        if (ConversationManager.getInstance().createConversation(userEntity) != null) {
                            ChatActivity.startActivity(activity, convId, userEntity.getName(), convType);
                            return;
                        }
                    }

                    // Both callbacks below dismiss this dialog before anything else. It is null
                    // when the activity is finishing.
                    final Dialog progressDialog = activity.isFinishing() ? null : GGDialog.showProgressDialog(activity, true);
                    showLoadingDialog(activity, progressDialog);
                    // 否则主动拉取
                    UserInfoUtils.getInstance().getUserInfo(convId + "", new OnGetInfoResultListener() {
                        @Override
                        public void onSuccess(Object results) {
                            dismissDialog(activity, progressDialog);
                            // The staff check is repeated on the fetched result. A non-staff user
                            // or a failed creation ends with the failure toast.
                            if (results != null && UserInfoUtils.getInstance().isStaffId(convId)) {
                                UserEntity user = (UserEntity) results;
                                if (ConversationManager.getInstance().createConversation(user) != null) {
                                    ChatActivity.startActivity(activity, convId, user.getName(), convType);
                                    return;
                                }
                            }
                            ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
                        }

                        @Override
                        public void onFail() {
                            dismissDialog(activity, progressDialog);
                            ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
                        }
                    });
                } else if (convType == 2) {
                    GroupEntity group = DataManager.getInstance().getGroup(convId);
                    if (group != null) {
                        // Membership test: a GroupAndMemberTable holding this group id and the
                        // current account's uin is looked up in the member set, so it depends on
                        // that entity's equals and hashCode. An empty or null set skips the fast
                        // path.
                        Set<GroupAndMemberTable> membersSet = GroupMemberUtils.getInstance().getGroupMemberSet(group);
                        if (membersSet != null && membersSet.size() > 0) {
                            GroupAndMemberTable member = new GroupAndMemberTable();
                            member.setGroupId(convId);
                            member.setMemberId(AccountCacheInfo.getUin());
                            // Entry is fast only when the current account is a member; otherwise
                            // fresh group info is pulled.
                            if (membersSet.contains(member)) {
                                // 快速进入
                                if (ConversationManager.getInstance().createConversation(group) != null) {
                                    ChatActivity.startActivity(activity, convId, group.getName(), convType);
                                    return;
                                }
                            }
                        }
                    }

                    final Dialog progressDialog = activity.isFinishing() ? null : GGDialog.showProgressDialog(activity, true);
                    showLoadingDialog(activity, progressDialog);

                    GroupManager.getInstance().pullGroupInfoForResult(convId, new OnGetInfoResultListener() {
                        @Override
                        public void onSuccess(Object results) {
                            dismissDialog(activity, progressDialog);
                            if (results != null) {
                                GroupEntity group = (GroupEntity) results;
                                Set<GroupAndMemberTable> membersSet = GroupMemberUtils.getInstance().getGroupMemberSet(group);
                                if (membersSet != null && membersSet.size() > 0) {
                                    GroupAndMemberTable member = new GroupAndMemberTable();
                                    member.setGroupId(convId);
                                    member.setMemberId(AccountCacheInfo.getUin());
                                    // The same membership test is run on the pulled group before
                                    // the conversation is created.
                                    if (membersSet.contains(member)) {
                                        if (ConversationManager.getInstance().createConversation(group) != null) {
                                            ChatActivity.startActivity(activity, convId, group.getName(), convType);
                                            return;
                                        }
                                    }
                                }
                            }
                            ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
                        }

                        @Override
                        public void onFail() {
                            dismissDialog(activity, progressDialog);
                            ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
                        }
                    });
                } else if (convType == 3) {
                    // 若缓存存在
                    OfficialGroupEntity group = DataManager.getInstance().getOfficialGroup(convId);
                    if (group != null) {
                        if (ConversationManager.getInstance().createConversation(group) != null) {
                            ChatActivity.startActivity(activity, convId, group.getName(), convType);
                            return;
                        }
                    }
                    final Dialog progressDialog = activity.isFinishing() ? null : GGDialog.showProgressDialog(activity, true);
                    showLoadingDialog(activity, progressDialog);
                    PullOfficialGroupUtils.getInstance().getOfficialGroupInfo(convId + "", new OnGetInfoResultListener() {
                        @Override
                        public void onSuccess(Object results) {
                            dismissDialog(activity, progressDialog);
                            if (results != null) {
                                OfficialGroupEntity officialGroup = (OfficialGroupEntity) results;
                                if (ConversationManager.getInstance().createConversation(officialGroup) != null) {
                                    // Official groups open with getAppName, not the name used for
                                    // other types.
                                    ChatActivity.startActivity(activity, convId, officialGroup.getAppName(), convType);
                                    return;
                                }
                            }
                            ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
                        }

                        @Override
                        public void onFail() {
                            dismissDialog(activity, progressDialog);
                            ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
                        }
                    });
                }
            } else {
                ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
            ToastUtils.showShortText(activity, activity.getString(R.string.go_to_chat_fail));
        }
    }

    /**
     * 会话不存在时保存会话并拉取会话信息
     *
     * @param conv Conversation实例
     */
    public void saveConversationIfAbsent(ConversationEntity conv) {
        // A null conversation is ignored.
        if (conv == null) {
            return;
        }
        if (!DataManager.getInstance().containsConversation(conv.getConvId())) {
            // Unlike addConversation, the detail pull passes true and no placeholder group is
            // saved; a group instead triggers pullGroup.
            DataManager.getInstance().saveConversation(conv.getConvId(), conv);

            // 更新会话信息
            PullConversationUtils.getInstance().pullConvDetail(conv, true, 3);
            if (conv.getConvType() == 2) {
                GroupManager.getInstance().pullGroup(conv.getConvId());
            }
        }
    }

    /**
     * 刷新某个会话记录
     *
     * @param convId      会话ID
     * @param convType    会话对端类型
     * @param ctrlType    会话控制类型
     * @param readedMsgId 会话已读消息ID
     * @param doNotRefresh  为true时不刷新会话列表画面
     */
    public void refreshConversation(final long convId,
                                    final int convType,
                                    final int ctrlType,
                                    long readedMsgId,
                                    final boolean doNotRefresh) {
        // Code 4 never creates a conversation. With a missing id it goes to the else branch, where
        // a null lookup makes saveConvCtrl a no-op.
        if (ctrlType != 4 && !DataManager.getInstance().containsConversation(convId)) {
            // getOrCreateConversation can return null for non-positive ids; saveConvCtrl then does
            // nothing.
            final ConversationEntity conv = getOrCreateConversation(convId, convType, "");
            // A new conversation that shouldShowConv would hide first starts a history pull; the
            // control code is applied only when that pull reports back.
            boolean pullHistory = !ConversationHelper.getInstance().shouldShowConv(conv);
            if (pullHistory) {
                PullHistoryTaskHelper.startPullHistory(String.valueOf(AccountCacheInfo.getUin()), convId, convType, Long.MAX_VALUE, 1, new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "refreshConvList PullHistoryMsg success, convId = " + convId + "convType = " + convType);
                        // The success and failure callbacks both apply the control code, so it is
                        // saved whichever way the pull ends, on the callback's thread.
                        saveConvCtrl(conv, ctrlType, doNotRefresh, convId);
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        Log.e(TAG, "refreshConvList PullHistoryMsg failed, convId = " + convId + "convType = " + convType);
                        saveConvCtrl(conv, ctrlType, doNotRefresh, convId);
                    }
                });
            } else {
                // A conversation that will already show gets the code applied at once.
                saveConvCtrl(conv, ctrlType, doNotRefresh, convId);
            }
        } else {
            // Used for conversations already in the store and for every code 4 request.
            ConversationEntity conv = DataManager.getInstance().getConversation(convId);
            saveConvCtrl(conv, ctrlType, doNotRefresh, convId);
        }
    }
}
