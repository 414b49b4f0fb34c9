/*
 * On each change notification, reads only the body of the newest inbox message and puts the first
 * standalone run of four to six digits into the given field, with the cursor placed after it.
 */
package com.cylavik.im.main.receiver;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import com.tencent.mars.xlog.Log;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Watches the SMS inbox (registered on content://sms/) and fills the verification code of the
 * newest message into the login page's code field.
 */
public class SmsContent extends ContentObserver {

    private static final String TAG = "SmsContent";
    /**
     * The lookarounds keep the match from being part of a longer number. In "code 12345678"
     * nothing matches, while "code 4821, valid 5 min" gives 4821.
     */
    private static final Pattern CODE = Pattern.compile("(?<!\\d)(\\d{4,6})(?!\\d)");

    private final Activity activity;
    private final EditText editText;

    public SmsContent(Activity activity, Handler handler, EditText editText) {
        super(handler);
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Sorting by date descending makes moveToFirst land on the most recent message, and
            // only the body column is fetched.
            cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"),
                    new String[]{"body"}, null, null, "date desc");
            if (cursor != null && cursor.moveToFirst()) {
                String body = cursor.getString(cursor.getColumnIndex("body"));
                Matcher matcher = CODE.matcher(body == null ? "" : body);
                if (matcher.find() && editText != null) {
                    editText.setText(matcher.group(1));
                    // Moves the cursor to the end of the filled code so typing continues after it.
                    editText.setSelection(editText.getText().length());
                }
            }
        } catch (Exception e) {
            // no permission to read SMS: the code is typed by hand
            Log.printErrStackTrace(TAG, e, "");
        } finally {
            // Closing in finally releases the cursor even when the query or the match throws.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
