/*
 * Checks WorkStateActivity and CustomWorkStateActivity for the signed-in user 4242, whose cached
 * UserEntity carries the work-state string that openWith writes before each screen is built. A
 * preset state marks only its own check image. A custom state, made of two bracketed tags and free
 * text, shows its text and the edit link. The custom screen refuses an empty text with a toast. A
 * saved text is posted as a workState form field to a MockWebServer and written back to the cached
 * user before the screen finishes.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.model.entity.UserEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 33 (work state): the current state of the signed-in user is checked on open. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = "retrofit2", shadows = com.cylavik.im.main.ui.UiRun.MainThreadAnswers.class)
public class WorkStateActivityTest {

    @Before
    public void setUp() {
        ((MainApplication) RuntimeEnvironment.getApplication()).initialization();
        AccountCacheInfo.getAccountInfo();
        // The uin decides which cached user the work-state screens read and update.
        AccountCacheInfo.setUin(4242L);
    }

    private Activity openWith(String workState) {
        UserEntity me = new UserEntity();
        me.setUin(4242L);
        me.setWorkState(workState);
        // The user must be cached before the activity is built, because the assertions run right
        // after setup and find the state already shown.
        DataManager.getInstance().cacheAllUser(4242L, me);
        return Robolectric.buildActivity(WorkStateActivity.class).setup().get();
    }

    @Test
    public void aPresetStateIsChecked() {
        Activity screen = openWith("[会议]会议中");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.meeting_selected_img).getVisibility());
        // only the chosen state is marked
        for (int other : new int[]{R.id.none_selected_img, R.id.busy_selected_img, R.id.custom_selected_img, R.id.edit_tv}) {
            assertEquals(View.GONE, screen.findViewById(other).getVisibility());
        }
    }

    @Test
    public void aCustomStateShowsItsTextAndTheEditLink() {
        // For a custom state the screen shows only the text after both bracketed tags, here the
        // last part of the string.
        Activity screen = openWith("[自定义][微笑]写代码");
        assertEquals("写代码", ((TextView) screen.findViewById(R.id.custom_tv)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.custom_selected_img).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.edit_tv).getVisibility());
    }

    @Test
    public void theCustomStateScreenTakesUpTheStateAndWantsAText() {
        openWith("[自定义][微笑]写代码");
        // An active network is set up before the custom screen is built, as this test and the next
        // both tap save.
        online();
        Activity custom = Robolectric.buildActivity(CustomWorkStateActivity.class).setup().get();
        android.widget.EditText text = custom.findViewById(R.id.work_state_edit);
        assertEquals("写代码", text.getText().toString());
        // getGlobalVisibleRect returns true only when some part of the field is visible in the
        // window.
        assertEquals(true, text.getGlobalVisibleRect(new android.graphics.Rect())); // on screen, where it can be typed in
        text.setText("");
        com.cylavik.im.main.ui.UiRun.click(custom.findViewById(R.id.tv_right)); // save
        // Saving an empty text shows the no-state string and keeps the screen open.
        assertEquals(custom.getString(R.string.work_state_no_state), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, custom.isFinishing());
    }

    @Test
    public void aSavedCustomStateGoesToTheServerAndClosesTheScreen() throws Exception {
        com.cylavik.im.main.utils.HeaderUtils.initHeaders(); // as the splash sets the requests' headers
        openWith("[自定义][微笑]写代码");
        online();
        okhttp3.mockwebserver.MockWebServer server = new okhttp3.mockwebserver.MockWebServer();
        // The answer is queued before start, so the first request, the save, gets code 0.
        server.enqueue(new okhttp3.mockwebserver.MockResponse().setBody("{\"code\":0,\"data\":{}}"));
        server.start();
        com.cylavik.im.model.remote.RemoteDataSourceManager.getInstance();
        // INewOrgTreeDataService is the service whose requests now go to the mock server.
        com.cylavik.im.httplib.HttpManager.getInstance().initDataSourceService(server.url("/").toString(),
                com.cylavik.im.model.remote.api.INewOrgTreeDataService.class, com.cylavik.im.model.remote.util.ConverterHelper.gsonFactory());
        try {
            Activity custom = Robolectric.buildActivity(CustomWorkStateActivity.class).setup().get();
            ((android.widget.EditText) custom.findViewById(R.id.work_state_edit)).setText("开会");
            com.cylavik.im.main.ui.UiRun.click(custom.findViewById(R.id.tv_right));
            // The form body is URL-decoded so that the bracketed tags and the text can be compared
            // as typed.
            String form = java.net.URLDecoder.decode(server.takeRequest(30, java.util.concurrent.TimeUnit.SECONDS).getBody().readUtf8(), "UTF-8");
            // Only the free text is replaced; the two bracketed tags of the cached state are kept
            // in front of it.
            assertEquals("workState=[自定义][微笑]开会", form);
            com.cylavik.im.main.ui.UiRun.waitUntil(custom::isFinishing);
            assertEquals(true, custom.isFinishing());
            // The cached user in DataManager holds the same string that was posted.
            assertEquals("[自定义][微笑]开会", DataManager.getInstance().getUser(4242L).getWorkState());
        } finally {
            // Stops the server even when an assertion fails, so its port is not left open.
            server.shutdown();
        }
    }

    private static void online() {
        android.net.NetworkInfo wifi = org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED);
        // The type name is set by reflection because the ShadowNetworkInfo factory takes no name.
        org.robolectric.util.ReflectionHelpers.setField(wifi, "mTypeName", "WIFI"); // as a device names it
        org.robolectric.Shadows.shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }
}
