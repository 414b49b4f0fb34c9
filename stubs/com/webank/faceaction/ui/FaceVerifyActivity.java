// Stand-in for the WeBank face-verify SDK (no registry serves it; the face check is a vendor service):
// the activity that hosts the SDK's pages. It opens on the recording page; the SDK's result page is
// not here, so switching to it hands the result to the app's listener and closes.
package com.webank.faceaction.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.webank.faceaction.tools.WbCloudFaceVerifySdk;
import com.webank.faceaction.ui.fragment.FaceRecordFragment;

public class FaceVerifyActivity extends FragmentActivity {

    public enum FragmentType {
        FaceRecordFragment, FaceResultFragment
    }

    private static final int CONTAINER_ID = View.generateViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        android.widget.FrameLayout container = new android.widget.FrameLayout(this);
        container.setId(CONTAINER_ID);
        setContentView(container);
        if (savedInstanceState == null) {
            switchFragment(FragmentType.FaceRecordFragment, getIntent().getExtras());
        }
    }

    public void switchFragment(FragmentType type, Bundle args) {
        if (type == FragmentType.FaceRecordFragment) {
            FaceRecordFragment fragment = new FaceRecordFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(CONTAINER_ID, fragment).commitAllowingStateLoss();
            return;
        }
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        sdk.setIsFinishedVerify(true);
        if (sdk.getFaceVerifyResultForSecureListener() != null && args != null) {
            sdk.getFaceVerifyResultForSecureListener().onFinish(args.getInt("errorCode"), false,
                    args.getString("faceCode"), args.getString("faceMsg"), args.getString("sign"), args);
        }
        finish();
    }
}
