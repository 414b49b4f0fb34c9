/*
 * Stores a small staff list through the org tree writer and then runs the contact search over it.
 * The first test checks which people a name search returns and in what order. The second checks
 * that an escaped underscore in the key matches only a literal underscore.
 */
package com.cylavik.im.main.model.source.local.database.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylavik.im.main.app.StartedData;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The contact search of the search screen, over the staff the org tree stored. */
@RunWith(RobolectricTestRunner.class)
public class DBSearchHelperTest {

    /**
     * Sets only the fields the search is checked against: id, name, status, role type and
     * department.
     */
    private static UserEntity user(long uin, String name, int status, int roleType, String dept) {
        UserEntity user = new UserEntity();
        user.setUin(uin);
        user.setName(name);
        user.setStatus(status);
        user.setRoleType(roleType);
        user.setDeptName(dept);
        return user;
    }

    @Test
    public void nameSearchFindsActiveStaffOnlyAndThenDepartmentMatches() {
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        List<UserEntity> staff = new ArrayList<>();
        staff.add(user(7001L, "张三", 1, 0, "销售部"));
        staff.add(user(7002L, "张四", 0, 0, "销售部"));   // left the company
        staff.add(user(7003L, "张五", 1, 1, "销售部"));   // not a staff role
        // This name has no 张, but the department contains it, so the person can only be found
        // through the department.
        staff.add(user(7004L, "李六", 1, 0, "张江研发部"));
        // Writes the list as the whole staff set with version "v1", which is what the search then
        // reads.
        DBHelper.getInstance().updateOrgTreeAllEmp(staff, "v1");

        List<Long> found = new ArrayList<>();
        // Ids are collected in the order searchUsers returns them, so the assertion checks the
        // ordering too.
        for (PeerEntity peer : DBSearchHelper.getInstance().searchUsers("张", "", false)) {
            found.add(peer.getEntityId());
        }
        // 7002 is left out for status 0 and 7003 for role type 1. 7004 matches only on department,
        // and it comes after the name match 7001.
        assertEquals("[7001, 7004]", found.toString());
    }

    @Test
    public void anUnderscoreInTheKeyMatchesOnlyAnUnderscore() {
        StartedData.start();
        assertTrue(DBHelper.getInstance().openDatabaseAsync(RuntimeEnvironment.getApplication()));
        List<UserEntity> staff = new ArrayList<>();
        staff.add(user(7101L, "wang_li", 1, 0, "销售部"));
        staff.add(user(7102L, "wangxli", 1, 0, "销售部"));
        DBHelper.getInstance().updateOrgTreeAllEmp(staff, "v1");

        List<Long> found = new ArrayList<>();
        // In a SQL LIKE pattern, _ stands for any single character, so unescaped "wang_" would
        // also match "wangxli"; the expected [7101] shows the escaped key matches the underscore
        // literally.
        String key = DBSearchHelper.getInstance().escapeSearchKey("wang_");
        for (PeerEntity peer : DBSearchHelper.getInstance().searchUsers(key, "", false)) {
            found.add(peer.getEntityId());
        }
        assertEquals("[7101]", found.toString());
    }
}
