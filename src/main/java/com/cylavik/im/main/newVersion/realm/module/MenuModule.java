/*
 * Groups the Menu and MenuConfig model classes into one Realm module, so a configuration can open
 * a schema of just these two.
 */
package com.cylavik.im.main.newVersion.realm.module;

import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;

import io.realm.annotations.RealmModule;

@RealmModule(classes = {Menu.class, MenuConfig.class})
public class MenuModule {
}
