/*
 * Wraps an AlertDialog around an inflated one- or two-button layout and shows it as soon as it is
 * constructed. The constructors inflate the layout, find its views and wire the buttons, then
 * build and show the dialog. Setters called afterward therefore change a dialog already on screen.
 * Each button runs its optional listener and then dismisses, while a cancel by back press or
 * outside touch reaches the OnCancelListener instead. The view lookups return null for IDs the
 * layout lacks, and every setter checks for that.
 */
package com.cylavik.im.baselib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cylavik.im.baselib.R;

/**
 * Alert Dialog
 *
 */
public class CustomAlertDialog {

	private AlertDialog dialog;
	private View contentView;

	private TextView titleTextView;
	private View titleLine;
	private TextView contentTextView;
	private TextView cancelTextView;
	private TextView okTextView;

	/**
	 * Read at click time, so listeners set after construction still apply.
	 */
	private View.OnClickListener okListener;
	private View.OnClickListener cancelListener;

	/**
	 * Default is true; setCancelable() updates both this field and a live dialog.
	 */
	private boolean cancelable = true;
	private Style style;
	private Context context;
	private OnCancelListener onCancelListener;

	public enum Style {
		ONE_BUTTON, TWO_BUTTON
	}

	public CustomAlertDialog(Context context, Style style) {
		this.style = style;
		this.context = context;
		// initViews must come before showDialog, which installs contentView.
		initViews(this.context);
		showDialog(this.context);
	}

	private void showDialog(Context context) {
		dialog = new AlertDialog.Builder(context, R.style.MyDialog).create();
		dialog.setCancelable(cancelable);
		dialog.show();
		// The decor view gets 20 dp of left and right padding; the window exists only after
		// show(), so this step follows it.
		dialog.getWindow().getDecorView().setPadding(dpToPx(20), 0, dpToPx(20), 0);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (onCancelListener != null) {
					onCancelListener.onCancel();
				}
			}
		});
		// Applied after show(), once the dialog has built its window, so this view replaces the
		// builder's own layout.
		dialog.setContentView(contentView);
	}

	private float getDensity() {
		return context.getResources().getDisplayMetrics().density;
	}

	private void initViews(Context context) {
		// style must be non-null, because switching on a null enum throws NullPointerException.
		switch (style) {
			case ONE_BUTTON:
				contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_one_button, null);
				break;
			case TWO_BUTTON:
				contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_two_button, null);
				break;
		}

		titleTextView = (TextView) contentView.findViewById(R.id.dialog_title_tv);
		titleLine = contentView.findViewById(R.id.title_line);
		contentTextView = (TextView) contentView.findViewById(R.id.dialog_content_tv);
		cancelTextView = (TextView) contentView.findViewById(R.id.dialog_cancel_tv);
		okTextView = (TextView) contentView.findViewById(R.id.dialog_ok_tv);
		bindClickListeners();
	}

	private void bindClickListeners() {
		if (cancelTextView != null) {
			cancelTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (cancelListener != null) {
						cancelListener.onClick(view);
					}
					// Dismisses even when no listener is set, and only after the listener has run.
					dialog.dismiss();
				}
			});
		}
		if (okTextView != null) {
			okTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (okListener != null) {
						okListener.onClick(view);
					}
					dialog.dismiss();
				}
			});
		}
	}

	/**
	 * Convert Dp to Pixel
	 */
	public int dpToPx(int dp) {
		// Adding 0.5 rounds to the nearest pixel: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
		return (int) (dp * getDensity() + 0.5);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void setCancelable(boolean cancelable) {
		if (dialog != null) {
			dialog.setCancelable(cancelable);
		}
		// Also recorded in the field, which showDialog reads when it builds a dialog.
		this.cancelable = cancelable;
	}

	public void setContentResId(int resId) {
		if (contentTextView != null) {
			contentTextView.setText(resId);
		}
	}

	public void setContentText(CharSequence text) {
		if (contentTextView != null) {
			contentTextView.setText(text);
		}
	}

	public void setCancelListener(View.OnClickListener listener) {
		this.cancelListener = listener;
	}

	public void setCancelText(CharSequence text) {
		if (cancelTextView != null) {
			cancelTextView.setText(text);
		}
	}

	public void setOkListener(View.OnClickListener listener) {
		this.okListener = listener;
	}

	public void setOkResId(int resId) {
		if (okTextView != null) {
			okTextView.setText(resId);
		}
	}

	public void setOkText(CharSequence text) {
		if (okTextView != null) {
			okTextView.setText(text);
		}
	}

	public void setOkTextColor(String color) {
		if (okTextView != null) {
			// Color.parseColor takes forms such as #RRGGBB or #AARRGGBB and throws
			// IllegalArgumentException on anything it cannot parse.
			okTextView.setTextColor(Color.parseColor(color));
		}
	}

	public void setTitle(CharSequence text) {
		if (titleTextView != null) {
			titleTextView.setText(text);
			// An empty title leaves visibility unchanged; this never hides the view.
			if (!TextUtils.isEmpty(text)) {
				titleTextView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void showTitle() {
		if (titleTextView != null) {
			titleTextView.setVisibility(View.VISIBLE);
		}
		if (titleLine != null) {
			// Also reveals the divider line under the title.
			titleLine.setVisibility(View.VISIBLE);
		}
	}

	public interface OnCancelListener {
		void onCancel();
	}

	/**
	 * show popup dialog
	 */
	public void show() {
		// Both constructors create the dialog, so this normally just re-shows one that was
		// dismissed, keeping its content and listeners.
		if (dialog == null) {
			showDialog(context);
		} else {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}

	public CustomAlertDialog(Context context, Style style, OnCancelListener onCancelListener) {
		this.style = style;
		this.context = context;
		// Otherwise matches the two-argument constructor; the cancel callback wired in showDialog
		// reads this field when a cancel happens.
		this.onCancelListener = onCancelListener;
		initViews(this.context);
		showDialog(this.context);
	}
}
