// Stand-in for the camera screen of a CameraView-based library (com.google.android.cameraview, not
// served). The camera is a device this host does not have, so the screen takes no picture: it
// answers RESULT_CANCELED and closes, and the file at extra_file_path is not written.
package com.google.android.cameraview.ui;

import android.app.Activity;
import android.os.Bundle;

public class ActivityLibraryCamera extends Activity {
    public static final String EXTRA_FILE_PATH = "extra_file_path";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
