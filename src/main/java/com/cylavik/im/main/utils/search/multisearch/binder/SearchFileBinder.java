/*
 * Binds the file-transfer entry with the fixed file-transfer avatar, empty account and content
 * text, and the content row hidden, so beside the avatar only the base-class title remains.
 */
package com.cylavik.im.main.utils.search.multisearch.binder;

import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.FileTransferEntity;

public class SearchFileBinder extends BaseSearchDataBinder<FileTransferEntity> {

    @Override
    public void bindContent(BaseViewHolder holder, FileTransferEntity data) {
        avatarView.setAvatar("file_transfer",R.drawable.ic_file_transfer_avatar, true);
        contentView.setText("");
        accountView.setText("");
        contentLayout.setVisibility(View.GONE);
    }

}
