/*
 * Wraps an AlertDialog that holds a titled text field with OK and Cancel buttons. The constructor
 * first inflates the content and wires both buttons, so each runs its optional listener and then
 * dismisses; it then creates and shows the dialog at once. Setters change views or listeners at
 * any time after construction. Listeners are read at click time, so ones set after showing still
 * apply, and getInputText reads the field's current text, typically from inside the OK listener.
 */
package com.cylavik.im.main.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;

public class InputDialog {

    private Context context;
    private AlertDialog dialog;
    private View contentView;
    private ImageView titleImage;
    private TextView titleView;
    private EditText inputEdit;
    private TextView okView;
    private TextView cancelView;
    /**
     * Default for the dialog built in createDialog; setCancelable keeps this value in step with
     * the live dialog.
     */
    private boolean cancelable = true;
    private View.OnClickListener cancelListener;
    private View.OnClickListener okListener;

    public InputDialog(Context context) {
        this.context = context;
        initViews(context);
        createDialog(context);
    }

    private void createDialog(Context context) {
        // show() comes before the window changes and setContentView, because an AlertDialog builds
        // its window content on first show; the custom view then replaces the default layout.
        dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
        dialog.setCancelable(cancelable);
        dialog.show();
        // Adds 20 dp of padding on the left and right of the window.
        dialog.getWindow().getDecorView().setPadding(dpToPx(20), 0, dpToPx(20), 0);
        // Let the soft keyboard show up for the input field
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // No cancel callback is registered
            }
        });
        dialog.setContentView(contentView);
    }

    /**
     * Pixels per dp on the current display; a density of 2.0 means 1 dp is 2 px.
     */
    private float getDensity() {
        return context.getResources().getDisplayMetrics().density;
    }

    private void initViews(final Context context) {
        // Inflated with no parent, so the root's layout params are not applied until it becomes
        // the dialog content.
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_input_dialog, null);
        titleImage = (ImageView) contentView.findViewById(R.id.title_image);
        titleView = (TextView) contentView.findViewById(R.id.dialog_title_tv);
        inputEdit = (EditText) contentView.findViewById(R.id.dialog_input_et);
        cancelView = (TextView) contentView.findViewById(R.id.dialog_cancel_tv);
        okView = (TextView) contentView.findViewById(R.id.dialog_ok_tv);
        // Must run after the lookups above, because it checks the button views for null.
        bindClickListeners();
    }

    private void bindClickListeners() {
        if (cancelView != null) {
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(v);
                    }
                    // Dismisses after the listener runs, even when no listener is set, so the
                    // listener can still read the input.
                    dialog.dismiss();
                }
            });
        }
        if (okView != null) {
            okView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (okListener != null) {
                        okListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast truncates; with density 2.625, 20
     * dp gives 52.5 + 0.5 = 53.0, which is 53 px.
     */
    public int dpToPx(int dp) {
        float density = getDensity();
        return (int) (dp * density + 0.5);
    }

    /**
     * Returns an empty string rather than null when the layout has no input field.
     */
    public String getInputText() {
        if (inputEdit != null) {
            return inputEdit.getText().toString();
        } else {
            return "";
        }
    }

    public void setCancelable(boolean cancelable) {
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        this.cancelable = cancelable;
    }

    /**
     * Replaces every existing filter on the field with a single length limit.
     */
    public void setMaxLength(int maxLength) {
        if (inputEdit != null) {
            InputFilter inputFilter = new InputFilter.LengthFilter(maxLength);
            InputFilter[] filters = {inputFilter};
            inputEdit.setFilters(filters);
        }
    }

    public void setOkClickListener(View.OnClickListener okClickListener) {
        this.okListener = okClickListener;
    }

    public void setOkText(CharSequence text) {
        if (okView != null) {
            okView.setText(text);
        }
    }

    public void setOkTextColor(String color) {
        if (okView != null) {
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such
            // as one without a leading '#'.
            okView.setTextColor(Color.parseColor(color));
        }
    }

    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
        }
    }

    public void setTitleImage(int resId) {
        if (titleImage != null) {
            titleImage.setImageResource(resId);
        }
    }

    /**
     * Shows the dialog again after a dismiss, and creates a fresh one only when none exists.
     */
    public void show() {
        if (dialog == null) {
            createDialog(context);
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public interface OnCancelListener {
    }

}
