/*
 * Fills one row per EmployeeBean search result: avatar, name with the search keyword shown in red,
 * id, department, supervisor, email and a wrapping row of medal icons. Rows are recycled by
 * storing the ViewHolder as the view's tag. Medal views inside the FlexboxLayout are recycled too,
 * by inflating missing ones and hiding surplus ones, so a reused row never shows another
 * employee's medals. The keyword comes from one constructor or from setKeyword, which redraws the
 * list.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.android.flexbox.FlexboxLayout;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.adapter.base.BaseAbsAdapter;
import com.cylavik.im.main.newVersion.entity.contact.EmployeeBean;
import com.cylavik.im.main.newVersion.entity.user.Medal;
import com.cylavik.im.main.newVersion.utils.CommonUtil;
import com.cylavik.im.main.newVersion.utils.NetUtil;

import java.util.List;

public class SearchUserResultAbsAdapter extends BaseAbsAdapter<EmployeeBean> {

    /**
     * Text to highlight in each name; null or empty means names are shown unchanged.
     */
    private String keyword;
    public SearchUserResultAbsAdapter(Context context) {
        super(context);
    }

    public SearchUserResultAbsAdapter(Context context, List<EmployeeBean> data,String keyword) {
        super(context, data);
        this.keyword = keyword;
    }

    public SearchUserResultAbsAdapter(Context context, List<EmployeeBean> data) {
        super(context, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EmployeeBean employeeBean = getItem(position);
        ViewHolder holder;
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // while leaving attachment to the list.
        if (convertView == null) {
            convertView =
                    LayoutInflater.from(mContext).inflate(R.layout.item_search_user,parent,false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        String url = NetUtil.normalizeUrl(employeeBean.getAvatarUrl(), false);
        Glide.with(mContext)
                .load(url)
                .into(holder.ivPhoto);
        String name = employeeBean.getEmplName();
        // String.replace wraps every case-sensitive match, e.g. name "Li Wei" with keyword "Wei"
        // becomes "Li <font color='red'>Wei</font>" before the HTML is parsed into styled text.
        holder.tvContactsName.setText(CommonUtil.fromHtml(TextUtils.isEmpty(keyword) ? name : name.replace(keyword,"<font color='red'>"+keyword+"</font>")));
        holder.tvContactsJobNumber.setText(employeeBean.getEmplId());
        holder.tvContactsDepartment.setText(employeeBean.getDeptName());
        holder.tvContactsLeader.setText(employeeBean.getSupervisor());
        holder.tvContactsEmail.setText(employeeBean.getEmail());

        //加载勋章
        int childCount = holder.layMedals.getChildCount();
        final List<Medal> medals = employeeBean.getMedals();
        // A fresh row has no medal children, so one view is inflated per medal.
        if (childCount == 0) {
            for (Medal medal : medals) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.lay_medal, null);
                loadMedal(medal, view);
                holder.layMedals.addView(view);
            }
        } else if (childCount < medals.size()) {
            for (int i = 0; i < medals.size(); i++) {
                View view;
                if (i >= childCount) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.lay_medal, null);
                    holder.layMedals.addView(view);
                } else {
                    view = holder.layMedals.getChildAt(i);
                    view.setVisibility(View.VISIBLE);
                }
                loadMedal(medals.get(i), view);
            }
        } else {
            for (int i = 0; i < childCount; i++) {
                View view = holder.layMedals.getChildAt(i);
                if (i >= medals.size()) {
                    view.setVisibility(View.GONE);
                } else {
                    view.setVisibility(View.VISIBLE);
                    loadMedal(medals.get(i), view);
                }
            }
        }
        // This counts children, not visible ones, so once a row has medal views the container
        // stays VISIBLE even when all of them are hidden.
        if (holder.layMedals.getChildCount() > 0) {
            holder.layMedals.setVisibility(View.VISIBLE);
        } else {
            holder.layMedals.setVisibility(View.GONE);
        }


        return convertView;
    }
    /**
     * Hides the medal view when its URL is empty; it never sets the view visible, which the
     * callers do before calling it on reused views.
     */
    private void loadMedal(Medal medal, View view) {
        ImageView ivMedal = view.findViewById(R.id.iv_medal);
        if (TextUtils.isEmpty(medal.getMedalUrl())) {
            view.setVisibility(View.GONE);
        } else {
            ImageManager.loadDefaultCircleAvatar(mContext, medal.getMedalUrl(), ivMedal);
        }
    }
    static class ViewHolder {
        @BindView(R.id.iv_contacts_photo)
        ImageView ivPhoto;
        @BindView(R.id.tv_contacts_name)
        TextView tvContactsName;
        @BindView(R.id.tv_contacts_jobNumber)
        TextView tvContactsJobNumber;
        @BindView(R.id.lay_medals)
        FlexboxLayout layMedals;
        @BindView(R.id.tv_contacts_department)
        TextView tvContactsDepartment;
        @BindView(R.id.tv_contacts_leader)
        TextView tvContactsLeader;
        @BindView(R.id.tv_contacts_email)
        TextView tvContactsEmail;



        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Stores the new highlight text and asks the adapter to redraw, so rows already on screen pick
     * up the change.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
        notifyDataSetChanged();
    }
}
