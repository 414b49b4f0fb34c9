/*
 * Chat row that inflates one fixed layout for every message, whoever sent it, and looks up its
 * title, detail and picture views; it binds no message data to them, and an update asks the
 * adapter to redraw the list.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.model.entity.ChatMsgEntity;

@SuppressLint("ViewConstructor")
public class ChatRowCourageRedPack extends BaseChatRow {

	TextView mTitle;
	TextView mDetail;
	ImageView mIv;

	public ChatRowCourageRedPack(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, int convType, long convId) {
		super(context, msg, position, adapter, convType, convId);
	}

	@Override
	protected void onInflatView() {
		mInflater.inflate(R.layout.item_row_courage_red_receive_card_messgae, this);
	}

	@Override
	protected void onFindViewById() {
		mTitle = (TextView) findViewById(R.id.tv_courage_red_pack_title);
		mDetail = (TextView) findViewById(R.id.tv_courage_red_pack_detail);
		mIv = (ImageView) findViewById(R.id.iv_courage_red_pack_pic);
	}

	@Override
	protected void onSetUpView() {
	}

	@Override
	protected void onUpdateView() {
		mAdapter.notifyDataSetChanged();
	}
}
