/*
 * Feeds a grid of PIN keys from a list of integers, showing each value as its key's label. Cells 9
 * and 11 are special. Cell 9 is a blank, disabled key with the delete-key background. Cell 11 is a
 * blank key with that background plus a visible delete icon.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;

import java.util.ArrayList;
import java.util.List;

public class SetPinAdapter extends BaseAdapter {
	private List<Integer> mIntegerList;
	private Context mContext;

	/**
	 * Copies the given list, so later changes to the caller's list do not reach the grid.
	 */
	public SetPinAdapter(Context context, List<Integer> integers) {
		mContext = context;
		if (mIntegerList == null) {
			mIntegerList = new ArrayList<Integer>();
			mIntegerList.addAll(integers);
		} else {
			mIntegerList.clear();
			mIntegerList.addAll(integers);
		}
	}

	@Override
	public int getCount() {
		return mIntegerList == null ? 0 : mIntegerList.size();
	}

	@Override
	public Object getItem(int position) {
		return mIntegerList == null ? null : mIntegerList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_gride, null);
			viewHolder = new ViewHolder();
			viewHolder.keyView = (TextView) convertView
					.findViewById(R.id.btn_keys);
			viewHolder.deleteView = (ImageView) convertView
					.findViewById(R.id.iv_del);
			// Keeps the key's original background so a recycled cell can be restored after it
			// served as cell 9 or 11.
			viewHolder.keyBackground = viewHolder.keyView.getBackground();
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Resets visibility, enabled state and background first, because a recycled cell may still
		// carry the special look of cell 9 or 11.
		viewHolder.deleteView.setVisibility(View.GONE);
		viewHolder.keyView.setEnabled(true);
		viewHolder.keyView.setBackgroundDrawable(viewHolder.keyBackground);
		// The label is written for every cell and then blanked for the two special ones.
		viewHolder.keyView.setText("" + mIntegerList.get(position));
		if (position == 9) {
			viewHolder.keyView.setText("");
			viewHolder.keyView
					.setBackgroundResource(R.drawable.input_selector_key_del);
			viewHolder.keyView.setEnabled(false);
		}
		
		if(position == 11){
			viewHolder.keyView.setText("");
			viewHolder.keyView
			.setBackgroundResource(R.drawable.input_selector_key_del);
			viewHolder.deleteView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public final class ViewHolder {
		public TextView keyView;
		public ImageView deleteView;
		public Drawable keyBackground;
	}
}
