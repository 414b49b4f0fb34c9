/*
 * Shows collected chat messages in a list, each row drawn by a presenter chosen from the message
 * type code. getItemViewType and createChatRowPresenter map the same codes, so a recycled row,
 * which ListView hands back only for the same view type, already carries a presenter for that kind
 * of message. getView reuses the presenter stored as the row's tag, binds the message and
 * reattaches the delete listener. The list grows through addDatas, is replaced by refreshDatas and
 * shrinks through removeItem, each followed by a redraw.
 */
package com.cylavik.im.main.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cylavik.im.main.ui.widget.msgCollectedRow.BaseCollectedChatRow;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.BaseCollectedChatRowPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatBigExpPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatBusinessCardPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatCallVoicePresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatCardMessagePresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatFilePresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatImagePresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatLocationPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatLongTextPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatMeetingPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatMergeForwardPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatMultiGraphicPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatTextPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatUnSupportPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatVideoPresenter;
import com.cylavik.im.main.ui.widget.msgCollectedRow.presenter.CollectedChatVoicePresenter;
import com.cylavik.im.model.entity.ChatMsgEntity;

import java.util.ArrayList;
import java.util.List;

public class CollectedMsgAdapter extends BaseAdapter {
    private static final String TAG = CollectedMsgAdapter.class.getSimpleName();
    /**
     * Set on every bound presenter in getView; cancelRegister clears it from the last presenter
     * only.
     */
    private final BaseCollectedChatRow.DelCollectListener mDelCollectListener;
    /**
     * Public and replaced by reference in refreshDatas, so the caller's list and this adapter can
     * share the same instance.
     */
    public List<ChatMsgEntity> mColl = new ArrayList<ChatMsgEntity>();
    private Context mContext;
    private long mConvId;
    /**
     * Overwritten on every getView, so it always points at the presenter of the row bound most
     * recently.
     */
    private BaseCollectedChatRowPresenter mPresenter;

    public CollectedMsgAdapter(Context context, long convId, BaseCollectedChatRow.DelCollectListener delCollectListener) {
        mContext = context;
        mConvId = convId;
        mDelCollectListener = delCollectListener;
    }

    public void addDatas(List<ChatMsgEntity> msgList) {
        // After refreshDatas(null) the list is null and new messages are dropped here rather than
        // creating a list.
        if (mColl == null) {
            return;
        }
        mColl.addAll(msgList);
        notifyDataSetChanged();
    }

    /**
     * Only the presenter from the most recent getView loses its listener; other rows keep theirs
     * until they are bound again, which sets it back.
     */
    public void cancelRegister() {
        if (mPresenter != null) {
            BaseCollectedChatRow.DelCollectListener listener = null; //禁用listener。
            mPresenter.setDelCollectListener(listener);
        }
    }

    @Override
    public int getCount() {
        return mColl == null ? 0 : mColl.size();
    }

    @Override
    public Object getItem(int position) {
        return mColl == null ? null : mColl.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        ChatMsgEntity message = (ChatMsgEntity) getItem(position);
        if (message == null) {
            // -1 is ListView's ignore type, so a null message gets a row that is never recycled.
            return -1;
        } else {
            int type = message.getMsgType();
            ItemType retType = null;

            // Codes map to ItemType ordinals: 100 gives text (0), 101 image (1), 114 and 135 both
            // merge-forward (11), and any unlisted code the unsupported type (10).
            if (type == 100) {
                retType = ItemType.MESSAGE_TYPE_RECV_TXT;
            } else if (type == 101) {
                retType = ItemType.MESSAGE_TYPE_RECV_IMAGE;
            } else if (type == 103) {
                retType = ItemType.MESSAGE_TYPE_RECV_FILE;
            } else if (type == 102) {
                retType = ItemType.MESSAGE_TYPE_RECV_VOICE;
            } else if (type == 106) {
                retType = ItemType.MESSAGE_TYPE_RECV_BUSINESS_CARD;
            } else if (type == 109) {
                retType = ItemType.MESSAGE_TYPE_RECV_BIG_EXP;
            } else if (type == 107) {
                retType = ItemType.MESSAGE_TYPE_RECV_RED_PACKET;
            } else if (type == 111) {
                retType = ItemType.MESSAGE_TYPE_RECV_VIDEO;
            } else if (type == 113) {
                retType = ItemType.MESSAGE_TYPE_RECV_LOCATION;
            } else if (type == 112) {
                retType = ItemType.MESSAGE_TYPE_RECV_MULTI_GRAPHIC;
            } else if (type == 114 || type == 135) {
                retType = ItemType.MESSAGE_TYPE_RECV_MERGE_FORWARD;
            } else if (type == 120) {
                retType = ItemType.MESSAGE_TYPE_RECV_LONG_TEXT;
            } else if (type == 118) {
                retType = ItemType.MESSAGE_TYPE_RECV_CALL_VOICE;
            } else if (type == 121) {
                retType = ItemType.MESSAGE_TYPE_RECV_MEETING_INVITATION;
            } else if (type == 123) {
                retType = ItemType.MESSAGE_TYPE_RECV_CARD_MESSAGE;
            } else {
                retType = ItemType.MESSAGE_TYPE_RECV_UNSUPPRT;
            }
            return retType.ordinal();
        }
    }

    public BaseCollectedChatRowPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reads the list without a bounds check, relying on ListView to ask only for positions
        // below getCount.
        ChatMsgEntity message = mColl.get(position);
        if (convertView == null) {
            // 没有可复用的convertView时，生成ChatRow
            mPresenter = createChatRowPresenter(message);
            // The presenter builds the row view and is stored as its tag, which the else branch
            // below reads back when the row is recycled.
            convertView = mPresenter.createChatRow(mContext, message, position, this, mConvId);
            convertView.setTag(mPresenter);
        } else {
            mPresenter = (BaseCollectedChatRowPresenter) convertView.getTag();
        }

        // The message and listener are rebound on both new and recycled rows, so a recycled row
        // never keeps the previous message.
        mPresenter.bindMessage(message, position);
        mPresenter.setDelCollectListener(mDelCollectListener);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Sixteen ItemType values plus one gives 17 view types, enough for every ordinal 0 to 15
        // that getItemViewType returns.
        return ItemType.values().length + 1;
    }

    public void refreshDatas(List<ChatMsgEntity> msgList) {
        // Keeps the given list instead of copying it, so later changes the caller makes to that
        // list show up after the next redraw.
        mColl = msgList;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        if (mColl == null || mColl.isEmpty()) {
            return;
        }
        // Positions outside 0 to size-1 are ignored; for three messages, removeItem(3) does
        // nothing.
        if (position < 0 || position >= mColl.size()) {
            return;
        }

        mColl.remove(position);

        notifyDataSetChanged();
    }

    /**
     * Uses the same code order as getItemViewType; 107 gets the red-packet view type there but
     * falls through to the unsupported presenter here, as do all unlisted codes.
     */
    private BaseCollectedChatRowPresenter createChatRowPresenter(ChatMsgEntity message) {
        BaseCollectedChatRowPresenter presenter;
        int type = message.getMsgType();
        if (type == 100) {
            presenter = new CollectedChatTextPresenter();
        } else if (type == 101) {
            presenter = new CollectedChatImagePresenter();
        } else if (type == 103) {
            presenter = new CollectedChatFilePresenter();
        } else if (type == 102) {
            presenter = new CollectedChatVoicePresenter();
        } else if (type == 106) {
            presenter = new CollectedChatBusinessCardPresenter();
        } else if (type == 109) {
            presenter = new CollectedChatBigExpPresenter();
        } else if (type == 111) {
            presenter = new CollectedChatVideoPresenter();
        } else if (type == 113) {
            presenter = new CollectedChatLocationPresenter();
        } else if (type == 112) {
            presenter = new CollectedChatMultiGraphicPresenter();
        } else if (type == 114 || type == 135) {
            presenter = new CollectedChatMergeForwardPresenter();
        } else if (type == 120) { //长文本
            presenter = new CollectedChatLongTextPresenter();
        } else if (type == 118) { //音视频通话
            presenter = new CollectedChatCallVoicePresenter();
        } else if (type == 121) { //音视频会议
            presenter = new CollectedChatMeetingPresenter();
        } else if (type == 123) { //卡片消息
            presenter = new CollectedChatCardMessagePresenter();
        } else {
            presenter = new CollectedChatUnSupportPresenter();
        }

        return presenter;
    }

    /**
     * The ordinals of these values are the view types ListView uses to match recycled rows, so
     * adding a value raises getViewTypeCount by one.
     */
    public enum ItemType { // 目前会话只用到接受消息的view
        MESSAGE_TYPE_RECV_TXT,
        MESSAGE_TYPE_RECV_IMAGE,
        MESSAGE_TYPE_RECV_FILE,
        MESSAGE_TYPE_RECV_VOICE,
        MESSAGE_TYPE_RECV_VIDEO,
        MESSAGE_TYPE_RECV_BUSINESS_CARD,
        MESSAGE_TYPE_RECV_BIG_EXP,
        MESSAGE_TYPE_RECV_MULTI_GRAPHIC,
        MESSAGE_TYPE_RECV_RED_PACKET,
        MESSAGE_TYPE_RECV_LOCATION,
        MESSAGE_TYPE_RECV_UNSUPPRT,
        MESSAGE_TYPE_RECV_MERGE_FORWARD,
        MESSAGE_TYPE_RECV_CALL_VOICE,
        MESSAGE_TYPE_RECV_LONG_TEXT,
        MESSAGE_TYPE_RECV_MEETING_INVITATION,
        MESSAGE_TYPE_RECV_CARD_MESSAGE,
    }

}
