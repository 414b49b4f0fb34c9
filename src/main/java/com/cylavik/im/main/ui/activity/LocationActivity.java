/*
 * Hosts LocationFragment, optionally seeded with a Location passed as an extra. returnLocation
 * sends the chosen address and coordinates back as an OK result and closes. Back closes the screen
 * without setting a result.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.presenter.activity.LocationPresenter;
import com.cylavik.im.main.ui.fragment.LocationFragment;
import com.cylavik.im.main.utils.CommonUtils;
import com.tencent.mars.xlog.Log;

public class LocationActivity extends SuperiorActivity<LocationPresenter> {

    private static final String TAG = "LocationActivity";

    @Override
    protected void inject() {
        getActivityComponent().injectLocationActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (intent == null) return;
        Bundle bundle = new Bundle();
        // The location extra is copied into the fragment arguments as is; it is null when the
        // activity was started without one.
        bundle.putSerializable("location", intent.getSerializableExtra("location"));
        LocationFragment locationFragment = LocationFragment.newInstance(bundle);
        FragmentManager mFm = getSupportFragmentManager();
        FragmentTransaction mActivityTransaction = mFm.beginTransaction();
        mActivityTransaction.replace(R.id.fragment_content, locationFragment);
        mActivityTransaction.commitAllowingStateLoss();
    }

    /**
     * Starts with no seed location; because plain startActivity is used, no result reaches this
     * caller.
     */
    public static void startActivity(final Context context) {
        Intent intent = new Intent(context, LocationActivity.class);
        context.startActivity(intent);
    }

    public static void startActivity(final Context context, final Location location) {
        Intent intent = new Intent(context, LocationActivity.class);
        intent.putExtra("location", location);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so a caller waiting for a result gets
        // RESULT_CANCELED.
        finish();
    }

    /**
     * An address that CommonUtils treats as empty is ignored, and the screen stays open. Otherwise
     * address, lat and lng are returned under those keys with RESULT_OK.
     */
    public void returnLocation(String address, double lat, double lng) {
        Log.i(TAG, "address=" + address + ",lat=" + lat + "lng=" + lng);
        if (CommonUtils.getInstance().isEmptyString(address)) return;
        Intent intent = new Intent();
        intent.putExtra("address", address);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        setResult(RESULT_OK, intent);
        finish();
    }
}
