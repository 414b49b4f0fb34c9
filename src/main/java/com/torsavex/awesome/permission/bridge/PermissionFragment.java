/*
 * Retained blank fragment that performs the UI side of a bridged request: it asks for runtime
 * permissions or opens the app settings page on the activity's UI thread, then broadcasts the
 * caller's thread name when the system result arrives. Request code 42 marks permission requests
 * and 40 the settings page; results with other codes are ignored. If the activity is not valid, it
 * broadcasts at once through the application context so the waiting RequestThread still gets its
 * completion.
 */
package com.torsavex.awesome.permission.bridge;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.torsavex.awesome.permission.runtime.PermissionModel;
import com.torsavex.awesome.permission.runtime.setting.SettingPage;
import com.torsavex.awesome.permission.source.FragmentSource;
import com.torsavex.awesome.permission.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求相关的空白{@link Fragment}
 */
public class PermissionFragment extends Fragment {
    private static final String TAG = "GzPermission";

    /**
     * 标识符，用于回传结果的广播
     */
    private String mThreadName;
    /**
     * Kept from onCreate, so completion can still be broadcast once the activity is gone.
     */
    private Context mAppContext;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 40:
                // Sent whatever the result code, so returning from the settings page always ends
                // the wait.
                Messenger.send(getContext(), mThreadName);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppContext = requireContext().getApplicationContext();

        // Keeps this instance across configuration changes, so mThreadName survives until the
        // result comes back.
        setRetainInstance(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 42:
                Messenger.send(getContext(), mThreadName);
                break;
            default:
                break;
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    void requestPermissions(@NonNull PermissionModel[] models, String threadName) {
        // Each call overwrites the stored name, so only the latest caller is signalled.
        mThreadName = threadName;
        if (ContextUtil.isValid(getActivity())) {
            getActivity().runOnUiThread(() -> {
                List<String> finalPermissionList = new ArrayList<>();
                for (PermissionModel model : models) {
                    finalPermissionList.add(model.name);
                }
                String[] permissionArr = finalPermissionList.toArray(new String[0]);
                Log.d(TAG, "requestPermissions with valid context, permissions:" + finalPermissionList);

                // The fragment overload of requestPermissions routes the result to
                // onRequestPermissionsResult with code 42.
                requestPermissions(permissionArr, 42);
            });
        } else {
            // On this path completion is signalled straight away so the waiting thread resumes.
            Log.e(TAG, "requestPermissions fail, because of context invalid");
            Messenger.send(mAppContext, mThreadName);
        }

    }

    void startNativeSetting(String threadName) {
        mThreadName = threadName;
        if (ContextUtil.isValid(getActivity())) {
            Log.d(TAG, "startNativeSetting with valid context");
            // Code 40 is the one onActivityResult answers with a completion broadcast.
            getActivity().runOnUiThread(()
                    -> new SettingPage(new FragmentSource(this)).start(40));
        } else {
            Log.e(TAG, "startNativeSetting fail, because of context invalid");
            Messenger.send(mAppContext, mThreadName);
        }
    }
}
