/*
 * Holds one page of expression items and serves as that page's item-click listener. On a click it
 * asks the subclass for the item's content through getClickContent and hands it to the
 * IExpressionItemClickListener. setData keeps the given list itself, turns null into an empty
 * list, and refreshes.
 */
package com.cylavik.im.main.widget.chatpanel.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cylavik.im.main.widget.chatpanel.panelbuilder.IExpressionItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of one expression page; a click hands the item's content to the panel's listener.
 */
public abstract class BaseExpressionGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

    protected List<Object> data = new ArrayList<>();
    private IExpressionItemClickListener expressionItemClickListener;

    public void setData(List<Object> data) {
        this.data = data == null ? new ArrayList<Object>() : data;
        notifyDataSetChanged();
    }

    public void setExpressionItemClickListener(IExpressionItemClickListener listener) {
        this.expressionItemClickListener = listener;
    }

    /**
     * What a click on item sends: the expression text, or a large expression's message content.
     */
    protected abstract String getClickContent(Object item);

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clicks before a listener is set, or at positions outside the current data, for example
        // after setData shrank the list, are ignored instead of throwing.
        if (expressionItemClickListener != null && position >= 0 && position < data.size()) {
            expressionItemClickListener.onExpressionClick(getClickContent(data.get(position)));
        }
    }
}
