/*
 * Contract for serializable records that expose an id, convert to ContentValues, and convert to
 * and from JSON, where parsing may throw JSONException.
 */
package com.torsavex.awesome.apm.core;

import android.content.ContentValues;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public interface IInfo extends Serializable {
    int getId();

    ContentValues toContentValues();

    void parserJsonStr(String jsonStr) throws JSONException;

    void parserJson(JSONObject json) throws JSONException;

    JSONObject toJson() throws JSONException;
}
