/*
 * Hosts the app market screen by placing a new AppMarketFragment in the shared container layout.
 * It extends the raw SuperiorActivity type and injects nothing.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.fragment.AppMarketFragment;

public class AppMarketActivity extends SuperiorActivity{
    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    /**
     * Left empty, so no dependencies are injected for this screen.
     */
    @Override
    protected void inject() {
    }

    @Override
    protected void renderViewTree() {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // replace swaps out anything already in fragment_content rather than stacking a second
        // fragment over it.
        transaction.replace(R.id.fragment_content, AppMarketFragment.newInstance());
        transaction.commitAllowingStateLoss();
    }

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, AppMarketActivity.class);
        context.startActivity(intent);
    }
}
