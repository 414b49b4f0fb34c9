/*
 * Renders a red packet message in the chat history, showing its greeting text together with the
 * sender name and timestamp.
 */
package com.cylavik.im.main.ui.widget.msgpostion;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

import org.json.JSONObject;

public class HistoryChatRowRedPacket extends BaseHistoryChatRow {

	private TextView mRedPacketGreeting;
	private View mRedPacketLayout;

	public HistoryChatRowRedPacket(Context c, ChatMsgEntity msg, int position, BaseAdapter adapter, long convId) {
		super(c, msg, position, adapter, convId);
	}

	@Override
	protected void onFindViewById() {
		mRedPacketLayout = findViewById(R.id.red_packet);
		mRedPacketGreeting = (TextView) findViewById(R.id.red_packet_greeting);
	}

	@Override
	protected void onInflatView() {
		mInflater.inflate(R.layout.item_history_red_packet, this);
	}

	@Override
	public void onSetUpView() {
		// When the content JSON cannot be parsed, the greeting keeps its layout text. A missing
		// "money_greeting" key yields an empty string through optString.
		JSONObject json = ChatMsgHelper.getInstance().parseContentJson(mMessage);
		if (json != null) {
			mRedPacketGreeting.setText(json.optString("money_greeting"));
		}
		// Name and time are shown whether or not the JSON parsed.
		mUserNameTv.setVisibility(VISIBLE);
		mTimeStampTv.setVisibility(VISIBLE);
		mTimeStampTv.setText(DateFormatHelper.formatDateTime(mMessage.getCreateTime()));
	}

}
