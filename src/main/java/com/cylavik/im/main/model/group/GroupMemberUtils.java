/*
 * Keeps a group's in-memory member data in step with member changes and with the database. Each
 * GroupEntity holds a user id list, a manager id list and a set of GroupAndMemberTable rows.
 * getGroupMemberSet fills that set from the database when it finds it empty. The mutators edit it
 * and then write the change through DBHelper, DBManager or DBGroupMembersHelper. For a role or
 * mute change, heldRow copies the member's current row, the copy is edited, and equal old rows are
 * removed before the copies are added.
 */
package com.cylavik.im.main.model.group;

import android.util.Log;

import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.local.database.DBManager;
import com.cylavik.im.model.local.util.EntityHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class GroupMemberUtils {
    private static class SingletonHolder {
        public static final GroupMemberUtils instance = new GroupMemberUtils();
    }

    private GroupMemberUtils() {}

    public static GroupMemberUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Copies the rows into a new list and saves them through DBManager on the calling thread.
     */
    private void saveMembers(List<GroupAndMemberTable> allMembers) {
        List<GroupAndMemberTable> items = new ArrayList<>();
        items.addAll(allMembers);
        DBManager.getInstance().saveAll(GroupAndMemberTable.class, items);
    }

    /**
     * 添加群成员
     */
    public void addMembers(Collection<Long> membersList, GroupEntity group) {
        if(membersList == null || membersList.isEmpty() || group == null){
            return;
        }
        // The ids join the user list, one roleType 0 row per id joins the member set, and the
        // database receives them through DBHelper's async add.
        group.getUserList().addAll(membersList);

        List<GroupAndMemberTable> items = new ArrayList<>();
        for(long memberId : membersList){
            GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
            groupAndMemberTable.setGroupId(group.getGroupId());
            groupAndMemberTable.setMemberId(memberId);
            groupAndMemberTable.setRoleType(0);
            items.add(groupAndMemberTable);
        }
        getGroupMemberSet(group).addAll(items);

        DBHelper.getInstance().addGroupMembersAsync(group.getGroupId(), membersList);
    }

    /**
     * 添加管理员
     */
    public void addManagers(Collection<Long> membersList, GroupEntity group) {
        if(membersList == null || membersList.isEmpty() || group == null){
            return;
        }
        Log.d("wong", "addManagersToList -->");
        group.getManagerList().addAll(membersList);

        List<GroupAndMemberTable> items = new ArrayList<>();
        for(long memberId : membersList){
            // Each manager row keeps the member's nickname and other held fields, but gets role 1
            // and mute status 0.
            GroupAndMemberTable groupAndMemberTable = heldRow(memberId, group);
            groupAndMemberTable.setRole(1);
            groupAndMemberTable.setMuteStatus(0);
            items.add(groupAndMemberTable);
        }
        // Removing first lets each edited copy take the place of an equal held row, since Set.add
        // leaves an existing equal element in place.
        getGroupMemberSet(group).removeAll(items);
        group.getGroupMembers().addAll(items);

        saveMembers(items);
    }

    /**
     * 添加成员
     */
    public void addMember(long memberId, GroupEntity group) {
        // Non-positive ids are ignored. The row's roleType comes from UserInfoUtils.getIdType,
        // only the member set changes (not the user list), and the row is saved at once.
        if(memberId <= 0 || group == null){
            return;
        }
        GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
        groupAndMemberTable.setGroupId(group.getGroupId());
        groupAndMemberTable.setMemberId(memberId);
        groupAndMemberTable.setRoleType(UserInfoUtils.getInstance().getIdType(memberId));
        getGroupMemberSet(group).add(groupAndMemberTable);

        DBManager.getInstance().save(groupAndMemberTable);
    }

    /**
     * 从数据库查询群成员
     */
    public List<GroupAndMemberTable> queryMembersPage(long groupId, long page) {
        List<GroupAndMemberTable> list = DBHelper.getInstance().getGroupMember(groupId, page);
        return list;
    }

    /**
     * Returns the group's own set, so callers that edit the result edit the group. An empty set is
     * reloaded from the database on every call, so a group with no stored members queries each
     * time. A null group gives null.
     */
    public Set<GroupAndMemberTable> getGroupMemberSet(GroupEntity group){
        if(group == null){
            return null;
        }
        Set<GroupAndMemberTable> groupMembers = group.getGroupMembers();
        if(groupMembers == null || groupMembers.isEmpty()){
            List<GroupAndMemberTable> items = EntityHelper.getInstance().queryGroupMembers(group.getGroupId());
            group.getGroupMembers().addAll(items);
        }
        return group.getGroupMembers();
    }

    public List<GroupAndMemberTable> loadMembers(long groupId) {
        List<GroupAndMemberTable> list = DBHelper.getInstance().getGroupMembers(groupId);
        return list;
    }

    /**
     * 移除管理员
     */
    public void removeManagers(Collection<Long> membersList, GroupEntity group) {
        if(membersList == null || membersList.isEmpty() || group == null){
            return;
        }
        Log.d("wong", "removeManagersFromList-->");
        // The ids leave the manager list but stay in the user list.
        group.getManagerList().removeAll(membersList);

        List<GroupAndMemberTable> items = new ArrayList<>();
        for(long memberId : membersList){
            GroupAndMemberTable groupAndMemberTable = heldRow(memberId, group);
            groupAndMemberTable.setRole(0);
            items.add(groupAndMemberTable);
        }
        // Managers are demoted by replacing their rows with rows of role 0.
        getGroupMemberSet(group).removeAll(items);
        group.getGroupMembers().addAll(items);

        saveMembers(items);
    }

    /**
     * Changes memory only: the id leaves the user list and its roleType 0 row leaves the member
     * set, while no stored row is deleted here.
     */
    public void removeUser(long removeUser, GroupEntity group) {
        if(group == null){
            return;
        }
        group.getUserList().remove(removeUser);

        GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
        groupAndMemberTable.setGroupId(group.getGroupId());
        groupAndMemberTable.setMemberId(removeUser);
        groupAndMemberTable.setRoleType(0);
        getGroupMemberSet(group).remove(groupAndMemberTable);
    }

    /**
     * Like removeUser for several ids, and it also deletes their stored rows through
     * DBGroupMembersHelper.removeMembers on the calling thread.
     */
    public void removeMembers(Collection<Long> removeUsers, GroupEntity group) {
        if(removeUsers == null || removeUsers.isEmpty() || group == null){
            return;
        }
        group.getUserList().removeAll(removeUsers);

        List<GroupAndMemberTable> items = new ArrayList<>();
        for(long memberId : removeUsers){
            GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
            groupAndMemberTable.setGroupId(group.getGroupId());
            groupAndMemberTable.setMemberId(memberId);
            groupAndMemberTable.setRoleType(0);
            items.add(groupAndMemberTable);
        }
        getGroupMemberSet(group).removeAll(items);

        DBGroupMembersHelper.getInstance().removeMembers(group.getGroupId(), removeUsers);
    }

    /**
     * The user list is left as is. The set removal uses a row holding only the group and member
     * ids, and the database delete matches both ids.
     */
    public void removeMember(long removeUser, GroupEntity group) {
        if(removeUser <= 0 || group == null){
            return;
        }
        GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
        groupAndMemberTable.setGroupId(group.getGroupId());
        groupAndMemberTable.setMemberId(removeUser);
        getGroupMemberSet(group).remove(groupAndMemberTable);

        DBGroupMembersHelper.getInstance().removeMember(group.getGroupId(), removeUser);
    }

    /**
     * Touches only rows with a non-zero roleType. An empty member set simply takes mMembers.
     * Otherwise, held non-zero rows missing from mMembers are dropped and mMembers is added, and a
     * null or empty mMembers drops every non-zero row. Example: with held rows member 1 (roleType
     * 0) and member 2 (roleType 1) and an empty mMembers, only member 2's row goes. The database
     * update is queued after the memory change.
     */
    public void replaceMembers(long groupId, Set<GroupAndMemberTable> mMembers) {
        GroupEntity group = DataManager.getInstance().getGroup(groupId);
        if(group == null){
            return;
        }

        Set<GroupAndMemberTable> groupMembers = getGroupMemberSet(group);
        if(groupMembers == null || groupMembers.isEmpty()){
            group.addGroupMembers(mMembers);
        }else{
            Set<GroupAndMemberTable> deletedItems = new CopyOnWriteArraySet<>();
            if(mMembers != null && !mMembers.isEmpty()){
                for(GroupAndMemberTable table : groupMembers){
                    if(table.getRoleType() != 0 && !mMembers.contains(table)){ //这里需要将普通用户排除，仅修改群管理员等
                        deletedItems.add(table);
                    }
                }
                getGroupMemberSet(group).removeAll(deletedItems);
                group.addGroupMembers(mMembers);
            }else{
                for(GroupAndMemberTable table : groupMembers){
                    if(table.getRoleType() != 0){ //这里需要将普通用户排除，仅修改群管理员等
                        deletedItems.add(table);
                    }
                }
                getGroupMemberSet(group).removeAll(deletedItems);
            }

        }

        DBHelper.getInstance().updateGroupMembersAsync(group.getGroupId(), mMembers);
    }

    /**
     * group must not be null. The database is replaced before the in-memory set is updated, where
     * each member's row gives way to the new one.
     */
    public void setMembers(Set<GroupAndMemberTable> allMembers, GroupEntity group) {
        DBHelper.getInstance().updateGroupMembersAsync(group.getGroupId(), allMembers);
        group.getGroupMembers().removeAll(allMembers);
        group.addGroupMembers(allMembers);
    }

    /**
     * A new row holding what the group's row for memberId holds (its role, mute status, group
     * nickname), or a bare row of roleType 0 where the group holds none; the caller sets what
     * changes.
     */
    private GroupAndMemberTable heldRow(long memberId, GroupEntity group) {
        // The first held row with this member id is copied, including its database id, so a later
        // save carries that id.
        for(GroupAndMemberTable held : getGroupMemberSet(group)){
            if(held.getMemberId() == memberId){
                return new GroupAndMemberTable(held.getId(), memberId, group.getGroupId(), held.getNickname(),
                        held.getNicknamePinyin(), held.getRoleType(), held.getMuteStatus(), held.getRole());
            }
        }
        GroupAndMemberTable groupAndMemberTable = new GroupAndMemberTable();
        groupAndMemberTable.setGroupId(group.getGroupId());
        groupAndMemberTable.setMemberId(memberId);
        groupAndMemberTable.setRoleType(0);
        return groupAndMemberTable;
    }

    /**
     * 更新成员禁言状态
     */
    public void updateMuteStatus(Collection<Long> membersList, GroupEntity group, boolean isMute) {
        if(membersList == null || membersList.isEmpty() || group == null){
            return;
        }
        Log.d("wong", "updateMuteStatusFromList -->"+isMute);

        List<GroupAndMemberTable> items = new ArrayList<>();
        for(long memberId : membersList){
            GroupAndMemberTable groupAndMemberTable = heldRow(memberId, group);
            // Muting stores status 2 and unmuting stores 0; role and the other held fields are
            // kept, and the rows are saved on the calling thread.
            groupAndMemberTable.setMuteStatus(isMute ? 2 : 0);
            items.add(groupAndMemberTable);
        }
        getGroupMemberSet(group).removeAll(items);
        group.getGroupMembers().addAll(items);

        saveMembers(items);
    }
}
