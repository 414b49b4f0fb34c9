/*
 * Keeps in-memory caches of conversations, groups, users, departments, official groups, micro apps
 * and group robots, keyed by long ids. It fills them from the database in bulk on background
 * threads and, on a cache miss, one entry at a time. Most getters check a ConcurrentSkipListMap
 * first, then fall back to DBHelper or DBOfficialUtils and cache any non-null hit; save methods
 * write the cache before the database. Change notices go through a main-looper Handler to
 * Observable observers and LocalEventManager. init must run before any method that uses the
 * executor.
 */
package com.cylavik.im.main.model.source.local.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cylavik.im.MarsManager;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.msg.DBMsgHelper;
import com.cylavik.im.main.model.official.DBOfficialUtils;
import com.cylavik.im.main.model.source.remote.core.push.PushMsgReceiver;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.utils.T9SearchSupport;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.local.sharedpreferences.PreferenceManager;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.push.PushManager;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.upload.UploadManager;
import com.cylavik.im.utils.DeleteFileUtils;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DataManager extends Observable {
    public static boolean enabled = false;
    private Context context;
    public volatile boolean dataLoaded = false; //数据是否加载完毕
    public int retryCount = 0;
    public String lastError = "";
    public long lastSyncTime = 0;
    public long cacheVersion = 0L;
    private BroadcastReceiver pushReceiver;
    /**
     * Single-thread pool created in init and null before it. Tasks from flushPendingUsers,
     * saveDirectorUsers, saveAllUsers and deleteDatabaseFiles run one at a time in the order they
     * were submitted, so they never overlap.
     */
    private ExecutorService executor;
    /**
     * Read lazily from preferences by isReminderExpired and replaced by setUndisturbRemind on
     * success.
     */
    private Long globalReminderTime;//全局免打扰终止时间戳

    /**
     * The holder idiom builds the single instance on the first call, and JVM class initialization
     * makes that creation thread-safe.
     */
    public static DataManager getInstance() {
        return DataManagerHolder.get();
    }

    /**
     * Bound to the main looper, so observers and LocalEventManager receivers run on the UI thread
     * whatever thread posted the message. Two of the codes notify both Observable observers and
     * LocalEventManager, the third only posts the event, and any other code is ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 268435457:
                    // notifyObservers does nothing unless the changed flag is set; it clears the
                    // flag after notifying.
                    setChanged();
                    notifyObservers(msg.obj);
                    LocalEventManager.getInstance().postEvent(268435457, msg.obj);
                    break;
                case 268435541:
                    setChanged();
                    notifyObservers(msg.obj);
                    LocalEventManager.getInstance().postEvent(268435541, msg.obj);
                    break;
                case 268435472:
                    LocalEventManager.getInstance().postEvent(268435472, msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    //会话列表
    private Map<Long, ConversationEntity> conversationMap = new ConcurrentSkipListMap<>();

    //部门数据
    private Map<Long, DepartmentEntity> departmentMap = new ConcurrentSkipListMap<>();

    //员工信息
    private Map<Long, UserEntity> userMap = new ConcurrentSkipListMap<>();

    //群聊信息
    private Map<Long, GroupEntity> groupMap = new ConcurrentSkipListMap<>();

    //公号群聊信息
    private Map<Long, OfficialGroupEntity> officialGroupMap = new ConcurrentSkipListMap<>();

    // 微应用信息
    private Map<Long, MicroAppEntity> microAppMap = new ConcurrentSkipListMap<>();

    private Map<Long, DepartmentEntity> secondaryDepartmentMap = new ConcurrentSkipListMap<>();

    // 全量员工表
    private Map<Long, UserEntity> allUserCacheMap = new ConcurrentSkipListMap<>();

    // 董事会成员表
    private Map<Long, UserEntity> directorUserMap = new ConcurrentSkipListMap<>();

    // 待批量写入数据库的员工
    private Map<Long, UserEntity> pendingUserMap = new ConcurrentSkipListMap<>();

    private Map<Long, DepartmentEntity> archivedDepartmentMap = new ConcurrentSkipListMap<>();

    // 群机器人表
    private Map<Long, GroupRobotEntity> groupRobotMap = new ConcurrentSkipListMap<>();

    /**
     * 读取缓存会话
     *
     * @param convId
     * @return
     */
    public ConversationEntity getCachedConversation(long convId) {
        // Returns null on a miss and never touches the database.
        return conversationMap.get(convId);
    }

    /**
     * 优先从缓存中获取部门信息
     *
     * @param departmentId
     * @return
     */
    public DepartmentEntity getDepartment(long departmentId) {
        DepartmentEntity entity;

        if (departmentMap == null) {
            departmentMap = new ConcurrentSkipListMap<>();
        }

        // On a miss the database is queried and a non-null result is cached. An id absent from
        // both is not cached, so every later call queries again.
        entity = departmentMap.get(departmentId);
        if (entity == null) {
            entity = DBHelper.getInstance().getDepartment(departmentId);
            if (entity != null) {
                departmentMap.put(departmentId, entity);
            }
        }
        return entity;
    }

    /**
     * Same cache-then-DBHelper lookup as getDepartment, keyed by group id.
     */
    public GroupEntity getGroup(long groupId) {
        GroupEntity entity = groupMap.get(groupId);
        if (entity == null) {
            entity = DBHelper.getInstance().getGroup(groupId);
            if (entity != null) {
                groupMap.put(groupId, entity);
            }
        }
        return entity;
    }

    /**
     * 不是从"内存"中读取GroupEntity
     * @param groupId
     * @return
     */
    public GroupEntity loadGroupFromDb(long groupId) {
        // Bypasses groupMap and leaves it unchanged, so the returned entity may differ from the
        // cached one.
        return DBHelper.getInstance().getGroup(groupId);
    }

    /**
     * 读取缓存群聊
     *
     * @param groupId
     * @return
     */
    public GroupEntity getCachedGroup(long groupId) {
        return groupMap.get(groupId);
    }

    /**
     * Cache-then-DBHelper lookup keyed by robot id, the same key that preloadCache and
     * saveGroupRobot use.
     */
    public GroupRobotEntity getGroupRobot(long robotId) {
        GroupRobotEntity entity = groupRobotMap.get(robotId);
        if (entity == null) {
            entity = DBHelper.getInstance().getGroupRobot(robotId);
            if (entity != null) {
                groupRobotMap.put(robotId, entity);
            }
        }
        return entity;
    }

    public GroupRobotEntity getCachedGroupRobot(long robotId) {
        return groupRobotMap.get(robotId);
    }

    /**
     * Keyed by the service id as a long; saveMicroApp stores entries under the parsed service-id
     * string, so both paths share one key.
     */
    public MicroAppEntity getMicroApp(long serviceId) {
        MicroAppEntity entity = microAppMap.get(serviceId);
        if (entity == null) {
            entity = DBOfficialUtils.getInstance().getMicroAppByServiceId(serviceId);

            if (entity != null) {
                microAppMap.put(serviceId, entity);
            }
        }

        return entity;
    }

    /**
     * Keyed by the app id as a long, matching the parsed key used by saveOfficialGroup and
     * cacheOfficialGroup.
     */
    public OfficialGroupEntity getOfficialGroup(long appId) {
        OfficialGroupEntity entity = officialGroupMap.get(appId);
        if (entity == null) {
            entity = DBOfficialUtils.getInstance().getOfficialGroupByAppId(appId);
            if (entity != null) {
                officialGroupMap.put(appId, entity);
            }
        }
        return entity;
    }

    public BroadcastReceiver getPushReceiver() {
        // Created lazily here; init and resetForAccountChange also replace or clear this field.
        if (this.pushReceiver == null) {
            this.pushReceiver = new PushMsgReceiver();
        }
        return this.pushReceiver;
    }


    /**
     * The result always contains the current uin. Indexes are drawn with replacement, and count
     * rises on every accepted draw even when the id is already in the set. For example, with
     * randomCount 3, if the same user is drawn twice the set holds self plus two ids. Users under
     * the skipped root department do not count. An empty userMap returns only self.
     */
    public Set<Long> getRandomUserIds(int randomCount) {
        Set<Long> selectedUserIds = new HashSet<>();

        //选中自己
        selectedUserIds.add(AccountCacheInfo.getUin());

        Set<Long> values = userMap.keySet();
        // The keys are snapshotted once, so users cached after this point are not candidates.
        Long[] arr = values.toArray(new Long[0]);
        if (arr.length == 0) {
            return selectedUserIds;
        }

        Random random = new Random();

        int count = 0;
        do {
            int idx = random.nextInt(arr.length);
            UserEntity entity = userMap.get(arr[idx]);
            //跳过该根部门下的用户
            if (entity.getRootDepartmentId().longValue() == 100129L) {
                continue;
            }
            selectedUserIds.add(entity.getEntityId());
            count ++;
        } while (count < randomCount);

        return selectedUserIds;
    }

    /**
     * Ids of 1 or less are served only from the cache and never trigger a database lookup.
     */
    public UserEntity getUser(long convId) {
        UserEntity userEntity = userMap.get(convId);

        if (userEntity == null && convId > 1) {
            userEntity = DBHelper.getInstance().getUser(convId);
            if (userEntity != null) {
                userMap.put(convId, userEntity);
            }
        }
        return userEntity;
    }

    // 是否包含此会话
    public boolean containsConversation(long convId) {
        return conversationMap.containsKey(convId);
    }

    // 是否包含群聊
    public boolean containsGroup(long groupId) {
        return groupMap.containsKey(groupId);
    }

    /**
     * The stored context is later used for the failure toast in setUndisturbRemind.
     */
    public void init(Context context) {
        Log.i("DataManager", "init DataManager.");

        this.context = context;

        pushReceiver = new PushMsgReceiver();
        executor = Executors.newFixedThreadPool(1);
    }

    /**
     * True when DBManager.getInstance().isRecycled() holds, or when AccountCacheInfo.isLoggedIn() holds and any of the
     * conversation, user or group caches is empty.
     */
    public boolean needsDataReload() {
        return DBManager.getInstance().isRecycled() ||
                (AccountCacheInfo.isLoggedIn() && (conversationMap.isEmpty() || userMap.isEmpty() || groupMap.isEmpty()));
    }

    /**
     * 认证成功后：数据库被回收或缓存为空时重新加载缓存
     */
    public void reloadData() {
        // Both preloads are only handed to ThreadPoolUtils, so this returns before any data is
        // loaded.
        if (needsDataReload()) {
            preloadCache(null);
            preloadUsersAndMembers();
        }
    }

    /**
     * 启动时预先加载、缓存所有的员工信息
     */
    public void preloadUsersAndMembers() {
        // Puts overwrite entries with the same id; users already cached but absent from the result
        // stay.
        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<UserEntity> result = DBHelper.getInstance().loadActiveUsers();
                if (result != null && !result.isEmpty()) {
                    for (UserEntity entity : result) {
                        userMap.put(entity.getEntityId(), entity);
                    }
                }
                Log.i("DataManager", "all users' size=" + userMap.size() + " in-service");
            }
        });


        ThreadPoolUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //  批量查询所有群聊成员并缓存
                DBHelper.getInstance().loadGroupMembers(groupMap);
                Log.i("DataManager", "load all group members done!");
                LocalEventManager.getInstance().postEventNoData(268435457);
            }
        });
    }

    /**
     * Fills five caches in a fixed order without clearing them first, so entries missing from the
     * database results remain. It then posts the event and finally runs onComplete on the main
     * thread through the handler.
     */
    public void preloadCache(final Runnable onComplete) {

        ThreadPoolUtils.getInstance().execute(new Runnable() {
                                  @Override
                                  public void run() {

                                      long start = System.currentTimeMillis();

                                      Log.i("DataManager", "start pre-load");

                                      //缓存所有的会话、群聊
                                      List<ConversationEntity> result = DBHelper.getInstance().loadConversations();
                                      if (result != null && !result.isEmpty()) {
                                          for (ConversationEntity entity : result) {
                                              // Conversations are keyed by getConvId and robots by
                                              // getRobotId; the other caches here use getEntityId.
                                              conversationMap.put(entity.getConvId(), entity);
                                          }
                                      }
                                      Log.i("DataManager", "all conversations' size=" + conversationMap.size());

                                      List<GroupEntity> groupEntities = DBHelper.getInstance().loadGroups();
                                      if (groupEntities != null && !groupEntities.isEmpty()) {
                                          for (GroupEntity entity : groupEntities) {
                                              groupMap.put(entity.getEntityId(), entity);
                                          }
                                      }
                                      Log.i("DataManager", "all groups' size=" + groupMap.size());

                                      //缓存所有的公号群聊
                                      List<OfficialGroupEntity> officialGroupEntity = DBHelper.getInstance().loadOfficialGroups();
                                      if (officialGroupEntity != null && !officialGroupEntity.isEmpty()) {
                                          for (OfficialGroupEntity entity : officialGroupEntity) {
                                              officialGroupMap.put(entity.getEntityId(), entity);
                                          }
                                      }
                                      Log.i("DataManager", "all officialGroups' size=" + officialGroupMap.size());

                                      //缓存所有的微应用
                                      List<MicroAppEntity> microAppEntities = DBHelper.getInstance().loadMicroApps();
                                      if (microAppEntities != null && !microAppEntities.isEmpty()) {
                                          for (MicroAppEntity entity : microAppEntities) {
                                              microAppMap.put(entity.getEntityId(), entity);
                                          }
                                      }
                                      Log.i("DataManager", "all microApps' size=" + microAppMap.size());

                                      //缓存所有群机器人
                                      List<GroupRobotEntity> robotEntities = DBHelper.getInstance().loadGroupRobots();
                                      if (robotEntities != null && !robotEntities.isEmpty()) {
                                          for (GroupRobotEntity entity : robotEntities) {
                                              groupRobotMap.put(entity.getRobotId(), entity);
                                          }
                                      }
                                      Log.i("DataManager", "all group robots' size=" + groupRobotMap.size());

                                      long end = System.currentTimeMillis();

                                      Log.i("DataManager", "finish pre-load 耗时：%d ms", (end - start));

                                      // Posted only after all five caches are filled, so receivers
                                      // see complete data.
                                      LocalEventManager.getInstance().postEventNoData(268435492);


                                      if (onComplete != null) {
                                          handler.post(onComplete);
                                      }
                                  }
                              }
        );
    }

    /**
     * Cache only; nothing is written to the database.
     */
    public void cacheConversation(ConversationEntity entity) {
        if(entity == null) {
            return;
        }
        conversationMap.put(entity.getConvId(), entity);
    }

    public void saveConversation(long convId, ConversationEntity entity) {
        if(entity == null) {
            return;
        }
        // Cached before DBHelper.getInstance().updateEntity is called, so readers see the entity even if that call
        // throws.
        conversationMap.put(convId, entity);
        DBHelper.getInstance().updateEntity(entity);
    }

    /**
     * The entity is visible through getUser at once and is written later by flushPendingUsers. It
     * must be non-null, because ConcurrentSkipListMap rejects null values.
     */
    public void cachePendingUser(long userId, UserEntity entity) {
        pendingUserMap.put(userId, entity);
        userMap.put(userId, entity);
    }

    /**
     * Collected here for saveDirectorUsers to write in one batch, and also exposed through
     * userMap.
     */
    public void cacheDirectorUser(long userId, UserEntity entity) {
        directorUserMap.put(userId, entity);
        userMap.put(userId, entity);
    }

    /**
     * The cache is written before the database, as in saveConversation.
     */
    public void saveGroup(long groupId, GroupEntity entity) {
        if(entity == null) {
            return;
        }
        groupMap.put(groupId, entity);
        DBHelper.getInstance().updateEntity(entity);
    }


    /**
     * Keyed by robot id, so getGroupRobot and getCachedGroupRobot find it.
     */
    public void saveGroupRobot(final GroupRobotEntity entity) {
        if(entity == null) {
            return;
        }
        groupRobotMap.put(entity.getRobotId(), entity);
        DBHelper.getInstance().updateEntity(entity);
    }

    public void saveMicroApp(final MicroAppEntity entity) {
        if(entity == null) {
            return;
        }
        // The key is the service id parsed as a long. getMicroApp must be given the same converted
        // value to find it.
        microAppMap.put(TypeConvert.parseLong(entity.getServiceId()), entity);
        DBHelper.getInstance().updateEntity(entity);
    }

    /**
     * The app id string is parsed to a long so that getOfficialGroup(long) hits this entry.
     */
    public void saveOfficialGroup(final OfficialGroupEntity entity) {
        if(entity == null) {
            return;
        }
        // 缓存
        officialGroupMap.put(TypeConvert.parseLong(entity.getAppId()), entity);
        // 保存数据库
        DBHelper.getInstance().updateEntity(entity);
    }

    /**
     * Same key as saveOfficialGroup, but with no database write.
     */
    public void cacheOfficialGroup(OfficialGroupEntity entity) {
        if(entity == null) {
            return;
        }
        officialGroupMap.put(TypeConvert.parseLong(entity.getAppId()), entity);
    }

    /**
     * Gathered for saveAllUsers to write in bulk. clearCache does not empty this map, nor
     * directorUserMap or pendingUserMap.
     */
    public void cacheAllUser(long userId, UserEntity entity) {
        allUserCacheMap.put(userId, entity);
        userMap.put(userId, entity);
    }


    /**
     * reminderTime is a duration in milliseconds added to the current time, and a negative value
     * clears the setting. Example: 3600000 at time T stores T+3600000, while -1 stores 0, which
     * isReminderExpired then treats as expired. The local state changes only after the server call
     * succeeds.
     */
    public void setUndisturbRemind(final Long reminderTime) {
        RemoteDataSourceManager.getInstance().setUndisturb(String.valueOf(AccountCacheInfo.getUin()),
                String.valueOf(reminderTime), new BusinessApiCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                // Uses the context stored by init.
                Toast.makeText(context, "网络断开，设置失败", Toast.LENGTH_SHORT).show();
            }
                    @Override
                    public void onSuccess(Object o) {
                        if (reminderTime < 0) {
                            globalReminderTime = 0l;
                        } else {
                            globalReminderTime = System.currentTimeMillis() + reminderTime;
                        }
                        // Persisted in the current user's preference file so isReminderExpired can
                        // reload it after a restart.
                        PreferenceManager.getInstance().putLong(AccountCacheInfo.getCurrentUserFile(), "GLOBAL_REMINDER_STATE", globalReminderTime);
                        DataManager.getInstance().notifyDataChanged();
                        LocalEventManager.getInstance().postEventNoData(268435460);
                    }
                }
        );
    }

    /**
     * Posts only to LocalEventManager; Observable observers are not notified for this code.
     */
    public void postUserChanged(UserEntity entity) {
        handler.obtainMessage(268435472, entity).sendToTarget();
    }

    /**
     * Unlike saveConversation there is no null guard, and the write goes through updateEntityNow
     * rather than updateEntity.
     */
    public void updateConversation(ConversationEntity entity) {
        conversationMap.put(entity.getConvId(), entity);
        DBHelper.getInstance().updateEntityNow(entity, true);
    }

    @Override
    public void finalize() {
        try {
            super.finalize();
        } catch (Throwable e) {
            e.printStackTrace();
            Log.printErrStackTrace("DataManager", e, "");
        }
    }

    /**
     * Works on a snapshot, so users added while the write runs are kept for the next flush.
     * Afterwards entrySet().remove deletes an entry only if both key and value still match the
     * snapshot. A user re-cached with a different entity during the write therefore stays pending.
     */
    public void flushPendingUsers() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Collection<UserEntity> users = new ArrayList<>();
                Map<Long, UserEntity> snapshot = new HashMap<>(pendingUserMap);
                users.addAll(snapshot.values());

                for (UserEntity entity : users) {
                    // Pinyin is filled only when it is missing and the source name is non-empty.
                    // This changes the same entity objects that userMap holds.
                    if (TextUtils.isEmpty(entity.getNamePinYin()) && !TextUtils.isEmpty(entity.getName())) {
                        entity.setNamePinYin(T9SearchSupport.toPinyin(entity.getName()));
                    }
                    if (TextUtils.isEmpty(entity.getNameSecondaryPinYin()) && !TextUtils.isEmpty(entity.getNameSecondary())) {
                        entity.setNameSecondaryPinYin(T9SearchSupport.toPinyin(entity.getNameSecondary()));
                    }
                }

                DBHelper.getInstance().sendUpdateUsers(users);
                for (Map.Entry<Long, UserEntity> e : snapshot.entrySet()) {
                    pendingUserMap.entrySet().remove(e);
                }
            }
        });
    }

    public void notifyDataChanged() {
        postDataChanged(null);
    }

    public void postDataChanged(Object data) {
        handler.obtainMessage(268435457, data).sendToTarget();
    }


    public void postDataUpdate(Object data) {
        handler.obtainMessage(268435541, data).sendToTarget();
    }


    public boolean isReminderExpired() {
        if (globalReminderTime == null) {
            globalReminderTime = PreferenceManager.getInstance().getLong(AccountCacheInfo.getCurrentUserFile(), "GLOBAL_REMINDER_STATE");
        }
        return System.currentTimeMillis() - globalReminderTime > 0;
    }


    /**
     * Writes the live values view of directorUserMap and does not empty the map afterwards.
     */
    public void saveDirectorUsers() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                if (directorUserMap == null || directorUserMap.isEmpty()) {
                    Log.i("DataManager", "mAllDirectorUserMapCache为空");
                    return;
                } else {
                    Log.i("DataManager", "董事会成员插库操作");
                }

                long insert2DBCost = System.currentTimeMillis();
                DBHelper.getInstance().replaceUsers(directorUserMap.values());
                insert2DBCost = System.currentTimeMillis() - insert2DBCost;
                Log.i("DataManager", "人员全量、部门全量数据插库耗时insert2DBCost=" + insert2DBCost + "毫秒");
            }
        });
    }

    /**
     * Uses the live values view, so users added before the task runs are included. Only the
     * primary-name pinyin is filled here, unlike flushPendingUsers, which also fills the secondary
     * one.
     */
    public void saveAllUsers(final String orgTreeVersion) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Collection<UserEntity> users = allUserCacheMap.values();
                if (!users.isEmpty()) {
                    Log.i("DataManager", "mAllUserMapCache size=" + users.size());
                } else {
                    Log.i("DataManager", "mAllUserMapCache是空的");
                }

                long time = System.currentTimeMillis();
                for (UserEntity entity : users) {
                    if (TextUtils.isEmpty(entity.getNamePinYin()) && !TextUtils.isEmpty(entity.getName())) {
                        entity.setNamePinYin(T9SearchSupport.toPinyin(entity.getName()));
                    }
                }
                long time1 = System.currentTimeMillis() - time;
                Log.i("DataManager", "人员全量 addAllEmpToDB pinyin  time1=" + time1 + "毫秒");


                time = System.currentTimeMillis();
                DBHelper.getInstance().updateOrgTreeAllEmp(users, orgTreeVersion);
                time = System.currentTimeMillis() - time;
                Log.i("DataManager", "人员全量 addAllEmpToDB time=" + time + "毫秒");
            }
        });
    }

    /**
     * An existing entry wins; unlike cacheDirectorUser, nothing is added to directorUserMap.
     */
    public void addUserIfAbsent(long userId, UserEntity entity) {
        if (userMap.containsKey(userId)) {
            return;
        }
        Log.i("DataManager", "添加董事会成员entity=" + entity);
        userMap.put(userId, entity);
    }


    /**
     * Empties seven caches, resets lastSyncTime and clears dataLoaded, so needsDataReload becomes
     * true while logged in.
     */
    public void clearCache() {
        conversationMap.clear();
        groupMap.clear();
        userMap.clear();
        departmentMap.clear();
        officialGroupMap.clear();
        microAppMap.clear();
        groupRobotMap.clear();

        lastSyncTime = 0;
        DataManager.getInstance().dataLoaded = false;
    }

    /**
     * Clears the caches first, then the push alias, database, account info and push receiver, and
     * finally stops Mars, calls and uploads.
     */
    public void resetForAccountChange() {
        Log.i("DataManager", "close and clear the cached data for account change!");

        clearCache();
        // The push alias of the account that is leaving is cleared, so pushes stop reaching it.
        PushManager.getInstance().bindAlias(MainApplication.getInstance(), "");
        DBHelper.getInstance().flushAll();
        AccountCacheInfo.clearAccountInfo();

        try {
            // Android throws IllegalArgumentException when unregistering a receiver that was never
            // registered. pushReceiver is nulled only on success; after that, getPushReceiver
            // creates a fresh instance.
            if(pushReceiver != null) {
                MainApplication.getInstance().unregisterReceiver(pushReceiver);
                pushReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            Log.d("DataManager", "This mReceiver is not registered.");
            Log.printErrStackTrace("DataManager", e, "");
        }

        MarsManager.shutdownMars();

        RtcManager.getInstance().resetCall();
        UploadManager.getInstance().stopAllRequest();
    }

    /**
     * Because the single-thread executor runs tasks in order, this deletion runs after any user
     * writes queued earlier.
     */
    public void deleteDatabaseFiles() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                DeleteFileUtils.deleteDirectory("/data/data/com.cylavik.im.main/databases/");
            }
        });
    }


    public List<ConversationEntity> getAllConversations() {
        // The returned list is a copy, but the entities inside it are the cached objects.
        return new ArrayList<ConversationEntity>(conversationMap.values());
    }

    /**
     * When the cache is empty, the groups come straight from DBHelper and groupMap is not filled.
     */
    public List<GroupEntity> getAllGroups() {
        List<GroupEntity> groups = new ArrayList<>();
        if (groupMap == null || groupMap.isEmpty()) {
            groups = DBHelper.getInstance().loadGroups();
        } else {
            for (GroupEntity entity : groupMap.values()) {
                groups.add(entity);
            }
        }
        return groups;
    }

    /**
     *
     * @param msgId
     * @return 包括文件
     */
    public ChatMsgEntity getMessageWithFile(long msgId) {
        // Returns null when no message is found. For types that ChatMsgHelper.needsFileDownload accepts, the
        // file record is attached.
        ChatMsgEntity msgEntity = DBMsgHelper.getInstance().getMsgBySvrId(msgId);
        if (msgEntity != null && ChatMsgHelper.getInstance().needsFileDownload(msgEntity.getMsgType())) {
            FileMsgEntity fileMsg = DBHelper.getInstance().getFileMsg(msgId);
            // A record whose msgId is 0 is treated as not found, just like null.
            if (fileMsg == null || fileMsg.getMsgId() == 0) {
                // fallback to msgLocalId
                fileMsg = DBHelper.getInstance().getFileMsg(msgEntity.getMsgLocalId());
            }
            msgEntity.setFileMsg(fileMsg);
        }
        return msgEntity;
    }

    /**
     * Cache-then-DBHelper lookup; unlike getCachedConversation, a miss falls back to the database.
     */
    public ConversationEntity getConversation(long convId) {
        ConversationEntity conversationEntity = conversationMap.get(convId);
        if (conversationEntity == null) {
            conversationEntity = DBHelper.getInstance().getConversation(convId);
            if (conversationEntity != null) {
                conversationMap.put(convId, conversationEntity);
            }
        }
        return conversationEntity;
    }

    /**
     * Holder class, so the instance is built on the first getInstance call and not when
     * DataManager is loaded.
     */
    private static class DataManagerHolder {
        private static final DataManager instance = new DataManager();

        static DataManager get() {
            return instance;
        }
    }
}
