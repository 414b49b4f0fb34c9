/*
 * A filter panel that lets the user narrow a category list by keyword, pick categories through the
 * list adapter, and confirm or close through a listener. updateFilter must be called first: it
 * supplies the source list and the stored selection, and the keyword, chip and empty-state logic
 * depend on those lists. Keyword edits rebuild filterContentList in place, and the adapter
 * displays that same list instance. Selection changes reported by the adapter, and chip removals,
 * keep the row of selected-category chips in step with the adapter's selectedItem list.
 */
package com.cylavik.im.main.newVersion.view.apprival;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.adapter.ApprovalListFilterAdapter;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.remote.bean.Category;

import java.util.ArrayList;
import java.util.List;

public class ApprovalFilterLinearLayout extends LinearLayout {

    private View mView;
    private Context mContext;
    ImageView mFilterKeyWordClearImg;
    EditText mFilterKeywordTv;
    View mFilterCloseV;
    ListView mFilterContentLv;
    LinearLayout mFilterResultScroll;
    TextView mConfirmTv;
    ApprovalListFilterAdapter mFilterListViewAD;
    ImageView mEmptyImg;
    TextView mEmptyTv;
    View filterSelSepLine;
    LinearLayout filterSelSepLY;
    // filter actions
    FilterListener filterListener;
    /**
     * Full source list from updateFilter; it is null until the first update, and the text watcher
     * skips filtering while it is null.
     */
    List<Category> filterCategoryList;
    /**
     * Mutable copy of the source that is handed to the adapter; filtering clears and refills this
     * exact instance so the adapter sees the change.
     */
    List<Category> filterContentList;

    public interface FilterListener {
        void onClose();
        void onConfirm();
    }

    public ApprovalFilterLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public ApprovalFilterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ApprovalFilterLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be an Activity, because the scroll listener below casts it and a different
     * context fails here. The layout is inflated without attaching and then added explicitly.
     */
    private void init(Context context) {
        mContext = context;
        mView = LayoutInflater.from(context).inflate(R.layout.approval_filter_linearlayout, this, false);
        addView(mView);
        mFilterKeyWordClearImg = mView.findViewById(R.id.filter_clear_edit_img);
        // The clear icon only empties the field; the resulting afterTextChanged restores the full
        // list and hides the icon.
        mFilterKeyWordClearImg.setOnClickListener(v -> mFilterKeywordTv.setText(""));
        mFilterKeywordTv = mView.findViewById(R.id.filter_keyword_edit);
        mFilterKeywordTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Matching is a case-insensitive substring test on the trimmed keyword. For
                // example, " fin " matches the group "Finance" because "finance" contains "fin".
                // An empty keyword copies back every source item.
                if (filterCategoryList != null && filterContentList != null) {
                    String keyword = s.toString().trim();
                    filterContentList.clear();
                    if (!CommonUtils.getInstance().isEmptyString(keyword)) {
                        filterCategoryList.forEach(category -> {
                            String groupName = category.getGroupName().toLowerCase();
                            if (groupName.contains(keyword.toLowerCase())) {
                                filterContentList.add(category);
                            }
                        });
                        mFilterKeyWordClearImg.setVisibility(VISIBLE);
                    } else {
                        mFilterKeyWordClearImg.setVisibility(GONE);
                        filterContentList.addAll(filterCategoryList);
                    }
                    refreshEmptyView();
                    mFilterListViewAD.notifyDataSetChanged();
                }
            }
        });
        mFilterCloseV = mView.findViewById(R.id.filter_close_v);
        mFilterCloseV.setOnClickListener(v -> {
            if (filterListener != null) {
                filterListener.onClose();
            }
        });
        mFilterContentLv = mView.findViewById(R.id.filter_content_lv);
        // Captured once so that each scroll-state change can hide the soft keyboard from the
        // keyword field.
        Activity activity = (Activity) mContext;
        mFilterContentLv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                InputMethodManager manager  = (InputMethodManager) activity.getSystemService(Context
                        .INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mFilterKeywordTv.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        mFilterResultScroll = mView.findViewById(R.id.filter_result_scroll_ly);
        mConfirmTv = mView.findViewById(R.id.filter_confirm_tv);
        mConfirmTv.setOnClickListener(v -> {
            if (filterListener != null) {
                filterListener.onConfirm();
            }
        });
        // Any selection change reported by the adapter rebuilds the whole chip row from
        // selectedItem.
        mFilterListViewAD = new ApprovalListFilterAdapter(getContext(), (category, isSelected) -> {
           refreshFilterResultScroll();
        });
        mFilterContentLv.setAdapter(mFilterListViewAD);
        mEmptyImg = mView.findViewById(R.id.empty_img);
        mEmptyTv = mView.findViewById(R.id.empty_tv);
        filterSelSepLine = mView.findViewById(R.id.filter_sel_sep_line);
        filterSelSepLY = mView.findViewById(R.id.filter_sel_sep_ly);
    }

    /**
     * Must only run after filterCategoryList is set, since it reads that list's size. When no rows
     * are shown, a non-empty source means the search matched nothing, so the search-empty image
     * and text are used; an empty source shows the no-categories image and text.
     */
    private void refreshEmptyView() {
        if (filterContentList == null || filterContentList.size() == 0) {
            mEmptyImg.setVisibility(VISIBLE);
            mEmptyTv.setVisibility(VISIBLE);
            if (filterCategoryList.size() > 0) {
                mEmptyImg.setImageResource(R.drawable.ic_approval_list_serach_empty);
                mEmptyTv.setText("暂无查询结果");
            } else {
                mEmptyImg.setImageResource(R.drawable.ic_approval_list_empty);
                mEmptyTv.setText("暂无分类");
            }
        } else {
            mEmptyImg.setVisibility(GONE);
            mEmptyTv.setVisibility(GONE);
        }
    }

    /**
     * Discards every chip and recreates one per selected category, so the order of the chips
     * follows the order of selectedItem.
     */
    private void refreshFilterResultScroll() {
        mFilterResultScroll.removeAllViews();
        hiddenOrShowFilter();
        if (mFilterListViewAD.selectedItem != null && mFilterListViewAD.selectedItem.size() > 0) {
            mFilterListViewAD.selectedItem.forEach(item -> {
                LinearLayout itemView = createFilterItem(item, mFilterResultScroll);
                mFilterResultScroll.addView(itemView);
            });
        }
        mFilterResultScroll.requestLayout();
    }

    /**
     * 隐藏或显示已选分类
     */
    private void hiddenOrShowFilter() {
        if (mFilterListViewAD.selectedItem != null && mFilterListViewAD.selectedItem.size() > 0) {
            filterSelSepLine.setVisibility(VISIBLE);
            filterSelSepLY.setVisibility(VISIBLE);
        } else {
            filterSelSepLine.setVisibility(GONE);
            filterSelSepLY.setVisibility(GONE);
        }
    }

    /**
     * The category is stored as the remove icon's tag. A click on the icon drops that category
     * from the adapter's selection and removes only this chip, not the whole row. It then
     * re-checks the separator, which hides once the last chip is gone.
     */
    public LinearLayout createFilterItem(Category category, ViewGroup parent) {
        LinearLayout item = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.approval_filter_scroll_item, parent, false);
        TextView tv = item.findViewById(R.id.filter_item_tv);
        ImageView imageView = item.findViewById(R.id.filter_item_icon);
        tv.setText(category.getGroupName());
        imageView.setTag(category);
        imageView.setOnClickListener(v -> {
            Category categoryRemove = (Category) v.getTag();
            if (mFilterListViewAD.selectedItem.contains(categoryRemove)) {
                mFilterListViewAD.selectedItem.remove(categoryRemove);
                mFilterListViewAD.notifyDataSetChanged();
            }
            parent.removeView(item);
            hiddenOrShowFilter();
        });
        return item;
    }

    /**
     * Returns the adapter's own selectedItem list, so the caller sees later selection changes and
     * its edits affect the adapter.
     */
    public List<Category> getFilterSelectedItem() {
        return mFilterListViewAD.selectedItem;
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * The order of these steps matters. filterCategoryList is assigned before the text is cleared,
     * so the watcher refills any previous content list from the new source. A fresh copy then
     * replaces that list, so later keyword filtering never mutates the caller's localCategories.
     * Only after that do the chips and the empty view refresh against the new data.
     */
    public void updateFilter(List<Category> localCategories, List<Category> storedCategories) {
        filterCategoryList = localCategories;
        mFilterKeywordTv.setText("");
        filterContentList = new ArrayList<>(localCategories);
        mFilterListViewAD.setFilterList(filterContentList);
        mFilterListViewAD.setSelectedItem(storedCategories);
        mFilterListViewAD.notifyDataSetChanged();
        refreshFilterResultScroll();
        refreshEmptyView();
    }
}
