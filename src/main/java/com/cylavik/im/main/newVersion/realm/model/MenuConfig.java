/*
 * Stores a menu configuration as a Realm row and splits one flat list of menus into per-screen
 * lists. Callers fill the full list through setMenus, then call parse, which walks each top-level
 * menu and one level of its sub-menus. Each menu is routed by its location code and by shortcut
 * checks into the other lists. The constructor creates every derived list except the full list,
 * which stays null until set.
 */
package com.cylavik.im.main.newVersion.realm.model;

import com.cylavik.im.main.newVersion.utils.HomeMenuUtils;
import com.cylavik.im.main.newVersion.utils.StringUtil;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * description：Realm菜单配置表
 */

public class MenuConfig extends RealmObject {
    /**
     * Location codes compared with Menu.getLocation() in parse; a top-level menu at location 2
     * matches no location branch there, so it can reach only the shortcut or leaf lists.
     */
    private static final int MENU_DRAWER_LEFT = 1;              // 抽屉左菜单
    private static final int MENU_RIGHT = 2;                    // 右上角菜单
    private static final int MENU_BOTTOM = 3;                   // 底部菜单
    private static final int MENU_APP_CENTER = 4;               // 应用中心页
    private static final int MENU_HOME_TOP = 5;                 // 首页头部常用菜单
    private static final int MENU_SECONDARY = 6;                // 二级页菜单

    // 顶部常用
    private RealmList<Menu> homeTopMenus;
    // 应用中心
    private RealmList<Menu> appCenterMenus;
    // 抽屉菜单
    private RealmList<Menu> drawerMenus;
    //设置
    private RealmList<Menu> settingMenus;

    // === 所有菜单列表 ===
    private RealmList<Menu> menus;

    //各项常用菜单合集(包括子菜单)
    private RealmList<Menu> shortcutMenus;

    //底部菜单
    private RealmList<Menu> tabMenus;

    // 待办
    private int lTodoCount;
    private int rTodoCount;

    // 二级页菜单
    private RealmList<Menu> secondaryPageMenus;

    // 最近使用app
    private String shortcut;

    //菜单版本号
    private String menuVersion;
    //菜单更新时间
    private String menuUpdate;

    // 所有叶子菜单合集
    private RealmList<Menu> leafMenus;

    // 左侧边栏菜单
    private RealmList<Menu> leftMenus;

    @PrimaryKey
    private String id;

    public String getId() {
        return id;
    }

    public String getMenuVersion() {
        return menuVersion;
    }

    public String getMenuUpdate() {
        return menuUpdate;
    }

    public RealmList<Menu> getSecondaryPageMenus() {
        return secondaryPageMenus;
    }

    public RealmList<Menu> getShortcutMenus() {
        return shortcutMenus;
    }

    public RealmList<Menu> getTabMenus() {
        return tabMenus;
    }

    public RealmList<Menu> getMenus() {
        return menus;
    }

    public String getShortcut() {
        return shortcut;
    }

    public RealmList<Menu> getDrawerMenus() {
        return drawerMenus;
    }

    public RealmList<Menu> getAppCenterMenus() {
        return appCenterMenus;
    }

    public RealmList<Menu> getHomeTopMenus() {
        return homeTopMenus;
    }

    public RealmList<Menu> getLeafMenus() {
        return leafMenus;
    }

    public RealmList<Menu> getLeftMenus() {
        return leftMenus;
    }

    public int getlTodoCount() {
        return lTodoCount;
    }

    public int getrTodoCount() {
        return rTodoCount;
    }

    public RealmList<Menu> getSettingMenus() {
        return settingMenus;
    }

    /**
     * Creates every derived list empty so parse can append without null checks; menus stays null,
     * and parse then does nothing.
     */
    public MenuConfig() {
        appCenterMenus = new RealmList<>();
        leftMenus = new RealmList<>();
        shortcutMenus = new RealmList<>();
        leafMenus = new RealmList<>();
        tabMenus = new RealmList<>();
        homeTopMenus = new RealmList<>();
        secondaryPageMenus = new RealmList<>();
        drawerMenus = new RealmList<>();
        settingMenus = new RealmList<>();
    }

    /**
     * Call after setMenus. Lists are appended to and never cleared, so a second call adds each
     * menu again. Shortcut and leaf checks are independent of location, so a top-level menu at
     * location 4 that passes isHomeShortcut and isEnableShortCut lands in shortcutMenus, leafMenus
     * and appCenterMenus.
     */
    public void parse() {
        if (menus != null && menus.size() > 0) {
            for (Menu menu : menus) {
                int loc = menu.getLocation();

                //常用菜单
                if (HomeMenuUtils.isHomeShortcut(menu)) {
                    shortcutMenus.add(menu);
                }
                // Top-level menus use isEnableShortCut(), while the sub-menu branch below reads
                // getEnableShortCut() through StringUtil.parseBoolean.
                if (menu.isEnableShortCut()) {
                    leafMenus.add(menu);
                }
                // At most one location list per top-level menu; location 6 fills leftMenus here,
                // while secondaryPageMenus is filled only from sub-menus.
                if (loc == MENU_APP_CENTER) {
                    appCenterMenus.add(menu);
                } else if (loc == MENU_SECONDARY) {
                    leftMenus.add(menu);
                } else if (loc == MENU_BOTTOM) {
                    tabMenus.add(menu);
                } else if (loc == MENU_HOME_TOP) {
                    homeTopMenus.add(menu);
                } else if (loc == MENU_DRAWER_LEFT) {
                    drawerMenus.add(menu);
                }

                // 子菜单
                if (menu.getMenus() != null) {
                    // Only direct sub-menus are visited. The try wraps the whole inner loop, so an
                    // exception on one sub-menu skips the rest of that menu's sub-menus, but the
                    // outer loop moves on to the next top-level menu.
                    try {
                        for (Menu subMenu : menu.getMenus()) {
                            // Sub-menus at location 7 or 1 go only to their own list and skip the
                            // shortcut and leaf checks; location 1 here fills settingMenus, not
                            // drawerMenus.
                            if (7 == subMenu.getLocation()) {
                                secondaryPageMenus.add(subMenu);
                            } else if (subMenu.getLocation() == MENU_DRAWER_LEFT) {
                                settingMenus.add(subMenu);
                            } else {
                                //子菜单中常用菜单
                                if (HomeMenuUtils.isHomeShortcut(subMenu)) {
                                    shortcutMenus.add(subMenu);
                                }

                                //叶子节点
                                if (StringUtil.parseBoolean(subMenu.getEnableShortCut())) {
                                    leafMenus.add(subMenu);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMenuVersion(String menuVersion) {
        this.menuVersion = menuVersion;
    }

    public void setMenuUpdate(String menuUpdate) {
        this.menuUpdate = menuUpdate;
    }

    public void setSecondaryPageMenus(RealmList<Menu> secondaryPageMenus) {
        this.secondaryPageMenus = secondaryPageMenus;
    }

    public void setShortcutMenus(RealmList<Menu> shortcutMenus) {
        this.shortcutMenus = shortcutMenus;
    }

    public void setTabMenus(RealmList<Menu> tabMenus) {
        this.tabMenus = tabMenus;
    }

    /**
     * Replaces only the source list; the derived lists keep their contents until parse runs again.
     */
    public void setMenus(RealmList<Menu> menus) {
        this.menus = menus;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public void setDrawerMenus(RealmList<Menu> drawerMenus) {
        this.drawerMenus = drawerMenus;
    }

    public void setAppCenterMenus(RealmList<Menu> appCenterMenus) {
        this.appCenterMenus = appCenterMenus;
    }

    public void setHomeTopMenus(RealmList<Menu> homeTopMenus) {
        this.homeTopMenus = homeTopMenus;
    }

    public void setLeafMenus(RealmList<Menu> leafMenus) {
        this.leafMenus = leafMenus;
    }

    public void setLeftMenus(RealmList<Menu> leftMenus) {
        this.leftMenus = leftMenus;
    }

    public void setlTodoCount(int lTodoCount) {
        this.lTodoCount = lTodoCount;
    }

    public void setrTodoCount(int rTodoCount) {
        this.rTodoCount = rTodoCount;
    }

    public void setSettingMenus(RealmList<Menu> settingMenus) {
        this.settingMenus = settingMenus;
    }
}
