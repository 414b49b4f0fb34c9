/*
 * Builds one greenDAO session over an open database. It takes the shared map of per-table
 * DaoConfig, copies each config and sets its identity scope, creates one DAO per entity table with
 * that config, and registers each DAO under its entity class. The DAOs are bound to the session
 * itself, and clear() empties every table's cache at once. The constructor needs a config for each
 * of the twelve DAO classes.
 */
package com.cylavik.im.model.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.DepartLeaderEntity;
import com.cylavik.im.model.entity.DepartmentEntity;
import com.cylavik.im.model.entity.FailMsgEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.GroupRobotEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;

import com.cylavik.im.model.greendao.ChatMsgEntityDao;
import com.cylavik.im.model.greendao.ConversationEntityDao;
import com.cylavik.im.model.greendao.DepartLeaderEntityDao;
import com.cylavik.im.model.greendao.DepartmentEntityDao;
import com.cylavik.im.model.greendao.FailMsgEntityDao;
import com.cylavik.im.model.greendao.FileMsgEntityDao;
import com.cylavik.im.model.greendao.GroupAndMemberTableDao;
import com.cylavik.im.model.greendao.GroupEntityDao;
import com.cylavik.im.model.greendao.GroupRobotEntityDao;
import com.cylavik.im.model.greendao.MicroAppEntityDao;
import com.cylavik.im.model.greendao.OfficialGroupEntityDao;
import com.cylavik.im.model.greendao.UserEntityDao;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the table configs; each holds the identity scope, the cache of loaded
     * entities, for its table.
     */
    private final DaoConfig chatMsgEntityDaoConfig;
    private final DaoConfig conversationEntityDaoConfig;
    private final DaoConfig departLeaderEntityDaoConfig;
    private final DaoConfig departmentEntityDaoConfig;
    private final DaoConfig failMsgEntityDaoConfig;
    private final DaoConfig fileMsgEntityDaoConfig;
    private final DaoConfig groupAndMemberTableDaoConfig;
    private final DaoConfig groupEntityDaoConfig;
    private final DaoConfig groupRobotEntityDaoConfig;
    private final DaoConfig microAppEntityDaoConfig;
    private final DaoConfig officialGroupEntityDaoConfig;
    private final DaoConfig userEntityDaoConfig;

    /**
     * One DAO per table, built once in the constructor and reused for the life of the session.
     */
    private final ChatMsgEntityDao chatMsgEntityDao;
    private final ConversationEntityDao conversationEntityDao;
    private final DepartLeaderEntityDao departLeaderEntityDao;
    private final DepartmentEntityDao departmentEntityDao;
    private final FailMsgEntityDao failMsgEntityDao;
    private final FileMsgEntityDao fileMsgEntityDao;
    private final GroupAndMemberTableDao groupAndMemberTableDao;
    private final GroupEntityDao groupEntityDao;
    private final GroupRobotEntityDao groupRobotEntityDao;
    private final MicroAppEntityDao microAppEntityDao;
    private final OfficialGroupEntityDao officialGroupEntityDao;
    private final UserEntityDao userEntityDao;

    /**
     * A missing entry for any DAO class makes get return null, and the clone that follows throws
     * NullPointerException, so the session cannot be built.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Binds the session to db before any DAO is made, since each DAO receives this session.
        super(db);

        // Cloned so this session's identity scope is its own; initializing the shared config would
        // make sessions share cached entities.
        chatMsgEntityDaoConfig = daoConfigMap.get(ChatMsgEntityDao.class).clone();
        // type chooses the cache: IdentityScopeType.Session keeps one instance per key for the
        // session, while None keeps none, so each load builds a new object.
        chatMsgEntityDaoConfig.initIdentityScope(type);

        conversationEntityDaoConfig = daoConfigMap.get(ConversationEntityDao.class).clone();
        conversationEntityDaoConfig.initIdentityScope(type);

        departLeaderEntityDaoConfig = daoConfigMap.get(DepartLeaderEntityDao.class).clone();
        departLeaderEntityDaoConfig.initIdentityScope(type);

        departmentEntityDaoConfig = daoConfigMap.get(DepartmentEntityDao.class).clone();
        departmentEntityDaoConfig.initIdentityScope(type);

        failMsgEntityDaoConfig = daoConfigMap.get(FailMsgEntityDao.class).clone();
        failMsgEntityDaoConfig.initIdentityScope(type);

        fileMsgEntityDaoConfig = daoConfigMap.get(FileMsgEntityDao.class).clone();
        fileMsgEntityDaoConfig.initIdentityScope(type);

        groupAndMemberTableDaoConfig = daoConfigMap.get(GroupAndMemberTableDao.class).clone();
        groupAndMemberTableDaoConfig.initIdentityScope(type);

        groupEntityDaoConfig = daoConfigMap.get(GroupEntityDao.class).clone();
        groupEntityDaoConfig.initIdentityScope(type);

        groupRobotEntityDaoConfig = daoConfigMap.get(GroupRobotEntityDao.class).clone();
        groupRobotEntityDaoConfig.initIdentityScope(type);

        microAppEntityDaoConfig = daoConfigMap.get(MicroAppEntityDao.class).clone();
        microAppEntityDaoConfig.initIdentityScope(type);

        officialGroupEntityDaoConfig = daoConfigMap.get(OfficialGroupEntityDao.class).clone();
        officialGroupEntityDaoConfig.initIdentityScope(type);

        userEntityDaoConfig = daoConfigMap.get(UserEntityDao.class).clone();
        userEntityDaoConfig.initIdentityScope(type);

        // The configs must be set up before this point, since each DAO takes its config, identity
        // scope included, at construction.
        chatMsgEntityDao = new ChatMsgEntityDao(chatMsgEntityDaoConfig, this);
        conversationEntityDao = new ConversationEntityDao(conversationEntityDaoConfig, this);
        departLeaderEntityDao = new DepartLeaderEntityDao(departLeaderEntityDaoConfig, this);
        departmentEntityDao = new DepartmentEntityDao(departmentEntityDaoConfig, this);
        failMsgEntityDao = new FailMsgEntityDao(failMsgEntityDaoConfig, this);
        fileMsgEntityDao = new FileMsgEntityDao(fileMsgEntityDaoConfig, this);
        groupAndMemberTableDao = new GroupAndMemberTableDao(groupAndMemberTableDaoConfig, this);
        groupEntityDao = new GroupEntityDao(groupEntityDaoConfig, this);
        groupRobotEntityDao = new GroupRobotEntityDao(groupRobotEntityDaoConfig, this);
        microAppEntityDao = new MicroAppEntityDao(microAppEntityDaoConfig, this);
        officialGroupEntityDao = new OfficialGroupEntityDao(officialGroupEntityDaoConfig, this);
        userEntityDao = new UserEntityDao(userEntityDaoConfig, this);

        // Maps each entity class to its DAO, so the session's generic calls such as insert(entity)
        // or load(Class, key) find the right table from the object's class.
        registerDao(ChatMsgEntity.class, chatMsgEntityDao);
        registerDao(ConversationEntity.class, conversationEntityDao);
        registerDao(DepartLeaderEntity.class, departLeaderEntityDao);
        registerDao(DepartmentEntity.class, departmentEntityDao);
        registerDao(FailMsgEntity.class, failMsgEntityDao);
        registerDao(FileMsgEntity.class, fileMsgEntityDao);
        registerDao(GroupAndMemberTable.class, groupAndMemberTableDao);
        registerDao(GroupEntity.class, groupEntityDao);
        registerDao(GroupRobotEntity.class, groupRobotEntityDao);
        registerDao(MicroAppEntity.class, microAppEntityDao);
        registerDao(OfficialGroupEntity.class, officialGroupEntityDao);
        registerDao(UserEntity.class, userEntityDao);
    }
    
    /**
     * Drops every cached entity from all twelve identity scopes without touching the database.
     * Objects already handed out stay valid, but the next load of the same key builds a fresh
     * instance.
     */
    public void clear() {
        // This list must match the configs above; a table left out here would keep serving cached
        // entities after clear().
        chatMsgEntityDaoConfig.clearIdentityScope();
        conversationEntityDaoConfig.clearIdentityScope();
        departLeaderEntityDaoConfig.clearIdentityScope();
        departmentEntityDaoConfig.clearIdentityScope();
        failMsgEntityDaoConfig.clearIdentityScope();
        fileMsgEntityDaoConfig.clearIdentityScope();
        groupAndMemberTableDaoConfig.clearIdentityScope();
        groupEntityDaoConfig.clearIdentityScope();
        groupRobotEntityDaoConfig.clearIdentityScope();
        microAppEntityDaoConfig.clearIdentityScope();
        officialGroupEntityDaoConfig.clearIdentityScope();
        userEntityDaoConfig.clearIdentityScope();
    }

}
