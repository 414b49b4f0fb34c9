package com.cylavik.im.main.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.cylavik.im.model.entity.PeerEntity;

import java.util.List;

public class AtMemberAdapter extends BaseAtMemberListAdapter {
    public AtMemberAdapter(List<PeerEntity> data) {
        super(data);
    }

    /**
     * Reuses the base row but always hides the check box. This relies on super.getView having set
     * viewHolder for this row.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        view = super.getView(i, view, viewGroup);
        viewHolder.checkBox.setVisibility(View.GONE);
        return view;
    }
}
