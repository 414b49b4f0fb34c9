/*
 * A subclass of AbsMemberListAdapter over PeerEntity items whose getView returns the superclass's
 * view unchanged.
 */
package com.cylavik.im.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.model.entity.PeerEntity;

import java.util.List;

public class ContactAdapter extends AbsMemberListAdapter {
    public ContactAdapter(List<PeerEntity> list) {
        super(list);
    }

    @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
        View rest = super.getView(i, view, viewGroup);
        return rest;
    }
}
