/*
 * Supplies the captain expressions from ExpressionUtils as a 2 by 5 grid of large images. Paging
 * and pager building come from BasePanelBuilder.
 */
package com.cylavik.im.main.widget.chatpanel.panelbuilder;

import android.content.Context;

import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.widget.chatpanel.adapter.BaseExpressionGridAdapter;
import com.cylavik.im.main.widget.chatpanel.adapter.BigExpressionAdapter;

import java.util.List;

public class CaptainExpressionPanelBuilder extends BasePanelBuilder {

    public CaptainExpressionPanelBuilder(Context context) {
        super(context);
    }

    @Override
    public List getItems() {
        return ExpressionUtils.captainExps;
    }

    @Override
    public BaseExpressionGridAdapter createAdapter() {
        return new BigExpressionAdapter(context);
    }

    @Override
    public Integer getTabIcon() {
        return ExpressionUtils.getDrawableId(context, "exp_captain");
    }

    @Override
    public int getRowCount() {
        // Two rows of five give 10 expressions per page, so 23 expressions fill 3 pages.
        return 2;
    }

    @Override
    public int getColumnCount() {
        return 5;
    }
}
