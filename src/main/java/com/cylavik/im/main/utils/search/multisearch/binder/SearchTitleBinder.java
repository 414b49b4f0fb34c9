/*
 * Binds a section header row by casting the item to SearchTitleData and showing its title in the
 * search_title view. It does not extend BaseSearchDataBinder and ignores the keyword data. Unlike
 * the peer binders, a wrong item type is not caught here, and the ClassCastException leaves bind.
 */
package com.cylavik.im.main.utils.search.multisearch.binder;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.search.multisearch.data.SearchKeyData;
import com.cylavik.im.main.utils.search.multisearch.data.SearchTitleData;

public class SearchTitleBinder implements IDataBinder {

    private TextView titleView;
    private SearchTitleData titleData;

    @Override
    public void bind(BaseViewHolder holder, MultiItemEntity data, SearchKeyData searchKeyData) {
        titleData = (SearchTitleData) data;
        titleView = holder.getView(R.id.search_title);
        titleView.setText(titleData.title);
    }
}
