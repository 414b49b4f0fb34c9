/*
 * Contract for one expression panel: tab icon, grid size, items, grid adapter, paging and the
 * finished ViewPager.
 */
package com.cylavik.im.main.widget.chatpanel.panelbuilder;

import androidx.viewpager.widget.ViewPager;

import com.cylavik.im.main.widget.chatpanel.adapter.BaseExpressionGridAdapter;
import com.cylavik.im.main.widget.chatpanel.data.PanelPagerData;

import java.util.List;

public interface IChatPanelBuilder {

    Integer getTabIcon();

    int getRowCount();

    int getColumnCount();

    List getItems();

    BaseExpressionGridAdapter createAdapter();

    /**
     * Pages items by getRowCount() times getColumnCount().
     */
    PanelPagerData buildPagerData();

    ViewPager createViewPager();

}
