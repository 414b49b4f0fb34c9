/*
 * Stores a menu config parsed from JSON, the way the main screen saves a menu reply, then reads it
 * back through the app center presenter. Within the tree, the location-3 leaf is dropped from the
 * flattened list, and each location-4 group is followed by its own leaves, including a group that
 * has none. The test then checks the assistant lookup and the shortcut set: adding or removing a
 * menu returns true only when it changes the set.
 */
package com.cylavik.im.main.presenter.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.newVersion.realm.manager.MenuManager;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.newVersion.realm.model.MenuConfig;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;
import com.cylavik.im.main.presenter.contract.fragment.AppCenterContract;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** App center: the stored menus are flattened into group headers and apps, the assistant app is picked out, shortcuts are kept once each. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterPresenterTest {

    /**
     * The shape of this JSON: id 9 is a location-3 leaf, id 1 is a group holding leaves 11 and 12,
     * and id 2 is an empty group. Leaf 11 is already a shortcut, and leaf 12 carries the appid
     * field.
     */
    private static final String MENUS = "{\"menuVersion\":\"7\",\"menus\":["
            + "{\"id\":9,\"name\":\"首页\",\"location\":3,\"isLeaf\":1,\"target\":\"id_tab_home\"},"
            + "{\"id\":1,\"name\":\"办公\",\"location\":4,\"isLeaf\":0,\"menus\":["
            + "{\"id\":11,\"name\":\"审批\",\"location\":4,\"isLeaf\":1,\"enableShortCut\":\"1\",\"isShortcut\":1,\"reqType\":\"LOCAL\",\"target\":\"openNewApproval\"},"
            + "{\"id\":12,\"name\":\"助手\",\"location\":4,\"isLeaf\":1,\"appid\":\"guaxiaomi\"}]},"
            + "{\"id\":2,\"name\":\"其他\",\"location\":4,\"isLeaf\":0}]}";

    private final List<String> calls = new ArrayList<>();

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    @Test
    public void storedMenusAreFlattenedAndShortcutsKeptOnce() {
        // as MainPresenter stores the menu reply
        MenuConfig config = JSON.parseObject(MENUS, MenuConfig.class);
        // parse is called between binding the JSON and saving, so the stored config is in parsed
        // form when refreshMenus reads it.
        config.parse();
        new MenuManager().saveMenuConfig(config);

        AppCenterPresenter presenter = new AppCenterPresenter();
        presenter.attachView(new AppCenterContract.View() {
            public void appsDisplay() { calls.add("apps"); }
            public void commonAppDisplay() { calls.add("common"); }
            public void refreshRedDot() { calls.add("dot"); }
            public View getContentView() { return null; }
        });
        List<Menu> menus = presenter.refreshMenus();
        List<String> names = new ArrayList<>();
        for (Menu m : menus) {
            // Appends isLeaf to the name, so groups end in 0 and apps in 1.
            names.add(m.getName() + m.getIsLeaf());
        }
        assertEquals("[办公0, 审批1, 助手1, 其他0]", names.toString());
        // The assistant lookup finds leaf 12, the menu with the appid field.
        assertEquals(12, presenter.getGuaxiaomiMenus().get(0).getId());

        List<Menu> shortcuts = presenter.loadShortcutMenus();
        // Only menu 11 is flagged isShortcut, so one shortcut loads.
        assertEquals(1, shortcuts.size());
        // Index 2 of the flattened list is menu 12, the assistant.
        Menu assistant = menus.get(2);
        assertTrue(presenter.addShortcutMenu(assistant));
        // Adding the same menu a second time is refused; likewise, a remove fails once the menu is
        // gone.
        assertFalse(presenter.addShortcutMenu(assistant));
        assertTrue(presenter.removeShortcutMenu(assistant));
        assertFalse(presenter.removeShortcutMenu(assistant));
        presenter.detachView();
    }
}
