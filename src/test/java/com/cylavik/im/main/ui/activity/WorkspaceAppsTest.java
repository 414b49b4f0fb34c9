package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.GridView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.UiController;
import com.cylavik.im.main.ui.UiRun;
import com.cylavik.im.model.remote.bean.StaffAppBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** Job 39 (workspace apps): the staff-service apps open their page or chat; the app market without network. */
@RunWith(RobolectricTestRunner.class)
public class WorkspaceAppsTest {

    private Application app;

    @Before
    public void setUp() {
        app = UiRun.started();
    }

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
        NewStaffServiceActivity staff = UiRun.start(NewStaffServiceActivity.class, shadowOf(workspace).getNextStartedActivity());

        GridView grid = staff.findViewById(R.id.staff_app_grid);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        Intent page = shadowOf(staff).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://hr.example/handbook", page.getStringExtra("url"));
        grid.performItemClick(null, 1, 1);
        Intent chat = shadowOf(staff).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(321L, chat.getLongExtra("conversation_id", 0));
        assertEquals(3, chat.getIntExtra("conversatino_type", 0));
    }

    @Test
    public void theAppMarketWithoutNetworkSaysSo() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AppMarketActivity market = UiRun.start(AppMarketActivity.class, new Intent(app, AppMarketActivity.class));
        assertEquals(app.getString(R.string.app_market_no_network_notice),
                ((TextView) market.findViewById(R.id.empty_tv)).getText().toString());
        assertTrue("the notice has room", market.findViewById(R.id.empty_tv).getHeight() > 0);
    }
}
