/*
 * Callback with one method that receives a JSONArray when an upload succeeds.
 */
package com.torsavex.awesome.growing2.listener;

import org.json.JSONArray;

public interface UploadListener {
    void onUploadSuccessListening(JSONArray successList);
}
