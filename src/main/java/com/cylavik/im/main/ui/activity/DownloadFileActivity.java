package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorActivity;
import com.cylavik.im.main.presenter.activity.DownloadPresenter;
import com.cylavik.im.main.ui.fragment.DownloadFileFragment;
import com.cylavik.im.model.entity.ChatMsgEntity;

/**
 * Host of DownloadFileFragment: one file attachment, downloaded and opened. The extras are the
 * keys the download presenter reads from the fragment arguments.
 */
public class DownloadFileActivity extends SuperiorActivity<DownloadPresenter> {

    /**
     * A file message: the message travels along so that the file can be forwarded.
     */
    public static void startActivity(Context context, ChatMsgEntity msg, String fileName, long fileLength, String fileUrl) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("chat_entity", msg);
        intent.putExtra("file_name", fileName);
        intent.putExtra("file_length", fileLength);
        intent.putExtra("file_url", fileUrl);
        context.startActivity(intent);
    }

    /**
     * A file known only by name and URL (reply quotes, cards, the H5 "downloadFile" action);
     * filePrivate is the "public"/"private" flag, empty when the caller has none.
     */
    public static void startActivity(Context context, String fileName, String fileUrl, String filePrivate) {
        Intent intent = new Intent(context, DownloadFileActivity.class);
        intent.putExtra("file_name", fileName);
        intent.putExtra("file_url", fileUrl);
        intent.putExtra("file_private", filePrivate);
        context.startActivity(intent);
    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void inject() {
        getActivityComponent().injectDownloadFileActivity(this);
    }

    @Override
    protected void renderViewTree() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            finish();
            return;
        }
        DownloadFileFragment fragment = DownloadFileFragment.newInstance(new Bundle(intent.getExtras()));
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commitAllowingStateLoss();
    }
}
