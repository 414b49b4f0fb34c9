/*
 * A dialog that configures itself instead of using a separate builder. The setters store text,
 * listeners and a message colour on the instance and return it for chaining. createDialog()
 * inflates the layout, keeps references to its views and calls refreshView(), which shows or hides
 * the title and buttons and wires click handlers from the stored fields. The setters must run
 * before createDialog() or be followed by another refreshView() call, because setting a field
 * alone does not touch the views.
 */
package com.cylavik.im.main.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.newVersion.utils.StringUtil;

public class IconCustomDialog extends Dialog {
    /**
     * Kept so that the int overloads can resolve string resources and createDialog() can obtain a
     * LayoutInflater.
     */
    private Context context;
    private String title;
    private CharSequence message;
    private String confirmBtnText;
    private String cancelBtntext;
    private String neutralBtntext;
    private android.content.DialogInterface.OnClickListener confirmBtnClickListener;
    private android.content.DialogInterface.OnClickListener cancelBtnClickListener;
    private android.content.DialogInterface.OnClickListener neutralBtnClickListener;
    /**
     * These view references are null until createDialog() fills them, so refreshView() must not
     * run before it.
     */
    private TextView titleView;
    private TextView messageView;
    private Button confirmBtn;
    private Button neutralBtn;
    private Button cancelBtn;
    private View contentView;
    private int messageColor;

    public IconCustomDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public IconCustomDialog setTitle(String title) {
        this.title = title;
        return this;
    }

    public IconCustomDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /**
     * The resource text is cast to String when it is loaded, so the stored message has no styling.
     */
    public IconCustomDialog setMessage(int stringId) {
        this.message = (String) context.getText(stringId);
        return this;
    }

    /**
     * Set the positive button resource and it's listener
     *
     * @param confirmBtnText
     * @param listener
     * @return
     */
    public IconCustomDialog setPositiveButton(String confirmBtnText, android.content.DialogInterface.OnClickListener listener) {
        this.confirmBtnText = confirmBtnText;
        this.confirmBtnClickListener = listener;
        return this;
    }

    /**
     * Set the positive button text and it's listener
     *
     * @param confirmBtnTextId
     * @param listener
     * @return
     */
    public IconCustomDialog setPositiveButton(int confirmBtnTextId, android.content.DialogInterface.OnClickListener listener) {
        this.confirmBtnText = (String) context.getText(confirmBtnTextId);
        this.confirmBtnClickListener = listener;
        return this;
    }

    /**
     * Set the neutral button resource and it's listener
     *
     * @param cancelNtnText
     * @param listener
     * @return
     */
    public IconCustomDialog setNeutralButton(String cancelNtnText, android.content.DialogInterface.OnClickListener listener) {
        this.neutralBtntext = cancelNtnText;
        this.neutralBtnClickListener = listener;
        return this;
    }

    /**
     * Set the neutral button text from resource and it's listener
     *
     * @param stringId
     * @param listener
     * @return
     */
    public IconCustomDialog setNeutralButton(int stringId,DialogInterface.OnClickListener listener) {
        this.neutralBtntext=(String)context.getText(stringId);
        this.neutralBtnClickListener = listener;
        return this;
    }



    /**
     * Set the negative button resource and it's listener
     *
     * @param cancelBtnText
     * @param listener
     * @return
     */
    public IconCustomDialog setNegativeButton(String cancelBtnText, android.content.DialogInterface.OnClickListener listener) {
        this.cancelBtntext = cancelBtnText;
        this.cancelBtnClickListener = listener;
        return this;
    }

    public IconCustomDialog setNegativeButton(int stringId, DialogInterface.OnClickListener listener){
        this.cancelBtntext=(String)context.getText(stringId);
        this.cancelBtnClickListener = listener;
        return this;
    }

    /**
     * Zero is treated as "no colour", so messageColor only changes the text colour when it is
     * non-zero.
     */
    public IconCustomDialog setMessageColor(int messageColor) {
        this.messageColor = messageColor;
        return this;
    }

    /**
     * The order matters: the layout is inflated and attached first, the views are looked up, and
     * only then does refreshView() apply the stored fields to them.
     */
    public IconCustomDialog createDialog() {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.iconcustomdialog, null);
        addContentView(contentView, new ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        // The width is the screen width minus 80dp, giving a margin on each side when the window
        // is centred horizontally.
        getWindow().getAttributes().width = DensityUtil.getScreenWidth() - DensityUtil.dpToPx(80);

        titleView = (TextView) contentView.findViewById(R.id.title);
        messageView = (TextView) contentView.findViewById(R.id.message);
        confirmBtn = (Button) contentView.findViewById(R.id.confirm_btn);
        neutralBtn = (Button) contentView.findViewById(R.id.neutral_btn);
        cancelBtn = (Button) contentView.findViewById(R.id.cancel_btn);
        setContentView(contentView);
        refreshView();
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Applies the current fields to the views each time it is called, replacing click listeners;
     * views it has already set to GONE are not made visible again, so removing a button is
     * permanent for this instance.
     */
    public void refreshView() {
        if (!StringUtil.isEmpty(title)) {
            titleView.setText(title);
            titleView.getPaint().setFakeBoldText(true);
            titleView.setVisibility(View.VISIBLE);
        } else {
            // Without a title, the message gets extra vertical padding in raw pixels, because
            // setPadding does not convert dp.
            messageView.setPadding(0, 14, 0, 10);
        }
        // Null or whitespace-only titles centre the message, which is checked separately from the
        // emptiness test above.
        if (title == null || title.trim().length() == 0) {
            messageView.setGravity(Gravity.CENTER);
        }
        // The neutral button needs all three texts; -3 is the value of
        // DialogInterface.BUTTON_NEUTRAL, so listeners can compare against that constant.
        if (neutralBtntext != null && confirmBtnText != null && cancelBtntext != null) {
            neutralBtn.setText(neutralBtntext);
            if (neutralBtnClickListener != null) {
                neutralBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The listener receives this dialog but must dismiss it itself; only the
                        // no-listener branch dismisses automatically.
                        neutralBtnClickListener.onClick(IconCustomDialog.this, -3);
                    }
                });
            } else {
                neutralBtn.setOnClickListener(new View.OnClickListener() {
                  public void onClick(View v) {
                    IconCustomDialog.this.dismiss();
                    }
                });
            }
        } else {
            this.neutralBtn.setVisibility(View.GONE);
            contentView.findViewById(R.id.single_line).setVisibility(View.GONE);
        }

        if (confirmBtnText != null) {
            confirmBtn.setText(confirmBtnText);
            if (confirmBtnClickListener != null) {
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        confirmBtnClickListener.onClick(IconCustomDialog.this, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                confirmBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        IconCustomDialog.this.dismiss();
                    }
                });
            }
        } else {
            // With no confirm text, confirm and its divider disappear and cancel takes the
            // single-button background; the cancel block below can still hide cancel as well.
            confirmBtn.setVisibility(View.GONE);
            contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
            cancelBtn.setBackgroundResource(R.drawable.single_btn_select);
        }

        if (cancelBtntext != null) {
            cancelBtn.setText(cancelBtntext);
            if (cancelBtnClickListener != null) {
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        cancelBtnClickListener.onClick(IconCustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        IconCustomDialog.this.dismiss();
                    }
                });
            }
        } else {
            cancelBtn.setVisibility(View.GONE);
            contentView.findViewById(R.id.second_line).setVisibility(View.GONE);
            // Mirrors the confirm branch: a lone confirm button gets the single-button background
            // and the second_line divider is hidden.
            confirmBtn.setBackgroundResource(R.drawable.single_btn_select);
        }

        // A null message leaves the message view as inflated, and the colour is applied only
        // together with a message.
        if (message != null) {
            messageView.setText(message);
            if (messageColor != 0) {
                messageView.setTextColor(messageColor);
            }
        }
    }
}
