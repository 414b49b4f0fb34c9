package com.cylavik.im.model.local.util;

import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.DepartLeaderEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.local.database.DBManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Fills in what a row read from the database refers to in other tables: a message's file record,
 * a department's leaders, a group's members. Also says which message types carry a file.
 */
public class EntityHelper {

    private static final EntityHelper INSTANCE = new EntityHelper();

    private EntityHelper() {
    }

    public static EntityHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Image, voice, video, file and their like (101, 102, 103, 111, 120): the types whose content
     * is a file, stored in FileMsgEntity under the message's local id.
     */
    public boolean isMediaType(int msgType) {
        return msgType == 101
                || msgType == 120
                || msgType == 103
                || msgType == 102
                || msgType == 111;
    }

    public boolean isFileMsg(int msgType) {
        return isMediaType(msgType);
    }

    public boolean isAttachMsgType(int msgType) {
        return isMediaType(msgType);
    }

    /**
     * Called for each message read from the database: a file message gets its file record, kept under the
     * message's local id until a sent one is acked (updateFileMsgIdOnSend), then under its server id, as a
     * received one's is (parseFileContent).
     */
    @SuppressWarnings("unchecked")
    public void register(ChatMsgEntity entity) {
        if (entity == null || !isMediaType(entity.getMsgType())) {
            return;
        }
        List<FileMsgEntity> files = DBManager.getInstance().queryRaw(FileMsgEntity.class,
                "where MSG_ID = ?", String.valueOf(entity.getMsgLocalId()));
        if ((files == null || files.isEmpty()) && entity.getMsgSvrId() > 0) {
            files = DBManager.getInstance().queryRaw(FileMsgEntity.class,
                    "where MSG_ID = ?", String.valueOf(entity.getMsgSvrId()));
        }
        if (files != null && !files.isEmpty()) {
            entity.setFileMsg(files.get(0));
        }
    }

    @SuppressWarnings("unchecked")
    public void loadDepartmentLeaders(long departmentId, Collection<Long> leaderList) {
        List<DepartLeaderEntity> leaders = DBManager.getInstance().queryRaw(DepartLeaderEntity.class,
                "where DEPARTMENT_ID = ?", String.valueOf(departmentId));
        if (leaders == null || leaderList == null) {
            return;
        }
        for (DepartLeaderEntity leader : leaders) {
            leaderList.add(leader.getLeaderId());
        }
    }

    @SuppressWarnings("unchecked")
    public List<GroupAndMemberTable> queryGroupMembers(long groupId) {
        List<GroupAndMemberTable> members = DBManager.getInstance().queryRaw(GroupAndMemberTable.class,
                "where GROUP_ID = ?", String.valueOf(groupId));
        return members == null ? new ArrayList<GroupAndMemberTable>() : members;
    }
}
