/*
 * Same code-to-callback routing as RouterFragment, built on the androidx Fragment for hosts that
 * use the androidx fragment manager. A launch stores the callback under a random request code, and
 * the matching result removes the entry and runs the callback. Because the instance is retained,
 * pending callbacks survive configuration changes.
 */
package com.torsavex.awesome.hybrid.nativeapi.impl.media.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.fragment.app.Fragment;

import java.util.Random;

public class RouterFragmentV4 extends Fragment {
    private SparseArray<ActivityLauncher.ResultCallback> mCallbacks = new SparseArray<ActivityLauncher.ResultCallback>();

    private Random mCodeGenerator = new Random();

    private int makeRequestCode() {
        int requestCode;
        int tryCount = 0;
        do {
            // The 0xffff bound keeps codes within 16 bits, the range androidx fragments accept.
            // The result, 0 to 65534, can still equal a pending code once ten tries are used up.
            requestCode = mCodeGenerator.nextInt(0xffff);
            tryCount++;
        } while (mCallbacks.indexOfKey(requestCode) >= 0 && tryCount < 10);
        return requestCode;
    }

    public static RouterFragmentV4 newInstance() {
        return new RouterFragmentV4();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The map is not saved in the instance state, so after the fragment is recreated from
        // scratch a returning code finds no entry, gets null and is skipped.
        ActivityLauncher.ResultCallback resultCallback = mCallbacks.get(requestCode);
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
