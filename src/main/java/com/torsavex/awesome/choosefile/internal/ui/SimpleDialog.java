/*
 * Builds a no-title, non-cancelable dialog from the choosefile_dialog layout. The Builder collects
 * the title, a plain or HTML message, and the button texts, colors and listeners. create()
 * inflates the layout, applies them, and chooses between a single-button panel and a left/right
 * panel. Every button is wired through DialogClickListener, which dismisses the dialog before
 * running the caller's listener. htmlText prepares HTML text for a TextView and routes span tags
 * to CustomTagHandler.
 */
package com.torsavex.awesome.choosefile.internal.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.torsavex.awesome.choosefile.R;
import com.torsavex.awesome.choosefile.internal.utils.CustomTagHandler;
import com.torsavex.awesome.choosefile.internal.utils.UIUtils;

public class SimpleDialog extends Dialog {

    protected SimpleDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * 为弹窗的TextView添加内容
     *
     * @param textView    弹窗的TextView
     * @param htmlContent html文本或者String文本
     */
    public static void htmlText(TextView textView, String htmlContent) {
        // Restores < and > from the literal u003C and u003E texts so they parse as tags;
        // htmlContent must not be null, since replace runs before the emptiness check.
        String content = htmlContent.replace("u003C", "<");
        content = content.replace("u003E", ">");

        if (!TextUtils.isEmpty(content)) {
            // 只要改<span,后面标签不做处理
            content = content.replaceAll("<span", "<newcarspan");
            // Closing tags are renamed too so each newcarspan opening has a matching close;
            // Html.fromHtml hands tags it does not know, such as newcarspan, to the tag handler,
            // which receives the TextView's current text colors.
            content = content.replaceAll("</span", "</newcarspan");
            Spanned spanned = Html.fromHtml(content, null,
                    new CustomTagHandler(textView.getTextColors()));
            textView.setText(spanned);
        } else {
            textView.setText("");
        }
    }

    /**
     * oneButton is fixed when the Builder is made; the other fields stay null or false until set,
     * and create() treats an empty text or color as keeping the layout's default.
     */
    public static class Builder {
        private final Context context;

        private String title;
        private String message;
        private String htmlMessage;
        private boolean showClose;
        private final boolean oneButton;
        private String oneButtonText;
        private View.OnClickListener oneButtonListener;
        private String leftButtonText;
        private View.OnClickListener leftListener;
        private String rightButtonText;
        private String leftButtonColor;
        private View.OnClickListener rightListener;
        private String rightButtonColor;
        private View.OnClickListener closeListener;
        private String oneButtonColor;

        public Builder(Context context, boolean oneButton) {
            this.context = context;
            this.oneButton = oneButton;
        }

        /**
         * Each call makes a new dialog and does not show it, so the caller calls show() on the
         * result.
         */
        public SimpleDialog create() {
            final SimpleDialog dialog = new SimpleDialog(context);
            Window window = dialog.getWindow();
            // A window feature must be requested before setContentView adds content, otherwise
            // Android throws, so this order must stay.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the layout's own background visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.choosefile_dialog);
            final WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            // With both flags off, back presses and outside taps leave the dialog open; its
            // buttons close it through DialogClickListener.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView t = (TextView) dialog.findViewById(R.id.title);
            TextView m = (TextView) dialog.findViewById(R.id.message);
            ImageView closeBtn = (ImageView) dialog.findViewById(R.id.ivCloseBtn);
            t.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            t.setText(title);
            // A plain message wins over htmlMessage; with neither, the message view is removed
            // from the layout.
            if (!TextUtils.isEmpty(message)) {
                m.setText(message);
            } else if (!TextUtils.isEmpty(htmlMessage)) {
                htmlText(m, htmlMessage);
            } else {
                m.setVisibility(View.GONE);
            }

            LinearLayout.LayoutParams tep = (LinearLayout.LayoutParams) t.getLayoutParams();
            // The title's top margin depends on the close icon: 0dp when it is shown, 26dp
            // otherwise, converted to pixels for the current density.
            if (showClose) {
                tep.topMargin = UIUtils.dp2px(context, 0.0F);
            } else {
                tep.topMargin = UIUtils.dp2px(context, 26.0F);
            }
            t.setLayoutParams(tep);

            LinearLayout.LayoutParams mep = (LinearLayout.LayoutParams) m.getLayoutParams();
            // With no title the message moves down to 32dp from the top; below a visible title it
            // gets 12dp.
            if (t.getVisibility() == View.GONE) {
                mep.topMargin = UIUtils.dp2px(context, 32.0F);
            } else {
                mep.topMargin = UIUtils.dp2px(context, 12.0F);
            }
            m.setLayoutParams(mep);

            closeBtn.setVisibility(showClose ? View.VISIBLE : View.GONE);
            // The close icon is clickable only when shown; without a close listener a tap still
            // dismisses the dialog.
            closeBtn.setOnClickListener(showClose ? new DialogClickListener(dialog, closeListener) : null);

            if (oneButton) {
                dialog.findViewById(R.id.two_btn_panel).setVisibility(View.GONE);
                dialog.findViewById(R.id.one_btn_panel).setVisibility(View.VISIBLE);
                TextView oneBtn = (TextView) dialog.findViewById(R.id.one_btn);
                if (!TextUtils.isEmpty(oneButtonText)) {
                    oneBtn.setText(oneButtonText);
                }
                // Color.parseColor throws IllegalArgumentException for an unparsable string such
                // as "#12", and the empty catch then keeps the layout's text color; "#FF3B30" is
                // applied.
                try {
                    if (!TextUtils.isEmpty(oneButtonColor)) {
                        oneBtn.setTextColor(Color.parseColor(oneButtonColor));
                    }
                } catch (Exception e) {
                }
                oneBtn.setOnClickListener(new DialogClickListener(dialog, oneButtonListener));
            } else {
                // Two buttons are shown only when both texts are set; otherwise the layout
                // collapses to the single button.
                if (TextUtils.isEmpty(leftButtonText) || TextUtils.isEmpty(rightButtonText)) {
                    // only one of the two buttons has text: show it as a single button
                    String btnText = TextUtils.isEmpty(leftButtonText) ? rightButtonText : leftButtonText;
                    // If both texts are empty, the layout's default button text is kept. The
                    // single button fires the listener of the side whose text it shows, or
                    // oneButtonListener when that side has none.
                    String btnColor = TextUtils.isEmpty(leftButtonColor) ? rightButtonColor : leftButtonColor;
                    dialog.findViewById(R.id.two_btn_panel).setVisibility(View.GONE);
                    dialog.findViewById(R.id.one_btn_panel).setVisibility(View.VISIBLE);
                    TextView oneBtn = (TextView) dialog.findViewById(R.id.one_btn);
                    if (!TextUtils.isEmpty(btnText)) {
                        oneBtn.setText(btnText);
                    }
                    try {
                        if (!TextUtils.isEmpty(btnColor)) {
                            oneBtn.setTextColor(Color.parseColor(btnColor));
                        }
                    } catch (Exception e) {
                    }
                    View.OnClickListener btnListener = TextUtils.isEmpty(leftButtonText) ? rightListener : leftListener;
                    oneBtn.setOnClickListener(new DialogClickListener(dialog, btnListener != null ? btnListener : oneButtonListener));
                } else {
                    dialog.findViewById(R.id.two_btn_panel).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.one_btn_panel).setVisibility(View.GONE);
                }
                // The left and right buttons are filled even when their panel is hidden; each
                // empty text or color keeps the layout default, and colors are parsed as for the
                // single button.
                TextView leftBtn = (TextView) dialog.findViewById(R.id.left_btn);
                TextView rightBtn = (TextView) dialog.findViewById(R.id.right_btn);
                if (!TextUtils.isEmpty(leftButtonText)) {
                    leftBtn.setText(leftButtonText);
                }
                if (!TextUtils.isEmpty(rightButtonText)) {
                    rightBtn.setText(rightButtonText);
                }
                try {
                    if (!TextUtils.isEmpty(rightButtonColor)) {
                        rightBtn.setTextColor(Color.parseColor(rightButtonColor));
                    }
                } catch (Exception e) {
                }
                try {
                    if (!TextUtils.isEmpty(leftButtonColor)) {
                        leftBtn.setTextColor(Color.parseColor(leftButtonColor));
                    }
                } catch (Exception e) {
                }

                // Each listener is wrapped so a tap dismisses the dialog first, and a null
                // listener just dismisses. In this path the close icon gets its listener whatever
                // showClose is, but it stays hidden when showClose is false.
                leftBtn.setOnClickListener(new DialogClickListener(dialog, leftListener));
                rightBtn.setOnClickListener(new DialogClickListener(dialog, rightListener));
                closeBtn.setOnClickListener(new DialogClickListener(dialog, closeListener));
            }

            return dialog;
        }

        /**
         * Returns the same Builder so calls can be chained before create().
         */
        public Builder setOneButtonListener(View.OnClickListener listener) {
            oneButtonListener = listener;
            return this;
        }

        public Builder setLeftListener(View.OnClickListener listener) {
            leftListener = listener;
            return this;
        }


        /**
         * Takes precedence over any HTML message in create().
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }


        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Wraps a caller's listener so the dialog is dismissed before that listener runs; the listener
     * gets the clicked view, and a null listener just dismisses.
     */
    private static class DialogClickListener implements View.OnClickListener {
        final View.OnClickListener listener;
        final Dialog dialog;

        DialogClickListener(Dialog dialog, View.OnClickListener listener) {
            this.dialog = dialog;
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }
}
