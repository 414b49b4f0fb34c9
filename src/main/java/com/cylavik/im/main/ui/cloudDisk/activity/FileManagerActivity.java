/*
 * Hosts one FileManagerFragment in the shared container layout. renderViewTree puts the fragment
 * into fragment_content, and back presses go to that fragment instead of to the activity's default
 * handling.
 */
package com.cylavik.im.main.ui.cloudDisk.activity;

import android.content.Context;
import android.content.Intent;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.ui.cloudDisk.fragment.FileManagerFragment;

public class FileManagerActivity extends SuperiorActivity {
    public static final String TAG = "FileManagerActivity";
    private FileManagerFragment mFileManagerFragment;

    @Override
    protected void renderViewTree() {
        showFileManagerFragment();
    }

    @Override
    protected void inject() {

    }

    /**
     * Starts this screen with no extras, because nothing is read back from the intent.
     */
    public static void startActivity(Context context){
        Intent intent = new Intent(context,FileManagerActivity.class);
        context.startActivity(intent);
    }

    /**
     * Replace swaps out whatever fragment sits in the container, and commitAllowingStateLoss lets
     * the commit run even after state has been saved.
     */
    private void showFileManagerFragment(){
        mFileManagerFragment = FileManagerFragment.newInstance();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_content,mFileManagerFragment)
                .commitAllowingStateLoss();
    }

    /**
     * There is no super call, so the activity does not finish on back by itself; any exit is left
     * to the fragment's handler.
     */
    @Override
    public void onBackPressed() {
        mFileManagerFragment.onBackPressed();
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }
}
