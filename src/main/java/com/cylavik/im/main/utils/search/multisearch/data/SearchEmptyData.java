/*
 * Item with no fields whose only role is to report view type 8, distinct from the title type 7.
 */
package com.cylavik.im.main.utils.search.multisearch.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchEmptyData implements MultiItemEntity {
    public static final int SEARCH_ITEM_TYPE_EMPTY = 8;
    @Override
    public int getItemType() {
        return SEARCH_ITEM_TYPE_EMPTY;
    }
}
