/*
 * Binds a list of share actions to a RecyclerView grid, each cell showing a label and a circular
 * icon and reporting clicks to an OnItemClickListener. Labels and placeholder icons fall back to
 * SocializeConfig's per-type maps when an action has no text or its type has a mapped icon.
 * RecyclerItemDecoration sets the horizontal gaps of a grid with spanCount columns: outer margins
 * at the edges, half the spacing on each side between cells.
 */
package com.torsavex.awesome.socialize.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.torsavex.awesome.socialize.R;
import com.torsavex.awesome.socialize.base.SocializeConfig;
import com.torsavex.awesome.socialize.listener.OnItemClickListener;
import com.torsavex.awesome.socialize.model.SocializeModel;
import com.torsavex.awesome.socialize.view.CircleImageView;

import java.util.List;

public class SocializeAdapter extends RecyclerView.Adapter<SocializeAdapter.ViewHolder> {

    private Context context;
    private List<SocializeModel.ActionModel> items;
    private OnItemClickListener listener;
    private int selectedPosition = -1;

    public SocializeAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Only stores the list reference; the RecyclerView shows the change only after the caller
     * notifies the adapter.
     */
    public void setData(List<SocializeModel.ActionModel> list) {
        this.items = list;
    }

    private void dispatchItemClick(SocializeModel.ActionModel m, int position, View view) {
        if (listener != null) {
            listener.onItemClick(m, position);
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView icon;
        TextView text;
        LinearLayout actionLayout;
        public ViewHolder(View view) {
            super(view);
            icon = (CircleImageView) view.findViewById(R.id.icon);
            text = (TextView) view.findViewById(R.id.tv);
            actionLayout = (LinearLayout) view.findViewById(R.id.ll_action);
        }
    }

    public static class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

        private int sideMargin;
        private int spacing;
        private int spanCount;

        public RecyclerItemDecoration(int sideMargin, int spacing, int spanCount) {
            this.sideMargin = sideMargin;
            this.spacing = spacing;
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The column is position % spanCount. With spanCount 4, sideMargin 16 and spacing 10,
            // position 0 gets left 16 and right 5, position 3 gets 5 and 16, and positions 1 and 2
            // get 5 on both sides, so neighbouring cells end up 10 apart. With spanCount 1 every
            // item takes the first branch.
            int position = parent.getChildAdapterPosition(view); // item position
            if (parent.getChildCount() > 0) {
                if (position % spanCount == 0) { // left
                    outRect.left = sideMargin;
                    outRect.right = spacing / 2;
                } else if (position % spanCount == (spanCount - 1)) { // right
                    outRect.left = spacing / 2;
                    outRect.right = sideMargin;
                } else {  // middle
                    outRect.left = spacing / 2;
                    outRect.right = spacing / 2;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int info) {
        if (items != null && items.size() > 0) {
            SocializeModel.ActionModel m = items.get(info);
            if (m != null) {
                // The per-type default label is used only when the action's own text is empty and
                // shareLabelMap has an entry for its type; otherwise the action's text is shown as
                // is.
                if (TextUtils.isEmpty(m.text) && SocializeConfig.shareLabelMap.containsKey(m.type)) {
                    holder.text.setText(SocializeConfig.shareLabelMap.get(m.type));
                } else {
                    holder.text.setText(m.text);
                }
                // The per-type icon, or R.drawable.custom for unmapped types, serves only as the
                // placeholder shown while Glide loads m.icon.
                int res = R.drawable.custom;
                if (SocializeConfig.shareIconMap.containsKey(m.type)) {
                    res = SocializeConfig.shareIconMap.get(m.type);
                }
                RequestBuilder<Drawable> requestBuilder = Glide.with(context)
                        .load(m.icon)
                        .placeholder(res);
                requestBuilder.into(holder.icon);

                // The lambda captures the position as bound; dispatchItemClick forwards the model
                // and that position and does nothing when no listener was given.
                holder.actionLayout.setOnClickListener(view -> dispatchItemClick(m, info, view));
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int info) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sheet_action_dialog, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

}
