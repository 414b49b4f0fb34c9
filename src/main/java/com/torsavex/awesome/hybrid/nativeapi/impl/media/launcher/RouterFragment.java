/*
 * Headless fragment that maps request codes to callbacks. startActivityForResult picks a random
 * code not yet pending, stores the callback under it and launches. onActivityResult looks the code
 * up, drops the entry and calls the callback. setRetainInstance keeps this instance, and so its
 * callback map, alive across configuration changes while the launched activity is open.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media.launcher;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class RouterFragment extends Fragment {
    private SparseArray<ActivityLauncher.ResultCallback> mCallbacks = new SparseArray<>();

    private Random mCodeGenerator = new Random();

    /**
     * Draws codes from 0 to 65534. After ten draws that all hit pending codes it returns the last
     * one anyway, and the put that follows replaces that code's earlier callback.
     */
    private int makeRequestCode() {
        int requestCode;
        int tryCount = 0;
        do {
            requestCode = mCodeGenerator.nextInt(0xffff);
            tryCount++;
        } while (mCallbacks.indexOfKey(requestCode) >= 0 && tryCount < 10);
        return requestCode;
    }

    public static RouterFragment newInstance() {
        return new RouterFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ActivityLauncher.ResultCallback resultCallback = mCallbacks.get(requestCode);
        // Removing before invoking lets a callback that launches again, and draws the same code,
        // keep its new entry. A code with no entry gives null and is ignored.
        mCallbacks.remove(requestCode);
        if (resultCallback != null) {
            resultCallback.onResult(resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    public void startActivityForResult(Intent intent, ActivityLauncher.ResultCallback resultCallback) {
        int requestCode = makeRequestCode();
        mCallbacks.put(requestCode, resultCallback);
        startActivityForResult(intent, requestCode);
    }
}
