/*
 * Shared binding for search result rows whose item is a PeerEntity. bind stores the item, the
 * keyword data and the row's context in fields, looks up the row's views by id, and fills the
 * avatar, the title and the "more" indicator. It then hands the same item, cast to the subclass
 * type, to bindContent for the type-specific parts. The fields are overwritten on every call, so
 * they describe only the row currently being bound. Any exception during binding is caught and
 * logged instead of leaving bind.
 */
package com.cylavik.im.main.utils.search.multisearch.binder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.entity.FileTransferEntity;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.search.multisearch.data.SearchKeyData;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.tencent.mars.xlog.Log;

public abstract class BaseSearchDataBinder<T extends PeerEntity> implements IDataBinder {

    private static final String TAG = "BaseSearchDataBinder";

    /**
     * View references are reassigned from the holder on each bind before bindContent runs, so
     * subclasses write to the current row's views.
     */
    protected TextView titleView;
    protected AvatarView avatarView;
    protected TextView accountView;
    protected View contentLayout;
    protected TextView contentView;
    protected View moreLayout;
    protected Context context;
    protected SearchKeyData searchKeyData;
    /**
     * The current item as a PeerEntity; bindContent receives the same object cast to T.
     */
    protected PeerEntity peerEntity;

    @Override
    public void bind(BaseViewHolder holder, MultiItemEntity data, SearchKeyData searchKeyData) {
        // Any exception from casting or binding, such as an item that is not the expected entity
        // type, is caught and logged here instead of reaching the adapter.
        try {
            peerEntity = (PeerEntity) data;
            this.searchKeyData = searchKeyData;
            // Taken from the row's root view; SearchGroupBinder reads its resources from this
            // context.
            context = holder.getConvertView().getContext();
            // Must run before bindContent: it assigns the view fields bindContent writes to, and
            // bindContent may replace the avatar set here.
            bindViews(holder);
            // The cast to T is unchecked here; a mismatched subclass type fails on entering
            // bindContent, inside the try above.
            bindContent(holder, (T) peerEntity);
        }catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "holder or data type error!");
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * The three calls at the end use these views without null checks, so the layout needs all six
     * ids.
     */
    private void bindViews(BaseViewHolder holder) {
        accountView = holder.getView(R.id.tv_account);
        contentView = holder.getView(R.id.tv_content);
        contentLayout = holder.getView(R.id.content_layout);
        avatarView = holder.getView(R.id.avatar_view);
        titleView = holder.getView(R.id.tv_title);
        moreLayout = holder.getView(R.id.layout_search_more);
        bindAvatar();
        bindTitle();
        updateMoreVisibility();
    }

    /**
     * The checks run in order and the first matching type wins; groups and file transfer pass an
     * extra boolean flag, other peers use the one-argument form, and a null peer skips the avatar.
     */
    private void bindAvatar(){
        if (peerEntity instanceof GroupEntity) {
            avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(this.peerEntity), false);
        } else if (peerEntity instanceof FileTransferEntity) {
            avatarView.setAvatar("file_transfer", R.drawable.ic_file_transfer_avatar, true);
        } else if (peerEntity != null) {
            avatarView.setAvatar(AvatarHelper.getInstance().getPeerAvatar(this.peerEntity));
        }
    }

    /**
     * User titles combine name, secondary name and account, and SearchPersonBinder.bindContent
     * builds them, so only a log line is written here. Every other peer shows its name with
     * keyword matches highlighted from offset 0, unless highlighting is disabled.
     */
    private void bindTitle(){
        if (peerEntity instanceof UserEntity) {
            Log.e(TAG, "在 SearchPersonBinder 中赋值的 userName");
        } else {
           if (!searchKeyData.highlightDisabled) {
                titleView.setText(CommonUtils.highlightMatches(
                        searchKeyData.keyword,
                        peerEntity.getName(),
                        0,
                        (MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight))));
            } else {
                titleView.setText(peerEntity.getName());
            }
        }
    }

    /**
     * Shown only when the entry has sub-items and is collapsed. For example, three sub-items that
     * are not expanded give VISIBLE, while an expanded entry or a null or empty list gives GONE.
     * Both branches set a value, so a reused row does not keep the previous state.
     */
    private void updateMoreVisibility(){
        if (peerEntity.getSubItems()!=null&&peerEntity.getSubItems().size()>0&&!peerEntity.isExpanded()) {
                moreLayout.setVisibility(View.VISIBLE);
        }else{
            moreLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called after avatar, title and more-indicator are set; implementations fill content, account
     * text and content-row visibility, and may override the avatar.
     */
    public abstract void bindContent(BaseViewHolder holder, T data);
}
