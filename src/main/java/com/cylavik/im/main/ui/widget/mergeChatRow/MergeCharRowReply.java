/*
 * Renders a merge-forwarded reply message as a nested list of its parsed reply items and opens a
 * matching screen when an item is tapped. onSetUpView parses the message content into ReplyBean
 * objects and hands them to a ReplyMsgAdapter. Item taps go through handleReplyClick to
 * dealClickLogic, which dispatches on the item's type code. Image items with a local path are
 * previewed from the conversation's cached messages, collected by getCurrentImageFolder.
 * mFromOrGroupId is set from outside through setFromOrGroupId and is read only when a tapped item
 * opens another merged record.
 */
package com.cylavik.im.main.ui.widget.mergeChatRow;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.entity.Location;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.model.msg.ReplyMsgUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.ui.activity.DownloadFileActivity;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.ui.activity.MeetingDetailActivity;
import com.cylavik.im.main.ui.activity.MergeActivity;
import com.cylavik.im.main.ui.activity.PreviewImageActivity;
import com.cylavik.im.main.ui.activity.UserInfoActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.adapter.ReplyMsgAdapter;
import com.cylavik.im.main.ui.widget.InnerListView;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.CardMessage;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MergeForwardBean;
import com.cylavik.im.model.remote.bean.ReplyBean;
import com.cylavik.im.wrapper.util.TypeConvert;

import java.util.ArrayList;
import java.util.List;

public class MergeCharRowReply extends BaseMergeChatRow {

    private InnerListView mListView;
    /**
     * Stays null until setFromOrGroupId is called, and is passed unchanged to MergeActivity.
     */
    private String mFromOrGroupId;

    public MergeCharRowReply(Context context, MergeForwardBean message, int position,
        BaseAdapter adapter, int convType, long groupId) {
        super(context, message, position, adapter, convType, groupId);
    }

    /**
     * Static forwarder that runs the private dispatcher on the given row.
     */
    static void handleReplyClick(MergeCharRowReply mergeCharRowReply, ReplyBean bean) {
        mergeCharRowReply.dealClickLogic(bean);
    }

    private void dealClickLogic(ReplyBean bean) {

        // A null item opens nothing. Type codes not listed below fall through every branch and
        // also open nothing.
        if(bean == null) {
            return;
        }

        if (bean.getType() == 6) {
            UserEntity userEntity;
            long uid = bean.getId();
            // A positive numeric id is looked up directly; otherwise the string user id is parsed
            // and used. In both paths an uncached user opens nothing, and a user whose position is
            // privileged gets a permission toast instead of the profile screen.
            if(uid > 0) {
                userEntity = DataManager.getInstance().getUser(uid);
                if(userEntity == null) {
                    return;
                }
                if (PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId())) {
                    ToastUtils.showShortText(mActivity,
                    mActivity.getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
                UserInfoActivity.startActivity(mActivity, userEntity.getUin(), userEntity.getName());
            } else {
                String user = bean.getUserId();
                if (!TextUtils.isEmpty(user)) {
                    userEntity = DataManager.getInstance().getUser(TypeConvert.parseLong(user));
                    if(userEntity == null) {
                        return;
                    }
                    if (PullConfigUtils.getInstance().isPositionPrivileged(userEntity.getPositionId())) {
                        ToastUtils.showShortText(mActivity,
                            mActivity.getString(R.string.permission_limit_please_contact_the_operation));
                        return;
                    }
                    UserInfoActivity.startActivity(mActivity, userEntity.getUin(), userEntity.getName());

                }
            }

        } else if (bean.getType() == 13) {
            // The location screen receives the address and coordinates copied from the item.
            Location location = new Location();
            location.setAddress(bean.getAddress());
            location.setLat(bean.getLat());
            location.setLng(bean.getLng());
            LocationActivity.startActivity(mContext, location);
        } else if (bean.getType() == 3) {
            String fileName = bean.getFileName();
            String fileUrl = bean.getUrl();
            String iaci = bean.getIs_aci();
            // The file's name, url and is_aci value are passed to the download screen as they are.
            DownloadFileActivity.startActivity(mContext, fileName, fileUrl, iaci);
        } else if (bean.getType() == 11) {
            String path = bean.getFilePath();
            String url = bean.getUrl();
            // A non-empty local path only selects this route; the path itself is not passed. The
            // images come from the cached conversation, filtered to this item's server message id.
            if (!TextUtils.isEmpty(path)) {

                PreviewImageActivity.start(mContext, 0,
                    getCurrentImageFolder(TypeConvert.parseLong(mMessage.getChatId()), TypeConvert.parseLong(bean.getMsgSvrId())),
                    true, mMessage.getChatType(), TypeConvert.parseLong(mMessage.getChatId()), false);
            } else {
                // Without a local path, the remote url is wrapped in a single ImageBean; with
                // neither a path nor a url, nothing opens.
                if (!TextUtils.isEmpty(url)) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.path = url;
                    ArrayList<IImageFile> list = new ArrayList<IImageFile>();
                    list.add(imageBean);
                    PreviewImageActivity.start(mContext, 0, list, true, mMessage.getChatType(), TypeConvert.parseLong(mMessage.getChatId()), false);
                }
            }
        } else if (bean.getType() == 1) {

            // Uses the same two routes as the branch above: cached conversation images when a
            // local path exists, otherwise a one-item list built from the url.
            String path = bean.getFilePath();
            String url = bean.getUrl();
            if (!TextUtils.isEmpty(path)) {

                PreviewImageActivity.start(mContext, 0,
                    getCurrentImageFolder(TypeConvert.parseLong(mMessage.getChatId()), TypeConvert.parseLong(bean.getMsgSvrId())),
                    true, mMessage.getChatType(), TypeConvert.parseLong(mMessage.getChatId()), false);
            } else {
                if (!TextUtils.isEmpty(url)) {
                    ImageBean imageBean = new ImageBean();
                    imageBean.path = url;
                    ArrayList<IImageFile> list = new ArrayList<IImageFile>();
                    list.add(imageBean);
                    PreviewImageActivity.start(mContext, 0, list, true, mMessage.getChatType(), TypeConvert.parseLong(mMessage.getChatId()), false);
                }
            }

        } else if (bean.getType() == 23) {
            // When present, the source JSON is parsed into a CardMessage. If that card has a
            // hidden block, only an app value of "0" opens the web view, with the PC url included,
            // and any other value opens nothing. Without a hidden block, the card's url and title
            // are opened.
            String message = bean.getSource();
            if (!TextUtils.isEmpty(message)) {
                CardMessage cardMessage = GsonUtil.toBean(message, CardMessage.class);
                if (cardMessage != null) {
                    CardMessage.Hidden hidden = cardMessage.getHidden();
                    if (hidden != null) {
                        final String app = hidden.getApp();
                        if ("0".equals(app)) {
                            WebviewActivity.startActivity(cardMessage.getUrl(), cardMessage.getTitle(), cardMessage.getPcUrl(), mActivity);
                        }
                    } else {
                        WebviewActivity.startActivity(mContext, cardMessage.getUrl(), cardMessage.getTitle());
                    }
                }
            } else {
                // Without source JSON, the item's own url is opened, and only when it is
                // non-empty.
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    WebviewActivity.startActivity(mContext, bean.getUrl(), bean.getTitle());
                }
            }
        } else if (bean.getType() == 21) { //会议
            String meet = bean.getSource();
            if (!TextUtils.isEmpty(meet)) {
                MeetingInvitationBean meetingInvitationBean = GsonUtil.toBean(meet, MeetingInvitationBean.class);
                if (meetingInvitationBean != null) {
                    // The flag passed to the detail screen is the result of isGroupChatForward on
                    // the enclosing forwarded message.
                    if (ChatMsgHelper.getInstance().isGroupChatForward(mMessage)) {
                        MeetingDetailActivity.startActivity(mContext, meetingInvitationBean, true);
                    } else {
                        MeetingDetailActivity.startActivity(mContext, meetingInvitationBean, false);
                    }
                }
            } else {
                // Without source JSON, a meeting bean is built from the item's own fields. The
                // start and end times arrive as strings and are parsed to longs, and the flag is
                // always false.
                MeetingInvitationBean meetingInvitationBean = new MeetingInvitationBean();
                meetingInvitationBean.setEnd_time(TypeConvert.parseLong(bean.getEndTime()));
                meetingInvitationBean.setFromName(bean.getFromName());
                meetingInvitationBean.setFromUid(bean.getFromUid());
                meetingInvitationBean.setRemind(bean.getRemind());
                meetingInvitationBean.setNotes(bean.getNotes());
                meetingInvitationBean.setStart_time(TypeConvert.parseLong(bean.getStart_time()));
                MeetingDetailActivity.startActivity(mContext, meetingInvitationBean, false);

            }
        } else if (bean.getType() == 14) {

            // The server message id is converted to a string and passed twice, together with the
            // row's conversation type and mFromOrGroupId.
            MergeActivity.startActivity(mContext, bean.getTitle(), bean.getMsgSvrId() + "", null, mConvType, mFromOrGroupId, bean.getMsgSvrId() + "");
        } else if (bean.getType() == 35) {
            MergeActivity.startActivity(mContext, bean.getTitle(), bean.getMsgSvrId() + "", null, mConvType, mFromOrGroupId, bean.getMsgSvrId() + "");
        }
    }


    /**
     * Returns the cached image messages of conversation chatId whose server id equals messageId.
     * Only message types 101 and 111 that carry a file payload are converted. For example, with
     * cached images 40 and 42 and a messageId of 42, the result holds the one file for 42. Any
     * exception while reading the cache is printed, and the list collected so far, possibly empty,
     * is returned.
     */
    private ArrayList<IImageFile> getCurrentImageFolder(long chatId, long messageId) {

        ArrayList<IImageFile> imageFiles = new ArrayList<IImageFile>();
        try {
            //本地缓存获取图片消息.
            List<ChatMsgEntity> chatMsgEntityList = ConversationManager.getInstance()
                .getConversationById(chatId).getChatMsgEntityList();

            for (ChatMsgEntity msg : chatMsgEntityList) {

                if (msg.getMsgType() == 101
                    || msg.getMsgType() == 111) {
                    if (msg.getFileMsg() != null) {
                        IImageFile imageFile = FileMsgHelper.getInstance()
                            .toImageFile(msg.getFileMsg());
                        // Each converted file is tagged with whether the current account sent it
                        // and with its server id before the id filter below.
                        imageFile.setMySend(isMyself(msg.getSenderId()));
                        imageFile.setMessageId(msg.getMsgSvrId());
                        if (msg.getMsgSvrId() == messageId) {
                            imageFiles.add(imageFile);
                        }
                    }


                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return imageFiles;
    }

    @Override
    protected void onFindViewById() {
        mListView = findViewById(R.id.lv_merge_reply_list);
    }

    @Override
    protected void onInflatView() {
        mInflater.inflate(R.layout.item_merge_reply, this);
    }

    @Override
    protected void onSetUpView() {

        String content = mMessage.getContent();
        if (TextUtils.isEmpty(content)) {
            return;
        }
        // A null or empty parse result sets no adapter and no item listener.
        final List<ReplyBean> replyBeans = ReplyMsgUtils.parseReplyBeans(content);
        if (replyBeans != null && replyBeans.size() > 0) {
            mListView.setAdapter(new ReplyMsgAdapter(mContext, null, 3, replyBeans));
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same list given to the adapter, which this listener
                    // captures.
                    ReplyBean item = replyBeans.get(position);
                    if (item != null) {
                        handleReplyClick(MergeCharRowReply.this, item);
                    }
                }
            });
        }
    }

    @Override
    protected void onUpdateView() {
        // Notifies the outer adapter that holds this row, which redraws all of its rows rather
        // than only this one.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Items that open a merged record pass whatever value was set here, or null if none was set.
     */
    public void setFromOrGroupId(String fromOrGroupId) {
        this.mFromOrGroupId = fromOrGroupId;
    }
}
