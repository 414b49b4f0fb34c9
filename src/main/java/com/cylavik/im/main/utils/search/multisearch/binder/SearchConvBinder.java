/*
 * Binds a conversation search hit: the avatar from the conversation icon, the matched text with
 * keyword highlighting, and, for group conversations, a member count read fresh from DataManager.
 */
package com.cylavik.im.main.utils.search.multisearch.binder;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.model.entity.SearchConvEntity;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.model.entity.UserEntity;

public class SearchConvBinder extends BaseSearchDataBinder<SearchConvEntity> {

    @Override
    public void bindContent(BaseViewHolder holder, SearchConvEntity data) {
        contentLayout.setVisibility(View.VISIBLE);
        // Replaces the avatar set by the base class. Type 2 uses the two-argument form with false,
        // as the base class does for groups, and all other types use the one-argument form.
        if (data.getType() == 2) {
            avatarView.setAvatar(data.convIcon, false);
        } else {
            avatarView.setAvatar(data.convIcon);
        }
        // 内容高亮
        if (data.matchedNum > 1) {
            contentView.setText(data.matchedContent);
        } else {
            boolean fuzzy = data.fuzzySearch; // 是否为模糊匹配.
            SpannableStringBuilder content = fuzzy ?
                    CommonUtils.highlightChars(
                            data.getMatchedStr(), data.matchedContent, 0,
                            MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight)) :
                    CommonUtils.highlightMatches(
                            data.getMatchedStr(), data.matchedContent, 0,
                            MainApplication.getInstance().getResources().getColor(R.color.colorSearchHighlight));
            contentView.setText(content);
        }
        // A group peer shows its current member count looked up by convId, so five members give
        // "(5)", and a group that is no longer found shows the dissolved label. A user peer or no
        // peer clears the text; any other peer type leaves accountView as it was.
        if (data.getPeerEntity()!=null){
            PeerEntity peerEntity=data.getPeerEntity();
            if (peerEntity instanceof GroupEntity) {
                GroupEntity groupEntity= DataManager.getInstance().getGroup(data.convId);
                if (groupEntity!=null){
                    accountView.setText("("+groupEntity.getUserList().size()+")");
                }else {
                    accountView.setText("(已解散)");
                }
            } else if (peerEntity instanceof UserEntity) {
                accountView.setText("");
            }
        }else {
            accountView.setText("");
        }

    }
}
