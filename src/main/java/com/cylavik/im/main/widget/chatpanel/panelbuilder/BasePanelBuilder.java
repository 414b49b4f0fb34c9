/*
 * Splits a subclass's item list into pages of rows times columns, then turns each page into a
 * padded grid inside a ViewPager. Subclasses supply the items, the grid size, the adapter and the
 * tab icon. createViewPager stores the pages in the pagerData field, builds one CustomGridview per
 * page and wires in the click listener if one is set. Set the listener before calling
 * createViewPager, because grids that are already built are not updated.
 */
package com.cylavik.im.main.widget.chatpanel.panelbuilder;

import android.content.Context;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.main.R;
import com.cylavik.im.main.widget.chatpanel.adapter.BaseExpressionGridAdapter;
import com.cylavik.im.main.widget.chatpanel.adapter.ViewPagerAdapter;
import com.cylavik.im.main.widget.chatpanel.data.PanelPagerData;
import com.cylavik.im.main.widget.chatpanel.wdiget.CustomGridview;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePanelBuilder implements IChatPanelBuilder {

    protected Context context;

    private PanelPagerData pagerData;

    public IExpressionItemClickListener itemClickListener;

    public BasePanelBuilder(Context context) {
        this.context = context;
    }

    @Override
    public PanelPagerData buildPagerData() {
        // The local variable declared below shadows this field, so only createViewPager fills the
        // cache that this check reads.
        if (pagerData != null) {
            return pagerData;
        }
        List items = getItems();
        PanelPagerData pagerData = new PanelPagerData();

        List<Object> page = new ArrayList<>();

        int currentCount = 0;
        for (int i = 0; i < items.size(); i++) {
            // A new page starts every rows times columns items. With a 2x5 grid and 23 items,
            // indexes 10 and 20 push the filled page and open a new one, and index 22 pushes the
            // last page, so the pages hold 10, 10 and 3 items and the count is 3. An empty list
            // gives no pages and a count of 0.
            if (i != 0 && i % (getRowCount() * getColumnCount()) == 0) {
                pagerData.pages.add(page);

                //新页
                page = new ArrayList<>();
                page.add(items.get(i));
                currentCount++;
                // A new page that begins on the last item must also be pushed at once. For
                // example, 11 items on a 2x5 grid give 2 pages.
                if (i == items.size() - 1) {
                    pagerData.pages.add(page);
                    currentCount++;
                }
            } else if (i == items.size() - 1) {
                page.add(items.get(i));
                //last
                pagerData.pages.add(page);
                currentCount++;
            } else {
                page.add(items.get(i));
            }
        }
        pagerData.pageCount = currentCount;
        return pagerData;
    }

    @Override
    public ViewPager createViewPager() {
        if (pagerData == null) {
            pagerData = buildPagerData();
        }
        // With no items there are no pages, so null is returned instead of a pager.
        if (pagerData != null && pagerData.pages != null && !pagerData.pages.isEmpty()) {
            List<View> mViewPagerList = new ArrayList<>();
            for (int i = 0; i < pagerData.pageCount; i++) {
                CustomGridview gridView = new CustomGridview(context, getColumnCount());
                gridView.setPadding(
                        (int) context.getResources().getDimension(R.dimen.dimen_10dp),
                        (int) context.getResources().getDimension(R.dimen.dimen_10dp),
                        (int) context.getResources().getDimension(R.dimen.dimen_10dp),
                        0);
                BaseExpressionGridAdapter adapter = createAdapter();
                gridView.setAdapter(adapter);
                adapter.setData(pagerData.pages.get(i));
                // Without a listener the grid gets no item click handler at all.
                if (itemClickListener != null) {
                    adapter.setExpressionItemClickListener(itemClickListener);
                    gridView.setOnItemClickListener(adapter);
                }
                mViewPagerList.add(gridView);
            }
            ViewPager pager = new ViewPager(context);
            pager.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            // Keeps two pages on each side of the visible one built.
            pager.setOffscreenPageLimit(2);
            pager.setAdapter(new ViewPagerAdapter(mViewPagerList));
            return pager;
        }
        return null;
    }

    public void setItemClickListener(IExpressionItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
