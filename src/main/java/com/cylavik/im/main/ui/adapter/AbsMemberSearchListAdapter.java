/*
 * Shows group members as search results in the item_search_member_in_group layout, on top of
 * GroupMemberSelectAdapter's selection state. Each of the three constructors passes its arguments
 * up, switches the layout and hooks the SearchShowView, so removing an avatar from the search bar
 * unchecks that member. getView lets the parent bind the row, then fills the extra account and
 * content views and rebuilds the title as a styled name, an optional secondary name and the
 * account in full-width brackets.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.widget.search.SearchShowView;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.util.List;
import java.util.Set;

public class AbsMemberSearchListAdapter extends GroupMemberSelectAdapter {
    public AbsMemberSearchListAdapter(Context context, List<PeerEntity> lst, SearchShowView searchShowView) {
        super(context, lst, searchShowView);
        // Replaces the layout chosen by the parent constructor; it has to be set here, before the
        // first getView inflates a row.
        curItemRes = R.layout.item_search_member_in_group;

        // Removing an avatar from the search bar parses its id string to a long and unchecks it.
        // The refresh updates the visible checkboxes. onIconAdd is left empty.
        searchShowView.setOnIconRemoveListener(new SearchShowView.IconUpdateListener() {
            @Override
            public void onIconRemove(View view, String id) {
                mCheckListSet.remove(TypeConvert.parseLong(id));
                notifyDataSetChanged();
            }

            @Override
            public void onIconAdd(View view, String id) {

            }

        });
    }

    /**
     * Same layout and icon-remove handling as the first constructor; the other arguments go
     * unchanged to GroupMemberSelectAdapter.
     */
    public AbsMemberSearchListAdapter(Context mContext, boolean showCheckBox, int mode, List<PeerEntity> mPeerEntityList,
                                      Set<Long> entityIdListForChecked,
                                      SearchShowView searchShowView) {
        super(mContext, showCheckBox, mode, mPeerEntityList, entityIdListForChecked, searchShowView);
        curItemRes = R.layout.item_search_member_in_group;

        searchShowView.setOnIconRemoveListener(new SearchShowView.IconUpdateListener() {
            @Override
            public void onIconRemove(View view, String id) {
                mCheckListSet.remove(TypeConvert.parseLong(id));
                notifyDataSetChanged();
            }

            @Override
            public void onIconAdd(View view, String id) {

            }

        });
    }

    /**
     * Same layout and icon-remove handling again; the check and already sets, mute flag and
     * maximum count go unchanged to the parent.
     */
    public AbsMemberSearchListAdapter(Context context, List<PeerEntity> lst,
                                      Set<Long> checkList, Set<Long> alreadyList, SearchShowView showView, boolean isFromMute,
                                      int needMaxNum) {
        super(context, lst, checkList, alreadyList, showView, isFromMute, needMaxNum);
        curItemRes = R.layout.item_search_member_in_group;

        showView.setOnIconRemoveListener(new SearchShowView.IconUpdateListener() {
            @Override
            public void onIconRemove(View view, String id) {
                mCheckListSet.remove(TypeConvert.parseLong(id));
                notifyDataSetChanged();
            }

            @Override
            public void onIconAdd(View view, String id) {

            }
        });
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The lines below read the inherited viewHolder field, so they rely on super.getView
        // having pointed it at this row's holder.
        View convertView = super.getView(position, view, viewGroup);

        // Looked up only while unset, so each holder does the findViewById work once and a
        // recycled row keeps these views.
        if (viewHolder.accountText == null) {
            viewHolder.accountText = convertView.findViewById(R.id.tv_account);
            viewHolder.contentText = convertView.findViewById(R.id.tv_content);
        }

        // Every search row shows its checkbox, whatever visibility the parent set.
        viewHolder.checkBox.setVisibility(View.VISIBLE);

        // Items must be UserEntity, or this cast throws ClassCastException.
        UserEntity userEntity = (UserEntity)getItem(position);

        if (userEntity != null) {
            // A member in the already set is shown checked unless the adapter came from muting or
            // from a group; otherwise the checkbox keeps the state the parent gave it.
            if (getAlreadyListSet().contains(userEntity.getEntityId())) {
                if (!mIsFromMute && !mIsFromGroup) {
                    viewHolder.checkBox.setChecked(true);
                }
            }

            // Title example: name "Ann", secondary "B" and account "ann01" give "Ann B（ann01）",
            // with name and secondary at 15 dp in the dark colour and the bracketed account at 14
            // dp in the grey one.
            int nameColor = Color.parseColor("#343B41");
            int accountColor = Color.parseColor("#748697");
            String nameStr = userEntity.getName();
            SpannableStringBuilder title = new SpannableStringBuilder(nameStr);
            title.setSpan(new ForegroundColorSpan(nameColor), 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            title.setSpan(new AbsoluteSizeSpan(15, true), 0, nameStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            String account = "（" + userEntity.getAccount() + "）";
            SpannableStringBuilder accountSpan = new SpannableStringBuilder(account);
            accountSpan.setSpan(new ForegroundColorSpan(accountColor), 0, account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            accountSpan.setSpan(new AbsoluteSizeSpan(14, true), 0, account.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(userEntity.getNameSecondary())) {
                String nameSecond = " " + userEntity.getNameSecondary();
                SpannableStringBuilder str = new SpannableStringBuilder(nameSecond);
                str.setSpan(new ForegroundColorSpan(nameColor), 0, nameSecond.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                str.setSpan(new AbsoluteSizeSpan(15, true), 0, nameSecond.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                title.append(str);
                title.append(accountSpan);
            } else {
                title.append(accountSpan);
            }
            viewHolder.titleText.setText(title);

            // The account already appears in the title; accountText is cleared so a recycled row
            // shows no old text, and contentText shows the category name.
            viewHolder.accountText.setText("");
            viewHolder.contentText.setText(userEntity.getCategoryName());
        }
        return convertView;
    }


}
