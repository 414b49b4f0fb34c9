/*
 * Renders a chat row whose message content is a JSON list of reply items, and sends a tap on each
 * item to a screen chosen by the item's type code. The row picks a sent or received layout by
 * sender. onSetUpView parses the content into ReplyBean objects and shows them through
 * ReplyMsgAdapter inside an InnerListView. Item taps go through dealReplyClick to dealClickLogic.
 * The image branches first call getCurrentImageFolder, which gathers the conversation's images and
 * finds where the tapped one sits among them. A long press on any item is passed to the row's
 * bubble long-click listener.
 */
package com.cylavik.im.main.ui.widget.chatrow;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.model.msg.ReplyMsgUtils;
import com.cylavik.im.main.ui.activity.BigTextActivity;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.ui.activity.MeetingDetailActivity;
import com.cylavik.im.main.ui.activity.MergeActivity;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.adapter.ReplyMsgAdapter;
import com.cylavik.im.main.ui.fragment.UserInfoFragment;
import com.cylavik.im.main.ui.widget.InnerListView;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.ReplyBean;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 回复消息
 */
public class ChatRowReplyMsg extends BaseChatRow {

    private LinearLayout mContent;
    private InnerListView mListView;
    /**
     * Stays null when the message content is empty, because onSetUpView builds the adapter only
     * for non-empty content.
     */
    private ReplyMsgAdapter mReplyAdapter;
    //首项双击判定用的上次点击时间
    private long lastClickTime;


    public ChatRowReplyMsg(Context context, ChatMsgEntity message, int position, BaseAdapter adapter, int type, long convId) {
        super(context, message, position, adapter,type, convId);
    }

    @Override
    protected void onInflatView() {
        // The sent or received layout is chosen by whether the current user sent the message, so
        // the row's look depends on the sender id.
        mInflater.inflate(isMyself(mMessage.getSenderId()) ? R.layout.item_row_reply_sent_message : R.layout.item_row_reply_received_message, this);
    }

    @Override
    protected void onFindViewById() {
        // Both layouts chosen in onInflatView must contain ll_reply_content and lv_reply_list, or
        // these casts yield null and onSetUpView fails on mListView.
        mContent = (LinearLayout) findViewById(R.id.ll_reply_content);
        mListView = (InnerListView) findViewById(R.id.lv_reply_list);
    }

    @Override
    protected void onSetUpView() {
        String json = mMessage.getContent();
        // With empty content no adapter or listeners are attached, so the list stays blank and
        // taps on the row do nothing here.
        if (!TextUtils.isEmpty(json)) {
            final  List<ReplyBean> replyBeans= ReplyMsgUtils.parseReplyBeans(json);
            // The third argument is 1 when the current user sent the message and 2 otherwise, the
            // same sender test used to pick the layout.
            mReplyAdapter = new ReplyMsgAdapter(mContext,mMessage, isMyself(mMessage.getSenderId()) ? 1 : 2, replyBeans);
            mListView.setAdapter(mReplyAdapter);
            mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onBubbleLongClick(mMessage);
                }
                    // Returning true consumes the long press, so the item click listener does not
                    // also fire for it.
                    return true;
                }
            });
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same replyBeans list that was given to the adapter,
                    // so the tapped row and the bean stay aligned.
                    ReplyBean bean = replyBeans.get(position);
                    dealReplyClick(ChatRowReplyMsg.this, bean, position);
                }
            });
        }
    }

    /**
     * Static entry that only forwards to the given row's dealClickLogic, where all routing
     * happens.
     */
    static void dealReplyClick(ChatRowReplyMsg chatRow, ReplyBean replyBean, int position){
        chatRow.dealClickLogic(replyBean, position);
    }
    private void dealClickLogic(ReplyBean replyBean,int position){
        // A null bean is ignored, so a gap in the parsed list never opens a screen.
        if(null==replyBean)return;
        if (replyBean.getType() == 6) {
            //用户信息
            long userId = replyBean.getId();
            // A positive numeric id is used directly; otherwise the string user id is parsed.
            // Either way the profile opens only when the host activity is a ChatActivity, and is
            // silently skipped elsewhere.
            if (userId > 0){
                Bundle bundle = new Bundle();
                bundle.putLong("user_id", userId);
                if (mActivity instanceof ChatActivity) {
                    ((ChatActivity) mActivity).onTransitFragment(UserInfoFragment.class, bundle);
                }
            }else{
                String uuid = replyBean.getUserId();
                if (!TextUtils.isEmpty(uuid)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("user_id", TypeConvert.parseLong(uuid));
                    if (mActivity instanceof ChatActivity) {
                        ((ChatActivity) mActivity).onTransitFragment(UserInfoFragment.class, bundle);
                    }
                }
            }
        } else if (replyBean.getType() == 13) {
            //地址信息
            Location location = new Location();
            location.setAddress(replyBean.getAddress());
            location.setLat(replyBean.getLat());
            location.setLng(replyBean.getLng());
            LocationActivity.startActivity(mContext, location);
        } else if (replyBean.getType() == 3) {
            //文件信息
            String fileName = replyBean.getFileName();
            String url = replyBean.getUrl();
            String is_aci = replyBean.getIs_aci();
            DownloadFileActivity.startActivity(mContext, fileName, url, is_aci);
        } else if(replyBean.getType() == 11) {
            ArrayList<IImageFile> imageList = new ArrayList<>();
            // Returns the tapped image's position in imageList, or -1 when it isn't found among
            // the conversation's image messages.
            int index = getCurrentImageFolder(mMessage.getConvId(), TypeConvert.parseLong(replyBean.getMsgSvrId()), imageList);
                if(-1==index){
                    // The list is cleared because the lookup may already have filled it with other
                    // images, or partly filled it before failing. Without the clear, the preview
                    // would show the wrong set with index 0.
                    imageList.clear();
                    ImageBean bean = new ImageBean();
                    bean.path = replyBean.getUrl();
                    imageList.add(bean);
                    PreviewImageActivity.start(mContext, 0, imageList, true, mMessage.getConvType(), mMessage.getConvId(),false);
                }else{
                    PreviewImageActivity.start(mContext, index, imageList, true, mMessage.getConvType(), mMessage.getConvId(),false);
                }

        }  else if(replyBean.getType() == 1) {
            //图片信息
            ArrayList<IImageFile> imageList = new ArrayList<>();
            int index = getCurrentImageFolder(mMessage.getConvId(), TypeConvert.parseLong(replyBean.getMsgSvrId()), imageList);
            if (-1 == index) {
                imageList.clear();
                ImageBean bean = new ImageBean();
                bean.path = replyBean.getUrl();
                imageList.add(bean);
                // When the conversation type is 3, a different start overload is used, with zeros
                // in place of the conversation type and id and both trailing flags false. Other
                // types pass the real conversation values.
                if (mMessage.getConvType() == 3) {
                    PreviewImageActivity.start(mContext, 0, imageList, true, false, 0, 0, false);
                } else {
                    PreviewImageActivity.start(mContext, 0, imageList, true, true, mMessage.getConvType(), mMessage.getConvId(),true);
                }
            } else {
                if (mMessage.getConvType() == 3) {
                    PreviewImageActivity.start(mContext, index, imageList, true, false, 0, 0, false);
                } else {
                    PreviewImageActivity.start(mContext, index, imageList, true, true, mMessage.getConvType(), mMessage.getConvId(),true);
                }
            }
        } else if (replyBean.getType() == 23) {
            //链接
            String source = replyBean.getSource();
            if (!TextUtils.isEmpty(source)) {
                // The source JSON, when present, takes priority over the bean's own url and title.
                CardMessage cardMessage = GsonUtil.toBean(source, CardMessage.class);
                if (cardMessage != null) {
                    CardMessage.Hidden hidden = cardMessage.getHidden();
                    if (hidden != null) {
                        String app = hidden.getApp();
                        // If hidden data exists but app is anything other than "0", nothing opens.
                        // The plain url and title are used only when hidden is null.
                        if ("0".equals(app)) {
                            WebviewActivity.startActivity(cardMessage.getUrl(),cardMessage.getTitle(),cardMessage.getPcUrl(),mActivity);
                        }
                    }else{
                        WebviewActivity.startActivity(mContext, cardMessage.getUrl(), cardMessage.getTitle());
                    }
                }
            } else {
                String url = replyBean.getUrl();
                if (!TextUtils.isEmpty(url)) {
                    WebviewActivity.startActivity(mContext, url, replyBean.getTitle());
                }
            }
        }else if (replyBean.getType() == 21) {
            //会议邀请
            String source = replyBean.getSource();
            if (!TextUtils.isEmpty(source)) {
                MeetingInvitationBean meetingInvitationBean = GsonUtil.toBean(source, MeetingInvitationBean.class);
                if (meetingInvitationBean !=null) {
                    // The last argument is true only for group conversations, as reported by
                    // ChatMsgHelper.
                    if (ChatMsgHelper.getInstance().isGroupConv(mMessage)) {
                        MeetingDetailActivity.startActivity(mContext, meetingInvitationBean, true);
                    } else {
                        MeetingDetailActivity.startActivity(mContext, meetingInvitationBean, false);
                    }
                }
            } else {
                // Without source JSON the invitation is rebuilt from the reply's own fields, and
                // the group flag is always false in this path.
                MeetingInvitationBean meetingInvitationBean = new MeetingInvitationBean();
                meetingInvitationBean.setEnd_time(TypeConvert.parseLong(replyBean.getEndTime()));
                meetingInvitationBean.setFromName(replyBean.getFromName());
                meetingInvitationBean.setFromUid(replyBean.getFromUid());
                meetingInvitationBean.setRemind(replyBean.getRemind());
                meetingInvitationBean.setNotes(replyBean.getNotes());
                meetingInvitationBean.setTitle(replyBean.getTitle());
                meetingInvitationBean.setAddress(replyBean.getAddress());
                meetingInvitationBean.setStart_time(TypeConvert.parseLong(replyBean.getStart_time()));
                MeetingDetailActivity.startActivity(mContext, meetingInvitationBean, false);
            }
        }else if(replyBean.getType()  == 14){
            String convKey = "";
            // The key depends on conversation type: type 1 uses the reply's sender id, type 2 uses
            // the conversation id, and type 3 joins both, e.g. conversation 42 and sender 7 give
            // "42_7". Any other type leaves the key empty.
            if (mConvType == 1) {
                convKey = replyBean.getSenderId() + "";
            } else if (mConvType == 2) {
                convKey = mConvId + "";
            } else if (mConvType == 3) {
                convKey = mConvId + "_" + replyBean.getSenderId();
            }
            MergeActivity.startActivity(mContext, replyBean.getTitle(), replyBean.getMsgSvrId() + "", null, mConvType, convKey,replyBean.getMsgSvrId()+"");
        }else if(replyBean.getType() == 0){
            //文本信息
            if(position==0) {
                // The first item needs a double tap: a tap at 1000 ms followed by one at 1400 ms
                // (gap 400 ≤ 500) opens the text. lastClickTime is updated on every tap, so a
                // third tap at 1800 ms opens it again.
                if (System.currentTimeMillis() - lastClickTime <= 500) {
                    if (!TextUtils.isEmpty(replyBean.getContent())) {
                        BigTextActivity.startBigTextActivity(mContext, replyBean.getContent());
                    } else if (!TextUtils.isEmpty(replyBean.getText())) {
                        BigTextActivity.startBigTextActivity(mContext, replyBean.getText());
                    }
                }
                lastClickTime = System.currentTimeMillis();
            }else{
                // Items after the first open on a single tap, preferring content over text; if
                // both are empty, nothing opens.
                if (!TextUtils.isEmpty(replyBean.getContent())) {
                    BigTextActivity.startBigTextActivity(mContext, replyBean.getContent());
                } else if (!TextUtils.isEmpty(replyBean.getText())) {
                    BigTextActivity.startBigTextActivity(mContext, replyBean.getText());
                }
            }
        }else if(replyBean.getType() == 22){
            if (!TextUtils.isEmpty(replyBean.getHtml())) {
                BigTextActivity.startBigTextHtmlActivity(mContext, replyBean.getHtml());
            }
        }else if(replyBean.getType() == 35){
            String convKey = "";
            if (mConvType == 1) {
                convKey = replyBean.getSenderId()+"";
            } else if (mConvType == 2) {
                convKey = mConvId+"";
            } else if (mConvType == 3) {
                convKey = mConvId + "_" + replyBean.getSenderId();
            }
            // Uses the same key rule as the branch above, but also passes the reply's url where
            // that branch passes null.
            MergeActivity.startActivity(mContext,replyBean.getTitle(),replyBean.getMsgSvrId()+"",replyBean.getUrl(),mConvType,convKey, replyBean.getMsgSvrId()+"");
        }

    }
    /**
     * Walks the conversation's messages in order and appends every image-bearing message of type
     * 101 or 111 to imageFileList. It returns the position of the message whose server id equals
     * messageId, or -1. The caller must pass an empty list, because the returned index counts only
     * the entries appended here.
     */
    private int getCurrentImageFolder(long convId, long messageId, List<IImageFile> imageFileList) {
        int current = -1;
        try {
            int index = 0;
            List<ChatMsgEntity> messageList = ConversationManager.getInstance().getConversationById(convId).getChatMsgEntityList();

            for (ChatMsgEntity msg : messageList) {
                // Messages without a file payload are skipped, even with a matching type, so they
                // never take a slot in the index.
                if ((msg.getMsgType() == 101 || msg.getMsgType() == 111) && msg.getFileMsg() != null) {
                    IImageFile image = FileMsgHelper.getInstance().toImageFile(msg.getFileMsg());
                    image.setMySend(isMyself(msg.getSenderId()));
                    image.setMessageId(msg.getMsgSvrId());
                    // A missing read-receipt value is stored as false rather than passed through
                    // as null.
                    if (null == msg.getIsReadReceipt()) {
                        image.setIsReadReceipt(false);
                    }else{
                        image.setIsReadReceipt(msg.getIsReadReceipt());
                    }
                    imageFileList.add(image);

                    // index counts the matching images seen before the target. For example, if the
                    // target is the third image, it has passed two, so current becomes 2. After
                    // the match, index stops advancing.
                    if (msg.getMsgSvrId() == messageId) {
                        current = index;
                    } else {
                        index++;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as the conversation lookup not finding convId, is printed and
            // swallowed. The method then returns -1, and the list may already hold some entries.
            e.printStackTrace();
        }
        return current;
    }
    @Override
    protected void onUpdateView() {
        // Refreshes mAdapter, the adapter the row holds through BaseChatRow, not the inner
        // mReplyAdapter.
        mAdapter.notifyDataSetChanged();
    }

   @Override
    public void setClickListener() {
       // Adds nothing to the base behaviour; the list's own tap handling is wired in onSetUpView.
       super.setClickListener();
    }

}
