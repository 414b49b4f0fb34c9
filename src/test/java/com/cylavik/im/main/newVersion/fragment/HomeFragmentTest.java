package com.cylavik.im.main.newVersion.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.newVersion.adapter.HomeNewMsgAdapter;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.model.remote.bean.HomeNewsContent;

import com.cylavik.im.baselib.account.AccountCacheUtils;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ai.FloatingBallManager;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.newVersion.utils.SharedPrefUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** Home tab: a signed-in main screen opens on the home tab, whose presenter refreshes the avatar's red dot when approval counts change; its news rows span the list; a held AI ball released in its cancel zone cancels the recording. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Before
    public void agreed() {
        SharedPrefUtils.dismissPrivacyAgreement();
        MainApplication.getInstance().initialization();
    }

    @Test
    public void signedInMainScreenOpensOnTheHomeTab() {
        // signed in, as the login screen stores it
        AccountCacheUtils.getInstance().editLoginInfo("amy", 1001L, "Amy", "token", "jwt", "0");
        MainApplication.getInstance().preloadDataDone(); // the splash's preload is done
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        HomeFragment home = main.mHomeFragment;
        assertNotNull(home.getView());

        // the approval counts changed: with none pending, the avatar's red dot goes
        View dot = home.getView().findViewById(R.id.userAvatarRedPoint);
        dot.setVisibility(View.VISIBLE);
        LocalEventManager.getInstance().postEventNoData(268435552);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, dot.getVisibility());
    }

    @Test
    public void aNewsRowTakesTheListsWholeWidth() {
        HomeNewsContent news = new HomeNewsContent();
        news.setAccountId("message");
        news.setTitle("Year-end party");
        RecyclerView list = new RecyclerView(MainApplication.getInstance());
        list.setLayoutManager(new LinearLayoutManager(MainApplication.getInstance()));
        list.setAdapter(new HomeNewMsgAdapter(MainApplication.getInstance(), Collections.singletonList(news)));
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(1080, list.getChildAt(0).getWidth()); // a tap anywhere on the row opens it
    }

    /** In a window below the top of the screen (the lower half of a split screen), a release 44px above the held ball, inside the cancel zone, cancels the recording. */
    @Test
    public void aReleaseAboveTheHeldBallCancelsInAWindowBelowTheScreenTop() {
        AccountCacheUtils.getInstance().editLoginInfo("amy", 1001L, "Amy", "token", "jwt", "0");
        MainApplication.getInstance().preloadDataDone();
        shadowOf(MainApplication.getInstance()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        WindowManager.LayoutParams attrs = main.getWindow().getAttributes();
        attrs.y = 100; // the window's top is 100px down the screen
        main.getWindow().setAttributes(attrs);
        FloatingBallManager.getInstance().setBallVisible(true); // the floating ball setting's switch
        ShadowLooper.idleMainLooper();
        HomeFragment home = main.mHomeFragment;
        int[] ball = new int[2];
        home.floatingBall.getLocationOnScreen(ball);
        float x = ball[0] + home.floatingBall.getWidth() / 2f;
        View window = home.floatingBall.getRootView();
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, ball[1] + home.floatingBall.getHeight() / 2f));
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // held: recording starts, the tab bar hides
        assertEquals(View.VISIBLE, home.aiHomeView.getVisibility());
        home.floatingBall.getLocationOnScreen(ball);
        window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, ball[1] - 44));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, home.aiHomeView.getVisibility());
    }

    /** A touch at a point on the screen, as the window 100px down it receives it: raw on the screen, x and y in the window. */
    private static MotionEvent touch(int action, float screenX, float screenY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, screenX, screenY, 0);
        event.offsetLocation(0, -100);
        return event;
    }
}
