/*
 * List row for one chat message: it inflates a shared card layout, lets each subclass supply the
 * content view for its message type, and shows the sender name and time above it. The constructor
 * only builds the views and wires a tap that opens the detail page and a long press that opens a
 * two-item menu. Data is bound only when setUpView runs. setUpView stores the message and
 * position, calls the subclass initData, then refreshes the sender line. The menu either forwards
 * the message through ForwardMsgActivity or reports a delete to the registered DelCollectListener.
 */
package com.cylavik.im.main.ui.widget.msgCollectedRow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.cylavik.im.main.R;
import com.cylavik.im.main.model.entity.MenuBean;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.LongTextMsgHelper;
import com.cylavik.im.main.ui.activity.CollectedDetailActivity;
import com.cylavik.im.main.ui.activity.CollectedMsgActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

import java.util.List;

/**
 * T is the concrete content view type; getMsgTypeView must return an instance of it, because the
 * result is cast to T and later handed to initData.
 */
public abstract class BaseCollectedChatRow<T extends LinearLayout> extends LinearLayout {

    protected Context mContext;
    /**
     * Same object as mContext cast to Activity, so the constructor requires an Activity context
     * and throws ClassCastException for any other Context.
     */
    protected Activity mActivity;
    protected LayoutInflater mInflater;
    private LinearLayout mContentLayout;
    /**
     * Tap and long-press target; subclasses may replace its tap listener in initData.
     */
    protected LinearLayout mLinearLay;
    private TextView mViewSenderName;
    /**
     * Replaced by setUpView and read by every click handler at click time, so handlers act on the
     * message bound last.
     */
    protected ChatMsgEntity mMessage;
    /**
     * Passed to the delete listener; updated by setUpView.
     */
    protected int mPosition;
    protected BaseAdapter mAdapter;
    /**
     * Written into the message when the menu opens, so the forward page receives this conversation
     * id.
     */
    protected long mConvId;
    /**
     * Created once in initView and reused for every rebind.
     */
    private T mView;
    private DelCollectListener mDelCollectListener;

    /**
     * Receives the row position and the message id as a decimal string, e.g. id 42 arrives as
     * "42".
     */
    public interface DelCollectListener {
        void onDelCollectMsg(int pos, String id);
    }

    public BaseCollectedChatRow(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, long convId) {
        super(context);
        this.mContext = context;
        this.mActivity = (Activity) this.mContext;
        this.mMessage = message;
        this.mPosition = position;
        this.mAdapter = adapter;
        this.mConvId = convId;
        this.mInflater = LayoutInflater.from(context);
        // initView calls getMsgTypeView while this constructor is still running, before any
        // subclass constructor body, so overrides may rely only on the fields assigned above;
        // setUpView must still be called to fill the views.
        initView();
    }

    private void refreshData(){
        if(mActivity == null){
            return;
        }
        initData(mView);
    }

    private void initView() {
        // Inflates with this row as parent and attaches, so the findViewById calls below search
        // the inflated card.
        this.mInflater.inflate(R.layout.item_collected_layout, this);
        mContentLayout = (LinearLayout) findViewById(R.id.ll_card);
        mLinearLay = (LinearLayout) findViewById(R.id.linearLay);
        mViewSenderName = (TextView) findViewById(R.id.viewSenderName);
        mView = (T) getMsgTypeView();
        mContentLayout.addView((View) mView);

        // Default tap opens the detail page with the message as the "data" extra; a subclass that
        // sets its own tap listener on mLinearLay in initData replaces this one.
        mLinearLay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, CollectedDetailActivity.class);
                intent.putExtra("data", mMessage);
                mActivity.startActivity(intent);
            }
        });
        mLinearLay.setOnLongClickListener(new OnLongClickListener() {
            private AlertDialog mDialog;

            @Override
            public boolean onLongClick(View v) {
                // Menu ids 1 and 5 must match the forward and delete cases in generateDlg;
                // changing one side alone leaves a menu item that does nothing.
                List<MenuBean> list = LongTextMsgHelper.getInstance().createMenuItems(1, 5);
                mDialog = generateDlg(mMessage, list);
                // Returning true consumes the long press so the tap listener does not also fire.
                return true;
            }
        });
    }

    /**
     * Returns null and shows nothing when the message or list is null; otherwise builds, shows and
     * returns the dialog.
     */
    private AlertDialog generateDlg(final ChatMsgEntity message, final List<MenuBean> list) {
        if (message == null || list == null) {
            return null;
        }

        // Sets the id on the message object itself; jump2ForwardPage reads it back for the
        // conversation_id extra.
        message.setConvId(this.mConvId);

        // getView shows each item's getItemName rather than the default toString text, reusing
        // convertView when one is given.
        ArrayAdapter adapter = new ArrayAdapter<MenuBean>(mContext, android.R.layout.simple_list_item_1, list) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View view = convertView;
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(android.R.layout.simple_list_item_1, parent, false);
                }
                TextView textView = view.findViewById(android.R.id.text1);
                MenuBean item = getItem(position);
                textView.setText(item.getItemName());
                return view;
            }
        };
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setCancelable(true)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the tapped index in the adapter, which wraps this same list, so
                        // it maps straight to the MenuBean.
                        MenuBean menuBean = list.get(which);
                        switch (menuBean.getItemId()) {
                            case 1:
                                jump2ForwardPage(message);
                                break;
                            case 5:
                                delCollectMsg(mPosition, message.getId());
                                break;
                            default:
                                break;
                        }
                    }
                })
                .create();
        dialog.show();
        return dialog;
    }

    /**
     * Does nothing when no listener is set; the long id becomes a decimal string by concatenation.
     */
    private void delCollectMsg(int position, long id) {
        if (mDelCollectListener != null) {
            mDelCollectListener.onDelCollectMsg(position, id + "");
        }
    }

    /**
     * 跳转到转发页面【一对一】转发
     *
     * @param message message
     */
    private void jump2ForwardPage(ChatMsgEntity message) {
        // Hands the message to the host only when it is a CollectedMsgActivity; other hosts still
        // open the forward page.
        if (mActivity != null && mActivity instanceof CollectedMsgActivity){
            ((CollectedMsgActivity) mActivity).setCurForwardMsg(message);
        }
        String content;
        // Builds the preview text for the forward page. For type 106 the content is parsed as a
        // user id, so non-numeric content throws NumberFormatException; a user not found gives the
        // bare label. Types 114 and 135 share one label.
        if (message.getMsgType() == 106) {
            content = ChatMsgHelper.getInstance().getMsgPreview(message);
        } else if (message.getMsgType() == 103) {
            // File messages show the label followed by the file name, e.g. a file named report.pdf
            // gives "[文件]report.pdf".
            content = "[文件]" + message.getFileMsg().getName();
        } else if (message.getMsgType() == 111) {
            content = "" + "[短视频]";
        } else if (message.getMsgType() == 113) {
            content = "" + "[位置]";
        } else if (message.getMsgType() == 114) {
            content = "" + "[聊天记录]";
        }else if (message.getMsgType() == 121) {
            content = "" + "[会议邀请]";
        }else if (message.getMsgType() == 118) {
            content = "" + "[语音通话]";
        }else if (message.getMsgType() == 135) {
            content = "" + "[聊天记录]";
        } else {
            // Any type not listed above falls back to getSupportedMsgText.
            content = ChatMsgHelper.getInstance().getSupportedMsgText(message);
        }
        Intent intent = new Intent(mActivity, ForwardMsgActivity.class);
        intent.putExtra("conversation_id", message.getConvId());
        intent.putExtra("msg_content", content);
        intent.putExtra("forward_type", "SINGLE_FORWARD");
        // Request code 301 identifies this launch in the host activity's onActivityResult.
        mActivity.startActivityForResult(intent, 301);
    }

    /**
     * Called once from initView during construction; must return a T.
     */
    protected abstract View getMsgTypeView();

    /**
     * Binds the content view to mMessage on every setUpView and may also replace the tap listener
     * on mLinearLay.
     */
    protected abstract void initData(T t);

    public ChatMsgEntity getChatMsgEntity() {
        return this.mMessage;
    }

    public void setDelCollectListener(DelCollectListener listener) {
        mDelCollectListener = listener;
    }

    /**
     * Subclass data is bound first, then the sender line is set to the name, two spaces and the
     * creation time formatted relative to today.
     */
    public void setUpView(ChatMsgEntity message, int position) {
        this.mMessage = message;
        this.mPosition = position;
        refreshData();
        mViewSenderName.setText(mMessage.getSenderName() + "  " + DateFormatHelper.formatRelativeDateTimeWithToday(mMessage.getCreateTime()));
    }
}
