/*
 * Renders a control or system message as one line of text in the conversation, with optional
 * tappable segments. The text comes from getCtrlContent, which picks a per-user string, an invite
 * bean's content or the raw content, depending on the message type. When the message carries a
 * mask-group JSON of character offsets, dealNameClick wraps the sender name, the listed user names
 * and a share/call or invite phrase in blue clickable spans. These open a profile or an invite
 * screen, or call the item listener. dealExtraClick runs on every bind and, if the text is itself
 * JSON with a recall object, replaces the line with the content plus a tappable extra that
 * broadcasts the recalled raw content locally.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.InviteDetailActivity;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.SpanUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.CtrlInviteBean;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.xlog.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatRowCtrlMsg extends BaseChatRow {

    private final static String TAG = "ChatRowCtrlMsg";

    private TextView mControlMsgTv;
    private View mPlaceHolder;

    /**
     * Action and extra key of the local broadcast sent when the recall extra text is tapped; they
     * are public so receivers can match them.
     */
    public static final String ACTION_EXTRA_RECALL_MSG_CONTENT = "action_extra_recall_msg_content";
    public static final String EXTRA_RAW_CONTENT = "key_extra_raw_content";

    public ChatRowCtrlMsg(Context context, ChatMsgEntity msg, int position, BaseAdapter adapter, int convType, long convId) {
        super(context, msg, position, adapter, convType, convId);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_row_ctrl_msg, this);
    }

    @Override
    protected void onFindViewById() {
        mControlMsgTv = (TextView) findViewById(R.id.tv_control_msg);
        mPlaceHolder = findViewById(R.id.place_holder);
    }

    @Override
    public void onSetUpView() {

        // The placeholder shows only for message type 0 in conversation type 2 when the group is
        // cached and its type is 3 or 5.
        if (mConvType == 2 && mMessage.getMsgType() == 0) {
            GroupEntity groupEntity = DataManager.getInstance().getGroup(mConvId);
            if (groupEntity != null && (groupEntity.getGroupType() == 3 || groupEntity.getGroupType() == 5)) {
                mPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                mPlaceHolder.setVisibility(View.GONE);
            }
        } else {
            mPlaceHolder.setVisibility(View.GONE);
        }
        // A non-empty mask-group string holds the span offsets; without it the text is shown
        // plain.
        String content = mMessage.getMaskGroup();
        if (TextUtils.isEmpty(content)) {
            mControlMsgTv.setText(getCtrlContent(mMessage));
            dealExtraClick();
        } else {
            dealNameClick(content);
            // Called after either path, so a recall JSON replaces whatever text was set just
            // before.
            dealExtraClick();
        }
    }

    @Override
    protected void onUpdateView() {
        mAdapter.notifyDataSetChanged();
    }

    private void dealNameClick(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            // optInt yields 0 for a missing key, and parsing its string form returns the same int.
            // senderE is a length, not an end offset: with senderS 2 and senderE 4, the sender
            // span covers characters 2 to 6.
            int senderS = Integer.parseInt(jsonObject.optInt("senderS") + "");
            int senderE = Integer.parseInt(jsonObject.optInt("senderE") + "");
            long senderId = jsonObject.optLong("senderId");
            int otherS = Integer.parseInt(jsonObject.optInt("otherS") + "");
            int otherE = Integer.parseInt(jsonObject.optInt("otherE") + "");
            String otherId = jsonObject.optString("otherIds");
            int otherStart = Integer.parseInt(jsonObject.optInt("otherStart") + "");
            int otherEnd = Integer.parseInt(jsonObject.optInt("otherEnd") + "");
            SpannableString spannableString = new SpannableString(getCtrlContent(mMessage));
            // A sender id of 0, which optLong also returns for a missing key, means no sender
            // link.
            if (senderId != 0) {
                SpanUtils.getInstance().setSpan(spannableString, new Clickable(new TextClickListener(senderId + "")), senderS, senderS + senderE, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (mMessage != null) {
                // The otherStart..otherEnd range becomes a share/call link for types 14 and 1 or
                // an invite link for type 26; a start of 0 or less adds nothing.
                if (mMessage.getMsgType() == 14 || mMessage.getMsgType() == 1) {
                    if (otherStart > 0) {
                        SpanUtils.getInstance().setSpan(spannableString, new ShareMsgAndPhoneCallClick(), otherStart, otherEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else if (mMessage.getMsgType() == 26) {
                    if (otherStart > 0) {
                        SpanUtils.getInstance().setSpan(spannableString, new InviteClickConfirm(), otherStart, otherEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }

            // A separate try, so a bad name offset or a shorter id list only loses the name links,
            // and the spans added above are still shown.
            try {
                if (!TextUtils.isEmpty(otherId)) {
                    // Names and ids are split on the same separator and matched by index. Example:
                    // otherS 10 over "A、BC" gives name spans 10–11 and 12–14, because each step
                    // moves the cursor by the name length plus 1 for the separator.
                    String[] name = getCtrlContent(mMessage).substring(otherS, otherE).split("、");
                    String[] nameId = otherId.split("、");
                    int start = otherS;
                    for (int i = 0; i < name.length; i++) {
                        // the current user, shown as "你", gets no link
                        if ("你".equals(name[i])) {
                            // The cursor still moves past the skipped name so later offsets stay
                            // aligned.
                            start = start + name[i].length() + 1;
                            continue;
                        }
                        int end = start + name[i].length();
                        SpanUtils.getInstance().setSpan(spannableString, new Clickable(new TextClickListener(nameId[i])), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        start = start + name[i].length() + 1;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
            mControlMsgTv.setText(spannableString);
            // LinkMovementMethod makes the spans respond to taps; setFocusable(false) must come
            // after it, because setting the movement method makes the TextView focusable again.
            mControlMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
            mControlMsgTv.setFocusable(false);
        } catch (Exception e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
    }

    /**
     * Returns "" for a null message, for type 15 or 26 content that fails to parse, and for a null
     * invite bean. For type 15 the sender's own account sees fromContent and everyone else sees
     * toContent.
     */
    private String getCtrlContent(ChatMsgEntity message) {
        if (message == null) {
            return "";
        }
        if (message.getMsgType() == 15) {
            try {
                JSONObject json = new JSONObject(message.getContent());
                long fromAccount = message.getSenderId();
                if (fromAccount == AccountCacheInfo.getUin()) {
                    return json.getString("fromContent");
                } else {
                    return json.getString("toContent");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        } else if (message.getMsgType() == 26) {
            try {
                CtrlInviteBean ctrlInviteBean = GsonUtil.toBean(message.getContent(), CtrlInviteBean.class);
                if (ctrlInviteBean != null) {
                    return ctrlInviteBean.getContent();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.printErrStackTrace(TAG, e, "");
            }
        } else {
            // Other types show the stored content as is.
            return message.getContent();
        }
        return "";
    }

    /**
     * Link span that forwards taps to its listener, and does nothing if that listener is null;
     * updateDrawState does not call the superclass, so the text is drawn blue with no underline.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener mListener;

        private Clickable(View.OnClickListener listener) {
            if (listener != null) {
                this.mListener = listener;
            }
        }

        @Override
        public void onClick(View view) {
            if (mListener != null) {
                mListener.onClick(view);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorBlueLine));
        }
    }

    /**
     * Opens the tapped user's profile. Management accounts do nothing, and users whose cached
     * position is privileged get a permission toast instead; the name passed on is the cached
     * name, or "" if the user is not cached.
     */
    class TextClickListener implements View.OnClickListener {
        private String mId;

        private TextClickListener(String id) {
            if (!TextUtils.isEmpty(id)) {
                mId = id;
            }
        }

        @Override
        public void onClick(View v) {
            if (UserInfoUtils.getInstance().isManagerUid(Long.valueOf(mId))) {
                return;
            }
            String name = "";
            UserEntity user = DataManager.getInstance().getUser(Long.valueOf(mId));
            if (user != null) {
                name = user.getName();
            }
            if(user!=null&&PullConfigUtils.getInstance().isPositionPrivileged(user.getPositionId())){
                ToastUtils.showShortText(mActivity,mActivity.getString(R.string.permission_limit_please_contact_the_operation));
                return;
            }
            UserInfoActivity.startActivity(mContext, TypeConvert.parseLong(mId), name);
        }
    }

    /**
     * Opens the invite details for this row's message, drawn blue like the name links.
     */
    class InviteClickConfirm extends ClickableSpan {
        @Override
        public void onClick(View widget) {
            InviteDetailActivity.startInviteDetailActivity(mContext, mMessage);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorBlueLine));
        }
    }

    /**
     * Hands the message to the item listener, if one is set, for the share/call action.
     */
    class ShareMsgAndPhoneCallClick extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (mItemClickListener != null) {
                mItemClickListener.onShareMsgAndPhoneCall(mMessage);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.colorBlueLine));
        }
    }

    /**
     * Only content that is valid JSON with a recall object changes the row; otherwise the text set
     * earlier stays.
     */
    private void dealExtraClick() {
        String content = getCtrlContent(mMessage);

        if (TextUtils.isEmpty(content) || !CommonUtils.getInstance().isJsonValid(content)) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(content);
            JSONObject recall = jsonObject.optJSONObject("recall");

            if (recall != null) {
                String recallContent = recall.optString("content");
                String extra = recall.optString("extra");
                String rawContent = recall.optString("rawContent");

                // Example: content "Recalled" (8 characters) and extra " Edit" (5 characters) give
                // a clickable blue range from 8 to 13 that covers just the extra. Missing keys
                // read as "", so an empty extra yields an empty span.
                String realShowContent = recallContent + extra;
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                spannableStringBuilder.append(realShowContent);

                spannableStringBuilder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        // Sent through LocalBroadcastManager, so only receivers in this app
                        // registered for ACTION_EXTRA_RECALL_MSG_CONTENT get rawContent.
                        Intent intent = new Intent();
                        intent.setAction(ACTION_EXTRA_RECALL_MSG_CONTENT);
                        intent.putExtra(EXTRA_RAW_CONTENT, rawContent);
                        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    }
                }, recallContent.length(), realShowContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mControlMsgTv.setText(spannableStringBuilder);

                // The color span and the movement method are applied after the first setText, and
                // the second setText shows the styled text with working taps.
                spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorBlueLine)),
                        recallContent.length(), realShowContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mControlMsgTv.setMovementMethod(LinkMovementMethod.getInstance());
                mControlMsgTv.setText(spannableStringBuilder);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
