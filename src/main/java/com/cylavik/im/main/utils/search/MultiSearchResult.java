/*
 * Holds one search's keyword data and its five result lists, which SearchManager fills and
 * MultiSearchAdapter reads section by section; the constructor makes keyData non-null from the
 * start.
 */
package com.cylavik.im.main.utils.search;

import com.cylavik.im.main.utils.search.multisearch.data.SearchKeyData;
import com.cylavik.im.model.entity.PeerEntity;

import java.util.List;

public class MultiSearchResult {
    public SearchKeyData keyData;
    public List<PeerEntity> functionResults;
    public List<PeerEntity> contactResults;
    public List<PeerEntity> groupResults;
    public List<PeerEntity> publicAccountResults;
    public List<PeerEntity> chatRecordResults;

    public MultiSearchResult() {
        keyData = new SearchKeyData();
    }
}
