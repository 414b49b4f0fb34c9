/*
 * Stores menus and the account's menu configuration in their own Realm, using the same
 * configuration logic as DefaultManager. Reads return managed objects, except findMenu, which
 * detaches a copy. Writes open and commit their own transactions through AbstractManager, so call
 * them outside an open transaction and on the thread that built the manager.
 */
package com.cylavik.im.main.newVersion.realm.manager;

import androidx.annotation.NonNull;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.realm.module.MenuModule;
import com.cylavik.im.main.utils.EnvironmentManager;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

/**
 * 菜单数据管理
 */

public class MenuManager extends AbstractManager {

    private static byte[] encryptionKey = new byte[]{};

    private static RealmConfiguration plainConfig;// 未加密
    private static RealmConfiguration encryptedConfig;// 加密

    public MenuManager() {
        realm = Realm.getInstance(getConfiguration());
    }

    /**
     * Synchronized so that threads creating managers at the same time do not race on the static
     * configuration fields.
     */
    private synchronized static RealmConfiguration getConfiguration() {
        return buildConfiguration();
    }

    /**
     * Uses the same naming as DefaultManager with the _MenuManager_ tag and the MenuModule schema,
     * and debug builds skip encryption.
     */
    private static RealmConfiguration buildConfiguration() {
        String realmFileName = AppConstant.REALM_PREFIX + "_MenuManager_" + AccountCacheInfo.getUin();
        if (EnvironmentManager.getInstance().isDevEnvironment()) {
            realmFileName = AppConstant.REALM_PREFIX + "_MenuManager_qf_" + AccountCacheInfo.getUin();
        }
        if (AppConstant.DEBUG) {
            // 未加密
            if (plainConfig == null || !realmFileName.equals(plainConfig.getRealmFileName())) {
                plainConfig = new RealmConfiguration.Builder()
                        .modules(new MenuModule())
                        .deleteRealmIfMigrationNeeded()
                        .name(realmFileName + ".realm")
                        .build();
            }
            return plainConfig;
        } else {
            if (encryptedConfig == null || !realmFileName.equals(encryptedConfig.getRealmFileName())) {
                encryptedConfig = new RealmConfiguration.Builder()
                        .modules(new MenuModule())
                        .deleteRealmIfMigrationNeeded()
                        .encryptionKey(encryptionKey)
                        .name(realmFileName + ".realm")
                        .build();
            }
            return encryptedConfig;
        }
    }

    /**
     * Returns an unmanaged copy that stays usable after the realm closes, or null when no menu has
     * this id.
     */
    public Menu findMenu(int id) {
        Menu menu = realm.where(Menu.class).equalTo("id", id).findFirst();
        return menu == null ? menu : realm.copyFromRealm(menu);
    }

    /**
     * The config id is the account id as a string, the same key that saveMenuConfig writes.
     */
    public MenuConfig findMenuConfig() {
        return realm.where(MenuConfig.class).equalTo("id", String.valueOf(AccountCacheInfo.getUin())).findFirst();
    }

    /**
     * Overwrites the id with the current account id before insertOrUpdate, so findMenuConfig finds
     * this row for that account.
     */
    public void saveMenuConfig(@NonNull MenuConfig menuConfig) {
        beginTransaction();
        menuConfig.setId(String.valueOf(AccountCacheInfo.getUin()));
        realm.insertOrUpdate(menuConfig);
        commitTransaction();
    }

    /**
     * Does nothing when no config is saved. Otherwise it stores the raw string and rebuilds the
     * shortcut list from it: "3,x,5" parses to ids 3, 0 and 5, and the list is cleared and
     * refilled with the menus whose id is among them.
     */
    public void updateShortcut(String shortcutStr) {
        MenuConfig menuConfig = findMenuConfig();
        if (menuConfig == null) {
            return;
        }
        beginTransaction();
        // 设置值
        menuConfig.setShortcut(shortcutStr);

        // 设置shortcut Menus
        String[] stringIds = shortcutStr.split(",");
        Integer[] ids = new Integer[stringIds.length];
        for (int i = 0; i < stringIds.length; i++) {
            try {
                ids[i] = Integer.parseInt(stringIds[i]);
            } catch (Exception e) {
                // A non-numeric piece becomes id 0 instead of stopping the update.
                ids[i] = 0;
            }
        }
        RealmResults<Menu> shortcutMenus = realm.where(Menu.class).in("id", ids).findAll();
        menuConfig.getShortcutMenus().clear();
        if (shortcutMenus != null && shortcutMenus.size() > 0) {
            menuConfig.getShortcutMenus().addAll(shortcutMenus);
        }
        // save
        realm.insertOrUpdate(menuConfig);
        commitTransaction();
    }
}
