/*
 * Header item carrying a section title; view type 7 sets it apart from other items, and
 * SearchTitleBinder reads its title.
 */
package com.cylavik.im.main.utils.search.multisearch.data;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class SearchTitleData implements MultiItemEntity {
    public static final int SEARCH_ITEM_TYPE_TITLE = 7;
    public String title;

    public SearchTitleData(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return SEARCH_ITEM_TYPE_TITLE;
    }
}
