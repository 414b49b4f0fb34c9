/*
 * Runs the main screen through its bottom tabs, the app-center grids, the home title row and the
 * search page. Each test starts from a logged-in state, runs the splash screen, and builds the
 * main screen from the intent the splash started. Two helpers read state: shown lists the simple
 * class names of the visible fragments in the content container, and decorations lists a
 * RecyclerView's item decorations in index order. Tab switches go through tap, which idles the
 * main looper so the fragment work it posted has been applied before a check reads the page.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Job 2 (main hub): each bottom tab shows its page, the others stay hidden; the pages' lists have room. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    private static List<String> shown(MainActivity main) {
        List<String> names = new ArrayList<>();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Only fragments in the content container count, and hidden ones are skipped, so pages
            // kept alive behind the current tab stay out; a single name means exactly one visible
            // page.
            if (f.getId() == R.id.fragment_content && !f.isHidden()) {
                names.add(f.getClass().getSimpleName());
            }
        }
        return names;
    }

    private static void tap(AHBottomNavigation tabs, int position) {
        // setCurrentItem switches the tab through the navigation's own code; the idle after it
        // flushes the work that posted.
        tabs.setCurrentItem(position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void eachTabShowsItsPage() {
        UiRun.agreedAndLoggedIn();
        SplashActivity splash = UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        // Ten seconds of looper time lets the splash's posted work run, so it has started the main
        // screen before that intent is read.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        MainActivity main = UiRun.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        AHBottomNavigation tabs = main.findViewById(R.id.bottom_navigation);
        assertEquals(4, tabs.getItemsCount()); // no tab config yet, in gray: home, messages, tasks, app center
        assertEquals("[HomeFragment]", shown(main).toString());
        // The news list is looked up under the app bar's parent, so the refreshLayout found is the
        // one beside the home app bar.
        android.view.View news = ((android.view.View) main.findViewById(R.id.lay_appbar).getParent()).findViewById(R.id.refreshLayout);
        assertTrue("the home page's news list has room", news.getHeight() > 0);
        // The tabs must begin at or below the content container's bottom edge and have a height,
        // so page and tabs don't overlap.
        assertTrue("the bottom tabs sit under the page", tabs.getTop() >= main.findViewById(R.id.fragment_content).getBottom() && tabs.getHeight() > 0);

        // Tabs are visited 3, 1, 2, then 0, so home is checked again last, after being left.
        tap(tabs, 3);
        assertEquals("[AppCenterFragment]", shown(main).toString());
        assertTrue("the app center's app list has room", main.findViewById(R.id.app_center_drawer_layout).findViewById(R.id.recycler_view).getHeight() > 0);
        // Set before the messages tab opens, so the conversation page is built with this value in
        // effect.
        com.cylavik.im.main.model.source.local.database.DataManager.getInstance().retryCount = -1;
        tap(tabs, 1);
        assertEquals("[ConversationFragment]", shown(main).toString());
        android.view.View warning = main.findViewById(R.id.tv_warning_bar);
        android.widget.ListView list = main.findViewById(R.id.conv_list);
        int[] warningAt = new int[2];
        int[] listAt = new int[2];
        // getLocationOnScreen fills [x, y]; only the y values are compared, so the warning's y
        // plus its height must not pass the list's top.
        warning.getLocationOnScreen(warningAt);
        list.getLocationOnScreen(listAt);
        assertTrue("the network warning shows above the conversation list", warning.getHeight() > 0 && list.getHeight() > 0 && warningAt[1] + warning.getHeight() <= listAt[1]);
        // Child 0 of the conversation list is taken as the search bar row and must be laid out
        // with a height.
        assertTrue("the list's search bar has room", list.getChildAt(0).getHeight() > 0);
        // Each call pops one queued start; the loop empties the queue so the Monday branch below
        // reads only the start the tasks tab makes.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages' own starts (e.g. permission requests) are not the tabs' concern
        }
        tap(tabs, 2);
        // The weekday comes from the calendar at run time, so which branch is checked depends on
        // the run date.
        if (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY) {
            // on Mondays the tasks tab opens the weekly report page instead
            assertEquals(WebviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        } else {
            assertEquals("[WebviewFragment]", shown(main).toString()); // no to-dos: the OKR page
        }
        tap(tabs, 0);
        assertEquals("[HomeFragment]", shown(main).toString());
    }

    /** A web app opened from the app center rebuilds its grids (cancelEditMode); each keeps one spacing, the shortcuts one drag helper. */
    @Test
    public void theAppCentersGridsKeepOneSpacingAfterAnAppIsOpened() {
        UiRun.agreedAndLoggedIn();
        // The menu reply is parsed with fastjson. It holds four location-3 entries whose targets
        // are the tab ids and, at location 4, a non-leaf group holding one leaf app whose target
        // is a web address.
        com.cylavik.im.main.newVersion.realm.model.MenuConfig config = com.alibaba.fastjson.JSON.parseObject("{\"menuVersion\":\"9\",\"menus\":["
                + "{\"id\":2,\"name\":\"Home\",\"location\":3,\"isLeaf\":1,\"target\":\"id_tab_home\"},"
                + "{\"id\":3,\"name\":\"Messages\",\"location\":3,\"isLeaf\":1,\"target\":\"id_tab_im\"},"
                + "{\"id\":4,\"name\":\"Tasks\",\"location\":3,\"isLeaf\":1,\"target\":\"id_tab_approval\"},"
                + "{\"id\":5,\"name\":\"Apps\",\"location\":3,\"isLeaf\":1,\"target\":\"id_tab_appcenter\"},"
                + "{\"id\":1,\"name\":\"Office\",\"location\":4,\"isLeaf\":0,\"menus\":["
                + "{\"id\":11,\"name\":\"Wiki\",\"location\":4,\"isLeaf\":1,\"appid\":\"wiki\",\"target\":\"https://wiki.example/\"}]}]}",
                com.cylavik.im.main.newVersion.realm.model.MenuConfig.class);
        config.parse(); // as MainPresenter stores the menu reply
        // Saved before the splash starts, so the main screen built afterwards can read this menu.
        new com.cylavik.im.main.newVersion.realm.manager.MenuManager().saveMenuConfig(config);
        SplashActivity splash = UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        MainActivity main = UiRun.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        tap(main.findViewById(R.id.bottom_navigation), 3);
        android.view.View center = main.findViewById(R.id.app_center_drawer_layout);
        androidx.recyclerview.widget.RecyclerView apps = center.findViewById(R.id.recycler_view);
        androidx.recyclerview.widget.RecyclerView common = center.findViewById(R.id.common_use_recycler_view);
        // Drains queued starts so the next one read belongs to the app tapped below.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the pages' own starts are not the app's
        }
        UiRun.tap(apps.getChildAt(1)); // the group's header, then its app
        // The idle runs what the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        assertEquals(WebviewActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Expecting one name per kind shows that the rebuild added no second spacing or drag
        // helper; the shortcut grid's list also pins their order.
        assertEquals("[GridSpacingItemDecoration]", decorations(apps));
        assertEquals("[GridSpacingItemDecoration, DefaultItemTouchHelper]", decorations(common)); // its drag helper is one too
    }

    /**
     * Returns the decorations' simple class names as a bracketed string such as
     * "[GridSpacingItemDecoration]", so a duplicate shows as a repeated name.
     */
    private static String decorations(androidx.recyclerview.widget.RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            names.add(list.getItemDecorationAt(i).getClass().getSimpleName());
        }
        return names.toString();
    }

    /** The home page's top menus and the user's medals show as icons in its title row. */
    @Test
    public void theHomeTopMenusAndMedalsShowAsIcons() {
        UiRun.agreedAndLoggedIn();
        // One location-5 entry is stored, so one icon is expected in the title row's right menu.
        com.cylavik.im.main.newVersion.realm.model.MenuConfig config = com.alibaba.fastjson.JSON.parseObject("{\"menuVersion\":\"9\",\"menus\":["
                + "{\"id\":5,\"name\":\"Scan\",\"location\":5,\"isLeaf\":1}]}", com.cylavik.im.main.newVersion.realm.model.MenuConfig.class);
        config.parse(); // as MainPresenter stores the menu reply
        new com.cylavik.im.main.newVersion.realm.manager.MenuManager().saveMenuConfig(config);
        // One medal url is stored, so one medal view is expected.
        com.cylavik.im.main.newVersion.utils.SharedPrefUtils.saveUserMedals(java.util.Arrays.asList("https://img.example/m1.png"));
        SplashActivity splash = UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        MainActivity main = UiRun.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // Posted after the main screen is up; the idle lets the page handle the event before the
        // rows' child counts are read.
        com.cylavik.im.main.event.LocalEventManager.getInstance().postEvent(268435510, null); // the home page's refresh
        ShadowLooper.idleMainLooper();
        android.view.ViewGroup menus = main.findViewById(R.id.ll_right_menu);
        assertEquals(1, menus.getChildCount());
        assertEquals(1, ((android.view.ViewGroup) main.findViewById(R.id.ll_medals)).getChildCount());
    }

    /** The main screen's search opens with its search box and the search tips on screen; a contact it finds is laid out, and a tap opens the chat with them. */
    @Test
    public void theSearchShowsItsBoxAndTips() throws InterruptedException {
        UiRun.agreedAndLoggedIn();
        SplashActivity splash = UiRun.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        MainActivity main = UiRun.start(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // onItemClick is called directly with index 0 and an empty SearchObject, not through a
        // view tap.
        main.onItemClick(0, new com.cylavik.im.main.model.entity.SearchObject()); // the conversation list's search bar
        ShadowLooper.idleMainLooper();
        // contains, not equality: only the search page's presence is checked.
        assertTrue(shown(main).contains("SearchFragment"));
        assertTrue(main.findViewById(R.id.set_search).getHeight() > 0 && main.findViewById(R.id.viewContacts).getHeight() > 0);

        com.cylavik.im.model.entity.UserEntity staff = new com.cylavik.im.model.entity.UserEntity();
        staff.setUin(1005L);
        staff.setName("Zhao Lei");
        staff.setAccount("zhaolei");
        staff.setStatus(1);
        // The search text below equals this record's account, not its name.
        com.cylavik.im.main.model.source.local.database.DBHelper.getInstance().updateOrgTreeAllEmp(new ArrayList<>(java.util.Collections.singletonList(staff)), "v1");
        ((android.widget.EditText) main.findViewById(R.id.set_search)).setText("zhaolei");
        android.view.ViewGroup results = main.findViewById(R.id.search_list);
        // Rescans the rows on each call, so it can be polled while results still fill in. A row
        // counts only if its title starts with the record's name, it has a height, and its top
        // lies inside the list.
        java.util.function.Supplier<android.view.View> found = () -> {
            for (int i = 0; i < results.getChildCount(); i++) {
                android.view.View row = results.getChildAt(i);
                android.widget.TextView title = row.findViewById(R.id.tv_title);
                if (title != null && title.getText().toString().startsWith("Zhao Lei") && row.getHeight() > 0 && row.getTop() < results.getHeight()) {
                    return row;
                }
            }
            return null;
        };
        // Fails if waitUntil gives up before such a row appears.
        assertTrue("the contact found is laid out in the results", UiRun.waitUntil(() -> found.get() != null));
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the screens' own starts (e.g. permission requests) are not the search's concern
        }
        // found.get() runs again so the click hits the row as it is laid out now.
        UiRun.click(found.get());
        Intent chat = shadowOf(main).getNextStartedActivity();
        // The intent must name ChatActivity and carry uin 1005 as conversation_id; the default 0
        // makes a missing extra fail.
        assertTrue("a tap on the contact opens the chat with them", chat != null && ChatActivity.class.getName().equals(chat.getComponent().getClassName())
                && chat.getLongExtra("conversation_id", 0L) == 1005L);
    }
}
