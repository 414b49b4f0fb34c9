/*
 * A member list adapter that hands its PeerEntity list to AbsMemberListAdapter and draws every row
 * through the parent's getView unchanged.
 */
package com.cylavik.im.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.model.entity.PeerEntity;

import java.util.List;

public class MultiFuncListAdapter extends AbsMemberListAdapter {
    public MultiFuncListAdapter(List<PeerEntity> list) {
        super(list);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return super.getView(i, view, viewGroup);
    }

}
