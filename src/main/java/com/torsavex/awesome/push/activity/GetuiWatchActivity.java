package com.torsavex.awesome.push.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity PushManager registers with Getui for it to start when it wakes the process; it
 * shows nothing and finishes at once.
 */
public class GetuiWatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
