/*
 * Opens a per-account Realm of image configurations and reads them by module code. The constructor
 * opens the realm from a configuration built from the account id, the environment and the debug
 * flag. The finders then query ImageConfig rows, two asynchronously and one synchronously. The
 * caller owns the instance and ends with closeRealm from AbstractManager.
 */
package com.cylavik.im.main.newVersion.realm.manager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.newVersion.AppConstant;
import com.cylavik.im.main.newVersion.realm.model.ImageConfig;
import com.cylavik.im.main.newVersion.realm.module.DeleteModule;
import com.cylavik.im.main.newVersion.utils.StaticProperty;
import com.cylavik.im.main.utils.EnvironmentManager;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

/**
 * 存储图片配置
 */

public class DefaultManager extends AbstractManager {

    // 加密密钥
    private static byte[] encryptionKey = new byte[]{};

    private static RealmConfiguration plainConfig;// 未加密
    private static RealmConfiguration encryptedConfig;// 加密

    public DefaultManager() {
        realm = Realm.getInstance(buildConfiguration());
    }

    /**
     * The file name joins REALM_PREFIX, the manager tag and the account id, with _qf_ inserted in
     * the dev environment. Account 1001 gives REALM_PREFIX + _DefaultManager_1001.realm, or
     * _DefaultManager_qf_1001.realm in dev. A schema change deletes the file instead of migrating
     * it.
     */
    private static RealmConfiguration buildConfiguration() {
        String realmFileName = AppConstant.REALM_PREFIX + "_DefaultManager_" + AccountCacheInfo.getUin();
        if (EnvironmentManager.getInstance().isDevEnvironment()) {
            realmFileName = AppConstant.REALM_PREFIX + "_DefaultManager_qf_" + AccountCacheInfo.getUin();
        }
        // Debug builds use the unencrypted configuration, and other builds set the encryption key.
        if (AppConstant.DEBUG) {
            // 未加密
            if (plainConfig == null || !realmFileName.equals(plainConfig.getRealmFileName())) {
                plainConfig = new RealmConfiguration.Builder()
                        .modules(new DeleteModule())
                        .deleteRealmIfMigrationNeeded()
                        .name(realmFileName + ".realm")
                        .build();
            }
            return plainConfig;
        } else {
            if (encryptedConfig == null || !realmFileName.equals(encryptedConfig.getRealmFileName())) {
                encryptedConfig = new RealmConfiguration.Builder()
                        .modules(new DeleteModule())
                        .deleteRealmIfMigrationNeeded()
                        .encryptionKey(encryptionKey)
                        .name(realmFileName + ".realm")
                        .build();
            }
            return encryptedConfig;
        }
    }

    /**
     * Matches the MAIN module code case-insensitively and sorts by sort ascending. findAllAsync
     * returns at once and fills the results later, so read them only after they have loaded.
     */
    public RealmResults<ImageConfig> findMainImageConfigs() {
        String moduleCode = StaticProperty.ImageModule.MAIN.toString();
        return realm.where(ImageConfig.class)
                .equalTo("moduleCode", moduleCode, Case.INSENSITIVE)
                .sort("sort", Sort.ASCENDING)
                .findAllAsync();
    }

    /**
     * Matches SHORTCUT or TOP exactly, with no sort, and is also asynchronous.
     */
    public RealmResults<ImageConfig> findShortcutImageConfigs() {
        return realm.where(ImageConfig.class)
                .in("moduleCode", new String[]{"SHORTCUT", "TOP"})
                .findAllAsync();
    }

    /**
     * Synchronous: returns the first managed WELCOME row, or null when there is none.
     */
    public ImageConfig findWelcomeImageConfig() {
        String moduleCode = StaticProperty.ImageModule.WELCOME.toString();
        return realm.where(ImageConfig.class)
                .equalTo("moduleCode", moduleCode, Case.INSENSITIVE)
                .findFirst();
    }
}
