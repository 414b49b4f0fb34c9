/*
 * Shows a centred confirmation dialog with a title, a message, and OK and cancel buttons; the user
 * cannot dismiss it with back, outside taps or cancellation. Callers set the texts and the
 * listener through the setters before showing it. onCreateView inflates the layout, finds the
 * views, wires the buttons and applies the texts through initText. OK calls the listener and then
 * dismisses, while cancel dismisses first and then calls the listener.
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

public class ConfirmMessageDialog extends DialogFragment {

    /**
     * Read once from AQVideoRecordManager when the dialog object is constructed, so a later theme
     * change does not recolor an existing dialog.
     */
    @ColorInt
    private int okTitleColor = AQVideoRecordManager.getThemeColorInt();

    private TextView titleText;
    private TextView messageText;
    private TextView cancelText;
    private TextView okText;

    private String title;
    private String message;
    private String okTitle;
    private String cancelTitle;

    private OkCancelListener listener;

    /**
     * Needs the views to be found first, which is why it runs last in onCreateView. An empty title
     * hides the title view; an empty message or button title leaves the layout's own text in
     * place.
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
        if (!TextUtils.isEmpty(cancelTitle)) {
            cancelText.setText(cancelTitle);
        }
        if (!TextUtils.isEmpty(okTitle)) {
            okText.setText(okTitle);
        }

        okText.setTextColor(okTitleColor);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created, to take effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.VideoRecordDialog);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm,container,false);

        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {

            }
        });

        // Returning true consumes the back key, so back never closes the dialog; other keys fall
        // through to default handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });

        titleText = view.findViewById(R.id.title);
        messageText = view.findViewById(R.id.message);
        cancelText = view.findViewById(R.id.cancel);
        okText = view.findViewById(R.id.ok);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismissAllowingStateLoss avoids the exception a plain dismiss throws once the
                // host's state has been saved.
                dismissAllowingStateLoss();
                if (listener != null) {
                    listener.cancel();
                }
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.ok();
                }
                dismissAllowingStateLoss();
            }
        });
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        initText();
        return view;
    }

    /**
     * The setters only take effect if called before the view is created, because initText is
     * applied just once in onCreateView.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCancelTitle(String cancelTitle) {
        this.cancelTitle = cancelTitle;
    }

    public void setOkTitle(String okTitle) {
        this.okTitle = okTitle;
    }

    public void setListener(OkCancelListener listener) {
        this.listener = listener;
    }
}
