/*
 * Shows a non-cancelable dialog that lists AppRemind entries in a RecyclerView. The static
 * currentDialog makes show do nothing while its previous dialog is still on screen. show sizes the
 * content area by item count and swaps the banner image when the language code is not zh_CN. It
 * then shows the dialog and registers a lifecycle callback that dismisses it and clears
 * currentDialog when the owning activity is destroyed. RemindAdapter copies the list and binds
 * each row through Holder, whose views ButterKnife binds.
 */
package com.cylavik.im.main.newVersion.view.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.entity.home.AppRemind;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.newVersion.utils.KeyboardUtils;
import com.cylavik.im.main.newVersion.utils.LanguageUtil;
import com.cylavik.im.main.newVersion.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class RemindDialog {
    public static boolean isReminding;

    /**
     * The dialog most recently shown by show. It is reset to null by the close button, or by the
     * destroy callback if it still points at that dialog.
     */
    private static Dialog currentDialog;

    static void setCurrentDialog(Dialog o) {
        currentDialog = o;
    }

    /**
     * True only when a dialog is recorded and its window is still showing.
     */
    public static boolean isShowing() {
        return currentDialog != null && currentDialog.isShowing();
    }

    /**
     * Returns early if the activity is finishing or a dialog is already up. A null reminds list is
     * accepted and gives zero rows.
     */
    public static void show(Activity activity, List<AppRemind> reminds) {
        if (activity.isFinishing() || isShowing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity, R.style.addialogstyle);
        View layout = View.inflate(activity, R.layout.dialog_remind, null);
        RecyclerView rv = layout.findViewById(R.id.rv);
        Button btnClose = layout.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before dismissing so isShowing stops reporting this dialog and a later
                // show can proceed.
                setCurrentDialog(null);
                dialog.dismiss();
            }
        });

        // 根据条数调整内容区高度
        int itemCount = reminds == null ? 0 : reminds.size();
        // Worked values: 0 to 2 items keep the layout's own height, exactly 3 items set 272 dp,
        // and 4 or more set 264 dp.
        if (itemCount == 3) {
            layout.findViewById(R.id.lay_content).getLayoutParams().height = DensityUtil.dpToPx(272f);
        } else if (itemCount > 3) {
            layout.findViewById(R.id.lay_content).getLayoutParams().height = DensityUtil.dpToPx(264f);
        }

        // Any code other than zh_CN, compared case-insensitively and including null, counts as
        // English here. The adapter instead checks for exact en_US.
        boolean isEn = !"zh_CN".equalsIgnoreCase(LanguageUtil.getInstance().getLanguageCode());

        if (isEn) {
            ((ImageView) layout.findViewById(R.id.iv_remind_banner)).setImageResource(R.drawable.dialog_remind_banner_en);
        }

        // The adapter copies the list, so later changes to reminds do not reach the dialog.
        RemindAdapter mAdapter = new RemindAdapter(activity, reminds);
        rv.setAdapter(mAdapter);

        dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Back presses and outside taps do not dismiss it. In this code only the close button or
        // the activity's destruction close it.
        dialog.setCancelable(false);

        dialog.show();
        KeyboardUtils.hideKeyboard(activity, layout);

        setCurrentDialog(dialog);
        // The callback is registered on the Application, so it receives every activity's events.
        // It reacts only to this activity and unregisters itself, so the Application does not keep
        // holding the callback, activity and dialog.
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity a) {
                if (a != activity) return;
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                // Only clears the shared reference if no newer dialog has replaced it since.
                if (currentDialog == dialog) setCurrentDialog(null);
                // Dismissed here so the dialog's window does not outlive its activity.
                dialog.dismiss();
            }

            @Override
            public void onActivityCreated(Activity a, Bundle b) { }

            @Override
            public void onActivityStarted(Activity a) { }

            @Override
            public void onActivityResumed(Activity a) { }

            @Override
            public void onActivityPaused(Activity a) { }

            @Override
            public void onActivityStopped(Activity a) { }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }

    /**
     * Raw adapter that also serves as the single click listener for every row's layRight.
     */
    private static class RemindAdapter extends RecyclerView.Adapter implements View.OnClickListener {
        private Activity mContext;
        /**
         * Stays empty for null or empty input, so getItemCount returns 0 rather than failing.
         */
        private List<AppRemind> mData = new ArrayList<>();

        private int colorGray = Color.parseColor("#868383");
        private int colorOrange = Color.parseColor("#F45426");

        public RemindAdapter(Activity context, List<AppRemind> data) {
            mContext = context;
            if (data == null || data.size() <= 0) return;
            mData.addAll(data);
        }

        @Override
        public int getItemCount() {
            return mData.size();
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Holder remindHolder = (Holder) holder;
            // Only the exact code en_US selects the English button text.
            boolean isEn = "en_US".equals(LanguageUtil.getInstance().getLanguageCode());

            AppRemind remind = mData.get(position);

            // Only types 0 and 2 set ivLogo and tvAction. For any other type, those views keep
            // whatever an earlier binding left in the recycled holder.
            String remindType = remind.getRemindType();
            // Type 0 shows the logo with a small gray scan-code label.
            if ("0".equals(remindType)) {
                remindHolder.ivLogo.setVisibility(View.VISIBLE);
                remindHolder.tvAction.setTextColor(colorGray);
                remindHolder.tvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f);
                remindHolder.tvAction.setText(R.string.scan_code);
            } else if ("2".equals(remindType)) {
                remindHolder.ivLogo.setVisibility(View.GONE);
                remindHolder.tvAction.setText(isEn ? remind.getBtnUSText() : remind.getBtnText());
                remindHolder.tvAction.setTextColor(colorOrange);
                remindHolder.tvAction.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
            }
            remindHolder.tvName.setText(remind.getTitle());
            remindHolder.tvInfo.setText(remind.getRemindRemark());

            remindHolder.tvInfo2.setText(remind.getAddress());

            // Only hour and minute are kept, so a row reads like "09:00 - 17:30" and the dates are
            // dropped.
            String enableTime = TimeUtils.formatTime(remind.getEnableTimeLong(), "HH:mm");
            String expireTime = TimeUtils.formatTime(remind.getExpireTimeLong(), "HH:mm");
            remindHolder.tvTime.setText(enableTime + " - " + expireTime);

            // The tag carries the remind so the shared onClick can tell which row was tapped.
            remindHolder.layRight.setTag(remind);
            remindHolder.layRight.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            AppRemind remind = (AppRemind) view.getTag();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Inflated with no parent, so the layout_ attributes on the item's root are not
            // applied.
            View item = View.inflate(mContext, R.layout.dialog_remind_item, null);

            return new Holder(item);
        }
    }

    /**
     * Its fields are package-private and are filled by ButterKnife.bind through
     * RemindDialog$Holder_ViewBinding.
     */
    public static class Holder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_logo)
        ImageView ivLogo;
        @BindView(R.id.tv_action)
        TextView tvAction;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.tv_info2)
        TextView tvInfo2;
        @BindView(R.id.tv_info)
        TextView tvInfo;
        @BindView(R.id.lay_right)
        View layRight;

        public Holder(@NonNull View itemView) {
            super(itemView);

            // Must run before onBindViewHolder reads the fields, which stay null until then.
            ButterKnife.bind(this, itemView);
        }
    }
}
