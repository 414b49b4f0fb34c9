/*
 * Supplies the text expressions from ExpressionUtils in 3 by 8 grids. It replaces the base paging
 * so that the last cell of every page is a "delete" entry. Its pages are rebuilt on each call
 * rather than cached.
 */
package com.cylavik.im.main.widget.chatpanel.panelbuilder;

import android.content.Context;

import com.cylavik.im.main.R;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.widget.chatpanel.adapter.BaseExpressionGridAdapter;
import com.cylavik.im.main.widget.chatpanel.adapter.ExpressionAdapter;
import com.cylavik.im.main.widget.chatpanel.data.PanelPagerData;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPanelBuilder extends BasePanelBuilder {

    public ExpressionPanelBuilder(Context context) {
        super(context);
    }

    @Override
    public List getItems() {
        return ExpressionUtils.expressionTexts;
    }

    @Override
    public BaseExpressionGridAdapter createAdapter() {
        return new ExpressionAdapter();
    }

    @Override
    public Integer getTabIcon() {
        return R.drawable.default_exp_icon;
    }

    @Override
    public int getRowCount() {
        return 3;
    }

    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public PanelPagerData buildPagerData() {
        PanelPagerData pagerData = new PanelPagerData();
        int pageSize = getRowCount() * getColumnCount();
        // Each page holds pageSize minus 1 expressions plus one delete cell, so one delete is
        // added per page. With 24 cells and 50 items, totalPage is ceil(50/23) = 3 and totalSize
        // is 53.
        int totalPage = (int) (Math.ceil(getItems().size() * 1.0 / (pageSize - 1)));
        int totalSize = totalPage + getItems().size();
        List<Object> page = new ArrayList<>();
        int currentCount = 0;
        for (int i = 0; i < totalSize; i++) {
            // A delete closes a page at every 24th index and at the end. With 53 slots, deletes
            // fall at indexes 23, 47 and 52. Item indexes are shifted back by the deletes placed
            // so far, so slot 48 takes item 46. Exactly 23 items give one full page, and an empty
            // list gives no pages.
            if ((i + 1) % (pageSize) == 0 || i == totalSize - 1) {
                page.add("delete");
                //遵循表情page在delete前一个item
                currentCount++;
                pagerData.pages.add(page);
                if (i != totalSize - 1) {
                    page = new ArrayList<>();
                }
            } else {
                page.add(getItems().get(i - currentCount));
            }
        }
        pagerData.pageCount = currentCount;
        return pagerData;
    }
}
