/*
 * Shows the approval search fragment and hands the typed keyword back to the caller. The caller
 * starts it for a result with no transition animation. doSearch sets RESULT_OK with the keyword
 * under key, then finishes, again without animation.
 */
package com.cylavik.im.main.newVersion.activity.approval;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.newVersion.fragment.ApprovalSearchFragment;

public class ApprovalSearchActivity extends SuperiorActivity {
    public  static final String TAG = "ApprovalSearchActivity";
    private void showSearchFragment() {
        // newInstance receives null, so the fragment is built without an initial value.
        ApprovalSearchFragment fragment = ApprovalSearchFragment.newInstance(null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void renderViewTree() {
        showSearchFragment();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {

    }

    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ApprovalSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
        // overridePendingTransition(0, 0) right after the start call removes the opening
        // animation.
        activity.overridePendingTransition(0, 0);
    }

    public void doSearch(String keyWord) {
        Intent intent = new Intent();
        intent.putExtra("key", keyWord);
        setResult(Activity.RESULT_OK, intent);
        // finish comes before overridePendingTransition so that the zero animation applies to this
        // closing.
        finish();
        overridePendingTransition(0, 0);
    }
}
