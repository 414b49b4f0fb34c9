/*
 * Builds a centred alert-style dialog with a title, a message or custom body, and up to three
 * buttons. The nested Builder stores text and listeners, and createDialog() inflates the layout
 * and applies them in a fixed order: title, neutral button, confirm button, cancel button, body,
 * dismiss listener. Each button that has no text is hidden along with its divider, and the
 * remaining single button switches to a one-button background. The built dialog is kept in the
 * Builder so that its dismiss() and the click handlers can reach it.
 */
package com.cylavik.im.main.newVersion.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.DensityUtil;

public class CustomDialog extends Dialog{

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Helper class for creating a custom dialog
     */
    public static class Builder {

        private Context context;
        private String title;
        private CharSequence message;
        private String confirmBtnText;
        private String cancelBtnText;
        private String neutralBtnText;
        private boolean parseMessage;
        private OnClickListener confirmBtnClickListener;
        private OnClickListener cancelBtnClickListener;
        private OnClickListener neutralBtnClickListener;
        private OnDismissListener dismissListener;
        private View customView;
        /**
         * Null until createDialog() runs; the click handlers read this field when clicked, so they
         * act on the dialog from the latest createDialog() call.
         */
        CustomDialog dialog;
        /**
         * Zero means no colour was chosen, which also means a fully transparent colour (0) cannot
         * be applied to the message.
         */
        private int messageColor;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         *
         * @param message
         * @return
         */
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        /**
         * With parsing on, the message is converted to a String and passed through
         * CommonUtil.fromHtml before display, so any spans already on a CharSequence message are
         * lost.
         */
        public Builder enableMessageParsing() {
            this.parseMessage = true;
            return this;
        }

        /**
         * Set the Dialog title from String
         *
         * @param title
         * @return
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         *
         * @param confirmBtnText
         * @param listener
         * @return
         */
        public Builder setPositiveButton(String confirmBtnText, OnClickListener listener) {
            this.confirmBtnText = confirmBtnText;
            this.confirmBtnClickListener = listener;
            return this;
        }

        /**
         * Only valid after createDialog(); before that the dialog field is null and this call
         * throws a NullPointerException.
         */
        public void dismiss() {
            dialog.dismiss();
        }

        /**
         * Set the negative button resource and it's listener
         *
         * @param cancelBtnText
         * @param listener
         * @return
         */
        public Builder setNegativeButton(String cancelBtnText, OnClickListener listener) {
            this.cancelBtnText = cancelBtnText;
            this.cancelBtnClickListener = listener;
            return this;
        }

        public CustomDialog createDialog() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            dialog = new CustomDialog(context, R.style.mystyle);
            View layout = inflater.inflate(R.layout.customdialog, null);//不要window 大小
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // The 280dp width is written into the window's existing attributes object rather than
            // through setAttributes.
            dialog.getWindow().getAttributes().width = DensityUtil.dpToPx(280);//设置宽度

            // set the dialog title
            if (TextUtils.isEmpty(title)) {
                TextView tx = ((TextView) layout.findViewById(R.id.message));
                tx.setGravity(Gravity.CENTER);
            } else {
                ((TextView) layout.findViewById(R.id.title)).setText(title);//使字体加粗
                ((TextView) layout.findViewById(R.id.title)).getPaint().setFakeBoldText(true);
                layout.findViewById(R.id.title).setVisibility(View.VISIBLE);
            }
            // set the neutral button
            if (cancelBtnText != null && confirmBtnText != null && neutralBtnText != null) {
                Button btn = (Button) layout.findViewById(R.id.neutral_btn);
                btn.setText(neutralBtnText);
                if (neutralBtnClickListener != null) {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // As with the other buttons, a supplied listener receives the dialog
                            // but the dialog stays open unless the listener dismisses it.
                            neutralBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
                        }
                    });
                } else {
                    ((Button) layout.findViewById(R.id.neutral_btn)).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                layout.findViewById(R.id.neutral_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.single_line).setVisibility(View.GONE);
            }

            // set the confirm button
            if (confirmBtnText != null) {
                Button btn = (Button) layout.findViewById(R.id.confirm_btn);
                btn.setText(confirmBtnText);
                if (confirmBtnClickListener != null) {
                    layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            confirmBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                } else {
                    layout.findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no confirm button just set the visibility to GONE
                layout.findViewById(R.id.confirm_btn).setVisibility(View.GONE);
                // With confirm gone, the cancel button stands alone and takes the single-button
                // background; if cancel is also missing, both are hidden and this background goes
                // unseen.
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                layout.findViewById(R.id.cancel_btn).setBackgroundResource(R.drawable.single_btn_select);
            }

            // set the cancel button
            if (cancelBtnText != null) {
                Button btn = (Button) layout.findViewById(R.id.cancel_btn);
                btn.setText(cancelBtnText);
                if (cancelBtnClickListener != null) {
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            cancelBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                } else {
                    layout.findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // if no cancel button just set the visibility to GONE
                layout.findViewById(R.id.cancel_btn).setVisibility(View.GONE);
                layout.findViewById(R.id.second_line).setVisibility(View.GONE);
                // The cancel branch runs after the confirm branch, so when both texts are null it
                // leaves both buttons hidden.
                layout.findViewById(R.id.confirm_btn).setBackgroundResource(R.drawable.single_btn_select);
            }

            if (message != null) {
                // Parsing applies only to the message path; a custom view is used only when no
                // message is set at all, even an empty one.
                if (parseMessage) {
                    ((TextView) layout.findViewById(R.id.message)).setText(CommonUtil.fromHtml(message.toString()));
                } else {
                    ((TextView) layout.findViewById(R.id.message)).setText(message);
                }
                if (messageColor != 0) {
                    ((TextView) layout.findViewById(R.id.message)).setTextColor(messageColor);
                }
            } else if (customView != null) {
                // if no message set
                // add the custom view to the dialog body
                ((LinearLayout) layout.findViewById(R.id.layout)).removeAllViews();
                ((LinearLayout) layout.findViewById(R.id.layout)).addView(customView,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // The wrapper reads dismissListener when the dialog is dismissed, not when it is
            // built, and passes on the DialogInterface it receives.
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                }
            });
            dialog.setContentView(layout);
            return dialog;
       }

    }
}
