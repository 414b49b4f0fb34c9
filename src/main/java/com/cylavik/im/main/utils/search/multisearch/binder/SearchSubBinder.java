/*
 * Binds an official group entry: the avatar comes from the official-group helper, account and
 * content text are cleared, and the content row is hidden, leaving only the avatar and the
 * base-class title.
 */
package com.cylavik.im.main.utils.search.multisearch.binder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.model.entity.OfficialGroupEntity;

public class SearchSubBinder extends BaseSearchDataBinder<OfficialGroupEntity> {

    @Override
    public void bindContent(BaseViewHolder holder, OfficialGroupEntity data) {
        avatarView.setAvatar(AvatarHelper.getInstance().getOfficialGroupAvatar(data));
        accountView.setText("");
        contentView.setText("");
        contentLayout.setVisibility(View.GONE);
    }

}
