/*
 * Builds a modal dialog from the web_dialog_simple layout with an optional title, a plain or HTML
 * message, an optional close icon, and either one button or a left/right pair. Builder collects
 * texts, colors and listeners through chained setters, and create reads them all in one pass to
 * set visibility, margins and handlers, so every setter must be called before create. Buttons and
 * the close icon get a DialogClickListener, which dismisses the dialog before calling the caller's
 * listener. htmlText renders message markup, renaming span tags so that they reach a custom tag
 * handler.
 */
package com.torsavex.awesome.hybrid.webview.expend;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 弹窗库
 *
 */
public class SimpleDialog extends Dialog {

    /**
     * Protected, so dialogs are obtained through Builder.create, which fills in the layout.
     */
    protected SimpleDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Fields left unset stay null. create treats null and empty strings alike and then keeps the
     * layout's own text or color.
     */
    public static class Builder {
        private View.OnClickListener leftListener;
        private View.OnClickListener rightListener;
        private View.OnClickListener closeListener;
        private View.OnClickListener oneBtnListener;
        private String message;
        private String title;
        private String leftBtnText;
        private String rightBtnText;
        private String oneBtnText;
        private String leftBtnColor;
        private String rightBtnColor;
        private String oneBtnColor;
        private final Context context;
        /**
         * Fixed at construction. True uses only the single-button panel and the one-button fields;
         * false uses the left and right fields.
         */
        private final boolean singleButton;
        private boolean closeButtonVisible;
        private String messageHtml;

        public Builder(Context context, boolean singleButton) {
            this.context = context;
            this.singleButton = singleButton;
        }

        public SimpleDialog create() {
            SimpleDialog dialog = new SimpleDialog(context);
            Window window = dialog.getWindow();
            // requestFeature has to run before setContentView, because the platform rejects
            // feature requests once content has been added. The transparent drawable removes the
            // default window background, so only the layout's own background shows.
            window.requestFeature(Window.FEATURE_NO_TITLE);
            window.setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setContentView(R.layout.web_dialog_simple);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // 点击外部和返回键无法关闭
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            TextView titleTextView = (TextView) dialog.findViewById(R.id.title);
            TextView messageTextView = (TextView) dialog.findViewById(R.id.message);
            ImageView iv = (ImageView) dialog.findViewById(R.id.ivCloseBtn);
            titleTextView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            titleTextView.setText(title);
            // Plain message text wins over HTML. When both are empty, the message view is hidden.
            if (!TextUtils.isEmpty(message)) {
                messageTextView.setText(message);
            } else if (!TextUtils.isEmpty(messageHtml)) {
                htmlText(messageTextView, messageHtml);
            } else {
                messageTextView.setVisibility(View.GONE);
            }

            // The title sits at 0 dp top margin when the close icon is shown and 26 dp otherwise.
            // The message then gets 32 dp when the title is hidden, or 12 dp below a visible
            // title.
            LinearLayout.LayoutParams lpTitle = (LinearLayout.LayoutParams) titleTextView.getLayoutParams();
            if (closeButtonVisible) {
                lpTitle.topMargin = Utils.dipToPx(context, 0);
            } else {
                lpTitle.topMargin = Utils.dipToPx(context, 26);
            }
            titleTextView.setLayoutParams(lpTitle);

            LinearLayout.LayoutParams lpContent = (LinearLayout.LayoutParams) messageTextView.getLayoutParams();
            if (titleTextView.getVisibility() == View.GONE) {
                lpContent.topMargin = Utils.dipToPx(context, 32);
            } else {
                lpContent.topMargin = Utils.dipToPx(context, 12);
            }
            messageTextView.setLayoutParams(lpContent);
            iv.setVisibility(closeButtonVisible ? View.VISIBLE : View.GONE);
            // When hidden, the icon gets no listener here.
            iv.setOnClickListener(closeButtonVisible ? new DialogClickListener(dialog, closeListener) : null);
            // Single-button mode ignores all left and right fields. Without oneBtnText, the
            // layout's default button text stays.
            if (singleButton) {
                dialog.findViewById(R.id.two_btn_panel).setVisibility(View.GONE);
                dialog.findViewById(R.id.one_btn_panel).setVisibility(View.VISIBLE);
                TextView oneBtn = (TextView) dialog.findViewById(R.id.one_btn);
                if (!TextUtils.isEmpty(oneBtnText)) {
                    oneBtn.setText(oneBtnText);
                }
                // Color.parseColor throws IllegalArgumentException on strings such as "red1". The
                // exception is swallowed and the button keeps its layout color; valid input looks
                // like "#FF3B30".
                try {
                    if (!TextUtils.isEmpty(oneBtnColor)) {
                        oneBtn.setTextColor(Color.parseColor(oneBtnColor));
                    }
                } catch (Exception ignored) {
                }
                oneBtn.setOnClickListener(new DialogClickListener(dialog, oneBtnListener));
            } else {
                // If either text is empty, the single panel shows whichever text exists,
                // preferring the left one. The same preference applies to color and click.
                if (TextUtils.isEmpty(leftBtnText) || TextUtils.isEmpty(rightBtnText)) {
                    // 只有一个按钮有文字时，用单按钮面板展示
                    String dstText = TextUtils.isEmpty(leftBtnText) ? rightBtnText : leftBtnText;
                    // Color falls back separately from text. Example: leftBtnText "OK",
                    // rightBtnText empty, leftBtnColor empty and rightBtnColor "#333333" show "OK"
                    // in #333333. With both texts empty, dstText is empty and the button keeps its
                    // layout text.
                    String dstColor = TextUtils.isEmpty(leftBtnColor) ? rightBtnColor : leftBtnColor;
                    dialog.findViewById(R.id.two_btn_panel).setVisibility(View.GONE);
                    dialog.findViewById(R.id.one_btn_panel).setVisibility(View.VISIBLE);
                    TextView oneBtn = (TextView) dialog.findViewById(R.id.one_btn);
                    if (!TextUtils.isEmpty(dstText)) {
                        oneBtn.setText(dstText);
                    }
                    try {
                        if (!TextUtils.isEmpty(dstColor)) {
                            oneBtn.setTextColor(Color.parseColor(dstColor));
                        }
                    } catch (Exception ignored) {
                    }
                    // Clicks here go to the listener of the side whose text is shown, or to the
                    // listener set with setOneBtnClickListener when that side has none.
                    View.OnClickListener dstListener = TextUtils.isEmpty(leftBtnText) ? rightListener : leftListener;
                    oneBtn.setOnClickListener(new DialogClickListener(dialog, dstListener != null ? dstListener : oneBtnListener));
                } else {
                    dialog.findViewById(R.id.two_btn_panel).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.one_btn_panel).setVisibility(View.GONE);
                }
                // The pair buttons are filled in even when the single panel is shown; that panel
                // is then hidden, so these values only matter in the two-button layout.
                TextView leftBtn = (TextView) dialog.findViewById(R.id.left_btn);
                TextView rightBtn = (TextView) dialog.findViewById(R.id.right_btn);
                if (!TextUtils.isEmpty(leftBtnText)) {
                    leftBtn.setText(leftBtnText);
                }

                if (!TextUtils.isEmpty(rightBtnText)) {
                    rightBtn.setText(rightBtnText);
                }

                try {
                    if (!TextUtils.isEmpty(rightBtnColor)) {
                        rightBtn.setTextColor(Color.parseColor(rightBtnColor));
                    }
                } catch (Exception ignored) {
                    // 获取不到color时，忽略
                }
                try {
                    if (!TextUtils.isEmpty(leftBtnColor)) {
                        leftBtn.setTextColor(Color.parseColor(leftBtnColor));
                    }
                } catch (Exception ignored) {
                    // 获取不到color时，忽略
                }
                leftBtn.setOnClickListener(new DialogClickListener(dialog, leftListener));
                rightBtn.setOnClickListener(new DialogClickListener(dialog, rightListener));
                // This replaces the listener set earlier, so in this mode the close icon forwards
                // closeListener even when closeButtonVisible is false; the icon stays hidden in
                // that case.
                iv.setOnClickListener(new DialogClickListener(dialog, closeListener));
            }
            return dialog;
        }

        public Builder setCloseClickListener(View.OnClickListener closeListener) {
            this.closeListener = closeListener;
            return this;
        }

        public Builder setOneBtnColor(String oneBtnColor) {
            this.oneBtnColor = oneBtnColor;
            return this;
        }

        public Builder setOneBtnClickListener(View.OnClickListener oneBtnListener) {
            this.oneBtnListener = oneBtnListener;
            return this;
        }

        public Builder setOneBtnText(String oneBtnText) {
            this.oneBtnText = oneBtnText;
            return this;
        }

        public Builder setMessageHtml(String messageHtml) {
            this.messageHtml = messageHtml;
            return this;
        }

        public Builder setLeftBtnColor(String leftBtnColor) {
            this.leftBtnColor = leftBtnColor;
            return this;
        }

        public Builder setLeftClickListener(View.OnClickListener leftListener) {
            this.leftListener = leftListener;
            return this;
        }

        public Builder setLeftBtnText(String leftBtnText) {
            this.leftBtnText = leftBtnText;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRightBtnText(String rightBtnText) {
            this.rightBtnText = rightBtnText;
            return this;
        }

        public Builder setRightClickListener(View.OnClickListener rightListener) {
            this.rightListener = rightListener;
            return this;
        }

        public Builder setRightBtnColor(String rightBtnColor) {
            this.rightBtnColor = rightBtnColor;
            return this;
        }

        public Builder setCloseButtonVisible(boolean closeButtonVisible) {
            this.closeButtonVisible = closeButtonVisible;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
    }

    /**
     * Dismisses before forwarding, so the caller's listener runs with the dialog already closing.
     * A null listener only dismisses.
     */
    private static class DialogClickListener implements View.OnClickListener {
        final Dialog dialog;
        final View.OnClickListener clickListener;

        DialogClickListener(Dialog dialog, View.OnClickListener clickListener) {
            this.dialog = dialog;
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }
    }

    /**
     * Literal "u003C" and "u003E" sequences become angle brackets, then span tags are renamed to
     * newcarspan. Html.fromHtml does not handle that tag itself, so it goes to CustomTagHandler,
     * which receives the view's current text colors; no image getter is passed. Example:
     * "u003Cspanu003Ehiu003C/spanu003E" becomes "<newcarspan>hi</newcarspan>". A string left empty
     * is shown as empty text.
     */
    public static void htmlText(TextView view, String htmlText) {
        // 将u003C换成< ，将u003E换成>
        String htmlStr = htmlText;
        htmlStr = htmlStr.replace("u003C", "<").replace("u003E", ">");
        if (!TextUtils.isEmpty(htmlStr)) {
            // replaceAll takes a regex, but these patterns contain no special characters, so they
            // match literally. Closing tags are renamed too, so each pair stays matched.
            htmlStr = htmlStr.replaceAll("<span", "<newcarspan").replaceAll("</span", "</newcarspan");

            Spanned text = Html.fromHtml(htmlStr, null, new CustomTagHandler(view.getTextColors()));
            view.setText(text);
        } else {
            view.setText("");
        }
    }
}
