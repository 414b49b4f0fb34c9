/*
 * Shows a centred, non-cancelable message dialog with a title, a message and a single OK button.
 * The texts and the listener are set through the setters before the dialog is shown, and are
 * applied once in onCreateView. Only the listener's ok method is used, and it is called before the
 * dialog dismisses itself.
 */
package com.torsavex.awesome.finance.aqvideo2.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.torsavex.awesome.finance.aqvideo2.AQVideoRecordManager;
import com.torsavex.awesome.finance.aqvideo2.R;
import com.torsavex.awesome.finance.aqvideo2.listener.OkCancelListener;

public class MessageDialog extends DialogFragment {

    /**
     * The theme color is taken from AQVideoRecordManager when the dialog is constructed and
     * applied to the OK text.
     */
    @ColorInt
    private int okTitleColor = AQVideoRecordManager.getThemeColorInt();

    private TextView titleText;
    private TextView messageText;
    private TextView okText;

    private String title;
    private String message;
    private String okTitle;

    private OkCancelListener listener;

    /**
     * Runs after the views are found. An empty title hides the title row, and an empty message or
     * OK title keeps the layout's default text.
     */
    private void initText() {
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(title);
        }
        if (!TextUtils.isEmpty(message)) {
            messageText.setText(message);
        }
        if (!TextUtils.isEmpty(okTitle)) {
            okText.setText(okTitle);
        }
        okText.setTextColor(okTitleColor);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate because the style must be in place before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VideoRecordDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_message,container,false);

        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });

        // Consumes back presses so they cannot close the dialog; together with the non-cancelable
        // settings below, the OK button is the user's way out.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.message);
        okText = view.findViewById(R.id.ok);
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.ok();
                }
                // Dismissal follows the listener call, so the listener runs while the dialog is
                // still showing.
                dismissAllowingStateLoss();
            }
        });
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        initText();
        return view;
    }

    /**
     * Like the other setters, this has no effect once the view exists, since the texts are applied
     * only in onCreateView.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setOkTitle(String okTitle) {
        this.okTitle = okTitle;
    }

    public void setListener(OkCancelListener listener) {
        this.listener = listener;
    }
}
