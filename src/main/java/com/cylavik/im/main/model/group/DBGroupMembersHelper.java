/*
 * Keeps a group's GroupAndMemberTable rows in the database in step with member changes, with each
 * write going through the DBManager singleton. Removals query the group's rows and delete the ones
 * matched by member id or by row. Additions store a roleType 0 row for each id not yet stored. The
 * replace and update methods pick the stale subset of the group's rows, delete it, then save the
 * new rows with saveAll, so the delete always comes before the save within a call.
 */
package com.cylavik.im.main.model.group;

import com.cylavik.im.model.entity.GroupAndMemberTable;
import com.cylavik.im.model.local.database.DBManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class DBGroupMembersHelper {

    /**
     * Lazy holder idiom: the single instance is built when SingletonHolder is first loaded, which
     * is the first call to this method.
     */
    public static DBGroupMembersHelper getInstance() {
        return SingletonHolder.instance;
    }

    private DBGroupMembersHelper() {}

    private static class SingletonHolder {
        public static final DBGroupMembersHelper instance = new DBGroupMembersHelper();
    }

    /**
     * Both ids go into the raw where clause as strings, and every stored row matching both is
     * deleted; a member with no row leaves the list empty.
     */
    public void removeMember(long mGroupId, long mMemberId) {
        List<GroupAndMemberTable> items = DBManager.getInstance().queryRaw(GroupAndMemberTable.class, "where GROUP_ID = ? and MEMBER_ID = ?", String.valueOf(mGroupId), String.valueOf(mMemberId));
        DBManager.getInstance().deleteEntities(GroupAndMemberTable.class, items);
    }

    /**
     * Reads the group's rows once and filters them in memory, so one query serves any number of
     * ids. Example: stored members 5, 6 and 7 with removedItems {6, 9} delete only member 6's row.
     */
    public void removeMembers(long mGroupId, Collection<Long> removedItems){
        List<GroupAndMemberTable> members = DBManager.getInstance().queryRaw(GroupAndMemberTable.class, "where GROUP_ID = ?", String.valueOf(mGroupId));
        List<GroupAndMemberTable> items = new ArrayList<>();
        for(GroupAndMemberTable table : members){
            if(removedItems.contains(table.getMemberId())){
                items.add(table);
            }
        }
        DBManager.getInstance().deleteEntities(GroupAndMemberTable.class, items);
    }

    /**
     * Deletes the given member rows of the group (DBHelper's async remove).
     */
    public void removeGroupMembers(long groupId, Collection<GroupAndMemberTable> memberTables) {
        if (memberTables == null || memberTables.isEmpty()) {
            return;
        }
        DBManager.getInstance().deleteEntities(GroupAndMemberTable.class, memberTables);
    }

    /**
     * The group's stored member ids go into memberSet first, so an id already stored gets no
     * second row. Example: stored 1 and 2 with allMembers [2, 3] saves one new row, for member 3
     * with roleType 0. A null query result counts as no stored members.
     */
    public void addMembers(long mGroupId, Collection<Long> allMembers){
        Set<Long> memberSet = new LinkedHashSet<>();
        List<GroupAndMemberTable> members = DBManager.getInstance().queryRaw(GroupAndMemberTable.class, "where GROUP_ID = ?", String.valueOf(mGroupId));
        if(members != null && !members.isEmpty()){
            for(GroupAndMemberTable table : members){
                memberSet.add(table.getMemberId());
            }
        }

        List<GroupAndMemberTable> items = new ArrayList<>();
        for(long memberId : allMembers){
            if(!memberSet.contains(memberId)){
                GroupAndMemberTable table = new GroupAndMemberTable();
                table.setGroupId(mGroupId);
                table.setMemberId(memberId);
                table.setRoleType(0);
                items.add(table);
            }
        }

        DBManager.getInstance().saveAll(GroupAndMemberTable.class, items);
    }

    /**
     * Replaces only the group's rows with ROLE_TYPE 1 or 2: such rows not in mMembers are deleted,
     * then every row of mMembers is saved, and rows of other role types stay. A null or empty
     * mMembers leaves the table untouched.
     */
    public void replaceMembers(long groupId, Collection<GroupAndMemberTable> mMembers) {
        if(mMembers == null || mMembers.isEmpty()){
            return;
        }
        List<GroupAndMemberTable> oldItems = DBManager.getInstance().queryRaw(GroupAndMemberTable.class, "where GROUP_ID = ? and ROLE_TYPE in (1,2)", String.valueOf(groupId));
        List<GroupAndMemberTable> deltaItems = new ArrayList<>();
        if(oldItems != null && !oldItems.isEmpty()){
            for(GroupAndMemberTable table : oldItems){
                if(!mMembers.contains(table)){
                    deltaItems.add(table);
                }
            }
        }

        DBManager.getInstance().deleteEntities(GroupAndMemberTable.class, deltaItems);
        DBManager.getInstance().saveAll(GroupAndMemberTable.class, mMembers);
    }

    /**
     * DBHelper's async member update. A set holding a ROLE_TYPE 0 row (the group's full member
     * list, GroupMemberUtils.setMembers) replaces the group's ROLE_TYPE 0 rows; a set of robots and
     * official accounts (GroupMemberUtils.replaceMembers) replaces its rows whose ROLE_TYPE is not 0.
     * Each given member's stored row gives way to the new one, so a member keeps one row. A null or
     * empty mMembers returns early.
     */
    public void updateGroupMembers(long groupId, Collection<GroupAndMemberTable> mMembers) {
        if(mMembers == null || mMembers.isEmpty()){
            return;
        }
        // allMembers turns true as soon as any given row has roleType 0, and that choice decides
        // which half of the stored rows is replaced.
        boolean allMembers = false;
        for(GroupAndMemberTable table : mMembers){
            allMembers |= table.getRoleType() == 0;
        }
        List<GroupAndMemberTable> oldItems = DBManager.getInstance().queryRaw(GroupAndMemberTable.class, "where GROUP_ID = ?", String.valueOf(groupId));
        List<GroupAndMemberTable> deltaItems = new ArrayList<>();
        if(oldItems != null){
            for(GroupAndMemberTable table : oldItems){
                // A stored row goes when its roleType-0 test equals allMembers or when mMembers
                // contains it. Example: mMembers holds only member 4 with roleType 1, and the
                // stored rows are member 3 (roleType 0), member 4 (1) and member 8 (2). allMembers
                // is false, so rows 4 and 8 are deleted and row 3 stays.
                if((table.getRoleType() == 0) == allMembers || mMembers.contains(table)){
                    deltaItems.add(table);
                }
            }
        }

        DBManager.getInstance().deleteEntities(GroupAndMemberTable.class, deltaItems);
        DBManager.getInstance().saveAll(GroupAndMemberTable.class, mMembers);
    }

    /**
     * Counterpart of replaceMembers for ordinary rows: the group's rows whose ROLE_TYPE is null or
     * 0 and are not in mMembers are deleted, then mMembers is saved. A null or empty mMembers
     * returns early.
     */
    public void replaceNormalMembers(long groupId, Collection<GroupAndMemberTable> mMembers) {
        if(mMembers == null || mMembers.isEmpty()){
            return;
        }
        List<GroupAndMemberTable> oldItems = DBManager.getInstance().queryRaw(GroupAndMemberTable.class, "where GROUP_ID = ? and (ROLE_TYPE is null or ROLE_TYPE = ?)", String.valueOf(groupId), String.valueOf(0));
        List<GroupAndMemberTable> deltaItems = new ArrayList<>();
        if(oldItems != null && !oldItems.isEmpty()){
            for(GroupAndMemberTable table : oldItems){
                if(!mMembers.contains(table)){
                    deltaItems.add(table);
                }
            }
        }

        DBManager.getInstance().deleteEntities(GroupAndMemberTable.class, deltaItems);
        DBManager.getInstance().saveAll(GroupAndMemberTable.class, mMembers);
    }

}
