/*
 * Lets the user search for an app in a SearchAppFragment and returns the chosen Menu to the
 * caller. The fragment is placed in renderViewTree; onAppClicked sets RESULT_OK with the Menu
 * under "extra_menu" and finishes.
 */
package com.cylavik.im.main.ui.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.newVersion.realm.model.Menu;
import com.cylavik.im.main.ui.fragment.SearchAppFragment;

public class SearchAppActivity extends SuperiorActivity {

    public static final String TAG = "SearchAppActivity";
    private void showFragment() {
        SearchAppFragment searchAppFragment = SearchAppFragment.newInstance();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, searchAppFragment);
        // Allowing state loss lets the commit go through even after state was saved.
        fragmentTransaction.commitAllowingStateLoss();
    }
    /**
     * Starts this for a result, so the chosen Menu reaches the caller's onActivityResult with
     * requestCode.
     */
    public static void startActivity(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SearchAppActivity.class), requestCode);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
    }

    @Override
    protected void renderViewTree() {
        showFragment();
    }

    /**
     * Called with the picked Menu; the caller reads it from the "extra_menu" extra of the result.
     */
    public void onAppClicked(Menu menu) {
        Intent data = new Intent();
        data.putExtra("extra_menu", menu);
        setResult(RESULT_OK, data);
        finish();
    }
}
