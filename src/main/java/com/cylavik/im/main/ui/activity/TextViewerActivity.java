/*
 * Hosts a TextViewerFragment in the shared container layout and passes it a text path and URL
 * taken from intent extras. Two static starters build that intent; the one-argument form passes an
 * empty path along with the URL.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.TextViewerPresenter;
import com.cylavik.im.main.ui.fragment.TextViewerFragment;

public class TextViewerActivity extends SuperiorActivity<TextViewerPresenter> {

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectTextViewerActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // With no intent there are no extras to pass, so the activity closes rather than show an
        // empty fragment.
        if (null == intent) {
            finish();
            return;
        }
        // Either extra may be null if a caller built the intent without these keys.
        TextViewerFragment fragment = TextViewerFragment.newInstance(
                intent.getStringExtra("text_path"),
                intent.getStringExtra("text_url"));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        // commitAllowingStateLoss commits even after the activity state was saved; the fragment
        // change may then be lost on restore instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    public static void startTextViewerActivity(Context context, String text_url) {
        // An empty string, not null, is sent, so the fragment receives "" for text_path.
        startTextViewerActivity(context, "", text_url);
    }

    public static void startTextViewerActivity(Context context, String text_path, String text_url) {
        Intent intent = new Intent(context, TextViewerActivity.class);
        intent.putExtra("text_path", text_path);
        intent.putExtra("text_url", text_url);
        context.startActivity(intent);
    }
}
