/*
 * Binds a group hit with the group avatar, a member count such as "(12)" for twelve users, and the
 * group's search content line below the title.
 */
package com.cylavik.im.main.utils.search.multisearch.binder;

import android.annotation.SuppressLint;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.GroupEntity;

public class SearchGroupBinder extends BaseSearchDataBinder<GroupEntity> {

    @SuppressLint("SetTextI18n")
    @Override
    public void bindContent(BaseViewHolder holder, GroupEntity data) {
        avatarView.setAvatar(AvatarHelper.getInstance().getGroupAvatar(data), false);
        accountView.setText("("+data.getUserList().size()+")");
                CharSequence searchMatchedDomain;
                // Only search mode 3 highlights the keyword inside the search content, starting at
                // offset 0. Any other mode, or disabled highlighting, shows the content plain. The
                // content row is made visible either way.
                if (!searchKeyData.highlightDisabled&&data.getSearchMode() == 3) {
                    searchMatchedDomain = CommonUtils.highlightMatches(
                            searchKeyData.keyword,
                            data.getSearchContent(),
                            0,
                            context.getResources().getColor(R.color.colorSearchHighlight));
                } else {
                    searchMatchedDomain = data.getSearchContent();
                }
                contentLayout.setVisibility(View.VISIBLE);
                contentView.setText(searchMatchedDomain);
    }
}
