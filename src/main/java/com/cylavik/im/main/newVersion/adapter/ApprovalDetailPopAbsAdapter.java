/*
 * Turns each ApprovalDetailAction into a grid cell for the approval detail popup. Each cell is a
 * Button labelled with the action and enabled according to its isEnable flag. All buttons share
 * one click listener from the caller, and each button's tag holds its action so the listener can
 * tell which one was pressed. Cells are reused through a ViewHolder stored in the view's tag. When
 * the context is an ApprovalDetailActivity, that activity sets the button colours.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.activity.approval.ApprovalDetailActivity;
import com.cylavik.im.main.newVersion.adapter.base.BaseAbsAdapter;
import com.cylavik.im.main.newVersion.entity.approval.ApprovalDetailAction;

import java.util.List;

public class ApprovalDetailPopAbsAdapter extends BaseAbsAdapter<ApprovalDetailAction> {

    private View.OnClickListener onClickListener;

    public ApprovalDetailPopAbsAdapter(Context context, List<ApprovalDetailAction> datas, View.OnClickListener onClickListener) {
        super(context, datas);
        this.onClickListener = onClickListener;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ApprovalDetailAction entity = getItem(position);
        // A new cell gets a holder bound to its views, while a recycled cell takes the holder from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.approval_detail_popup_grid_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.lable.setText(entity.getActionLabel());
        holder.lable.setEnabled(entity.isEnable);
        holder.lable.setOnClickListener(onClickListener);
        // The tag is reset on every bind because a recycled button would otherwise still carry the
        // previous action.
        holder.lable.setTag(entity);

        // Other contexts leave the button with its layout colours.
        if (mContext instanceof ApprovalDetailActivity) {
            ((ApprovalDetailActivity) mContext).updateBtnColor(holder.lable, entity);
        }

        return convertView;
    }

    class ViewHolder {
        @BindView(R.id.btn)
        Button lable;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
