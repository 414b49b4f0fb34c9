/*
 * Shows, in a dialog, the URLs stored as a JSON array in the default shared preferences, and
 * passes the one the user taps to an optional listener. onCreateDialog reads the list once, when
 * the dialog is built. It skips empty entries. A missing or unparsable value gives an empty list,
 * and then the dialog shows a message instead of items.
 */
package com.torsavex.beetle.mp.etl.developer.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the URLs kept for the web debug page (a JSON array under "key_web_debug_list" in the
 * default preferences, the store SharePreferenceManager uses); a tap hands the URL to the listener.
 */
public class UrlCacheDialog extends DialogFragment {

    private static final String SP_WEB_DEBUG_LIST = "key_web_debug_list";

    public interface OnItemClickListener {
        void onItemClick(String url);
    }

    /**
     * The click lambda reads this field when the tap happens, so a listener set after the dialog
     * is built still receives taps.
     */
    private OnItemClickListener onItemClickListener;

    public static UrlCacheDialog newInstance() {
        return new UrlCacheDialog();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The list is final so the click lambda maps the tapped index back to the same list the
        // items were built from.
        final List<String> urls = readUrls(requireContext());
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (urls.isEmpty()) {
            builder.setMessage("暂无缓存链接");
        } else {
            // which is the index into the array built here, and that array keeps the order of
            // urls, so urls.get(which) is the tapped URL.
            builder.setItems(urls.toArray(new String[0]), (dialog, which) -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(urls.get(which));
                }
            });
        }
        return builder.create();
    }

    private static List<String> readUrls(Context context) {
        List<String> urls = new ArrayList<>();
        // The default "" makes new JSONArray throw, and the catch turns that into an empty list.
        String json = PreferenceManager.getDefaultSharedPreferences(context).getString(SP_WEB_DEBUG_LIST, "");
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                // optString gives "" for an index with no value, so such entries are skipped along
                // with stored empty strings.
                if (!url.isEmpty()) {
                    urls.add(url);
                }
            }
        } catch (Exception e) {
            // Nothing stored, or not a list: no URLs.
        }
        return urls;
    }
}
