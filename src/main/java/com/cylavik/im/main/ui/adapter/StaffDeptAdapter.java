/*
 * Binds service departments to rows of a BaseQuickAdapter list. Each row shows the department
 * icon, name and description, plus a line with today's question count in which the count is
 * colored. BaseDeptViewHolder looks up the four views once per row, and convert fills them from
 * one StaffDeptBean.
 */
package com.cylavik.im.main.ui.adapter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.model.remote.bean.StaffDeptBean;

import java.util.List;

public class StaffDeptAdapter extends BaseQuickAdapter<StaffDeptBean, StaffDeptAdapter.BaseDeptViewHolder> {

    public StaffDeptAdapter(@Nullable List<StaffDeptBean> data) {
        super(R.layout.item_staff_service_dept, data);
    }

    public StaffDeptAdapter() {
        super(R.layout.item_staff_service_dept);
    }

    @Override
    protected void convert(BaseDeptViewHolder helper, StaffDeptBean item) {
        ImageManager.loadImageAutoSize(helper.itemView.getContext(), item.deptIconUrl, helper.iconView);
        helper.nameView.setText(item.deptName);
        // The count text is used only for its length, to size the colored span.
        String text = String.valueOf(item.todayProblemAmount);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(helper.itemView.getContext()
                .getResources().getColor(R.color.staff_service_menu_divider_color));
        SpannableStringBuilder spannableStringBuilder =
                new SpannableStringBuilder(helper.itemView.getContext()
                .getString(R.string.question_num, item.todayProblemAmount));
        // Colors the characters from index 6 to 6 plus the digit count, so the formatted
        // question_num string must put the number at index 6 and be at least that long. For
        // example, a count of 12 colors indices 6 to 8.
        spannableStringBuilder.setSpan(foregroundColorSpan, 6, text.length() + 6,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        helper.questionView.setText(spannableStringBuilder);
        helper.descView.setText(item.deptDesc);
    }

    public void setData(List<StaffDeptBean> data) {
        // When no list is held yet, the caller's list itself is adopted; otherwise its items are
        // copied into the held list.
        if (this.mData == null) {
            this.mData = data;
        } else {
            this.mData.clear();
            this.mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    public class BaseDeptViewHolder extends BaseViewHolder {

        protected TextView nameView;
        protected ImageView iconView;
        protected TextView questionView;
        protected TextView descView;

        public BaseDeptViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.dept_name);
            iconView = view.findViewById(R.id.dept_icon);
            questionView = view.findViewById(R.id.dept_question);
            descView = view.findViewById(R.id.dept_desc);
        }
    }
}
