package com.torsavex.awesome.camera.utils.permission;

import android.content.Intent;

public interface Listener$ResultListener {

    /**
     * Receives RESULT_OK data. Every other result code calls onCancel instead.
     */
    void onResult(Intent data);

    void onCancel();
}
