/*
 * Lists MenuOption entries as single text rows in a RecyclerView and reports taps, with the row
 * position, to one optional listener. Options of type "destructive" get the red_exam color, and
 * all others get search_change. The list is used as given, so it must not be null, because
 * getItemCount reads its size directly.
 */
package com.cylavik.im.main.newVersion.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.newVersion.plugin.option.MenuOption;

import java.util.List;

public class ActionSheetAdapter extends RecyclerView.Adapter<ActionSheetAdapter.MyViewHolder> {
    private LayoutInflater inflater;
    private List<MenuOption> menuOptions;
    private Context context;

    public ActionSheetAdapter(Context context, List<MenuOption> options) {
        this.context = context;
        this.menuOptions = options;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return menuOptions.size();
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        final MenuOption option = menuOptions.get(position);
        myViewHolder.menuText.setText(option.getText());
        // The color is set in both branches because a recycled holder keeps the color of the row
        // it showed before.
        if ("destructive".equals(option.getType())) {
            myViewHolder.menuText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.red_exam, null));
        } else {
            myViewHolder.menuText.setTextColor(ResourcesCompat.getColor(context.getResources(), R.color.search_change, null));
        }
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at click time, so one set after binding still receives
                // taps; with none set, taps do nothing.
                if (onItemClickListener != null) {
                    // Reports the position captured when the row was bound.
                    onItemClickListener.onClick(view, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        // Passing parent with attach set to false gives the row the parent's layout params without
        // adding it to the parent here.
        return new MyViewHolder(inflater.inflate(R.layout.item_action_sheet, parent, false));
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView menuText;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            menuText = (TextView) itemView.findViewById(R.id.menu);
        }
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }
}
