/*
 * Holds the app-center menu lists for a view, built from a MenuConfig that MenuManager reads from
 * Realm. The constructor and reloadConfig keep an unmanaged copy of the stored config and put a
 * listener on the managed object. Each change re-copies the config, rebuilds the shortcut and app
 * lists, then asks the view to redraw. detachView closes the Realm and drops the listeners.
 */
package com.cylavik.im.main.presenter.fragment;

import android.text.TextUtils;

import com.altavio.eimapp.utils.ArraysUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.presenter.contract.fragment.AppCenterContract;
import com.tencent.mars.xlog.Log;

import io.realm.RealmChangeListener;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

public class AppCenterPresenter extends SuperiorPresenter<AppCenterContract.View> {

    private static final String TAG = "AppCenterPresenter";

    private String shortcut;
    private List<Menu> shortcutMenus = new ArrayList<>();
    private List<Menu> menus = new ArrayList<>();
    private List<Menu> guaxiaomiMenus = new ArrayList<>();
    /**
     * Placeholder built on the first call to getCommonUseMenu and reused afterwards.
     */
    private Menu commonUseMenu;

    /**
     * Unmanaged copy of the config, and every list builder reads this copy rather than the live
     * Realm object.
     */
    public MenuConfig menuConfig;
    private MenuManager menuManager;
    /**
     * Live Realm object that carries the change listener, kept so the listener can be removed
     * later.
     */
    private MenuConfig managedConfig;
    private RealmChangeListener<MenuConfig> configListener = new RealmChangeListener<MenuConfig>() {
        @Override
        public void onChange(MenuConfig menuConfig1) {
            Log.i(TAG, "MenuConfig onChange");
            // 必须判断该对象是否有效
            if (menuConfig1.isValid()) {
                // 对象有效，通过该方法脱管
                menuConfig = menuConfig1.getRealm().copyFromRealm(menuConfig1);
                loadShortcutMenus();
                refreshMenus();
                view.appsDisplay();
                view.commonAppDisplay();
            }
        }
    };

    @Inject
    public AppCenterPresenter() {
        menuManager = new MenuManager();
        managedConfig = menuManager.findMenuConfig();
        if (managedConfig != null) {
            // An unmanaged copy stays readable after detachView closes the Realm.
            menuConfig = menuManager.getRealm().copyFromRealm(managedConfig);
            managedConfig.addChangeListener(configListener);
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        if (menuManager != null) {
            menuManager.closeRealm();
        }
        if (managedConfig != null) {
            managedConfig.removeAllChangeListeners();
        }
    }

    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> events) {
        super.registerRunnableEvents(events);
        events.put(268435520, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object obj) {
                view.refreshRedDot();
            }
        });
    }

    /**
     * Returns false and leaves the list unchanged when an equal menu is already there, so a menu
     * appears at most once.
     */
    public boolean addShortcutMenu(Menu menu) {
        if (shortcutMenus == null) {
            shortcutMenus = new ArrayList<>();
        }
        boolean isAdded = false;
        if (shortcutMenus != null && !shortcutMenus.contains(menu)) {
            shortcutMenus.add(menu);
            isAdded = true;
        }
        return isAdded;
    }

    /**
     * Returns true only when an equal menu was present, and remove(Object) drops the first such
     * entry.
     */
    public boolean removeShortcutMenu(Menu menu) {
        if (shortcutMenus == null) {
            shortcutMenus = new ArrayList<>();
        }
        boolean isRemoved = false;
        if (shortcutMenus != null && shortcutMenus.contains(menu)) {
            shortcutMenus.remove(menu);
            isRemoved = true;
        }
        return isRemoved;
    }

    public Menu getCommonUseMenu() {
        if (commonUseMenu != null) {
            return commonUseMenu;
        }
        commonUseMenu = new Menu();
        commonUseMenu.setId(0);
        commonUseMenu.setName(MainApplication.getInstance().getResources().getString(R.string.add_common_use));
        commonUseMenu.setIsLeaf(1);
        return commonUseMenu;
    }

    public List<Menu> getMenus() {
        return menus == null ? new ArrayList<Menu>() : menus;
    }

    public List<Menu> getShortcutMenus() {
        return shortcutMenus == null ? new ArrayList<Menu>() : shortcutMenus;
    }

    public List<Menu> getGuaxiaomiMenus() {
        return guaxiaomiMenus == null ? new ArrayList<Menu>() : guaxiaomiMenus;
    }

    /**
     * With no config loaded this returns the last value read, which stays null until a config has
     * been read.
     */
    public String getShortcut() {
        if (menuConfig != null) {
            shortcut = menuConfig.getShortcut();
        }
        return shortcut;
    }

    /**
     * Flattens the config's groups into one list. Each group becomes a new non-leaf entry that
     * carries only its name, followed by its children. For example, group A with children a1 and
     * a2 and group B with none give [A, a1, a2, B].
     */
    public List<Menu> refreshMenus() {
        if (menuConfig != null) {
            List<Menu> list = menuConfig.getAppCenterMenus();
            // Returns null without clearing anything, so menus and guaxiaomiMenus keep their
            // earlier contents.
            if (list == null || list.isEmpty()) {
                return null;
            }
            menus.clear();
            guaxiaomiMenus.clear();
            for (Menu menu : list) {
                RealmList<Menu> children = menu.getMenus();
                Menu m = new Menu();
                m.setName(menu.getName());
                m.setIsLeaf(0);
                menus.add(m);
                if (!ArraysUtil.isNullOrEmpty(children)) {
                    menus.addAll(menu.getMenus());
                }
            }
            if (menus != null && !menus.isEmpty()) {
                // only the first matching menu is collected
                for (Menu menu : menus) {
                    if (menu != null && !TextUtils.isEmpty(menu.getAppid()) && menu.getAppid().equals("guaxiaomi")) {
                        guaxiaomiMenus.add(menu);
                        break;
                    }
                }
            }
        }

        return menus;
    }

    /**
     * Replaces the list reference with the config copy's own list, so later add and remove calls
     * edit that list. With no config the current list is returned unchanged.
     */
    public List<Menu> loadShortcutMenus() {
        if (menuConfig != null) {
            shortcutMenus = menuConfig.getShortcutMenus();
        }
        return shortcutMenus;
    }

    /**
     * Removes the listener from the old managed object before the lookup, so a stale object no
     * longer triggers rebuilds. The lists are not rebuilt here; loadShortcutMenus and refreshMenus
     * read the new copy when they are next called.
     */
    public void reloadConfig() {
        if (managedConfig != null) {
            managedConfig.removeChangeListener(configListener);
        }
        managedConfig = menuManager.findMenuConfig();
        if (managedConfig != null) {
            menuConfig = menuManager.getRealm().copyFromRealm(managedConfig);
            managedConfig.addChangeListener(configListener);
        }
    }
}
