/*
 * Shows one of three file pages picked by the "func_type" extra: the conversation's chat files
 * (1), the cloud disk (2), or a cloud disk list for saving a given user file (3). startActivity
 * packs the extras, renderViewTree reads them once and replaces the container's content with the
 * chosen fragment; any other type leaves the container empty.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.ChatFilePresenter;
import com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskFragment;
import com.cylavik.im.main.ui.cloudDisk.fragment.CloudDiskListFragment;
import com.cylavik.im.main.ui.fragment.ChatFileFragment;
import com.cylavik.im.model.remote.bean.UserFile;

/**
 * @Description: 会话聊天文件Activity
 */
public class ChatFileActivity extends SuperiorActivity<ChatFilePresenter> {
    public static final String TAG = "ChatFileActivity";
    /**
     * Defaults match the extras' defaults, so a missing "func_type" shows the chat file list.
     */
    private int mFuncType = 1;
    private int mConvType = 1;
    private long mConvId;
    private UserFile mUserFile;
    /**
     * Read from the extra named "selectedImageUrl", which holds a long id rather than text; 0 when
     * absent.
     */
    private long mSelectedImageId;

    @Override
    protected void inject() {
        getActivityComponent().injectChatFileActivity(this);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        // Without an intent there is nothing to show, so the screen closes before reading extras.
        if (intent == null) {
            finish();
            return;
        }
        mFuncType = intent.getIntExtra("func_type", 1);
        mConvType = intent.getIntExtra("conv_type", 1);
        mConvId = intent.getLongExtra("conv_id", 0);
        mUserFile = (UserFile) intent.getSerializableExtra("user_file");
        mSelectedImageId = intent.getLongExtra("selectedImageUrl", 0);

        switch (mFuncType) {
            case 1:
                showChatFileFragment();
                break;
            case 2:
                showCloudDiskFragment();
                break;
            case 3:
                showCloudDiskSave();
                break;
            default:
                break;
        }
    }

    private void showChatFileFragment() {
        ChatFileFragment fragment = ChatFileFragment.newInstance(mFuncType, mConvType, mConvId, mSelectedImageId);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showCloudDiskFragment() {
        CloudDiskFragment fragment = CloudDiskFragment.newInstance(mFuncType);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    private void showCloudDiskSave() {
        // The user file from the intent is passed on so the list can save it; it may be null when
        // the caller gave none.
        CloudDiskListFragment fragment = CloudDiskListFragment.newInstance(mFuncType, 0, mUserFile);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.fragment_content, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same as the full overload with a selected image id of 0.
     */
    public static void startActivity(Context context, int type, int convType, long convId, UserFile userFile) {
        startActivity(context, type, convType, convId, userFile, 0);
    }

    /**
     * The extra keys here must match those read in renderViewTree; the user file travels as a
     * Serializable.
     */
    public static void startActivity(Context context, int type, int convType, long convId, UserFile userFile, long selectedImageId) {
        Intent intent = new Intent(context, ChatFileActivity.class);
        intent.putExtra("func_type", type);
        intent.putExtra("user_file", userFile);
        intent.putExtra("conv_type", convType);
        intent.putExtra("conv_id", convId);
        intent.putExtra("selectedImageUrl", selectedImageId);
        context.startActivity(intent);
    }
}
