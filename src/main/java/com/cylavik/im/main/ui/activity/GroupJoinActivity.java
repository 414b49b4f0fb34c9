/*
 * Shows the join-a-group screen for a group identified by a scanned code string or a deep link.
 * onCreate runs initData first, which reads the "qr_code" extra or the launching intent's URI and
 * fills mGroupId, mTimeStamp and mEncryptStr. initView then passes those three fields into a new
 * GroupJoinFragment shown in the fragment_content container. The order matters, since the fragment
 * receives the values at creation and gets nothing if initData has not run yet.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.ui.fragment.GroupJoinFragment;
import com.cylavik.im.main.utils.ActivityCollector;
import com.tencent.mars.xlog.Log;

import java.util.Stack;

public class GroupJoinActivity extends BaseActivity {
    private static final String TAG = GroupJoinActivity.class.getSimpleName();
    private Stack<Fragment> mFragmentStack = new Stack<>();
    private GroupJoinFragment mGroupJoinFragment;
    private String mQrCode;
    private String mEncryptStr;
    private long mGroupId;
    private long mTimeStamp;

    /**
     * needClearActivities only adds FLAG_ACTIVITY_NEW_TASK, which lets callers start this screen
     * from a non-activity Context. codeMsg becomes the "qr_code" extra that initData inspects.
     */
    public static void startGroupJoinActivity(Context from, String codeMsg, boolean needClearActivities) {
        Intent intent = new Intent(from, GroupJoinActivity.class);
        if (needClearActivities) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("qr_code", codeMsg);
        from.startActivity(intent);
    }

    /**
     * Reads only "id" and "encryptStr", so mTimeStamp keeps its default here. An absent or empty
     * id leaves mGroupId unchanged. A non-numeric id throws NumberFormatException, which
     * initData's try block catches.
     */
    private void decodeUrl(String paramString){
        Uri uri = Uri.parse(paramString);
        String id = uri.getQueryParameter("id");
        if (!TextUtils.isEmpty(id)) {
            mGroupId = Long.valueOf(id);
        }
        mEncryptStr = uri.getQueryParameter("encryptStr");
    }

    /**
     * Works like decodeUrl but also reads "time" into mTimeStamp. A null Uri leaves every field
     * untouched.
     */
    private void fillParams(Uri data) {
        if (data == null) {
            return;
        }
        String id = data.getQueryParameter("id");
        if (!TextUtils.isEmpty(id)) {
            mGroupId = Long.valueOf(id);
        }
        String time = data.getQueryParameter("time");
        if (!TextUtils.isEmpty(time)) {
            mTimeStamp = Long.valueOf(time);
        }
        mEncryptStr = data.getQueryParameter("encryptStr");
    }

    private void fillParamsHttp(String paramString) {
        String str = paramString;
        if (paramString.contains("#"))
            str = paramString.replace("#", "/");
        decodeUrl(str);
    }

    private void initData(Intent intent) {
        if (intent == null) {
            return;
        }
        try {
            mQrCode = intent.getStringExtra("qr_code");
            if (!TextUtils.isEmpty(mQrCode) && mQrCode.startsWith("guagua://groupcode/")) {
                fillParams(Uri.parse(mQrCode));
                return;
            } else if (!TextUtils.isEmpty(mQrCode) && mQrCode.contains("ggqr=gcb32fea4486a30faz")) {
                String url = mQrCode;
                fillParamsHttp(url);
                return;
            } else if ("guagua://".startsWith(intent.getScheme())) {
                Uri data = intent.getData();
                if (data != null && data.getHost().equalsIgnoreCase("groupcode")) {
                    fillParams(data);
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * The stack is emptied and then refilled with a single fresh fragment, so peek returns the one
     * just built. commitAllowingStateLoss lets the commit proceed even after state has been saved.
     */
    private void initView() {
        while (!mFragmentStack.isEmpty()) {
            mFragmentStack.pop();
        }
        if (mFragmentStack.size() <= 0) {
            mGroupJoinFragment = GroupJoinFragment.newInstance(mGroupId,mTimeStamp,mEncryptStr);
            mFragmentStack.push(mGroupJoinFragment);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_content, mFragmentStack.peek());
        transaction.commitAllowingStateLoss();
    }

    @Override
    protected void renderViewTree() {

    }

    @Override
    protected Object getLayoutResource() {
        return R.layout.activity_container;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(getIntent());
        initView();
    }

    @Override
    public void onDestroy() {
        // Drops this activity from ActivityCollector's tracking before the platform teardown runs.
        ActivityCollector.removeActivity(this);
        super.onDestroy();
    }
}
