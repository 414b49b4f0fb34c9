/*
 * Checks the staff-service and app-market workspace screens. The staff-service screen is reached
 * through UiController.handleRoute with the guagua_fwt route and lists the apps kept in
 * BusinessCacheUtils. An app of type 0 starts a WebviewActivity and one of type 1 a ChatActivity.
 * The app market shows its no-network notice when no network is active. The department pager, fed
 * department JSON by an ApiServer, takes the height of the department chosen in the menu.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.app.ApiServer;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.remote.api.IWsStaffService;
import com.cylavik.im.model.remote.bean.StaffAppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Job 39 (workspace apps): the staff-service apps open their page or chat; the app market without network. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "retrofit2", shadows = UiRun.MainThreadAnswers.class)
public class WorkspaceAppsTest {

    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
    }

    /**
     * Builds a cached staff app; the test gives type 0 a URL and no chat id, and type 1 a chat id
     * and no URL.
     */
    private static StaffAppBean staffApp(int type, String url, String chatId) {
        StaffAppBean bean = new StaffAppBean();
        bean.appName = type == 0 ? "Handbook" : "HR desk";
        bean.type = type;
        bean.url = url;
        bean.chatId = chatId;
        bean.chatName = "HR desk";
        return bean;
    }

    @Test
    public void aStaffServiceAppOpensItsPageOrItsChat() {
        List<StaffAppBean> apps = new ArrayList<>();
        apps.add(staffApp(0, "https://hr.example/handbook", null));
        apps.add(staffApp(1, null, "321"));
        BusinessCacheUtils.getInstance().setStaffApps(apps); // as the last answer of the server was kept
        Activity workspace = Robolectric.buildActivity(Activity.class).setup().get();
        UiController.handleRoute(workspace, "guagua_fwt", "", 0);
        // The intent that handleRoute recorded on the workspace is used to start the staff-service
        // screen.
        NewStaffServiceActivity staff = UiRun.start(NewStaffServiceActivity.class, shadowOf(workspace).getNextStartedActivity());

        GridView grid = staff.findViewById(R.id.staff_app_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // The item click is raised directly with a null view; position 0 is the type 0 app with
        // the handbook URL.
        grid.performItemClick(null, 0, 0);
        Intent page = shadowOf(staff).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://hr.example/handbook", page.getStringExtra("url"));
        grid.performItemClick(null, 1, 1);
        Intent chat = shadowOf(staff).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The string chat id "321" arrives as the long conversation_id 321.
        assertEquals(321L, chat.getLongExtra("conversation_id", 0));
        // The conversation type of a staff-service app chat is expected to be 3.
        assertEquals(3, chat.getIntExtra("conversatino_type", 0));
    }

    @Test
    public void theAppMarketWithoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means the device reports no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppMarketActivity market = UiRun.start(AppMarketActivity.class, new Intent(app, AppMarketActivity.class));
        assertEquals(app.getString(R.string.app_market_no_network_notice),
                ((TextView) market.findViewById(R.id.empty_tv)).getText().toString());
        // A nonzero height proves the notice is laid out, not only set as text.
        assertTrue("the notice has room", market.findViewById(R.id.empty_tv).getHeight() > 0);
    }

    @Test
    public void theDepartmentPagerTakesTheHeightOfTheDepartmentShown() throws Exception {
        // Builds a JSON array of five departments with orderNum 1 to 5; department 3 gets 30 desk
        // entries and each other one 15.
        StringBuilder depts = new StringBuilder("[");
        for (int d = 0; d < 5; d++) { // the fourth department has twice the desks of the others
            depts.append(d == 0 ? "" : ",").append("{\"deptId\":\"").append(d).append("\",\"deptName\":\"D").append(d)
                    .append("\",\"orderNum\":").append(d + 1).append(",\"childs\":[");
            for (int c = 0; c < (d == 3 ? 30 : 15); c++) {
                depts.append(c == 0 ? "" : ",").append("{\"deptName\":\"Desk\"}");
            }
            depts.append("]}");
        }
        // try-with-resources closes the ApiServer after the test, even when an assertion fails.
        try (ApiServer api = new ApiServer(IWsStaffService.class)) {
            api.ok("/getDeptsForTree", depts.append("]").toString());
            NewStaffServiceActivity staff = UiRun.start(NewStaffServiceActivity.class, new Intent(app, NewStaffServiceActivity.class));
            ViewGroup menu = staff.findViewById(R.id.dept_menu_group);
            View pager = staff.findViewById(R.id.dept_view_pager);
            // Waits until the menu holds one child per department and is on screen before tapping
            // it.
            assertTrue(UiRun.waitUntil(() -> menu.getChildCount() == 5 && menu.isShown()));
            UiRun.tap(menu.getChildAt(1));
            assertTrue(UiRun.waitUntil(() -> pager.getHeight() > 0, 20));
            // Department 1 has 15 desks, so the height it gives the pager is the baseline.
            int fifteenDesks = pager.getHeight();
            UiRun.tap(menu.getChildAt(3));
            // With a baseline of 600 pixels, department 3 passes only once the pager is taller
            // than 900, since 600 * 3 / 2 is 900 in integer arithmetic.
            assertTrue("thirty desks take about twice the room of fifteen", UiRun.waitUntil(() -> pager.getHeight() > fifteenDesks * 3 / 2, 20));
        }
    }
}
