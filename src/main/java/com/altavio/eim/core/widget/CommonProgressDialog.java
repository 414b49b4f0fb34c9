/*
 * Builds its whole layout in code: a padded, centred column on a rounded, translucent black box,
 * with a spinner above a white message line.
 */
package com.altavio.eim.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Spinner dialog with an optional message under it, shown by Progress. Touches outside do not
 * close it; the back key does.
 */
public class CommonProgressDialog extends Dialog {

    private final TextView messageView;

    public CommonProgressDialog(Context context) {
        this(context, null);
    }

    public CommonProgressDialog(Context context, String message) {
        super(context);
        // Must come before setContentView, because Android requires window features to be
        // requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 20);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // Black with 0xCC alpha, about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(context, 8));
        content.setBackground(background);

        content.addView(new ProgressBar(context));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setPadding(0, dp(context, 10), 0, 0);
        content.addView(messageView);
        // Hides the message line at once when the constructor got no message.
        setMessage(message);

        setContentView(content);
        if (getWindow() != null) {
            // Clears the dialog's default window background so only the rounded box shows.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }

    public void setMessage(String message) {
        messageView.setText(message);
        // GONE also takes the line's 10dp top padding out of the layout, leaving just the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? TextView.GONE : TextView.VISIBLE);
    }

    /**
     * Converts dp to px and truncates the result, e.g. 20dp at density 2.0 gives 40px.
     */
    private static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
