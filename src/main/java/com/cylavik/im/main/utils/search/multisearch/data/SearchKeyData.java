/*
 * Plain holder for the search keywords and the highlight switch that the binders receive.
 */
package com.cylavik.im.main.utils.search.multisearch.data;

public class SearchKeyData {
    public String keyword;
    public String alternateKeyword;
    public String extraKeyword;
    public boolean highlightDisabled;
}
