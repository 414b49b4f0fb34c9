/*
 * Persists the IM account's entities to a local database through DBManager, either at once on the
 * caller's thread or in batches on a dedicated handler thread. openDatabaseAsync must run first:
 * it opens the per-account database and starts the thread whose Handler runs every deferred write
 * one at a time. addData and updateEntity sort entities into pending add or update lists, one pair
 * per entity type, and a 2000 ms throttle posts flush messages that drain those lists. The send*
 * and *Async methods hand whole collections, or group-id and member pairs, to the same thread.
 * flushAll queues final flushes followed by a release that stops the thread and releases
 * DBManager, while the read methods query DBManager synchronously.
 */
package com.cylavik.im.main.model.source.local.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.conv.PullConversationUtils;
import com.cylavik.im.main.model.group.DBGroupMembersHelper;
import com.cylavik.im.main.utils.SecretKeyUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.DepartLeaderEntity;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.local.database.api.UpgradeListener;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;

/**
 * Process-wide singleton; its fields are shared between caller threads, which queue work, and the
 * db thread, which drains it.
 */
public class DBHelper {

    private static final String Tag = "Cylavik.DBHelper";

    /**
     * Message codes for the handler built in initDatabase; they only need to be distinct within
     * that switch, and any other code falls to the default branch and is ignored.
     */
    private static final int MSG_ADD_ENTITY_BATCH = 1048581;
    private static final int MSG_UPDATE_ENTITY_BATCH = 1048583;
    private static final int MSG_RELEASE = 1048585;
    private static final int MSG_UPDATE_ORGTREE_ALL_EMP = 1048586;
    private static final int MSG_UPDATE_ORGTREE_ALL_EMP_PINYIN = 1048587;
    private static final int MSG_UPDATE_USERS = 1048588;
    private static final int MSG_UPDATE_DEPARTMENTS = 1048589;
    private static final int MSG_ADD_GROUP_MEMBERS = 1048591;
    private static final int MSG_REPLACE_USERS = 1048592;
    private static final int MSG_UPDATE_ORGTREE_ALL_DEPART = 1048593;
    private static final int MSG_REPLACE_DEPARTMENTS = 1048594;
    private static final int MSG_UPDATE_GROUP_MEMBERS = 1048595;
    private static final int MSG_REMOVE_GROUP_MEMBERS = 1048596;

    /**
     * Both stay null until initDatabase succeeds and become null again after releaseHandler runs;
     * every async entry point checks handler first, so calls made in those windows are dropped
     * rather than queued.
     */
    private Handler handler;
    private HandlerThread handlerThread;

    /**
     * Time of the last throttle pass for the add path and the update path respectively; each
     * starts at 0, so the first call on each path always passes.
     */
    private long lastAddTime;
    private long lastUpdateTime;

    /**
     * Pending queues, one add list and one update list per entity type. Caller threads append
     * while the db thread copies and removes, and copy-on-write lists let both sides do this
     * without a shared lock. Entries stay here until a flush writes them.
     */
    private List<ChatMsgEntity> pendingAddChatMsgs = new CopyOnWriteArrayList<>();
    private List<ChatMsgEntity> pendingUpdateChatMsgs = new CopyOnWriteArrayList<>();
    private List<UserEntity> pendingAddUsers = new CopyOnWriteArrayList<>();
    private List<UserEntity> pendingUpdateUsers = new CopyOnWriteArrayList<>();
    private List<GroupEntity> pendingAddGroups = new CopyOnWriteArrayList<>();
    private List<GroupEntity> pendingUpdateGroups = new CopyOnWriteArrayList<>();
    private List<ConversationEntity> pendingAddConversations = new CopyOnWriteArrayList<>();
    private List<ConversationEntity> pendingUpdateConversations = new CopyOnWriteArrayList<>();
    private List<DepartmentEntity> pendingAddDepartments = new CopyOnWriteArrayList<>();
    private List<DepartmentEntity> pendingUpdateDepartments = new CopyOnWriteArrayList<>();
    private List<FileMsgEntity> pendingAddFileMsgs = new CopyOnWriteArrayList<>();
    private List<FileMsgEntity> pendingUpdateFileMsgs = new CopyOnWriteArrayList<>();
    private List<MicroAppEntity> pendingAddMicroApps = new CopyOnWriteArrayList<>();
    private List<MicroAppEntity> pendingUpdateMicroApps = new CopyOnWriteArrayList<>();
    private List<OfficialGroupEntity> pendingAddOfficialGroups = new CopyOnWriteArrayList<>();
    private List<OfficialGroupEntity> pendingUpdateOfficialGroups = new CopyOnWriteArrayList<>();
    private List<GroupRobotEntity> pendingAddGroupRobots = new CopyOnWriteArrayList<>();
    private List<GroupRobotEntity> pendingUpdateGroupRobots = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees it is created once even if first calls race. The handler also calls back through
     * INSTANCE.
     */
    private static class SingletonHolder {
        public static final DBHelper INSTANCE = new DBHelper();
    }

    private DBHelper() {
    }

    public static DBHelper getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Opens the database with the key from SecretKeyUtils and only then starts the db thread. If
     * DBManager.init throws SQLiteException, no thread is started and handler stays null, so later
     * async calls are no-ops and the method returns false. The listener runs resetAfterUpgrade
     * once DBManager reports a finished upgrade.
     */
    private boolean initDatabase(Context ctx, String dbName) {
        Log.i(Tag, "init DBHelper, create a DB connection.");
        try {
            DBManager.getInstance().init(ctx, dbName, SecretKeyUtils.getInstance().getSecretKey(),
                    new UpgradeListener() {
                        @Override
                        public void onUpgradeComplete() {
                            resetAfterUpgrade();
                        }
                    });

            // The handler is bound to this thread's looper, so every message below runs one at a
            // time, in posting order, off the caller's thread.
            handlerThread = new HandlerThread("dbThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // Each case unpacks msg.obj in the shape its sender built: a bare collection,
                    // a collection plus a "version" string in the data Bundle, or an Object[] of
                    // {Long groupId, collection}.
                    switch (msg.what) {
                        case MSG_ADD_ENTITY_BATCH:
                            SingletonHolder.INSTANCE.addEntityBatch();
                            break;
                        case MSG_UPDATE_ENTITY_BATCH:
                            SingletonHolder.INSTANCE.flushUpdateBatch();
                            break;
                        case MSG_REPLACE_USERS:
                            SingletonHolder.INSTANCE.replaceUsers((Collection<UserEntity>) msg.obj);
                            break;
                        case MSG_UPDATE_USERS:
                            // Only this case and the department update case check the payload; a
                            // null or non-collection obj is skipped without any write.
                            if (msg.obj instanceof Collection) {
                                SingletonHolder.INSTANCE.updateUsers((Collection<UserEntity>) msg.obj);
                            }
                            break;
                        case MSG_REPLACE_DEPARTMENTS:
                            SingletonHolder.INSTANCE.replaceDepartments((Collection<DepartmentEntity>) msg.obj);
                            break;
                        case MSG_UPDATE_DEPARTMENTS:
                            if (msg.obj instanceof Collection) {
                                SingletonHolder.INSTANCE.updateDepartments((Collection<DepartmentEntity>) msg.obj);
                            }
                            break;
                        case MSG_UPDATE_ORGTREE_ALL_EMP:
                            // The version comes from the "version" key of the message Bundle,
                            // which sendOrgTreeVersion stores.
                            SingletonHolder.INSTANCE.updateOrgTreeAllEmp((Collection<UserEntity>) msg.obj,
                                    msg.getData().getString("version"));
                            break;
                        case MSG_UPDATE_ORGTREE_ALL_EMP_PINYIN:
                            SingletonHolder.INSTANCE.updateOrgTreeAllEmpPinYin((Collection<UserEntity>) msg.obj);
                            break;
                        case MSG_UPDATE_ORGTREE_ALL_DEPART:
                            SingletonHolder.INSTANCE.updateOrgTreeAllDepart((Collection<DepartmentEntity>) msg.obj);
                            break;
                        case MSG_ADD_GROUP_MEMBERS:
                            // groupId was autoboxed to Long when the *Async method built the
                            // array, so the cast back matches; index 0 is always the id and index
                            // 1 the collection.
                            Object[] groupMembers = (Object[]) msg.obj;
                            DBGroupMembersHelper.getInstance().addMembers((Long) groupMembers[0], (Collection<Long>) groupMembers[1]);
                            break;
                        case MSG_UPDATE_GROUP_MEMBERS:
                            Object[] groupMembers2 = (Object[]) msg.obj;
                            DBGroupMembersHelper.getInstance().updateGroupMembers((Long) groupMembers2[0], (Collection<GroupAndMemberTable>) groupMembers2[1]);
                            break;
                        case MSG_REMOVE_GROUP_MEMBERS:
                            Object[] groupMembers4 = (Object[]) msg.obj;
                            DBGroupMembersHelper.getInstance().removeGroupMembers((Long) groupMembers4[0], (Collection<GroupAndMemberTable>) groupMembers4[1]);
                            break;
                        case MSG_RELEASE:
                            // Runs on the db thread itself, so every message posted before
                            // MSG_RELEASE has already been handled when it starts.
                            SingletonHolder.INSTANCE.releaseHandler();
                            break;
                        default:
                            break;
                    }
                }
            };
            return true;
        } catch (SQLiteException e) {
            e.printStackTrace();
            Log.printErrStackTrace(Tag, e, "");
            Log.e(Tag, e.getLocalizedMessage());
            android.util.Log.d("alex", "SQLiteException e " + e);
            return false;
        }
    }

    /**
     * Despite the name, the caller blocks on task.get() until initDatabase finishes on a fresh
     * thread and then receives its result. The database name is built per account, e.g. uin 42
     * gives "im_42_db". Any exception thrown by the task, or an interruption of the wait, is
     * logged and reported as false.
     */
    public boolean openDatabaseAsync(final Context ctx) {
        FutureTask<Boolean> task = new FutureTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                String dbName = "im_" + AccountCacheInfo.getUin() + "_db";
                return initDatabase(ctx, dbName);
            }
        });
        new Thread(task).start();
        boolean ret = false;
        try {
            ret = task.get();
        } catch (Exception e) {
            Log.printErrStackTrace(Tag, e, "");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 释放Handler资源
     */
    private void releaseHandler() {
        // Drops every message still queued, including delayed flushes scheduled by the throttles,
        // then quits the looper; entities still in the pending lists are not written. DBManager is
        // released afterwards and both fields are nulled, so later async calls become no-ops.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (handlerThread != null) {
            handlerThread.quit();
        }
        DBManager.getInstance().release();
        handler = null;
        handlerThread = null;
    }

    public List<ConversationEntity> loadConversations() {
        Log.i(Tag, "load all conversations");
        // Returns at most the 800 most recent conversations, newest first by time_stamp; the limit
        // is bound as a string parameter.
        return DBManager.getInstance().queryRaw(ConversationEntity.class, "order by time_stamp desc limit ?", "800");
    }

    public ConversationEntity getConversation(long convId){
        // Like the other single-row getters, takes the first match and returns null when the query
        // yields null or no rows.
        List<ConversationEntity> conversationEntities = DBManager.getInstance().queryRaw(ConversationEntity.class, "where CONV_ID = ?", String.valueOf(convId));
        if (conversationEntities != null && !conversationEntities.isEmpty()) {
            return conversationEntities.get(0);
        }
        return null;
    }

    public List<GroupRobotEntity> loadGroupRobots() {
        Log.i(Tag, "load all group robots");
        return DBManager.getInstance().loadAll(GroupRobotEntity.class);
    }

    public List<GroupEntity> loadGroups() {
        Log.i(Tag, "load all groups");
        return DBManager.getInstance().loadAll(GroupEntity.class);
    }

    public void loadGroupMembers(Map<Long, GroupEntity> groupEntityMap) {
        // Loads the whole member table once and attaches each row to its group in the caller's
        // map, changing those GroupEntity objects in place. Rows whose group is missing from the
        // map are skipped, and a null or empty table leaves the map untouched.
        List<GroupAndMemberTable> groupAndMemberTables = DBManager.getInstance().loadAll(GroupAndMemberTable.class);
        if (groupAndMemberTables == null || groupAndMemberTables.isEmpty()) return;
        for (GroupAndMemberTable groupAndMemberTable : groupAndMemberTables) {
            if (groupAndMemberTable != null) {
                GroupEntity groupEntity = groupEntityMap.get(groupAndMemberTable.getGroupId());
                if (groupEntity != null) {
                    // Rows with role type 0 are also added to the group's member-id list; every
                    // matched row, whatever its role, is added as a member record.
                    if (groupAndMemberTable.getRoleType() == 0) {
                        groupEntity.addUserToMemeryList(groupAndMemberTable.getMemberId());
                    }
                    groupEntity.addGroupOneMembers(groupAndMemberTable);
                }
            }
        }
    }

    public GroupEntity getGroup(long groupId){
        List<GroupEntity> groupEntities = DBManager.getInstance().queryRaw(GroupEntity.class, "where GROUP_ID = ?", String.valueOf(groupId));
        if (groupEntities != null && !groupEntities.isEmpty()) {
            return groupEntities.get(0);
        }
        return null;
    }

    public GroupRobotEntity getGroupRobot(long robotId){
        List<GroupRobotEntity> groupRobotEntities = DBManager.getInstance().queryRaw(GroupRobotEntity.class, "where ROBOT_ID = ?", String.valueOf(robotId));
        if (groupRobotEntities != null && !groupRobotEntities.isEmpty()) {
            return groupRobotEntities.get(0);
        }
        return null;
    }

    public List<MicroAppEntity> loadMicroApps() {
        Log.i(Tag, "load all micro apps");
        return DBManager.getInstance().loadAll(MicroAppEntity.class);
    }

    public List<OfficialGroupEntity> loadOfficialGroups() {
        Log.i(Tag, "load all official groups");
        return DBManager.getInstance().loadAll(OfficialGroupEntity.class);
    }

    public List<UserEntity> loadActiveUsers() {
        // Matches only rows whose STATUS column equals "1"; resetUserStatus moves rows from "4" to
        // "0", not to this value.
        return DBManager.getInstance().queryRaw(UserEntity.class, "where STATUS = ? ", "1");
    }

    public List<UserEntity> getOuterUsers() {
        // Rows with PERSON_TYPE 5 or 6; replaceUsers deletes only types 3 and 4, so these rows
        // survive a replace.
        return DBManager.getInstance().queryRaw(UserEntity.class, "where PERSON_TYPE = ? OR PERSON_TYPE = ? ", "5", "6");
    }

    public FileMsgEntity getFileMsg(long msgId){
        List<FileMsgEntity> fileMsgEntities = DBManager.getInstance().queryRaw(FileMsgEntity.class,"where MSG_ID = ?",String.valueOf(msgId));
        if(fileMsgEntities != null && !fileMsgEntities.isEmpty()){
            return fileMsgEntities.get(0);
        }
        return null;
    }

    public List<GroupAndMemberTable> getGroupMembers(long groupId){
        // Unlike the single-row getters, this and getGroupMember return the query result as is,
        // with no null or empty handling.
        return DBManager.getInstance().queryRaw(GroupAndMemberTable.class,"where GROUP_ID = ?",String.valueOf(groupId));
    }

    public List<GroupAndMemberTable> getGroupMember(long memberId,long groupId){
        return DBManager.getInstance().queryRaw(GroupAndMemberTable.class,"where MEMBER_ID = ? AND GROUP_ID = ?",String.valueOf(memberId),String.valueOf(groupId));
    }

    public DepartmentEntity getDepartment(long departmentId){
        List<DepartmentEntity> departmentEntities = DBManager.getInstance().queryRaw(DepartmentEntity.class,"where DEPARTMENT_ID = ?",String.valueOf(departmentId));
        if(departmentEntities != null && !departmentEntities.isEmpty()){
            return departmentEntities.get(0);
        }
        return null;
    }

    /**
     * Builds one list of child departments followed by the users placed directly in departmentId.
     * A null result from either query, or a null department-id set, makes isEmpty or addAll throw
     * NullPointerException, which is logged and turned into an empty list; other exceptions
     * propagate.
     */
    public List<PeerEntity> getPeerEntitiesFromDepartment(long departmentId){
        try {
            List<DepartmentEntity> departmentEntities;
            Log.i(Tag, "getPeerEntityFromDepartment call AccountCacheInfo.getDepartIdSet()");
            // For department 100000 the children are limited to ids in the current account's
            // department-id set; the Callable lets AccountCacheInfo look up the current user
            // through DataManager when it needs one.
            if (departmentId == 100000) {
                // 根部门下只查询当前用户所属的部门
                String conditions = "where PARENT_ID = "+departmentId+" and (";
                Set<String> departIdSet = AccountCacheInfo.getDepartIdSet(new Callable<UserEntity>() {
                    @Override
                    public UserEntity call() {
                        return DataManager.getInstance().getUser(AccountCacheInfo.getUin());
                    }
                });
                // An empty set still needs a term inside the parentheses, since an empty "()" is
                // not valid SQL, so a match on id -1 is used instead.
                if (departIdSet.isEmpty()) {
                    conditions += " DEPARTMENT_ID = -1 ";
                } else {
                    // "or" is inserted only once the string ends in a space, which happens only
                    // after a first term. For the set {12, 34} the clause becomes "where PARENT_ID
                    // = 100000 and ( DEPARTMENT_ID = 12 or DEPARTMENT_ID = 34 )".
                    for (String id : departIdSet) {
                        if (conditions.endsWith(" ")) {
                            conditions += "or";
                        }
                        conditions += " DEPARTMENT_ID = " + id +" ";
                    }
                }
                conditions += ")";
                departmentEntities = DBManager.getInstance().queryRaw(DepartmentEntity.class, conditions);
            } else {
                departmentEntities = DBManager.getInstance().queryRaw(DepartmentEntity.class,"where PARENT_ID = ? ",String.valueOf(departmentId));
            }

            // Users are matched by departmentId itself, not by the child ids found above, so the
            // 100000 case lists users placed directly in that department.
            List<UserEntity> userEntities = DBManager.getInstance().queryRaw(UserEntity.class,"where DEPARTMENT_ID = ? ",String.valueOf(departmentId));

            List<PeerEntity> peerEntities = new ArrayList<>();
            peerEntities.addAll(departmentEntities);
            peerEntities.addAll(userEntities);
            return peerEntities;
        }catch (NullPointerException e){
            Log.printErrStackTrace(Tag, e, "");
            return new ArrayList<>();
        }
    }

    /**
     * Writes one leader row per id: department 7 with leaders [1, 2] gives rows (1, 7) and (2, 7).
     * Existing rows are not removed here; updateDepartments calls deleteDepartLeaders first.
     */
    public void saveDepartLeaders(long departmentId, Collection<Long> leaderList) {
        List<DepartLeaderEntity> departLeaderEntityList = new ArrayList<>();
        for (long leaderId : leaderList) {
            departLeaderEntityList.add(new DepartLeaderEntity(leaderId, departmentId));
        }
        DBManager.getInstance().saveAll(DepartLeaderEntity.class, departLeaderEntityList);
    }

    /**
     * Reads every leader row for the department and deletes those entities in one call; an empty
     * query result deletes nothing.
     */
    public void deleteDepartLeaders(long departmentId) {
        List<DepartLeaderEntity> departLeaderEntityList = DBManager.getInstance().
                queryRaw(DepartLeaderEntity.class, "where DEPARTMENT_ID = ?", String.valueOf(departmentId));
        DBManager.getInstance().deleteEntities(DepartLeaderEntity.class, departLeaderEntityList);
    }

    /**
     * Any exception from the query, not only a missing row, yields null, so callers cannot tell a
     * missing user from a failed read.
     */
    public UserEntity getUser(long uin) {
        try {
            List<UserEntity> userEntities = DBManager.getInstance().queryRaw(UserEntity.class, "where UIN = ?", String.valueOf(uin));
            if (userEntities != null && !userEntities.isEmpty()) {
                return userEntities.get(0);
            }
            return null;
        }catch (Exception e){
            Log.printErrStackTrace(Tag, e, "");
            return null;
        }

    }

    /**
     * Packs the group id and collection into the Object[] that the MSG_ADD_GROUP_MEMBERS case
     * unpacks by position, and the write runs later on the db thread. The collection is passed by
     * reference, so changes the caller makes before the message runs are seen by the write.
     */
    public void addGroupMembersAsync(long groupId, Collection<Long> memberIds){
        if(handler == null) return;
        Object[] groupMembers = new Object[]{groupId,memberIds};
        handler.obtainMessage(MSG_ADD_GROUP_MEMBERS,groupMembers).sendToTarget();
    }

    /**
     * Same packing as addGroupMembersAsync; the removal runs on the db thread in posting order
     * with the other group-member messages.
     */
    public void removeGroupMembersAsync(long groupId,Collection<GroupAndMemberTable> memberTables){
        if(handler == null) return;
        Object[] groupMembers = new Object[]{groupId,memberTables};
        handler.obtainMessage(MSG_REMOVE_GROUP_MEMBERS,groupMembers).sendToTarget();
    }

    /**
     * Same packing again, here for MSG_UPDATE_GROUP_MEMBERS; nothing is queued while handler is
     * null.
     */
    public void updateGroupMembersAsync(long groupId,Collection<GroupAndMemberTable> memberTables){
        if(handler == null) return;
        Object[] groupMembers = new Object[]{groupId,memberTables};
        handler.obtainMessage(MSG_UPDATE_GROUP_MEMBERS,groupMembers).sendToTarget();
    }

    /**
     * Deferred form: the entity is queued and written by a later batch flush.
     */
    public void updateEntity(Object bean) {
        updateEntityNow(bean, false);
    }


    /**
     * With updateNow the entity is saved at once on the caller's thread. Otherwise it is queued by
     * type: a non-null id sends it to the update list, a null id to the add list. Types missing
     * from the chain below are neither queued nor saved, and a null bean throws
     * NullPointerException at the log line.
     */
    public void updateEntityNow(Object bean, boolean updateNow) {
        Log.i(Tag, "updateOrigin data , type = "+bean.getClass().getSimpleName()+",updateNow ="+updateNow);
        if (updateNow) {
            updateOriginEntity(bean);
        } else {
            if (bean instanceof ChatMsgEntity) {
                ChatMsgEntity chatMsgEntity = (ChatMsgEntity) bean;
                if (chatMsgEntity.getId() != null) {
                    pendingUpdateChatMsgs.add((ChatMsgEntity) bean);
                } else {
                    pendingAddChatMsgs.add((ChatMsgEntity) bean);
                }
            } else if (bean instanceof ConversationEntity) {
                ConversationEntity conversationEntity = (ConversationEntity) bean;
                if (conversationEntity.getId() != null) {
                    pendingUpdateConversations.add((ConversationEntity) bean);
                } else {
                    pendingAddConversations.add((ConversationEntity) bean);
                }
            } else if (bean instanceof UserEntity) {
                UserEntity userEntity = (UserEntity) bean;
                if (userEntity.getId() != null) {
                    pendingUpdateUsers.add((UserEntity) bean);
                } else {
                    pendingAddUsers.add((UserEntity) bean);
                }
            } else if (bean instanceof GroupEntity) {
                GroupEntity groupEntity = (GroupEntity) bean;
                if (groupEntity.getId() != null) {
                    pendingUpdateGroups.add((GroupEntity) bean);
                } else {
                    pendingAddGroups.add((GroupEntity) bean);
                }
            } else if (bean instanceof DepartmentEntity) {
                DepartmentEntity departmentEntity = (DepartmentEntity) bean;
                if (departmentEntity.getId() != null) {
                    pendingUpdateDepartments.add((DepartmentEntity) bean);
                } else {
                    pendingAddDepartments.add((DepartmentEntity) bean);
                }
            } else if (bean instanceof FileMsgEntity) {
                FileMsgEntity fileMsgEntity = (FileMsgEntity) bean;
                if (fileMsgEntity.getId() != null) {
                    pendingUpdateFileMsgs.add((FileMsgEntity) bean);
                } else {
                    pendingAddFileMsgs.add((FileMsgEntity) bean);
                }
            } else if (bean instanceof OfficialGroupEntity) {
                OfficialGroupEntity groupEntity = (OfficialGroupEntity) bean;
                if (groupEntity.getId() != null) {
                    pendingUpdateOfficialGroups.add((OfficialGroupEntity) bean);
                } else {
                    pendingAddOfficialGroups.add((OfficialGroupEntity) bean);
                }
            } else if (bean instanceof MicroAppEntity) {
                MicroAppEntity appEntity = (MicroAppEntity) bean;
                if (appEntity.getId() != null) {
                    pendingUpdateMicroApps.add((MicroAppEntity) bean);
                } else {
                    pendingAddMicroApps.add((MicroAppEntity) bean);
                }
            }else if (bean instanceof GroupRobotEntity) {
                GroupRobotEntity groupRobotEntity = (GroupRobotEntity) bean;
                if (groupRobotEntity.getId() != null) {
                    pendingUpdateGroupRobots.add((GroupRobotEntity) bean);
                } else {
                    pendingAddGroupRobots.add((GroupRobotEntity) bean);
                }
            }
            // Both throttles are checked on every deferred call, even if only one list changed.
            // Each either posts an immediate flush or schedules one for the end of its 2000 ms
            // window, so queued entities are written within about one window while the handler
            // exists.
            if (canAddBatch()) {
                addCachedBatch();
            }

            if (canUpdateBatch()) {
                updateCachedBatch();
            }
        }
    }

    /**
     * Saves on the caller's thread and bypasses the pending lists and the db thread.
     */
    private void updateOriginEntity(Object bean) {
        Log.i(Tag, "updateOrigin entity whose type is " + bean.getClass().getSimpleName());
        DBManager.getInstance().save(bean);
    }

    /**
     * Posts a flush without checking for one already queued; an extra flush just finds the lists
     * empty.
     */
    public void updateCachedBatch() {
        Log.i(Tag, "updateCachedBatch()");
        if(handler == null) return;
        handler.obtainMessage(MSG_UPDATE_ENTITY_BATCH).sendToTarget();
    }

    /**
     * Runs on the db thread and drains each update list in a fixed type order. One try block
     * covers all types, so an exception in one updateAll skips the remaining types for this run;
     * the failing type's entries are removed only after a write succeeds, so they stay queued for
     * the next flush.
     */
    private void flushUpdateBatch() {
        Log.i(Tag, "updateEntityBatch()");
        try {
            if (!pendingUpdateChatMsgs.isEmpty()) {
                // Snapshot, write, then drop it. Entities queued while updateAll runs are not in
                // the snapshot and stay for the next flush. Only the snapshot's leading entries
                // are removed, so an equal entity queued again during the write stays queued.
                CopyOnWriteArrayList<ChatMsgEntity> msgs = new CopyOnWriteArrayList<ChatMsgEntity>();
                msgs.addAll(pendingUpdateChatMsgs);
                DBManager.getInstance().updateAll(ChatMsgEntity.class, msgs);
                // Removing from the head once per snapshot entry works because only this thread
                // removes and callers only append at the tail. With 3 queued and 1 appended during
                // updateAll, three removals leave only the new entry.
                for (int i = 0; i < msgs.size(); i++) {
                    pendingUpdateChatMsgs.remove(0);
                }
                msgs.clear();
            }

            if (!pendingUpdateConversations.isEmpty()) {
                CopyOnWriteArrayList<ConversationEntity> conversations = new CopyOnWriteArrayList<ConversationEntity>();
                conversations.addAll(pendingUpdateConversations);
                DBManager.getInstance().updateAll(ConversationEntity.class, conversations);
                for (int i = 0; i < conversations.size(); i++) {
                    pendingUpdateConversations.remove(0);
                }
                conversations.clear();
            }

            if (!pendingUpdateUsers.isEmpty()) {
                CopyOnWriteArrayList<UserEntity> users = new CopyOnWriteArrayList<UserEntity>();
                users.addAll(pendingUpdateUsers);
                DBManager.getInstance().updateAll(UserEntity.class, users);
                for (int i = 0; i < users.size(); i++) {
                    pendingUpdateUsers.remove(0);
                }
                users.clear();
            }

            if (!pendingUpdateGroups.isEmpty()) {
                CopyOnWriteArrayList<GroupEntity> groups = new CopyOnWriteArrayList<GroupEntity>();
                groups.addAll(pendingUpdateGroups);
                DBManager.getInstance().updateAll(GroupEntity.class, groups);
                for (int i = 0; i < groups.size(); i++) {
                    pendingUpdateGroups.remove(0);
                }
                groups.clear();
            }

            if (!pendingUpdateDepartments.isEmpty()) {
                CopyOnWriteArrayList<DepartmentEntity> departments = new CopyOnWriteArrayList<DepartmentEntity>();
                departments.addAll(pendingUpdateDepartments);
                DBManager.getInstance().updateAll(DepartmentEntity.class, departments);
                for (int i = 0; i < departments.size(); i++) {
                    pendingUpdateDepartments.remove(0);
                }
                departments.clear();
            }

            if (!pendingUpdateFileMsgs.isEmpty()) {
                CopyOnWriteArrayList<FileMsgEntity> fileMsgs = new CopyOnWriteArrayList<FileMsgEntity>();
                fileMsgs.addAll(pendingUpdateFileMsgs);
                DBManager.getInstance().updateAll(FileMsgEntity.class, fileMsgs);
                for (int i = 0; i < fileMsgs.size(); i++) {
                    pendingUpdateFileMsgs.remove(0);
                }
                fileMsgs.clear();
            }

            if (!pendingUpdateOfficialGroups.isEmpty()) {
                CopyOnWriteArrayList<OfficialGroupEntity> og = new CopyOnWriteArrayList<>();
                og.addAll(pendingUpdateOfficialGroups);
                DBManager.getInstance().updateAll(OfficialGroupEntity.class, og);
                for (int i = 0; i < og.size(); i++) {
                    pendingUpdateOfficialGroups.remove(0);
                }
                og.clear();
            }

            if (!pendingUpdateMicroApps.isEmpty()) {
                CopyOnWriteArrayList<MicroAppEntity> app = new CopyOnWriteArrayList<>();
                app.addAll(pendingUpdateMicroApps);
                DBManager.getInstance().updateAll(MicroAppEntity.class, app);
                for (int i = 0; i < app.size(); i++) {
                    pendingUpdateMicroApps.remove(0);
                }
                app.clear();
            }
            if (!pendingUpdateGroupRobots.isEmpty()) {
                CopyOnWriteArrayList<GroupRobotEntity> app = new CopyOnWriteArrayList<>();
                app.addAll(pendingUpdateGroupRobots);
                DBManager.getInstance().updateAll(GroupRobotEntity.class, app);
                for (int i = 0; i < app.size(); i++) {
                    pendingUpdateGroupRobots.remove(0);
                }
                app.clear();
            }
        }catch (Exception e){
            Log.printErrStackTrace(Tag, e, "");
            e.printStackTrace();
        }
    }

    /**
     * 先删除PERSON_TYPE为3或4的用户，再保存传入的用户
     */
    public boolean replaceUsers(Collection<UserEntity> users) {
        // The delete runs before the save, so stored rows of type 3 or 4 that are absent from
        // users are gone afterwards, while users of other types stay untouched unless users
        // replaces them.
        List<UserEntity> roomTypeDatabase = DBManager.getInstance().queryRaw(UserEntity.class,
                "where PERSON_TYPE = ? OR PERSON_TYPE = ?",
                "3",
                "4");

        DBManager.getInstance().deleteEntities(UserEntity.class, roomTypeDatabase);
        DBManager.getInstance().saveAll(UserEntity.class, users);
        // Empties the caller's collection, which is the one handed over by sendReplaceUsers; the
        // true result is ignored by the handler.
        users.clear();
        return true;
    }

    /**
     * Hands the collection to the db thread without copying it, and the write there clears it.
     * With no handler nothing is written and the collection is left as it was.
     */
    public void sendReplaceUsers(Collection<UserEntity> users) {
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.what = MSG_REPLACE_USERS;
            msg.obj = users;
            msg.sendToTarget();
        }
    }

    /**
     * Same hand-off as sendReplaceUsers, but the receiver only saves, with no deletion first.
     */
    public void sendUpdateUsers(Collection<UserEntity> users) {
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.what = MSG_UPDATE_USERS;
            msg.obj = users;
            msg.sendToTarget();
        }
    }

    /**
     * Saves every user in the collection and then empties it; unlike updateOrgTreeAllEmpPinYin
     * there is no null or empty check.
     */
    private boolean updateUsers(Collection<UserEntity> users) {
        DBManager.getInstance().saveAll(UserEntity.class, users);
        users.clear();
        return true;
    }

    /**
     * A null or empty list is logged and skipped without clearing. Otherwise departments are saved
     * first, then their leader ids are flattened into rows keyed by getEntityId(): departments
     * with leaders [1, 2] and [3] give three rows saved in one call. Old leader rows are not
     * deleted here, and the list is cleared only after both saves.
     */
    public void updateOrgTreeAllDepart(Collection<DepartmentEntity> departmentList) {
        Log.i(Tag, "pre updateOrgTreeAllStaff start");
        if (departmentList == null || departmentList.isEmpty()) {
            Log.w(Tag, "departList为空，不更新全量");
            return;
        }

        long startTime = System.currentTimeMillis();
        DBManager.getInstance().saveAll(DepartmentEntity.class, departmentList);

        // 拆分leader保存到数据库
        List<DepartLeaderEntity> departLeaderEntityList = new ArrayList<>();
        for (DepartmentEntity department : departmentList) {
            for (long leaderId : department.getLeaderList()) {
                departLeaderEntityList.add(new DepartLeaderEntity(leaderId, department.getEntityId()));
            }
        }
        DBManager.getInstance().saveAll(DepartLeaderEntity.class, departLeaderEntityList);

        long times = System.currentTimeMillis() - startTime;
        Log.w(Tag, "updateOrgTreeAllDepart time=" + times);
        departmentList.clear();
    }

    /**
     * Hands departmentList to the db thread, where it is cleared after saving unless it was empty.
     */
    public void sendOrgTreeAllDepart(Collection<DepartmentEntity> departmentList) {
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.what = MSG_UPDATE_ORGTREE_ALL_DEPART;
            msg.obj = departmentList;
            msg.sendToTarget();
        }
    }

    /**
     * Accepts any collection type, but the handler casts it to Collection<UserEntity> for
     * updateOrgTreeAllEmp. The version travels in a Bundle under "version", the key the handler
     * reads back.
     */
    public void sendOrgTreeVersion(Collection<?> list, String version) {
        if (handler != null) {
            Message msg = Message.obtain(handler);
            msg.what = MSG_UPDATE_ORGTREE_ALL_EMP;
            msg.obj = list;
            Bundle bundle = new Bundle();
            bundle.putString("version", version);

            msg.setData(bundle);
            msg.sendToTarget();
        }
    }

    /**
     * Null or empty input returns before both the save and the event, so no event is posted for
     * it.
     */
    public void updateOrgTreeAllEmp(Collection<UserEntity> orgTreeEmpEntityList, String version) {
        Log.i(Tag, "pre updateOrgTreeAllEmp start");
        if (orgTreeEmpEntityList == null || orgTreeEmpEntityList.isEmpty()) {
            Log.w(Tag, "userList为空，不更新全量");
            return;
        }

        long startTime = System.currentTimeMillis();
        DBManager.getInstance().saveAll(UserEntity.class, orgTreeEmpEntityList);
        long times = System.currentTimeMillis() - startTime;
        Log.w(Tag, "updateOrgTreeAllEmp time=" + times);

        // The list is emptied before the event, so listeners get only the version string, and by
        // then the rows have already been saved.
        orgTreeEmpEntityList.clear();

        // 缓存更新后发送事件
        LocalEventManager.getInstance().postEvent(268435477, version);
    }

    /**
     * Same save-then-clear as updateOrgTreeAllEmp but without the event; it returns false only for
     * null or empty input.
     */
    public boolean updateOrgTreeAllEmpPinYin(Collection<UserEntity> userList) {
        if (userList == null || userList.isEmpty()) {
            Log.w(Tag, "userList为空，不更新全量");
            return false;
        }

        long startTime = System.currentTimeMillis();
        DBManager.getInstance().saveAll(UserEntity.class, userList);
        long times = System.currentTimeMillis() - startTime;
        Log.w(Tag, "updateOrgTreeAllEmpPinYin time=" + times);

        userList.clear();
        return true;
    }

    /**
     * Only saves the given departments: no rows are deleted first and leader rows are not touched.
     * Null or empty input returns false without touching the database.
     */
    public boolean replaceDepartments(Collection<DepartmentEntity> departments) {
        if (departments == null || departments.isEmpty()) {
            Log.w(Tag, "departList为空，不更新全量");
            return false;
        }

        DBManager.getInstance().saveAll(DepartmentEntity.class, departments);
        departments.clear();
        return true;
    }

    /**
     * Leader rows here are keyed by getDepartmentId(), while updateOrgTreeAllDepart keys them by
     * getEntityId(). There is no empty check: an empty collection saves nothing and still returns
     * true, and the collection is always cleared at the end.
     */
    private boolean updateDepartments(Collection<DepartmentEntity> departments) {
        DBManager.getInstance().saveAll(DepartmentEntity.class, departments);
        for (DepartmentEntity department : departments) {
            // 先删除数据库里对应部门多有的leader，然后再把传过来的部门leader全部更新
            deleteDepartLeaders(department.getDepartmentId());
            saveDepartLeaders(department.getDepartmentId(), department.getLeaderList());
        }
        departments.clear();
        return true;
    }

    /**
     * Sets status to "0" on every user row whose status is "4"; the target value is bound as a
     * parameter of the where clause.
     */
    public void resetUserStatus(){
        ContentValues cvs = new ContentValues();
        cvs.put("status","0");
        DBManager.getInstance().update(UserEntity.class,cvs," status=? ",new String[]{"4"});
    }

    /**
     * Saves on the caller's thread, bypassing the pending lists.
     */
    private void addEntity(Object bean) {
        Log.i(Tag, "add entity whose type is " + bean.getClass().getSimpleName());
        DBManager.getInstance().save(bean);
    }

    public void addData(Object bean){
        addDataNow(bean, false);
    }

    /**
     * Unlike updateEntityNow, the deferred path ignores the id and puts every supported entity on
     * its add list. Only the add throttle is checked, so this call never posts an update flush.
     * Unsupported types are dropped without a write.
     */
    public void addDataNow(Object bean, boolean addNow) {
        Log.i(Tag, "add data, type ="+bean.getClass().getSimpleName()+",addNow ="+addNow);
        if (addNow) {
            addEntity(bean);
        } else {
            Log.i(Tag, "add data whose type is " + bean.getClass().getSimpleName());
            if (bean instanceof ChatMsgEntity) {
                pendingAddChatMsgs.add((ChatMsgEntity) bean);
            } else if (bean instanceof ConversationEntity) {
                pendingAddConversations.add((ConversationEntity) bean);
            } else if (bean instanceof UserEntity) {
                pendingAddUsers.add((UserEntity) bean);
            } else if (bean instanceof GroupEntity) {
                pendingAddGroups.add((GroupEntity) bean);
            } else if (bean instanceof DepartmentEntity) {
                pendingAddDepartments.add((DepartmentEntity) bean);
            } else if (bean instanceof FileMsgEntity) {
                pendingAddFileMsgs.add((FileMsgEntity) bean);
            } else if (bean instanceof OfficialGroupEntity) {
                pendingAddOfficialGroups.add((OfficialGroupEntity) bean);
            } else if (bean instanceof MicroAppEntity) {
                pendingAddMicroApps.add((MicroAppEntity) bean);
            } else if (bean instanceof GroupRobotEntity) {
                pendingAddGroupRobots.add((GroupRobotEntity) bean);
            }
            if (canAddBatch()) {
                addCachedBatch();
            }
        }
    }

    /**
     * Posts an immediate add flush when the db thread exists; without a handler the queued
     * entities stay in the lists until a later flush.
     */
    public void addCachedBatch() {
        Log.i(Tag, "addCachedBatch()");
        if(handler == null) return;
        handler.obtainMessage(MSG_ADD_ENTITY_BATCH).sendToTarget();
    }

    /**
     * Same snapshot-write-remove pattern as flushUpdateBatch, but removal uses removeAll, which
     * drops every queued entry equal to a written one, including an equal entity appended during
     * saveAll. There is no catch here: an exception leaves the failing type and all later types
     * queued and propagates out of this method.
     */
    private void addEntityBatch() {
        Log.i(Tag, "addEntityBatch()");
        if (!pendingAddChatMsgs.isEmpty()) {
            CopyOnWriteArrayList<ChatMsgEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddChatMsgs);
            DBManager.getInstance().saveAll(ChatMsgEntity.class, batch);
            pendingAddChatMsgs.removeAll(batch);
            batch.clear();
        }

        if (!pendingAddConversations.isEmpty()) {
            CopyOnWriteArrayList<ConversationEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddConversations);
                DBManager.getInstance().saveAll(ConversationEntity.class, batch);

            pendingAddConversations.removeAll(batch);
            batch.clear();
        }

        if (!pendingAddUsers.isEmpty()) {
            CopyOnWriteArrayList<UserEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddUsers);
                DBManager.getInstance().saveAll(UserEntity.class, batch);
            pendingAddUsers.removeAll(batch);
            batch.clear();
        }

        if (!pendingAddGroups.isEmpty()) {
            CopyOnWriteArrayList<GroupEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddGroups);
                DBManager.getInstance().saveAll(GroupEntity.class, batch);

            pendingAddGroups.removeAll(batch);
            batch.clear();
        }

        if (!pendingAddDepartments.isEmpty()) {
            CopyOnWriteArrayList<DepartmentEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddDepartments);
                DBManager.getInstance().saveAll(DepartmentEntity.class, batch);

            pendingAddDepartments.removeAll(batch);
            batch.clear();
        }

        if (!pendingAddFileMsgs.isEmpty()) {
            CopyOnWriteArrayList<FileMsgEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddFileMsgs);
                DBManager.getInstance().saveAll(FileMsgEntity.class, batch);

            pendingAddFileMsgs.removeAll(batch);
            batch.clear();
        }

        if (!pendingAddOfficialGroups.isEmpty()) {
            CopyOnWriteArrayList<OfficialGroupEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddOfficialGroups);
                DBManager.getInstance().saveAll(OfficialGroupEntity.class, batch);

            pendingAddOfficialGroups.removeAll(batch);
            batch.clear();
        }

        if (!pendingAddMicroApps.isEmpty()) {
            CopyOnWriteArrayList<MicroAppEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddMicroApps);
                DBManager.getInstance().saveAll(MicroAppEntity.class, batch);

            pendingAddMicroApps.removeAll(batch);
            batch.clear();
        }
        if (!pendingAddGroupRobots.isEmpty()) {
            CopyOnWriteArrayList<GroupRobotEntity> batch = new CopyOnWriteArrayList<>();
            batch.addAll(pendingAddGroupRobots);
            DBManager.getInstance().saveAll(GroupRobotEntity.class, batch);

            pendingAddGroupRobots.removeAll(batch);
            batch.clear();
        }
    }

    /**
     * Throttle shared by every entity type: it returns true at most once per 2000 ms and records
     * the time when it does. lastAddTime starts at 0, so the first call always passes. Calls at 0,
     * 500 and 1900 ms queue three entities but post only one flush, which may already have run.
     * The two later entities are then written by a delayed flush posted for the end of the
     * 2000 ms window.
     */
    private boolean canAddBatch() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastAddTime >= 2000) {
            Log.i(Tag, "Should add data batched!");
            lastAddTime = currentTime;
            return true;
        } else {
            Log.i(Tag, "Wait an moment to add data batched!");
            // The local copy keeps the null check and the send on the same object if
            // releaseHandler nulls the field in between; hasMessages keeps at most one add flush
            // queued at a time.
            Handler h = handler;
            if (h != null && !h.hasMessages(MSG_ADD_ENTITY_BATCH)) {
                h.sendEmptyMessageDelayed(MSG_ADD_ENTITY_BATCH, 2000 - (currentTime - lastAddTime));
            }
            return false;
        }
    }

    /**
     * Same throttle as canAddBatch, with its own timestamp and message code. With the last pass at
     * 1000 ms and a call at 2500 ms, 1500 ms have elapsed, so a flush is scheduled 500 ms later,
     * at 3000 ms, unless one is already queued.
     */
    private boolean canUpdateBatch() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUpdateTime >= 2000) {
            lastUpdateTime = currentTime;
            Log.i(Tag, "Should upate data batched!");
            return true;
        } else {
            Log.i(Tag, "Wait an moment to updateOrigin data batched!");
            Handler h = handler;
            if (h != null && !h.hasMessages(MSG_UPDATE_ENTITY_BATCH)) {
                h.sendEmptyMessageDelayed(MSG_UPDATE_ENTITY_BATCH, 2000 - (currentTime - lastUpdateTime));
            }
            return false;
        }
    }

    /**
     * Posts the add flush, the update flush and the release in that order, and the db thread runs
     * them in that order, so both flushes finish before releaseHandler drops whatever else is
     * queued. With no handler nothing is posted, not even the flushes, and entities queued after
     * the release has run stay in memory unwritten.
     */
    public void flushAll() {
        addCachedBatch();
        updateCachedBatch();
        if(handler != null){
            handler.obtainMessage(MSG_RELEASE).sendToTarget();
        }
    }

    /**
     * Called by the upgrade listener set in initDatabase. In the current account's preference file
     * it overwrites two stored version strings and sets the stored last message id to 0, then sets
     * two static flags in other classes.
     */
    public void resetAfterUpgrade() {
        String accountDir = AccountCacheInfo.getCurrentUserFile();
        PreferenceManager.getInstance().putString(accountDir, "last_staff_all_update_version", "");
        PreferenceManager.getInstance().putString(accountDir, "last_department_all__update_version", "");
        PreferenceManager.getInstance().putLong(accountDir, "config_last_msg_id", 0L);
        PullConversationUtils.isNeedPullHistory = true;
        DataManager.enabled = false;
    }
}
