/*
 * Static helpers for floating views: converting a JSON object to a map, inflating a layout with no
 * parent, and reading the screen size. The size is read from the default display on the first
 * width or height call. It is then cached in one shared field, so later calls from either method
 * return those first values.
 */
package com.torsavex.awesome.growing.partner.util;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatViewUtil {

    private static Point screenSize;

    public static HashMap<String, String> jsonToMap(JSONObject json) {
        // raw map: nested JSON objects are stored as nested maps
        HashMap map = new HashMap<>();
        if (json == null) {
            return map;
        }
        // Nested objects become nested maps by recursion. Every other value, numbers included, is
        // stored as the text getString returns, so a value of 1 is stored as "1".
        Iterator<String> keysItr = json.keys();
        while(keysItr.hasNext()) {
            String key = keysItr.next();
            Object value = null;
            try {
                value = json.get(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(value instanceof JSONObject) {
                map.put(key, jsonToMap((JSONObject) value));
            }else {
                try {
                    String val = json.getString(key);
                    map.put(key, val);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        return map;
    }

    public static View inflateLayout(Context context, int layoutResId) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no parent given, layout parameters declared on the root element are not applied.
        return inflater.inflate(layoutResId, null);
    }

    public static int getScreenWidth(Context context) {
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.x;
    }

    public static int getScreenHeight(Context context) {
        if (screenSize == null) {
            screenSize = new Point();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getSize(screenSize);
        }
        return screenSize.y;
    }
}
