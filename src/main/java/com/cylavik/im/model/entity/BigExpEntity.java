/*
 * Turns sticker expression JSON into entities, either from one expression object or from an
 * {"exps": [...]} list. Both parse methods can be called on any instance, but each builds and
 * returns a new one and leaves the receiver untouched. Both fill fields through the shared read,
 * and the list parser adds each item it reads to the result's expsList.
 */
package com.cylavik.im.model.entity;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A large (sticker) expression: one message's content, or one entry of the bundled expression
 * lists (assets exp_*.json: {"exps": [...]}).
 */
public class BigExpEntity {
    private String exp_id;
    private String exp_name;
    private String exp_url;
    private int width;
    private int height;
    private String native_large;
    private String native_preview;

    /**
     * Starts empty, so getExpsList never returns null; a single parsed expression, and each item
     * of a parsed list, keeps it empty.
     */
    private List<BigExpEntity> expsList = new ArrayList<>();

    /**
     * Reads one expression; unparseable content leaves every field empty.
     */
    public BigExpEntity parseEntityFromJSON(String json) {
        BigExpEntity entity = new BigExpEntity();
        if (TextUtils.isEmpty(json)) {
            return entity;
        }
        // Only the JSONObject constructor can throw here, on text that is not a JSON object; the
        // strings then stay null and width and height stay 0.
        try {
            entity.read(new JSONObject(json));
        } catch (Exception e) {
            // not an expression message
        }
        return entity;
    }

    /**
     * Reads a list {"exps": [...]}; the result holds it in getExpsList().
     */
    public BigExpEntity parseListFromJSON(String json) {
        BigExpEntity result = new BigExpEntity();
        if (TextUtils.isEmpty(json)) {
            return result;
        }
        try {
            // optJSONArray gives null when "exps" is absent or is not an array, which yields an
            // empty list rather than an error.
            JSONArray array = new JSONObject(json).optJSONArray("exps");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Entries that are not objects are skipped, so {"exps": [{...}, 5]} gives a
                    // list of one.
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        BigExpEntity exp = new BigExpEntity();
                        exp.read(item);
                        result.expsList.add(exp);
                    }
                }
            }
        } catch (Exception e) {
            // an unreadable list gives an empty one
        }
        return result;
    }

    /**
     * The opt getters do not throw: a missing string key reads as an empty string and a missing
     * number as 0, unlike unparseable input, which leaves the strings null.
     */
    private void read(JSONObject object) {
        exp_id = object.optString("exp_id");
        exp_name = object.optString("exp_name");
        exp_url = object.optString("exp_url");
        width = object.optInt("width");
        height = object.optInt("height");
        native_large = object.optString("native_large");
        native_preview = object.optString("native_preview");
    }

    public List<BigExpEntity> getExpsList() {
        return expsList;
    }

    public String getExp_id() {
        return exp_id;
    }

    public String getExp_name() {
        return exp_name;
    }

    public String getExp_url() {
        return exp_url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getNative_large() {
        return native_large;
    }

    public String getNative_preview() {
        return native_preview;
    }
}
