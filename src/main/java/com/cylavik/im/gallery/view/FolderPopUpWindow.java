/*
 * A full-width popup that lists gallery folders from the supplied adapter and forwards row taps to
 * an optional listener. When it is built or set with an anchor view, it fills the space below that
 * view. The anchor is marked selected while the popup shows and deselected on dismiss, so the two
 * calls keep that highlight in step.
 */
package com.cylavik.im.gallery.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cylavik.im.gallery.R;

public class FolderPopUpWindow extends PopupWindow implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private ListView listView;
    /**
     * The anchor view. It sets the popup's height and y position, and its selected state follows
     * the popup's visibility.
     */
    private View mview;

    public FolderPopUpWindow(Context context, BaseAdapter adapter) {
        super(context);

        View view = View.inflate(context, R.layout.pop_folder, null);
        setOutsideTouchable(true);

        listView = (ListView) view.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background drawable lets outside touches close the popup, together with
        // the outside-touchable and focusable flags.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps are forwarded only when a listener has been set, so taps before
                // setOnItemClickListener are dropped.
                if (onItemClickListener != null) onItemClickListener.onItemClick(parent, view, position, id);
            }
        });
    }

    public FolderPopUpWindow(Context context, BaseAdapter adapter, View mview) {
        this(context, adapter);
        if (mview != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            this.mview = mview;
            // Height is the screen height minus the anchor's bottom, so the anchor must already be
            // laid out. Before layout getBottom() is 0 and the popup fills the whole screen.
            setHeight(displayMetrics.heightPixels - mview.getBottom());
        }
    }

    /**
     * 选择窗口消失的时取消高亮
     */
    @Override
    public void dismiss() {
        if (mview != null) {
            mview.setSelected(false);
        }
        super.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Any view given this popup as its click listener closes it.
        dismiss();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setSelection(int location) {
        listView.setSelection(location);
    }

    /**
     * Changes only the anchor. The height computed in the constructor stays as it was.
     */
    public void setView(View mview) {
        this.mview = mview;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The x and y arguments are ignored: the popup is placed at x 0 and the anchor's bottom.
        // If no anchor is set, the call does nothing and the popup is not shown.
        if (mview != null) {
            mview.setSelected(true);
            super.showAtLocation(parent, gravity, 0, mview.getBottom());
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id);
    }
}
