/*
 * Parses a server menu reply with fastjson into MenuConfig, calls parse() to sort the menus into
 * lists, and checks each list. The fixture has three top-level menus, and one of them holds three
 * sub-menus. Locations 1, 3, 4, 5 and 7 each land in a different list. A reply with no menus must
 * leave the lists empty rather than fail.
 */
package com.cylavik.im.main.newVersion.realm.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenuConfigTest {

    /**
     * Ids 1 and 33 are leaves with enableShortCut "1" and "true"; id 2 is a leaf with "0"; id 3 is
     * not a leaf and holds 31, 32 and 33.
     */
    private static final String MENUS = "{\"menuVersion\":\"7\",\"menus\":["
            + "{\"id\":1,\"name\":\"审批\",\"location\":4,\"isLeaf\":1,\"enableShortCut\":\"1\",\"isShortcut\":1,"
            + "\"reqType\":\"LOCAL\",\"target\":\"openNewApproval\"},"
            + "{\"id\":2,\"name\":\"消息\",\"location\":3,\"isLeaf\":1,\"enableShortCut\":\"0\"},"
            + "{\"id\":3,\"name\":\"常用\",\"location\":5,\"isLeaf\":0,\"menus\":["
            + "{\"id\":31,\"name\":\"二级\",\"location\":7},"
            + "{\"id\":32,\"name\":\"设置\",\"location\":1},"
            + "{\"id\":33,\"name\":\"邮件\",\"location\":4,\"isLeaf\":1,\"enableShortCut\":\"true\",\"isShortcut\":1}]}]}";

    @Test
    public void menusFromTheServerAreSortedIntoTheirPlaces() {
        // as MainPresenter reads the menu reply
        MenuConfig config = JSON.parseObject(MENUS, MenuConfig.class);
        config.parse();

        assertEquals("7", config.getMenuVersion());
        // Size 1, although sub-menu 33 also has location 4, so the app-center list is expected to
        // hold top-level menus only.
        assertEquals(1, config.getAppCenterMenus().size());
        assertTrue(config.getAppCenterMenus().get(0).isLocal());
        assertEquals(1, config.getTabMenus().size());
        assertEquals(1, config.getHomeTopMenus().size());
        assertEquals(31, config.getSecondaryPageMenus().get(0).getId());
        assertEquals(32, config.getSettingMenus().get(0).getId());
        // shortcuts: leaf app-center menus that allow a shortcut, top level or sub-menu
        assertEquals(2, config.getShortcutMenus().size());
        // The order is id 1 then 33: the top-level menu comes before the sub-menu, as in the
        // reply.
        assertEquals(1, config.getShortcutMenus().get(0).getId());
        assertEquals(33, config.getShortcutMenus().get(1).getId());
        // "0" does not enable a shortcut
        assertEquals(2, config.getLeafMenus().size());
    }

    @Test
    public void noMenusLeavesEveryListEmpty() {
        // A reply with no "menus" key: parse() must not throw, and the lists must come back empty,
        // not null.
        MenuConfig config = JSON.parseObject("{\"menuVersion\":\"1\"}", MenuConfig.class);
        config.parse();
        assertTrue(config.getAppCenterMenus().isEmpty());
        assertTrue(config.getShortcutMenus().isEmpty());
    }
}
