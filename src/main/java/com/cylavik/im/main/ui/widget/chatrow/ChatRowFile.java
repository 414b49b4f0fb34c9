/*
 * Displays a file message as a chat row showing the file's name and formatted size, using the sent
 * or received layout depending on the sender. A tap on the file area goes either to multi-select
 * forwarding or to the item click listener, and a long press goes to the long-click listener.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.ui.listener.MessageListItemClickListener;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class ChatRowFile extends BaseChatRow {

	private TextView mFileNameTv;
	private TextView mFileSizeTv;
	private View mFileLayout;

	public ChatRowFile(Context context, final ChatMsgEntity message, final int position,
					   BaseAdapter adapter, int chatType, long sendTime) {
		super(context, message, position, adapter, chatType, sendTime);
	}

	@Override
	protected void onFindViewById() {
		mFileLayout = findViewById(R.id.file_type_layout);
		mFileNameTv = (TextView) findViewById(R.id.file_name_tv);
		mFileSizeTv = (TextView) findViewById(R.id.file_size_tv);
		
	}

	@Override
	protected void onInflatView() {
		mInflater.inflate(isMyself(mMessage.getSenderId()) ?
		        R.layout.item_row_sent_file :
		        R.layout.item_row_received_file,
		this);
	}

	@Override
	public void onSetUpView() {
		mFileNameTv.setText(mMessage.getFileMsg().getName());
		// Concatenating with the empty string turns the formatter's result into the string that is
		// shown.
		mFileSizeTv.setText("" + CommonUtils.getInstance().formatKbMb(mMessage.getFileMsg().getSize()));
	}

	@Override
	protected void onUpdateView() {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void setClickListener() {
		super.setClickListener();
		mFileLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// While multi-select is active, a tap is handled by handleMultiForward and the
				// bubble click listener is not called.
				if (mIsMultiSelected) {
					handleMultiForward();
					return;
				}

				// The listener is read once into a local, so the null check and the call use the
				// same reference.
				MessageListItemClickListener listener = mItemClickListener;
				if (listener != null) {
					listener.onBubbleClick(mMessage);
				}
			}
		});

		mFileLayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MessageListItemClickListener listener = mItemClickListener;
				if (listener != null) {
					listener.onBubbleLongClick(mMessage);
				}
				// Returning true consumes the long press even when no listener is set, so no
				// ordinary click follows it.
				return true;
			}
		});
	}


}
