/*
 * Robolectric tests for the location picker, with Geocoder shadowed so any coordinate resolves to
 * one fixed address. One test grants permissions, enables the network provider, feeds a fix
 * through the shadow LocationManager and checks what Send returns. Another leaves the provider off
 * and checks the failure notice and that Send does nothing. The third opens the screen from a
 * shared Location and checks it is only displayed.
 */
package com.cylavik.im.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.ui.UiRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** Job 27 (location): the device's fix is turned into nearby places, and Send hands the chosen one to the chat. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationActivityTest.KnownPlace.class)
public class LocationActivityTest {

    /** The device's geocoder: every point is the café at Main St 5. */
    @Implements(Geocoder.class)
    public static class KnownPlace {
        /**
         * Reports a geocoder as available, so code that checks Geocoder.isPresent goes on to call
         * getFromLocation.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address cafe = new Address(Locale.CHINA);
            cafe.setFeatureName("Cafe");
            cafe.setAddressLine(0, "Main St 5");
            cafe.setLatitude(lat);
            cafe.setLongitude(lng);
            return Collections.singletonList(cafe);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        // Each test gets a fresh app before it runs.
        app = UiRun.started();
    }

    private static void settle(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits through UiRun.waitUntil, with 1000 as its limit, for the state done describes.
        UiRun.waitUntil(done, 1000);
    }

    @Test
    public void theNearestPlaceIsSentWithItsAddressAndPoint() throws Exception {
        // Permissions and the enabled provider are set before start, so the screen sees them from
        // its first launch.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        LocationActivity screen = UiRun.start(LocationActivity.class, new Intent(app, LocationActivity.class));

        // The fix comes from NETWORK_PROVIDER, the provider enabled above; KnownPlace hands 31.23,
        // 121.47 back unchanged.
        android.location.Location fix = new android.location.Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.23);
        fix.setLongitude(121.47);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        ListView places = screen.findViewById(R.id.poi_list_view);
        settle(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
        // Exactly one entry, because KnownPlace returns one Address per query.
        assertEquals(1, places.getAdapter().getCount());

        UiRun.click(screen.findViewById(R.id.tv_right));
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent place = shadowOf(screen).getResultIntent();
        // The sent address joins the address line and the feature name with a space: "Main St 5"
        // plus "Cafe".
        assertEquals("Main St 5 Cafe", place.getStringExtra("address"));
        // Coordinates are checked loosely, above 31 and 121, which the 31.23, 121.47 fix passes; a
        // missing extra reads the default 0 and fails.
        assertTrue(place.getDoubleExtra("lat", 0) > 31 && place.getDoubleExtra("lng", 0) > 121);
    }

    @Test
    public void withoutALocationProviderTheFailureIsShownAndSendDoesNothing() throws Exception {
        // No permission grant and no enabled provider here, so no fix can arrive.
        LocationActivity screen = UiRun.start(LocationActivity.class, new Intent(app, LocationActivity.class));
        TextView none = screen.findViewById(R.id.no_poi_tv);
        settle(() -> none.getVisibility() == View.VISIBLE);
        // The notice is asserted verbatim, including the number after the colon.
        assertEquals("位置获取失败：62", none.getText().toString());
        UiRun.click(screen.findViewById(R.id.tv_right));
        // Send does nothing: with no place chosen the screen does not finish.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSharedLocationIsOnlyShown() {
        Location shared = new Location();
        shared.setAddress("Main St 5 Cafe");
        shared.setLat("31.23");
        shared.setLng("121.47");
        // A bare Activity supplies the context startActivity launches from; its shadow records the
        // started intent.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get(); // a location row's context
        LocationActivity.startActivity(chat, shared);
        // The recorded intent carries the shared Location into the screen.
        LocationActivity screen = UiRun.start(LocationActivity.class, shadowOf(chat).getNextStartedActivity());
        assertEquals("Main St 5 Cafe", ((TextView) screen.findViewById(R.id.address_tv)).getText().toString());
        // A GONE poi_layout shows the nearby-places list is hidden when a location is only being
        // shown.
        assertEquals(View.GONE, screen.findViewById(R.id.poi_layout).getVisibility());
    }
}
