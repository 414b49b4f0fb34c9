/*
 * Supplies the guagua expressions from ExpressionUtils as a 2 by 5 grid of large images. The tab
 * icon comes from the native_preview of the first guagua entry. Paging and pager building come
 * from BasePanelBuilder.
 */
package com.cylavik.im.main.widget.chatpanel.panelbuilder;

import android.content.Context;

import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.widget.chatpanel.adapter.BaseExpressionGridAdapter;
import com.cylavik.im.main.widget.chatpanel.adapter.BigExpressionAdapter;

import java.util.List;

public class GuaguaExpressionPanelBuilder extends BasePanelBuilder {

    public GuaguaExpressionPanelBuilder(Context context) {
        super(context);
    }

    @Override
    public List getItems() {
        return ExpressionUtils.guaguaExps;
    }

    @Override
    public BaseExpressionGridAdapter createAdapter() {
        return new BigExpressionAdapter(context);
    }

    /**
     * bigExpsById must hold "exp_guagua_1". Its native_preview name resolves the tab drawable.
     */
    @Override
    public Integer getTabIcon() {
        return ExpressionUtils.getDrawableId(context, ExpressionUtils.bigExpsById.get("exp_guagua_1").getNative_preview());
    }

    /**
     * Two rows of five give 10 expressions per page in the base paging. The BigExpressionAdapter
     * cells follow this column count.
     */
    @Override
    public int getRowCount() {
        return 2;
    }

    @Override
    public int getColumnCount() {
        return 5;
    }
}
