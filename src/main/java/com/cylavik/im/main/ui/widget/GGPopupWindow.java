/*
 * Builds and shows a main-menu popup anchored to a container view, with entries for creating a
 * group, toggling reminders, scanning, file transfer and meeting invitations. showMainMenu
 * inflates the layout, places it with computePopupLocation, sets the reminder label, icon and red
 * dot from cached state, then wires each entry to run its caller-supplied task and close the
 * popup. Every dismissal restores the activity window and runs dismissTask, so after an entry is
 * tapped its own task runs first and dismissTask second.
 */
package com.cylavik.im.main.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.utils.ScreenUtil;
import com.tencent.mars.xlog.Log;

public class GGPopupWindow {
    private static final String logTag = GGPopupWindow.class.getSimpleName();

    /**
     * Needs a live activity, because its window attributes are changed both here and on dismiss;
     * the tasks are run without null checks, so each one must be non-null for its entry to work.
     */
    public static void showMainMenu(Activity context, View parentContainer, Runnable createGroupTask,
                                    Runnable muteTask, Runnable scanTask, Runnable fileTransferTask, Runnable meetingTask, Runnable dismissTask) {

        try {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = layoutInflater.inflate(R.layout.popup_main_menu, null);
            // The final true makes the popup focusable, so it takes key input such as back while
            // shown.
            final PopupWindow popupView = new PopupWindow(contentView,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    true);

            // Outside-touchable together with a transparent background lets a tap outside the
            // popup close it.
            popupView.setOutsideTouchable(true);
            popupView.setBackgroundDrawable(new ColorDrawable(0x0));

            // Clears any fade and dim on the activity window before showing, so the screen behind
            // the menu stays unchanged.
            WindowManager.LayoutParams lp = context.getWindow().getAttributes();
            lp.alpha = 1.0f;
            lp.dimAmount = 0.0f;
            context.getWindow().setAttributes(lp);

            int [] location = computePopupLocation(parentContainer, contentView);
            // With START|TOP gravity the offsets are the screen position of the popup's top-left
            // corner; the computed point is nudged 20 px left and 20 px down.
            popupView.showAtLocation(parentContainer, Gravity.START |Gravity.TOP, location[0]-20, location[1] + 20);
            String content;
            // Label and icon both follow isReminderExpired: when it is true the close_notify text
            // and closed icon are shown, otherwise open_notify and the open icon.
            if(DataManager.getInstance().isReminderExpired())
                content = context.getString(R.string.close_notify);
            else
                content = context.getString(R.string.open_notify);
            ((TextView)contentView.findViewById(R.id.tv_action_mute)).setText(content);

            View createGroupView = contentView.findViewById(R.id.action_create_group);
            View menuView = contentView.findViewById(R.id.action_mute);
            View meetingInvitationRedDot = contentView.findViewById(R.id.meeting_invitation_red_dot);
            ImageView viewImMute = contentView.findViewById(R.id.viewImMute);
            View fileTransferView = contentView.findViewById(R.id.action_file_transfer);
            View meetingMessageWindowView = contentView.findViewById(R.id.meeting_invitation_layout);
            View scanView = contentView.findViewById(R.id.action_scan);

            // The meeting red dot is visible only while the cached feature-blocked flag is set.
            boolean feature_blocked = BusinessCacheUtils.getInstance().isFeatureBlocked();
            if (feature_blocked) {
                meetingInvitationRedDot.setVisibility(View.VISIBLE);
            } else {
                meetingInvitationRedDot.setVisibility(View.GONE);
            }

            if(!DataManager.getInstance().isReminderExpired()){
                viewImMute.setImageResource(R.drawable.image_reminder_open);

            }else {
                viewImMute.setImageResource(R.drawable.image_close_reminder);

            }

            // Runs on every dismissal, whether from an entry below, an outside tap or back:
            // restores full window alpha, sets the dim-behind flag, then hands control to
            // dismissTask.
            popupView.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                    lp.alpha = 1.0f;
                    context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                    context.getWindow().setAttributes(lp);
                    dismissTask.run();

                }
            });

            // Each entry runs its task before dismissing, so the task runs while the popup is
            // still open and dismissTask only after it.
            createGroupView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    createGroupTask.run();

                    if (popupView != null) {
                        popupView.dismiss();
                    }

                }
            });

            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    muteTask.run();

                    if (popupView != null) {
                        popupView.dismiss();
                    }                    
                }
            });

            scanView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    scanTask.run();

                    if (popupView != null) {
                        popupView.dismiss();
                    }
                }
            });

            fileTransferView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fileTransferTask.run();

                    if (popupView != null) {
                        popupView.dismiss();
                    }
                }
            });

            // Besides its task, the meeting entry hides the red dot at once and clears the cached
            // meeting red-dot flag.
            meetingMessageWindowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    meetingTask.run();
                    if (meetingInvitationRedDot != null) {
                        meetingInvitationRedDot.setVisibility(View.GONE);
                    }
                    BusinessCacheUtils.getInstance().setMeetingWindowRedDot(false);
                    if (popupView != null) {
                        popupView.dismiss();
                    }
                }
            });


        } catch (Exception e) {
            // A failure while building is printed and logged but not rethrown, so the caller gets
            // no signal of it.
            e.printStackTrace();
            Log.printErrStackTrace(logTag, e, "");
        }
    }

    /**
     * Returns the popup's top-left screen point as {x, y}. The content is measured unconstrained
     * to get its natural size; x right-aligns it to the screen edge, and y puts it under the
     * anchor unless the space below is too small.
     */
    private static int[] computePopupLocation(View parentContainer ,View contentView){

        int[] anchorViewPoint = new int[2];
        int[] location = new int[2];
        parentContainer.getLocationOnScreen(anchorViewPoint);
        int parentContainerHeight = parentContainer.getHeight();
        int screenHeight = ScreenUtil.getInstance().getScreenHeight();
        int screenWidth = ScreenUtil.getInstance().getScreenWidth();
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int currentPopupHeight = contentView.getMeasuredHeight();
        int currentPopupWidth = contentView.getMeasuredWidth();


        // Example: screen height 2000, anchor top 1800, anchor height 100 and popup height 300
        // leave 100 px below, less than 300, so y = 1800 - 300 = 1500 and the popup sits above the
        // anchor; with anchor top 500 it goes below at y = 600.
        boolean isDropDown = screenHeight - anchorViewPoint[1] - parentContainerHeight < currentPopupHeight;
        if (isDropDown) {
            int x = screenWidth - currentPopupWidth;
            int y = anchorViewPoint[1] - currentPopupHeight;
            location[0] = x;
            location[1] = y;
        } else {
            int x = screenWidth - currentPopupWidth;
            int y = anchorViewPoint[1] + parentContainerHeight;
            location[0] = x;
            location[1] = y;
        }
        return location;
    }
}
