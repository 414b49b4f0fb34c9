/*
 * Builds and shows the app's dialogs through static helpers: progress and loading spinners,
 * confirm and alert prompts, a conversation options sheet, forward previews, guide images and an
 * animated medal popup. Each show method inflates a layout, fills its views, creates the dialog,
 * attaches the click listeners and calls show itself, so callers pass only data and Runnable
 * callbacks. Most confirm-style buttons dismiss the dialog first and then run the given task when
 * it is non-null. The progress and loading helpers return their dialog so the caller can close it
 * later, for example through dismissProgressDialog or dismissAlertDialog, which act only on
 * dialogs that are still showing.
 */
package com.cylavik.im.main.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cylavik.im.baselib.widget.CustomDialog;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.msg.DBMsgHelper;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.tencent.mars.xlog.Log;

import java.util.List;

public class GGDialog {

	private static final String TAG = "GGDialog";

	/**
	 * Exposes the log tag to other classes in this package; ParseCountClickListener logs its parse
	 * failures under it.
	 */
	static String getTag() {
		return TAG;
	}

	/**
	 * Shows a spinner-only progress dialog built by createProgressDialog and returns it so the
	 * caller can close it later.
	 */
	public static ProgressDialog showProgressDialog(Context context, boolean cancelable) {
		ProgressDialog progressDialog = createProgressDialog(context, cancelable);

		View view = View.inflate(context,R.layout.progress_bar, null);
		ProgressBar mPb = view.findViewById(R.id.progress_bar);
		mPb.setVisibility(View.VISIBLE);
		// The custom layout is set after show(), so it replaces the content that ProgressDialog
		// installs when it is first created; setting it before show would be overwritten.
		progressDialog.show();
		progressDialog.setContentView(view);

		return progressDialog;
	}

	/**
	 * Same flow as showProgressDialog but with the progress_bar_text layout; a null or empty
	 * tvText leaves the layout's own text in place.
	 */
	public static ProgressDialog showProgressDialogWithText(Context context, boolean cancelable, String tvText) {
		ProgressDialog progressDialog = createProgressDialog(context, cancelable);

		View view = View.inflate(context,R.layout.progress_bar_text, null);
		TextView mTvText = view.findViewById(R.id.tv_pb_text);
		if (!TextUtils.isEmpty(tvText)) {
			mTvText.setText(tvText);
		}

		ProgressBar mPb = view.findViewById(R.id.progress_bar);
		mPb.setVisibility(View.VISIBLE);
		progressDialog.show();
		progressDialog.setContentView(view);

		return progressDialog;
	}

	/**
	 * Creates the dialog without showing it: indeterminate, styled with CustomProgressDialog, and
	 * with the cancelable flag applied to both back press and outside touch, so cancelable=false
	 * leaves it closable only from code.
	 */
	public static ProgressDialog createProgressDialog(Context context, boolean cancelable) {
		ProgressDialog progressDialog = new ProgressDialog(context, R.style.CustomProgressDialog);
		boolean realCancelable = cancelable;
		progressDialog.setCancelable(realCancelable);
		progressDialog.setIndeterminate(true);
		progressDialog.setCanceledOnTouchOutside(realCancelable);
		return progressDialog;
	}

    /**
     * Shows contentView in a transparent dialog whose close button may animate the medal before
     * dismissing. When activity.mCurPosition is 0 and mHomeFragment.firstMedalImg is non-null, a
     * click fades bgView out over 1800 ms, then moves and shrinks medalImageView onto that image's
     * centre over 2000 ms, and dismisses only when that ends; otherwise it dismisses at once.
     */
    public static void showMedalAnimationDialog(Context context, View contentView, View bgView, ImageView cancelBtn, ImageView medalImageView,MainActivity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(context, R.style.TransparentDialogTheme)
                .setCancelable(true)
				.setView(contentView).create();

		// Outside touches will not close it, but back press still can because cancelable is true,
		// and that path skips the medal animation.
		dialog.setCanceledOnTouchOutside(false);

        Window window = dialog.getWindow();

		if (window != null) {
			View decorView = window.getDecorView();
			// Lets the content lay out behind the system bars while keeping their insets stable,
			// so the transparent dialog can cover the whole screen.
			int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
			decorView.setSystemUiVisibility(option);
		}
		cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is clicked, not when the dialog opens, so the current
                // position and target view are the ones used.
                View descView = activity.mHomeFragment.firstMedalImg;
                // The target image is made invisible for the whole animation and shown again in
                // the final end listener, so the flying medal appears to turn into it.
                if (descView != null && activity.mCurPosition == 0) {
                    //获取奖章描述位置
                    descView.setVisibility(View.INVISIBLE);
                    //底图消失
                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(bgView,"alpha",1.0F,0.0F);
                    objectAnimator.setDuration(1800);
                    objectAnimator.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            //获取奖章位置
                            int[] loc1 = new int[2];
                            // Centres are screen coordinates: the top-left from
                            // getLocationOnScreen plus half the width and height. Example: a
                            // 200x200 medal at (440, 800) has its centre at (540, 900).
                            medalImageView.getLocationOnScreen(loc1);
                            int indX = loc1[0];
                            int indY = loc1[1];
                            indX = indX + medalImageView.getWidth()/2;
                            indY = indY + medalImageView.getHeight()/2;
                            //描述位置
                            int[] loc2 = new int[2];
                            descView.getLocationOnScreen(loc2);
                            int desX = loc2[0];
                            int desY = loc2[1];
                            desX = desX + descView.getWidth()/2;
                            desY = desY + descView.getHeight()/2;
                            //动画移动到描述位置
                            ObjectAnimator moveAnimX = ObjectAnimator.ofFloat(medalImageView,"translationX",1.0F,desX - indX);
                            ObjectAnimator moveAnimY = ObjectAnimator.ofFloat(medalImageView,"translationY",1.0F,desY - indY);
                            // Both scale animators share one end factor, so the medal shrinks
                            // uniformly while it moves.
                            ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(medalImageView,"scaleX",1.0F, 0.16551724F);
                            ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(medalImageView,"scaleY",1.0F, 0.16551724F);

                            // playTogether runs the move and both scales in parallel, and
                            // setDuration on the set applies 2000 ms to every child animator.
                            AnimatorSet dcAnim = new AnimatorSet();
                            dcAnim.playTogether(moveAnimX,moveAnimY,scaleXAnim,scaleYAnim);
                            dcAnim.setDuration(2000);
                            dcAnim.addListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    descView.setVisibility(View.VISIBLE);
                                    // Dismissal waits for the flight to finish, so the dialog
                                    // stays on screen while the medal moves.
                                    dialog.dismiss();
                                }
                            });
                            dcAnim.start();
                        }
                    });
                    objectAnimator.start();
                } else {
                    // With no target image or a position other than 0, the close button just
                    // dismisses without animating.
                    dialog.dismiss();
                }
            }
        });

		dialog.show();
    }

	/**
	 * Dismisses only a dialog that is still showing; any exception from the checks or from dismiss
	 * is logged and swallowed, so calling this on a stale dialog does not crash the caller.
	 */
	public static void dismissProgressDialog(@NonNull ProgressDialog dialog) {
		try {
			if (dialog != null && dialog.getContext() != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			Log.printErrStackTrace(TAG, e, "");
		}
	}

	/**
	 * Dismisses a showing AlertDialog while avoiding an Activity that is finishing or destroyed; a
	 * dialog that is not showing is left untouched.
	 */
	public static void dismissAlertDialog(@NonNull AlertDialog dialog) {
		if (dialog != null && dialog.isShowing() && dialog.getContext() != null) {
			// The dialog's context is unwrapped one level with getBaseContext(); when the dialog
			// was built from an Activity this normally reaches it, and any other base takes the
			// else branch.
			Context baseContext = ((ContextWrapper) dialog.getContext()).getBaseContext();
			if (baseContext instanceof Activity) {
				Activity activity = (Activity) baseContext;
				// Dismiss is skipped for a finishing or destroyed activity, whose window may
				// already be gone.
				if (!activity.isFinishing() && !activity.isDestroyed()) {
					dialog.dismiss();
				}
			} else {
				try {
					// For a non-Activity base the lifecycle cannot be checked, so an
					// IllegalArgumentException from dismissing is caught and logged instead.
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					Log.printErrStackTrace(TAG, e, "");
				}
			}
		}
	}


	/**
	 * Standard AlertDialog with title as the message and hardcoded confirm and cancel labels;
	 * confirm dismisses and then runs task if non-null, cancel only dismisses.
	 */
	public static void showConfirmDialog(@NonNull Context context, String title, Runnable task) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		AlertDialog alertDialog = builder.setMessage(title)
				.setCancelable(true)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (task != null) {
                            task.run();
                        }
                    }
                })
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
				.create();
		alertDialog.show();
	}

	/**
	 * @param hideOk true:不显示ok按钮, false:显示ok按钮
	 */
	public static void showAlertDialog(@NonNull Context context, String title, Runnable task, boolean hideOk, String txtOk, String txtCancel) {
		// Builds the dialog_alert layout, where a null or empty txtOk or txtCancel falls back to
		// the hardcoded confirm or cancel label. Cancel only dismisses; a visible ok button
		// dismisses and then runs task if non-null.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
		TextView tvTitle = view.findViewById(R.id.tv_content);
		Button ok = view.findViewById(R.id.btn_ok);
		Button cancel = view.findViewById(R.id.btn_cancel);
		if (TextUtils.isEmpty(txtOk)) {
			ok.setText("确定");
		} else {
			ok.setText(txtOk);
		}
		if (TextUtils.isEmpty(txtCancel)) {
			cancel.setText("取消");
		} else {
			cancel.setText(txtCancel);
		}
		tvTitle.setText(title);

		// The dialog is created before any listener is attached, because both click handlers
		// capture it and dismiss it.
		AlertDialog dialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setView(view)
				.create();

		cancel.setOnClickListener(new DismissDialogClickListener(dialog));

		// With hideOk true the ok button is removed from layout and gets no listener, leaving
		// cancel as the only button.
		if (hideOk) {
			ok.setVisibility(View.GONE);
		} else {
			ok.setVisibility(View.VISIBLE);
			ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (task != null) {
                        task.run();
                    }
                }
            });
		}

		dialog.show();
	}

	/**
	 * Confirmation showing memberName and the avatar for headId; ok dismisses then runs task if
	 * non-null, cancel only dismisses.
	 */
	public static void showChangeGroupOwnerDialog(@NonNull Context context, String memberName,String headId, Runnable task) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_change_group_owner, null);

		TextView tvMember = (TextView) view.findViewById(R.id.tv_member_name);
		AvatarView avatarView = (AvatarView) view.findViewById(R.id.view_avatar);
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		tvMember.setText(memberName);
		avatarView.setAvatar(headId);

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setView(view)
				.create();

		cancel.setOnClickListener(new DismissDialogClickListener(dialog));

		ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (task != null) {
                    task.run();
                }
            }
        });

		dialog.show();
	}

	/**
	 * 会话选项对话框
	 *
	 * @param topTxt 为空的时候不显示
	 * @param readTxt 为空的时候不显示
	 */
	public static void showConversationOptionsDialog(@NonNull Context context, long convId, String convName, String topTxt, String readTxt, Runnable topTask,
                                                     Runnable readTask, Runnable deleteTask) {
		// Shows conversation actions in a CustomDialog; each action button dismisses the dialog
		// before running its task, and topTask and deleteTask are skipped when null.
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_conv_options, null);

		TextView tvConvName = (TextView) view.findViewById(R.id.tv_conv_name);
		AvatarView avatarView = (AvatarView) view.findViewById(R.id.view_avatar);
		TextView btnTop = (TextView) view.findViewById(R.id.btn_top_conv);
		TextView btnRead = (TextView) view.findViewById(R.id.btn_read_conv);
		TextView btnDelete = (TextView) view.findViewById(R.id.btn_delete_conv);
		TextView btnDeleteConvMsgs = (TextView) view.findViewById(R.id.btn_delete_conv_msgs);

		// Text is set even when empty; the visibility checks below then remove the empty buttons
		// from layout.
		btnTop.setText(topTxt);
		btnRead.setText(readTxt);
		tvConvName.setText(convName);
		// The delete-messages button starts hidden regardless of the arguments.
		btnDeleteConvMsgs.setVisibility(View.GONE);

		if (TextUtils.isEmpty(topTxt)) {
			btnTop.setVisibility(View.GONE);
		} else {
			btnTop.setVisibility(View.VISIBLE);
		}

		if (TextUtils.isEmpty(readTxt)) {
			btnRead.setVisibility(View.GONE);
		} else {
			btnRead.setVisibility(View.VISIBLE);
		}

		final CustomDialog dialog = new CustomDialog(context,view);
		dialog.setCancelable(true);

		btnTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (topTask != null) {
                    topTask.run();
                }
            }
        });

		btnRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                readTask.run();
            }
        });

		btnDelete.setOnClickListener(new View.OnClickListener() {
            // @StatisticsClick tags this click with the CLICK_DELECT_CHAT event id for the
            // statistics module.
            @StatisticsClick(eventId = "CLICK_DELECT_CHAT")
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (deleteTask != null) {
                    deleteTask.run();
                }
            }
        });

		// Deletes the stored messages of convId through DBMsgHelper directly, with no callback to
		// the caller.
		btnDeleteConvMsgs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                DBMsgHelper.getInstance().deleteConvMsgs(convId);
            }
        });
		dialog.show();
	}

	/**
	 * Confirms forwarding to a single conversation, showing its name, its avatar and title as the
	 * message; ok dismisses then runs task if non-null, cancel only dismisses.
	 */
	public static void showForwardTipsDialog(@NonNull Context context, ConversationEntity entity, String title, Runnable task) {
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_forward_tips, null);

		TextView tvConvName = (TextView) view.findViewById(R.id.tv_conv_name);
		TextView message = (TextView) view.findViewById(R.id.tv_message);
		AvatarView avatarView = (AvatarView) view.findViewById(R.id.view_avatar);
		Button ok = (Button) view.findViewById(R.id.btn_ok);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		tvConvName.setText(entity.getConvName());
		message.setText(title);
		// Avatar choice: conversation type 2 uses setAvatar(icon, false), conversation id 123 gets
		// the file_transfer avatar with its bundled drawable, and every other conversation uses
		// the plain icon overload.
		if (entity.getConvType() == 2) {
			avatarView.setAvatar(entity.getConvIcon(), false);
		} else {
			if (entity.getConvId() == 123L) {
				avatarView.setAvatar("file_transfer", R.drawable.ic_file_transfer_avatar, true);
			} else {
				avatarView.setAvatar(entity.getConvIcon());
			}
		}

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setView(view)
				.create();

		cancel.setOnClickListener(new DismissDialogClickListener(dialog));

		ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (task != null) {
                    task.run();
                }
            }
        });

		dialog.show();
	}

	/**
	 * Does nothing for a null context or empty imgUrl. imgUrl is loaded into the tappable image;
	 * the close image dismisses, and outside touches do not.
	 */
	public static void showGuideDialog(@NonNull Context context, String imgUrl, String url, Runnable task) {
		if (context == null || TextUtils.isEmpty(imgUrl)) {
			return;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide, null);
		ImageView viewCancel = view.findViewById(R.id.viewCancel);
		ImageView viewOk = view.findViewById(R.id.viewOk);
		ImageManager.loadImagePreviewThumbnail(context, imgUrl, viewOk);

		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialog)
				.setCancelable(true)
				.setView(view)
				.create();

		dialog.setCanceledOnTouchOutside(false);

		viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

		viewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes only when url is non-empty, while task still runs either way,
                // so with an empty url the dialog stays up after the task.
                if (!TextUtils.isEmpty(url)) {
                    dialog.dismiss();
                }

                if (task != null) {
                    task.run();
                }
            }
        });
		dialog.show();
	}

	/**
	 * Like showGuideDialog, but canClose drives the close image's visibility, back-press cancel
	 * and its click handler. With canClose false, the only user path that closes the dialog is
	 * tapping the image while url is non-empty.
	 */
	public static void showClosableGuideDialog(@NonNull Context context, String imgUrl, String url, boolean canClose, Runnable task) {
		if (context == null || TextUtils.isEmpty(imgUrl)) {
			return;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_guide, null);
		ImageView viewCancel = view.findViewById(R.id.viewCancel);
		ImageView viewOk = view.findViewById(R.id.viewOk);
		if (canClose) {
			viewCancel.setVisibility(View.VISIBLE);
		} else {
			viewCancel.setVisibility(View.GONE);
		}
		ImageManager.loadImagePreviewThumbnail(context, imgUrl, viewOk);

		final AlertDialog dialog = new AlertDialog.Builder(context, R.style.AlertDialog)
				.setCancelable(canClose)
				.setView(view)
				.create();

		dialog.setCanceledOnTouchOutside(false);

		viewCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canClose) {
                    dialog.dismiss();
                }
            }
        });

		viewOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(url)) {
                    dialog.dismiss();
                }

                if (task != null) {
                    task.run();
                }
            }
        });
		dialog.show();
	}

	/**
	 * Returns null without showing anything when the context is a finishing or destroyed Activity,
	 * so callers must null-check the result. The dialog cannot be cancelled by the user; keep the
	 * returned reference to close it, for example with dismissAlertDialog.
	 */
	public static AlertDialog showLoadingDialog(@NonNull Context context, String msg) {
		if (context instanceof Activity) {
			Activity activity = (Activity) context;
			if (activity.isFinishing() || activity.isDestroyed()) {
				return null;
			}
		}
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
		AlertDialog dialog = new AlertDialog.Builder(context,R.style.transDialog)
				.setCancelable(false)
				.setView(view)
				.create();
		dialog.show();
		return dialog;
	}

    /**
     * Same lifecycle guard and null return as showLoadingDialog; msg goes into the layout's title
     * view and canCancel controls back-press cancel.
     */
    public static AlertDialog showLoadingTextDialog(@NonNull Context context, String msg, boolean canCancel) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                return null;
            }
        }
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading_text, null);
        TextView width_inculde_spanning = view.findViewById(R.id.dialog_title_tv);
        width_inculde_spanning.setText(msg);
        AlertDialog dialog = new AlertDialog.Builder(context, R.style.transDialog)
                .setCancelable(canCancel)
                .setView(view)
                .create();
        dialog.show();
        return dialog;
    }

	/**
	 * Returns early for a null context or empty imgUrl. imgUrl fills the background image and
	 * medalImgUrl the medal view, then the views go to showMedalAnimationDialog, whose close
	 * button runs the animation.
	 */
	public static void showMedalDialog(@NonNull Context context, String imgUrl, String medalImgUrl, MainActivity activity) {
		if (context == null || TextUtils.isEmpty(imgUrl)) {
			return;
		}

		View view = LayoutInflater.from(context).inflate(R.layout.dialog_medal, null);
		View bgView = view.findViewById(R.id.bg_ly);
        ImageView viewCancel = view.findViewById(R.id.viewCancel);
		ImageView viewOk = view.findViewById(R.id.medal_bg_img);
        ImageView medalImageView = view.findViewById(R.id.medal_img);
		ImageManager.loadImagePreviewThumbnail(context, imgUrl, viewOk);
        ImageManager.loadImagePreviewThumbnail(context, medalImgUrl, medalImageView);

        showMedalAnimationDialog(context, view, bgView, viewCancel, medalImageView, activity);
	}

    /**
     * Previews a forward: avatars of the target conversations, up to three lines of
     * messagePreview, and a count line for the two known forward types. messagePreview and
     * dataList must be non-null; ok dismisses then runs task if non-null, cancel only dismisses.
     */
    public static void showMultiForwardDialog(@NonNull Context context, String title, String messagePreview, int msgCount, String forwardType, List<ConversationEntity> dataList, Runnable task) {
		String [] msgs = messagePreview.split(";");
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_multi_forward_tips, null);
        ViewGroup viewGroup = view.findViewById(R.id.forward_avatars);

        // Measures the detached inflated view so it has a width, which is used as screenWidth for
        // sizing the avatars.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        int screenWidth = view.getMeasuredWidth();
		int screenPadding = ScreenUtil.getInstance().dp2px(20) * 2;
        // Each avatar is one fifth of the measured width minus 20dp on each side. Example: width
        // 1080 with 20dp = 60px gives (1080 - 120) / 5 = 192.
        int avatarSize = (screenWidth - screenPadding) / 5;

        // With more than one target, avatars are laid out in rows of up to five; two to five
        // targets fit in one row of exactly that many.
        if (dataList.size() > 1) {
            int count = 1;
            int size = dataList.size();
            if (dataList.size() > 5) {
                // Ceiling division by five. Example: 12 targets give (12 + 4) / 5 = 3 rows holding
                // 5, 5 and 2 avatars.
                count = (dataList.size() + 4) / 5;
                size = 5;
            }

            for (int i = 0; i < count; i++) {
                // Only the last of several rows is shortened to the remainder, 12 - 2 * 5 = 2 in
                // the example; with exactly 10 targets that remainder is still 5.
                if (count > 1 && i == count - 1) {
                    size = dataList.size() - i * 5;
                }
                LinearLayout linearLayout = new LinearLayout(context);
                // Each row is fixed at five avatars wide and left-aligned, so a short last row
                // starts at the left edge.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(5 * avatarSize, avatarSize);
                params1.gravity = Gravity.LEFT;
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(params1);
                for (int j = 0; j < size; j++) {
                    AvatarView avatarView = new AvatarView(context);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(avatarSize, avatarSize);
                    avatarView.setLayoutParams(params2);
                    // Index i * 5 + j walks dataList in order across the rows.
                    ConversationEntity conversationEntity = dataList.get(i * 5 + j);
                    // Same type-2 and id-123 avatar rules as showForwardTipsDialog, except the
                    // file_transfer avatar here is set without the drawable argument.
                    if (conversationEntity.getConvType() == 2) {
                        avatarView.setAvatar(conversationEntity.getConvIcon(), false);
                    } else {
                        if (conversationEntity.getConvId() == 123L) {
                            avatarView.setAvatar("file_transfer", true);
                        } else {
                            avatarView.setAvatar(conversationEntity.getConvIcon(), true);
                        }
                    }
                    linearLayout.addView(avatarView);
                }
                viewGroup.addView(linearLayout);
            }
        } else if (dataList.size() == 1) {
            // A single target gets one avatar followed by title, ellipsized to one line in an
            // avatarSize square 10dp to the right; an empty dataList adds no avatars at all.
            LinearLayout linearLayout = new LinearLayout(context);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            linearLayout.setLayoutParams(params1);
            AvatarView avatarView = new AvatarView(context);
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            avatarView.setLayoutParams(params2);
            ConversationEntity conversationEntity = dataList.get(0);
            if (conversationEntity.getConvType() == 2) {
                avatarView.setAvatar(conversationEntity.getConvIcon(), false);
            } else {
                if (conversationEntity.getConvId() == 123L) {
                    avatarView.setAvatar("file_transfer", true);
                } else {
                    avatarView.setAvatar(conversationEntity.getConvIcon(), true);
                }
            }
            linearLayout.addView(avatarView);

            TextView textView = new TextView(context);
            LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(avatarSize, avatarSize);
            params3.leftMargin = ScreenUtil.getInstance().dp2px(10);
            textView.setLayoutParams(params3);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setMaxLines(1);
            textView.setText(title);
            textView.setGravity(Gravity.CENTER);
            linearLayout.addView(textView);
            viewGroup.addView(linearLayout);
        }

		Button ok = (Button) view.findViewById(R.id.btn_ok);
		Button cancel = (Button) view.findViewById(R.id.btn_cancel);
		TextView countTv = (TextView) view.findViewById(R.id.count);
		// The count line shows only for MULTI_MSG_FORWARD or MERGE_FORWARD, with msgCount in its
		// text; a forwardType that CommonUtils treats as empty, or any other value, hides it.
		if(CommonUtils.getInstance().isEmptyString(forwardType)){
            countTv.setVisibility(View.GONE);
        }else if(forwardType.equals("MULTI_MSG_FORWARD")){
            countTv.setText("[逐条转发]共" + msgCount + "条消息");
        }else if(forwardType.equals("MERGE_FORWARD")){
            countTv.setText("[合并转发]共" + msgCount + "条消息");
        }else{
            countTv.setVisibility(View.GONE);
        }

		ViewGroup messageContent = view.findViewById(R.id.ll_message);
		// Adds at most three preview lines because the loop breaks after index 2. Example:
		// "a;b;c;d" shows a, b and c, and since split drops trailing empty strings, "a;b;" shows
		// only a and b.
		for(int i = 0; i < msgs.length; i++){
			TextView message = new TextView(context);
			ViewGroup.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			marginLayoutParams.setMargins(ScreenUtil.getInstance().dp2px(20), 0, ScreenUtil.getInstance().dp2px(20), 0);
			message.setLayoutParams(marginLayoutParams);
			message.setMaxLines(1);
			message.setEllipsize(TextUtils.TruncateAt.END);
			message.setText(msgs[i]);
			message.setTextSize(14);
			messageContent.addView(message);
			message.setTextColor(Color.parseColor("#A8BAC9"));
			if(i == 2){
				break;
			}
		}

		AlertDialog dialog = new AlertDialog.Builder(context)
				.setCancelable(true)
				.setView(view)
				.create();

		cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

		ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                if (task != null) {
                    task.run();
                }
            }
        });

		dialog.show();
	}

	/**
	 * Platform-styled spinner that the user cannot cancel; a null or empty message falls back to
	 * the loading string resource. It is returned so the caller can dismiss it.
	 */
	public static ProgressDialog showMessageProgressDialog(@NonNull Context context, String message) {
		ProgressDialog progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(TextUtils.isEmpty(message) ? context.getString(R.string.loading) : message);
		progressDialog.show();
		return progressDialog;
	}
}
