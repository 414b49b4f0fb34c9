/*
 * Holds one upload batch: a body JSON with the common fields and a trackings array, plus the
 * source notes so they can be deleted after a successful send.
 */
package com.torsavex.awesome.growing2.upload;

import com.torsavex.awesome.growing2.StatisticHelper;
import com.torsavex.awesome.growing2.database.NoteEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadTrackModel {
    public JSONObject body = new JSONObject();
    public List<NoteEntity> notes = new ArrayList<>();
    public JSONArray trackings = new JSONArray();

    UploadTrackModel(JSONObject common) {
        try {
	        body.put("common", common);
            // body holds this array itself, so traces appended later by addNote are part of the
            // body that gets sent.
            body.put("trackings", trackings);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The note is kept even when its text fails to parse, so it is deleted with the batch although
     * getTrackCount does not count it.
     */
    public void addNote(NoteEntity note) {
        notes.add(note);
        String json = note.text;
        try {
            JSONObject trace = new JSONObject(json);
            if (StatisticHelper.getInstance().isUploadEnabled()){
                trace.put("__id",note.id);
            }
            trackings.put(trace);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getTrackCount() {
        return trackings != null ? trackings.length() : 0;
    }
}
