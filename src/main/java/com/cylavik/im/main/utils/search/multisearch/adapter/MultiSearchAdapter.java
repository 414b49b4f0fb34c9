/*
 * Turns a MultiSearchResult into one flat adapter list: for each non-empty section, a title row
 * followed by its result rows, in the fixed order functions, contacts, groups, public accounts,
 * chat records. An empty row is added when nothing matched. Each row's item type selects a layout
 * and, through the binder map, the binder that convert calls with the keyData of the last
 * setResult. Long sections show only sectionSize rows and hang the rest as sub items on the last
 * shown row, which its "more" view expands in place.
 */
package com.cylavik.im.main.utils.search.multisearch.adapter;

import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.fragment.SearchFragment;
import com.cylavik.im.main.utils.search.MultiSearchResult;
import com.cylavik.im.main.utils.search.multisearch.binder.IDataBinder;
import com.cylavik.im.main.utils.search.multisearch.binder.SearchConvBinder;
import com.cylavik.im.main.utils.search.multisearch.binder.SearchFileBinder;
import com.cylavik.im.main.utils.search.multisearch.binder.SearchGroupBinder;
import com.cylavik.im.main.utils.search.multisearch.binder.SearchPersonBinder;
import com.cylavik.im.main.utils.search.multisearch.binder.SearchSubBinder;
import com.cylavik.im.main.utils.search.multisearch.binder.SearchTitleBinder;
import com.cylavik.im.main.utils.search.multisearch.data.SearchEmptyData;
import com.cylavik.im.main.utils.search.multisearch.data.SearchKeyData;
import com.cylavik.im.main.utils.search.multisearch.data.SearchTitleData;
import com.cylavik.im.model.entity.PeerEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiSearchAdapter extends CustomMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {
    private SearchKeyData keyData;
    /**
     * Maps item type to the binder that fills its row; types 0 and 8 get a layout but no binder,
     * so convert leaves them as inflated.
     */
    private Map<Integer, IDataBinder> binders = new HashMap<>();

    public MultiSearchAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(1, R.layout.item_search);
        binders.put(1, new SearchPersonBinder());

        addItemType(2, R.layout.item_search);
        binders.put(2, new SearchGroupBinder());

        addItemType(3, R.layout.item_search);
        binders.put(3, new SearchConvBinder());

        addItemType(5, R.layout.item_search);
        binders.put(5, new SearchFileBinder());

        addItemType(4, R.layout.item_search);
        binders.put(4, new SearchSubBinder());

        addItemType(7, R.layout.item_search_title);
        binders.put(7, new SearchTitleBinder());

        addItemType(0, R.layout.item_search);
        addItemType(8, R.layout.item_search_empty);
    }

    // Shows at most sectionSize items; the rest become sub items of the last shown one.
    private void addSection(List<PeerEntity> list, String title) {

        // A list exactly sectionSize long takes the else branch with an empty sub item list, so no
        // "more" view is wired for it. With sectionSize 3 and 7 contacts, three rows show and four
        // hang on the third.
        if (list != null && list.size() > 0) {
            mData.add(new SearchTitleData(title));
            if (list.size() < sectionSize) {
                mData.addAll(list);
            } else {
                List<PeerEntity> showItems = new ArrayList<>();
                List<PeerEntity> originals = list.subList(0, sectionSize);
                AbstractExpandableItem parentT = originals.get(originals.size() - 1);
                showItems.addAll(list.subList(0, sectionSize));
                mData.addAll(showItems);

                List<PeerEntity> subItem = new ArrayList<>();
                subItem.addAll(list.subList(sectionSize, list.size()));
                if (parentT != null) {
                    // Marked collapsed so a later expand() inserts the sub items.
                    parentT.setExpanded(false);
                    parentT.setSubItems(subItem);
                }
            }
        }
    }

    /**
     * Detaches sub items from each PeerEntity row. Title and empty rows fail the cast, and that
     * exception is caught and logged.
     */
    public void clear() {
        if (mData != null)
            for (MultiItemEntity d : mData) {
                if (d == null) {
                    continue;
                }
                try {
                    PeerEntity mui = (PeerEntity) d;
                    mui.setSubItems(null);
                } catch (Exception e) {
                    Log.e(MultiItemEntity.class.getSimpleName(), e.getMessage());
                }
            }
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        // No binder means the row is not bound and gets no click handling.
        IDataBinder binder = binders.get(item.getItemType());
        if (binder != null) {
            binder.bind(helper, item, keyData);
            if (item instanceof PeerEntity) {
                final PeerEntity peerEntity = (PeerEntity) item;
                // Row clicks are reported through the adapter's child click listener.
                helper.addOnClickListener(R.id.search_item_layout);
                if (peerEntity.getSubItems() != null && peerEntity.getSubItems().size() > 0) {
                    helper.getView(R.id.layout_search_more).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!peerEntity.isExpanded()) {
                                // The position is read at click time, since earlier expansions may
                                // have shifted rows since binding.
                                int mPosition = helper.getAdapterPosition();
                                // The "more" view is hidden, and the guard above keeps a second
                                // click from expanding again.
                                helper.getView(R.id.layout_search_more).setVisibility(View.GONE);
                                expand(mPosition);
                                if (clearFocusListener != null) {
                                    clearFocusListener.clearFocus();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    protected SearchFragment.ClearFocusListener clearFocusListener;

    /**
     * Rows shown per section; set in setResult before any addSection call.
     */
    private int sectionSize;

    public void clearResults() {
        // Sub items are detached before the rows themselves are dropped.
        clear();
        mData.clear();
        notifyDataSetChanged();
    }

    public void setResult(MultiSearchResult result) {
        if (result == null) {
            return;
        }

        keyData = result.keyData;

        mData.clear();

        // Counts sections that have at least one result, which decides how many rows each section
        // shows.
        int emptyCount = 0;
        if (result.functionResults != null && result.functionResults.size() > 0) {
            emptyCount += 1;
        }
        if (result.contactResults != null && result.contactResults.size() > 0) {
            emptyCount += 1;
        }
        if (result.groupResults != null && result.groupResults.size() > 0) {
            emptyCount += 1;
        }
        if (result.publicAccountResults != null && result.publicAccountResults.size() > 0) {
            emptyCount += 1;
        }
        if (result.chatRecordResults != null && result.chatRecordResults.size() > 0) {
            emptyCount += 1;
        }

        // One or two non-empty sections show 5 rows each; three or more show 3. With none,
        // sectionSize keeps its old value, but no section is added.
        switch (emptyCount) {
            case 1:
                sectionSize = 1000;
                sectionSize = 5;
                break;
            case 2:
                sectionSize = 5;
                break;
            case 3:
            case 4:
            case 5:
                sectionSize = 3;
                break;
        }


        addSection(result.functionResults, "功能");
        addSection(result.contactResults, "联系人");
        addSection(result.groupResults, "群组");
        addSection(result.publicAccountResults, "公众号");
        addSection(result.chatRecordResults, "聊天记录");

        // getData() is mData, so this adds the empty row only when no section added rows.
        if (this.getData().isEmpty()) {
            mData.add(new SearchEmptyData());
        }
        notifyDataSetChanged();
    }

    public void setClearFocusListener(SearchFragment.ClearFocusListener clearFocusListener) {
        this.clearFocusListener = clearFocusListener;
    }
}
