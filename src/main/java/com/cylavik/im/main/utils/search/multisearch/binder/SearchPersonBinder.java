/*
 * Builds the full title for a user hit, since the base class skips titles for UserEntity. The name
 * is dark at 15dp, followed by an optional secondary name in the same style and the account in
 * full-width parentheses, grey at 14dp. Keyword matches are then highlighted over that styled
 * text. The content line shows the category name with character-level highlighting.
 */
package com.cylavik.im.main.utils.search.multisearch.binder;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.UserEntity;

public class SearchPersonBinder extends BaseSearchDataBinder<UserEntity> {

    @Override
    public void bindContent(BaseViewHolder holder, UserEntity data) {
        avatarView.setAvatar(AvatarHelper.getInstance().getUserAvatar(data));
        int nameColor= Color.parseColor("#343B41");
        int splitColor= Color.parseColor("#748697");
        String userName=data.getName();
        // Spans cover the whole string; the boolean in AbsoluteSizeSpan makes the sizes
        // density-independent.
        SpannableStringBuilder name=new SpannableStringBuilder(userName);
        name.setSpan(new ForegroundColorSpan(nameColor),0,userName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        name.setSpan(new AbsoluteSizeSpan(15,true),0,userName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String account="（"+data.getAccount()+"）";
        SpannableStringBuilder span_account=new SpannableStringBuilder(account);
        span_account.setSpan(new ForegroundColorSpan(splitColor),0,account.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span_account.setSpan(new AbsoluteSizeSpan(14,true),0,account.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Kept equal to the text of name, piece for piece, so offsets in the plain string match
        // those in the styled builder when both go to highlightSubstring. For example, "Li" + "
        // Lei" + "（li01）" gives 12 characters in each.
        String titleNamePlain;
        // A secondary name gets a leading space and the primary name's style, and sits between the
        // name and the account.
        if (!TextUtils.isEmpty(data.getNameSecondary())){
            String secondaryName=" "+data.getNameSecondary();
            SpannableStringBuilder sub=new SpannableStringBuilder(secondaryName);
            sub.setSpan(new ForegroundColorSpan(nameColor),0,secondaryName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sub.setSpan(new AbsoluteSizeSpan(15,true),0,secondaryName.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            name.append(sub);
            name.append(span_account);
            titleNamePlain=userName+secondaryName+account;
        }else {
            name.append(span_account);
            titleNamePlain=userName+account;
        }
        SpannableStringBuilder matchedName=CommonUtils.highlightSubstring(searchKeyData.keyword,
                titleNamePlain,name, ContextCompat.getColor(MainApplication.getInstance(),R.color.colorSearchHighlight));
        titleView.setText(matchedName);
        // The account is already part of the title, so the separate account field is cleared.
        accountView.setText("");
        // Uses character-level highlighting, the same helper SearchConvBinder uses for fuzzy
        // matches.
        SpannableStringBuilder matchedDepartment = CommonUtils.highlightChars(
                searchKeyData.keyword,
                data.getCategoryName(),
                0,
                ContextCompat.getColor(MainApplication.getInstance(),R.color.colorSearchHighlight));
        contentLayout.setVisibility(View.VISIBLE);
        contentView.setText(matchedDepartment);

    }

}
