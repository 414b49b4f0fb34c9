/*
 * Automates group creation for testing. repeatCreateGroup queues one pool task that calls
 * createGroup 100 times. Each call asks the remote source to create a group of random users plus
 * two fixed ids. Each success callback then mirrors the group into the local database and the
 * conversation list, and queues ten test messages to it. The singleton lives in a lazy holder
 * class, and a static counter numbers the group names across all calls.
 */
package com.cylavik.im.main.utils.test;

import android.text.TextUtils;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupMemberUtils;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.PeerHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.NewUserGroupBean;

import java.util.Set;

public class TestCreateGroupUtils {

    /**
     * Shared by every call and never reset, so group names carry the fixed prefix followed by 0,
     * 1, 2 and onward for the life of the process.
     */
    private static int groupCounter = 0;

    private TestCreateGroupUtils(){}

    /**
     * Holder is loaded on the first getInstance call, so the single instance is created lazily,
     * and class initialization guarantees it is built once.
     */
    private static class Holder{
        private static final TestCreateGroupUtils instance = new TestCreateGroupUtils();
        static TestCreateGroupUtils get(){return instance;}
    }

    public static TestCreateGroupUtils getInstance(){
        return Holder.get();
    }

    private void createGroup(){

        // Random and fixed ids go into one set, so a fixed id that was also drawn at random
        // appears once; the returned set must accept add.
        Set set = DataManager.getInstance().getRandomUserIds(10);
        set.add(Long.valueOf(218023));
        set.add(Long.valueOf(219396));

        String uin = String.valueOf(AccountCacheInfo.getUin());
        String profileId = String.valueOf(AccountCacheInfo.profileId);
        // Each call advances the shared request sequence by one before it is sent as text.
        String requestSeq = AccountCacheInfo.requestSeq.addAndGet(1) + "";
        String newType = set.toArray().length + "";
        String groupName = "自动建群：" + groupCounter++;
        String creatorUin = AccountCacheInfo.getUin() + "";
        String ownerId = AccountCacheInfo.getUin() + "";
        String permtype = "";
        // Members travel as one comma-separated id list in the set's iteration order, e.g.
        // "12,34,56".
        String newMembers = TextUtils.join(",", set);
        RemoteDataSourceManager.getInstance().createNewUserGroup(uin,
                profileId, requestSeq, groupName, creatorUin, ownerId,
                permtype, newMembers, new BusinessApiCallback<NewUserGroupBean>() {
                    @Override
                    public void onSuccess(NewUserGroupBean newUserGroupBean) {
                        DataManager.getInstance().notifyDataChanged();
                        long groupId = newUserGroupBean.getGroupId();
                        // 本地建群，本地数据库，向通知会话列表更新
                        GroupEntity entity = PeerHelper.getInstance().createGroup(groupId, newUserGroupBean.getGroupName());
                        entity.setCreatorId(AccountCacheInfo.getUin());
                        entity.setGroupOwnerId(AccountCacheInfo.getUin());
                        GroupMemberUtils.getInstance().addMembers(set, entity);
                        DataManager.getInstance().saveGroup(groupId, entity);

                        ConversationManager.getInstance().createConversation(entity);
                        // The conversation is looked up by group id here, so createConversation
                        // must run first.
                        ChatProvider.syncUnreadState(ConversationManager.getInstance().getConversationById(groupId), 5);

                        // Test messages target the new group id, passed in as the userId parameter
                        // of sendTestMessages.
                        invokeSendTestMessages(TestCreateGroupUtils.this, groupId);

                        TextUtils.join(",", set);
                    }
                });
    }

    /**
     * Queues one pool task that builds ten type-100 messages with contents auto_test0 to
     * auto_test9 for the given peer id; each gets its own ChatProvider and goes through
     * uploadAndSend and then sendMessage.
     */
    private void sendTestMessages(final long userId){
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ChatMsgEntity chatMsgEntity = null;
                for (int i = 0; i < 10; i++) {
                    chatMsgEntity = ChatMsgHelper.getInstance().createBaseMsg(userId);
                    chatMsgEntity.setContent("auto_test" + i);
                    chatMsgEntity.setMsgType(100);
                    final ChatProvider provider = new ChatProvider();
                    provider.uploadAndSend(chatMsgEntity);
                    provider.sendMessage(chatMsgEntity);
                }
            }
        });

    }

    /**
     * Static package-level entry points that reach the private createGroup and sendTestMessages
     * from the anonymous classes.
     */
    static void invokeCreateGroup(TestCreateGroupUtils testCreateGroupUtils){
        testCreateGroupUtils.createGroup();
    }

    static void invokeSendTestMessages(TestCreateGroupUtils testCreateGroupUtils
            , long userId){
        testCreateGroupUtils.sendTestMessages(userId);
    }

    /**
     * All 100 createGroup calls run one after another on a single pool thread.
     */
    public void repeatCreateGroup(){
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < 100; i++) {
                    invokeCreateGroup(TestCreateGroupUtils.this);
                }
            }
        });

    }

}
