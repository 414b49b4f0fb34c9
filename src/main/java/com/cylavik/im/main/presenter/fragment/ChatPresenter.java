/*
 * Drives one chat screen: it resolves the conversation from a Bundle or the cached id, owns the
 * ChatProvider that does the sending, and reacts to event-bus callbacks by refreshing the message
 * list, redrawing receipt and invite rows, and scrolling. View work is funnelled through a
 * main-thread Handler whose what-codes 1001 to 1009 carry throttled refreshes, receipt polling
 * with back-off, a one-at-a-time forward queue, and dialog or toast updates. initFromBundle has to
 * run before the other entry points, because it creates the ChatProvider, the CompositeDisposable
 * and the conversation state they read. detachView cancels every pending handler message and
 * releases the stream subscription made in registerRunnableEvents.
 */
package com.cylavik.im.main.presenter.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torsavex.awesome.utils.CollectionUtil;
import com.altavio.eim.core.util.ToastUtil;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.bean.IImageFile;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorPresenter;
import com.cylavik.im.main.event.EventHandler;
import com.cylavik.im.main.model.conv.ConversationController;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.group.GroupManager;
import com.cylavik.im.main.model.group.GroupRobotUtils;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.helper.FileMsgHelper;
import com.cylavik.im.main.model.helper.GroupManagerHelper;
import com.cylavik.im.main.model.helper.StreamMessageHelper;
import com.cylavik.im.main.model.msg.ChatProvider;
import com.cylavik.im.main.model.msg.DBMsgHelper;
import com.cylavik.im.main.model.msg.FailMsgUtils;
import com.cylavik.im.main.model.msg.MessageManager;
import com.cylavik.im.main.model.msg.MessageUtils;
import com.cylavik.im.main.model.msg.ReceiptUtils;
import com.cylavik.im.main.model.msg.SortMsgUtils;
import com.cylavik.im.main.model.official.OfficialManager;
import com.cylavik.im.main.model.official.PullOfficialGroupUtils;
import com.cylavik.im.main.model.org.OnGetUserInfoListener;
import com.cylavik.im.main.model.org.UserInfoUtils;
import com.cylavik.im.main.model.source.local.database.DBHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.model.source.remote.http.BusinessApiCallback;
import com.cylavik.im.main.newVersion.net.query.AppQuery;
import com.cylavik.im.main.presenter.contract.fragment.ChatContract;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.fragment.FileTransferFragment;
import com.cylavik.im.main.ui.fragment.GroupManagerFragment;
import com.cylavik.im.main.ui.fragment.OfficialGroupInfoFragment;
import com.cylavik.im.main.ui.listener.MessageRecallListener;
import com.cylavik.im.main.utils.ActionDealManager;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.Constants;
import com.cylavik.im.main.utils.RxSchedulers;
import com.cylavik.im.main.utils.SpeechUtils;
import com.cylavik.im.main.utils.ThreadPoolUtils;
import com.cylavik.im.main.utils.crcode.IPullGroupCallBack;
import com.cylavik.im.main.utils.js.bean.ChatQueCardBean;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.FileMsgEntity;
import com.cylavik.im.model.entity.GroupEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.local.util.EntityHelper;
import com.cylavik.im.model.remote.RemoteDataSourceManager;
import com.cylavik.im.model.remote.bean.GGLLMMessage;
import com.cylavik.im.model.remote.bean.MeetingInvitationBean;
import com.cylavik.im.model.remote.bean.MsgStatusBean;
import com.cylavik.im.model.remote.bean.OfficialInputTopMenuBean;
import com.cylavik.im.model.remote.bean.StreamChunkMessage;
import com.cylavik.im.model.remote.bean.TelCall;
import com.cylavik.im.wrapper.util.TypeConvert;
import com.tencent.mars.comm.NetStatusUtil;
import com.tencent.mars.xlog.Log;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import javax.inject.Inject;

import org.json.JSONException;

public class ChatPresenter extends SuperiorPresenter<ChatContract.View> implements ChatProvider.OnMessageSendListener {
    private static final String TAG = "ChatPresenter";
    /**
     * Cached conversation that refreshConversation, refreshMessages and locateAnchorMessage
     * replace or mutate; allowSendMessage reads its id for type 3, so it has to be non-null before
     * sending in such a conversation.
     */
    private ConversationEntity mConversation;
    private ChatProvider mChatProvider;
    /**
     * Creation time of the message to jump to; zero or less means no anchor, and
     * locateAnchorMessage compares it exactly against getCreateTime.
     */
    private long mAnchorTime;
    /**
     * Position in the visible message list of the located anchor or scrolled-to message; stays -1
     * until one is found.
     */
    private int mAnchorIndex = -1;
    /**
     * Values 1, 2 and 3 select single-chat, group and fixed-account behaviour throughout, as the
     * file's own comments label them; initFromBundle uses 1 when the Bundle has no type.
     */
    private int mConvType;
    private long mConvId;
    private String mConvName;
    /**
     * Extra count of rows below the last-read message; scrollToLastRead grows it and
     * initFromBundle resets it to 0.
     */
    private int mUnreadOffset;
    private Queue<ChatMsgEntity> mPendingMsgQueue; // 待发送消息队列
    private boolean mSending = false; // 当前是否在发送
    /**
     * Own sent messages whose unread counts are fetched by handler code 1002;
     * queueSentMsgsForRange rebuilds it and queueReceiptEntity appends to it.
     */
    private List<ChatMsgEntity> mPullReceiptMsgList;
    /**
     * Delay in milliseconds before the next receipt poll; doubled after every poll and set back to
     * 2000 by startReceiptPull.
     */
    private long mPullReceiptInterval = 2000;
    /**
     * Time of the last refreshMessages call; the event handlers compare against it to merge
     * refreshes that arrive within 1000 ms.
     */
    private long mLastRefreshTime;
    /**
     * Last row shown before the latest adapter refresh; scrollToLastRead looks it up again to
     * count the rows that arrived after it.
     */
    private ChatMsgEntity mLastMsgEntity;
    /**
     * When true, detachView keeps this conversation's in-memory messages instead of clearing them.
     */
    public boolean mIsKeepAlive = false;
    /**
     * Ids picked for @-mentions in the message being composed; sendMessage clears the set after a
     * message goes down the provider's send path.
     */
    private Set<Long> mAtIds;
    private boolean mIsAllowAtAll;
    private ChatQueCardBean mChatQueCardBean;

    /**
     * Holds Rx subscriptions such as the anchor query; created in initFromBundle, so
     * locateAnchorMessage depends on that call, and emptied by clearDisposables.
     */
    private CompositeDisposable mDisposables;

    /**
     * Handler() binds to the Looper of the thread that builds the presenter; every case below
     * touches the view or presenter state, so that thread must be the UI thread. detachView drops
     * all pending what-codes at once.
     */
    private Handler mHandler = new Handler() {

        // Each what-code below is posted from elsewhere in this class; cases that reach the view
        // check isViewAttached first, since a message posted earlier may run after the view is
        // gone.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Delayed refresh posted by the event handlers when the previous refresh ran less
                // than a second ago; they remove any pending 1001 before posting, so only the
                // latest survives, and it always takes the scrolling path.
                case 1001:
                    refreshMessagesScroll(msg.obj);
                    break;

                // Receipt polling with doubling back-off: pull now, schedule the next pull with
                // the current interval, then double it. From a reset it pulls at 0 s, 2 s, 6 s, 14
                // s, 30 s and so on. It repeats until stopReceiptPull or detachView removes 1002,
                // and only startReceiptPull resets the interval to 2 s.
                case 1002:
                    Log.i(getPresenterTag(), "mPullReceiptInterval:" + mPullReceiptInterval);
                    ReceiptUtils.getInstance().fetchUnreadNum(mConvId, mPullReceiptMsgList);
                    mHandler.sendEmptyMessageDelayed(1002, mPullReceiptInterval);
                    mPullReceiptInterval *= 2;
                    break;

                // Posted by the onRecall callback of the listener passed in recallMessage.
                case 1003:
                    if (isViewAttached()){
                        view.showToast(R.string.message_recall_fail);
                    }
                    break;

                // Last step of a forward: finishSending posts it once the queue is empty, and
                // forwardSingleMsgs posts it directly.
                case 1004:
                    if (isViewAttached()) {
                        view.multiForwardFinished();
                    }
                    break;
                // One step of the forward queue, posted by finishSending 100 ms after the previous
                // send reports back.
                case 1005:
                    sendNextPendingMsg();
                    break;
                // 1006 shows the progress dialog when multiForwardMsgs starts draining its queue;
                // 1007 hides it when the queue is finished or found empty.
                case 1006:
                    if (isViewAttached()) {
                        view.showProgressDialog(false);
                    }
                    break;
                case 1007:
                    if (isViewAttached()) {
                        view.dismissProgressDialog();
                    }
                    break;
                case 1008:
                    if (isViewAttached()) {
                        view.showToast(R.string.has_been_sent);
                    }
                    break;
                // Carries a boxed server id from previewForwardMsg, so the view callback runs on
                // this handler's thread.
                case 1009:
                    if (isViewAttached()) {
                        long msgSvrId = (Long) msg.obj;
                        view.onPreviewForwardMsg(msgSvrId);
                    }
                    break;
            }
        }
    };

    /**
     * Built by injection with no arguments; all conversation state arrives later through
     * initFromBundle.
     */
    @Inject
    public ChatPresenter() {
    }

    /**
     * Decides whether sending to convId is allowed and shows the reason in a dialog when it is
     * not. A group entity for convId means group rules apply; otherwise convId is looked up as a
     * user and status 0 blocks. The fixed-account check keys off mConvType rather than convId and
     * runs last, so its warning replaces any earlier one. Example: a dissolved group forces a
     * group-info pull and returns false, and the caller sends nothing.
     */
    private boolean allowSendMessage(long convId) {
        String warnInfo = "";
        GroupEntity groupEntity = DataManager.getInstance().getGroup(convId);
        if (groupEntity != null) {
            // The pull with true refreshes local group state from the server; its result is not
            // awaited, so this call still refuses.
            if (GroupManager.getInstance().isGroupDissolved(groupEntity)) {
                // 拉一次群组信息
                GroupManager.getInstance().pullGroupInfo(groupEntity.getGroupId(), true, null);
                warnInfo = "群已解散，不能发送消息";
            } else if (GroupManager.getInstance().isGroupQuit(groupEntity)) {
                // 拉一次群组信息
                GroupManager.getInstance().pullGroupInfo(groupEntity.getGroupId(), true, null);
                warnInfo = "您不在群组内，不能发送消息";
            }
        } else {
            // 群组为空说明是C2C会话，检查对方状态
            UserEntity userEntity = DataManager.getInstance().getUser(convId);
            if (userEntity != null) {
                if (userEntity.getStatus() == 0) {
                    warnInfo = "对方已离职，不能发送消息";
                }
            }
        }

        // 检查固定会话是否可以发送消息
        if(mConvType == 3){
            // Reads mConversation rather than the convId argument, so mConversation has to be
            // non-null whenever the type is 3.
            OfficialGroupEntity officialGroupEntity = DataManager.getInstance().getOfficialGroup(mConversation.getConvId());
            if(officialGroupEntity != null && !officialGroupEntity.getInputFlag()){
                warnInfo = "您没有权限";
            }
        }

        // Any non-empty warning means refusal; an attached view also gets the dialog, but the
        // false result does not depend on the view.
        if (!TextUtils.isEmpty(warnInfo)) {
            if (isViewAttached()) {
                view.showInvalidDialog(warnInfo);
            }
            return false;
        }
        return true;
    }

    /**
     * Moves the forward queue on after a send reports back. With messages left it schedules the
     * next one 100 ms later on the handler thread instead of sending inside the provider's
     * callback. When the queue is empty it clears mSending and posts, in order, the sent toast,
     * the dialog dismissal and the forward-finished callback. mPendingMsgQueue has to exist
     * already, and only multiForwardMsgs creates it.
     */
    private void finishSending() {
        if (!mPendingMsgQueue.isEmpty()) {
            mHandler.sendEmptyMessageDelayed(1005, 100);
        } else {
            mSending = false;
            mHandler.sendEmptyMessage(1008);
            mHandler.sendEmptyMessage(1007);
            mHandler.sendEmptyMessage(1004);
        }
    }

    // 发送队列中的下一条消息
    private void sendNextPendingMsg() {
        // Takes one queued copy and sends it, turning type 107 into 100 first. The local id is the
        // current time in milliseconds; for media types it is copied onto the FileMsgEntity, which
        // is saved before sending so the file record carries the message's new id. A refused
        // message is dropped and finishSending moves on to the next; an empty queue just dismisses
        // the progress dialog.
        if (!mPendingMsgQueue.isEmpty()) {
            ChatMsgEntity pendingMsg = mPendingMsgQueue.poll();
            if (pendingMsg.getMsgType() == 107) {
                pendingMsg.setMsgType(100);
            }
            long localId = System.currentTimeMillis();
            pendingMsg.setMsgLocalId(localId);
            if (EntityHelper.getInstance().isMediaType(pendingMsg.getMsgType())) {
                FileMsgEntity fileMsgEntity = pendingMsg.getFileMsg();
                fileMsgEntity.setMsgId(localId);
                ChatMsgHelper.getInstance().saveFileMsg(fileMsgEntity);
            }
            if (!allowSendMessage(pendingMsg.getConvId())) {
                finishSending();
                return;
            }
            sendMessage(pendingMsg);
        } else {
            mHandler.sendEmptyMessage(1007);
        }
    }

    /**
     * Remembers the adapter's current last row; refreshMessages calls this before giving the
     * adapter the new list, so scrollToLastRead can measure how far that row moved. A null or
     * empty list keeps the previous value.
     */
    private void updateLastMsg() {
        List<ChatMsgEntity> msgList = view.getAdapterMsgs();
        if(msgList != null && !msgList.isEmpty()){
            mLastMsgEntity = msgList.get(msgList.size() - 1);
        }
    }

    /**
     * Builds the title from the conversation name plus, for a known group, its member count; a
     * name Team with 8 users gives Team(8), and a null name gives (8). The group is looked up by
     * mConvId, not by the passed entity's id. Exceptions from the lookups are caught and printed,
     * so they do not reach the caller.
     */
    public void updateConvTitle(ConversationEntity conversationEntity) {
        if(conversationEntity == null){
            return;
        }
        try {
            mConvName = conversationEntity.getConvName();
            // 群聊在名称后追加成员数
            GroupEntity groupEntity = DataManager.getInstance().getGroup(mConvId);
            String convName;
            if (mConvName == null) {
                convName = "";
            } else {
                convName = mConvName;
            }
            if (groupEntity != null) {
                convName += "(" + groupEntity.getUserList().size() + ")";
            }
            if (isViewAttached()) {
                view.updateConvName(conversationEntity, convName);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 检查消息是否已发送成功，未成功则重新发送
    public void checkSendStatus(final ChatMsgEntity chatMsgEntity) {
        if(chatMsgEntity == null){
            return;
        }
        // A local sequence below 1 leaves the server nothing to look up, so the message is sent
        // again without a query.
        if (chatMsgEntity.getLocalSeq() < 1) {
            sendMessage(chatMsgEntity);
            return;
        }
        // For single and group chats the server is first asked whether this sequence already
        // arrived, which avoids a duplicate send; the two check calls take the sender and
        // conversation ids in opposite order. Other conversation types are simply resent.
        if (chatMsgEntity.getConvType() == 1) {
            if (isViewAttached()) {
                view.showProgressDialog(true);
            }
            RemoteDataSourceManager.getInstance().checkC2CSend(String.valueOf(chatMsgEntity.getSenderId()), String.valueOf(chatMsgEntity.getConvId()),
                    String.valueOf(chatMsgEntity.getLocalSeq()), chatMsgEntity.getContent(), new BusinessApiCallback<MsgStatusBean>() {
                        @Override
                        public void onSuccess(MsgStatusBean msgStatusBean) {
                            if (isViewAttached()) {
                                view.dismissProgressDialog();
                            }
                            // A confirmed send sets state 0, copies the server's send time and
                            // message id onto the entity and writes it immediately, so the row
                            // stops showing as failed.
                            if (msgStatusBean != null && msgStatusBean.isSend()) {//消息已经发送成功
                                Log.i(getPresenterTag(), "check c2c send success:" + msgStatusBean.isSend());
                                chatMsgEntity.setSendState(0);
                                if(msgStatusBean.getMessage() != null) {
                                    chatMsgEntity.setCreateTime(TypeConvert.parseLong(msgStatusBean.getMessage().getSendTime()));
                                    chatMsgEntity.setMsgSvrId(Long.valueOf(msgStatusBean.getMessage().getMsgId()));
                                }
                                DBHelper.getInstance().updateEntityNow(chatMsgEntity, true);
                            } else {
                                sendMessage(chatMsgEntity);//消息未发送成功，再次下发
                            }
                        }

                        // A failed status check counts as not sent, so the message is resent once
                        // the dialog is dismissed.
                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            Log.i(getPresenterTag(), "check c2c send fail errorCode:" + errorCode + ",errorMs=" + errorMsg);
                            super.onFailure(errorCode, errorMsg);
                            if (isViewAttached()) {
                                view.dismissProgressDialog();
                            }
                            sendMessage(chatMsgEntity);
                        }
                    });
        } else if (chatMsgEntity.getConvType() == 2) {
            if (isViewAttached()) {
                view.showProgressDialog(true);
            }
            RemoteDataSourceManager.getInstance().checkC2GSend(String.valueOf(chatMsgEntity.getConvId()), String.valueOf(chatMsgEntity.getSenderId()),
                    String.valueOf(chatMsgEntity.getLocalSeq()), chatMsgEntity.getContent(), new BusinessApiCallback<MsgStatusBean>() {
                        @Override
                        public void onSuccess(MsgStatusBean msgStatusBean) {
                            if (isViewAttached()) {
                                view.dismissProgressDialog();
                            }
                            if (msgStatusBean != null && msgStatusBean.isSend()) {//消息已经发送成功
                                Log.i(getPresenterTag(), "check c2g send success:" + msgStatusBean.isSend());
                                chatMsgEntity.setSendState(0);
                                if(msgStatusBean.getMessage() != null) {
                                    chatMsgEntity.setCreateTime(TypeConvert.parseLong(msgStatusBean.getMessage().getSendTime()));
                                    chatMsgEntity.setMsgSvrId(Long.valueOf(msgStatusBean.getMessage().getMsgId()));
                                }
                                DBHelper.getInstance().updateEntityNow(chatMsgEntity, true);
                            } else {
                                sendMessage(chatMsgEntity);//消息未发送成功，再次下发
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            Log.i(getPresenterTag(), "check c2g send fail errorCode:" + errorCode + ",errorMs=" + errorMsg);
                            super.onFailure(errorCode, errorMsg);
                            if (isViewAttached()) {
                                view.dismissProgressDialog();
                            }
                            sendMessage(chatMsgEntity);
                        }
                    });
        } else {
            sendMessage(chatMsgEntity);
        }
    }

    /**
     * Disposes pending Rx work such as a running anchor query; a cleared CompositeDisposable still
     * accepts later additions.
     */
    public void clearDisposables() {
        if (mDisposables != null) {
            mDisposables.clear();
        }
    }

    /**
     * Lets the view reset the forward flag; onSendSuccess and onSendFailed only move the queue on
     * while it is true.
     */
    public void setSending(boolean sending) {
        mSending = sending;
    }

    public void setLastRefreshTime(long lastRefreshTime) {
        this.mLastRefreshTime = lastRefreshTime;
    }

    // 定位到指定关联消息
    public void locateAnchorMessage() {
        // Jumps to the message whose creation time equals mAnchorTime. It first scans the visible
        // subset of the in-memory list and selects the first exact match. Failing that, it loads
        // from the database the messages between the anchor time and the oldest loaded one, puts
        // them in front, re-sorts ascending and fills sequence gaps before refreshing. The
        // database path sets index 0, because the loaded range starts at the anchor time; an empty
        // result leaves list and index unchanged.
        if (mAnchorTime <= 0) {
            return;
        }
        if(mConversation == null || mConversation.getChatMsgEntityList() == null || mConversation.getChatMsgEntityList().isEmpty()){
            return;
        }

        List<ChatMsgEntity> showChatMsgEntityList = MessageManager.getInstance().filterVisibleMsgs(mConversation.getChatMsgEntityList());
        if(showChatMsgEntityList == null || showChatMsgEntityList.isEmpty()){
            return;
        }

        for (int i = 0; i < showChatMsgEntityList.size(); i++) {
            ChatMsgEntity chatMsgEntity = showChatMsgEntityList.get(i);
            if (chatMsgEntity != null && chatMsgEntity.getCreateTime() == mAnchorTime) {
                mAnchorIndex = i;
                if (isViewAttached()) {
                    view.selectToAnchorPos(mAnchorIndex);
                }
                return;
            }
        }

        // Needs mDisposables from initFromBundle; adding the subscription lets clearDisposables
        // cancel the query.
        mDisposables.add(DBMsgHelper.getInstance()
                .queryMsgsBetween(mConvId, mAnchorTime,
                        mConversation.getChatMsgEntityList().get(0).getCreateTime())
                .compose(RxSchedulers.getInstance().ioToMain())
                .subscribe(new Consumer<List<ChatMsgEntity>>() {
                    @Override
                    public void accept(List<ChatMsgEntity> listData) throws Exception {
                        // ioToMain delivers the result on the main thread; if the view has gone by
                        // then, the loaded rows are dropped without touching the conversation.
                        if (!isViewAttached()) {
                            return;
                        }
                        if (listData != null && listData.size() > 0) {
                            mAnchorIndex = 0;
                            mConversation.getChatMsgEntityList().addAll(0, listData);
                            SortMsgUtils.getInstance().sortAscending(mConversation.getChatMsgEntityList());

                            MessageManager.getInstance().fillSeqGapsIfNeeded(mConversation);
                            if (isViewAttached()) {
                                view.refreshMsgAdapter(mConversation.getChatMsgEntityList());
                                view.scrollToAnchorPos(mAnchorIndex);
                            }
                        }
                    }
                }));
    }

    public void setKeepAlive(boolean isKeepAlive) {
        mIsKeepAlive = isKeepAlive;
    }

    public int getAnchorIndex() {
        return mAnchorIndex;
    }

    /**
     * Makes this presenter the provider's send listener so onMessageAdded, onSendSuccess and
     * onSendFailed fire; needs the ChatProvider built in initFromBundle.
     */
    public void registerListener() {
        mChatProvider.setOnMessageSendListener(this);
    }

    public long getAnchorTime() {
        return mAnchorTime;
    }

    /**
     * Restarts receipt polling from scratch: any queued poll is dropped, the interval returns to 2
     * s and a poll runs at once through code 1002. File-transfer conversations never poll. Calling
     * it again, as queueReceiptEntity does for each accepted message, resets the back-off every
     * time.
     */
    public void startReceiptPull() {
        if (ConversationHelper.getInstance().isFileTransferConv(mConvId)) {//文件传输助手消息不生成回执消息
            return;
        }
        if (mHandler != null) {
            mHandler.removeMessages(1002);
            mPullReceiptInterval = 2 * 1000;
            mHandler.sendEmptyMessage(1002);
        }
    }

    public CompositeDisposable getDisposables() {
        return mDisposables;
    }

    /**
     * Cancels only the queued poll; the interval keeps its doubled value until the next
     * startReceiptPull.
     */
    public void stopReceiptPull() {
        if (mHandler != null) {
            mHandler.removeMessages(1002);
        }
    }

    public long getConvId() {
        return mConvId;
    }

    /**
     * Asks the server for a number to dial. The view dials only when a non-empty transfer number
     * comes back while it is attached, a null response ends silently, and a failure shows the
     * error message.
     */
    public void makeTelCall(String display, String Tell, String callExt, String telCall, String areaCode) {
        RemoteDataSourceManager.getInstance().telCall(display, Tell, callExt, telCall, areaCode, new BusinessApiCallback<TelCall>() {
            @Override
            public void onSuccess(TelCall msg) {
                if (msg == null) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                String tell = msg.getTransfer_num();
                if (CommonUtils.getInstance().isEmptyString(tell)) {
                    return;
                }
                view.launchCall(tell);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (!isViewAttached()) {
                    return;
                }
                view.launchCallError(errorMsg);
            }
        });
    }

    public String getConvName() {
        return mConvName;
    }

    public void setUnreadOffset(int unreadOffset) {
        mUnreadOffset = unreadOffset;
    }

    public int getConvType() {
        return mConvType;
    }

    private int mUnreadCount;

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }

    /**
     * Looks the conversation up again on every call instead of returning mConversation, so the
     * result can differ from the cached field.
     */
    public ConversationEntity getConversationEntity() {
        return ConversationManager.getInstance().getConversationById(mConvId);
    }


    /**
     * Re-reads the conversation, clears its unread, @ and invite counters, and resumes receipt
     * polling if own messages are waiting for counts. For a fixed-account conversation whose name
     * is empty or digits only, e.g. 12345, a name sync is requested.
     */
    public void refreshConversation() {
        mConversation = ConversationManager.getInstance().getConversationById(mConvId);
        if (mConversation == null) {
            return;
        }
        ConversationHelper.getInstance().clearUnreadCount(mConversation);
        ConversationHelper.getInstance().clearAtInfo(mConversation);
        ConversationHelper.getInstance().clearInviteCount(mConversation);
        if (mConvType == 3) {
            // 固定账号会话名为空或为纯数字时同步名称
            if (TextUtils.isEmpty(mConversation.getConvName()) || TextUtils.isDigitsOnly(mConversation.getConvName())) {
                OfficialManager.getInstance().syncOfficialGroupName(mConversation.getConvId(), mConversation.getConvName());
            }
        }
        if (mPullReceiptMsgList != null && !mPullReceiptMsgList.isEmpty()) {
            startReceiptPull();
        }
    }

    public int getUnreadOffset() {
        return mUnreadOffset;
    }

    public ChatQueCardBean getChatCard() {
        return mChatQueCardBean;
    }

    /**
     * Tells the view whether the number display is on; any failure is reported as false, while a
     * null success value reports nothing.
     */
    public void queryTelDisplay(String display, String Tell, String telCall, String areaCode) {
        RemoteDataSourceManager.getInstance().telShow(display, Tell, telCall, areaCode, new BusinessApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean msg) {
                if (msg == null) {
                    return;
                }
                if (!isViewAttached()) {
                    return;
                }
                view.launchCallDisplay(msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if (!isViewAttached()) {
                    return;
                }
                view.launchCallDisplay(false);
            }
        });
    }

    public int getUnreadCount() {
        return mUnreadCount;
    }

    /**
     * Fetches the user by uid and only refreshes the work-state display; the entity is not passed
     * to the view, and failures are ignored.
     */
    public void loadUserInfo(long uid) {
        UserInfoUtils.getInstance().getUserInfoByUid(String.valueOf(uid), new OnGetUserInfoListener() {
            @Override
            public void onSuccess(UserEntity userEntity) {
                if (!isViewAttached()) {
                    return;
                }
                if (userEntity == null) {
                    return;
                }
                view.refreshWorkStateDisplay();
            }

            @Override
            public void onFailure(int errorCode, String errorInfo) {

            }
        });
    }

    /**
     * Hands over to the view, which picks the on-screen messages that get read receipts; there is
     * no attach check here.
     */
    public void sendReadReceiptForScreen() {
        view.sendCurScreenReadReceipt();
    }

    /**
     * 跳转到会话详情界面
     */
    public void openChatDetail() {
        // Picks the detail screen by conversation kind. File-transfer and fixed-account
        // conversations open their own fragments and return. Dissolved or left groups, and single
        // chats with a user of status 0, show a toast and stop. Every other single or group chat,
        // and any type not matched, falls through to hiding the keyboard and opening
        // GroupManagerFragment.
        if (ConversationHelper.getInstance().isFileTransferConv(mConvId)) {//文件传输助手
            view.hideKeyboard();
            view.transitFragment(FileTransferFragment.class, null);
            return;
        } else if (mConvType == 2) {//群聊
            view.reportCustomEvents("CLICK_GROUP_CHAT_DETAIL");
            GroupEntity groupEntity = DataManager.getInstance().getGroup(mConvId);
            if (GroupManager.getInstance().isGroupDissolved(groupEntity)) {
                view.showToast("群已解散，无法查看");
                return;
            }
            if (GroupManager.getInstance().isGroupQuitById(mConvId)) {
                view.showToast("已退出群聊，无法查看");
                return;
            }
        } else if (mConvType == 1) {//单聊
            view.reportCustomEvents("CLICK_USER_CHAT_DETAIL");
            UserEntity userEntity = DataManager.getInstance().getUser(mConvId);
            if (userEntity != null) {
                if (userEntity.getStatus() == 0) {
                    view.showToast("对方已离职，无法查看");
                    return;
                }
            }
        }else if(mConvType == 3){
            // The info fragment gets the conversation id as user_id, with user_type 4 and is_conv
            // true.
            Bundle bundle = new Bundle();
            bundle.putString("user_id", String.valueOf(mConvId));
            bundle.putInt("user_type", 4);
            bundle.putBoolean("is_conv", true);
            view.transitFragment(OfficialGroupInfoFragment.class, bundle);
            return;
        }
        view.hideKeyboard();
        view.transitFragment(GroupManagerFragment.class, null);
    }

    /**
     * 群聊中根据是否允许@所有人处理消息中的@成员
     */
    public void handleAtUsers(ChatMsgEntity msgEntity, Set<Long> atIds) {
        // Rewrites a group message's text to carry its @-mentions. If @all is enabled, the ids are
        // wrapped with or without the all marker as the set dictates. If it is disabled and the
        // set has the marker, owners and admins may still use it; other members get plain wrapping
        // only when the set holds more than one id, so {all, 42} is wrapped and {all} alone is
        // not, and a local notice is posted. Non-group chats return untouched.
        if (mConvType != 2) {
            return;
        }
        // Keeps the caller's set itself, so the clear in sendMessage empties the caller's set too.
        this.mAtIds = atIds;
        mIsAllowAtAll = GroupManagerHelper.getInstance().isAtAllEnabled(mConvId);
        Log.i(getPresenterTag(), mIsAllowAtAll ? "mIsAllowAtAll允许@所有人" : "mIsAllowAtAll不允许@所有人");
        boolean containsAtAllUser = ChatMsgHelper.getInstance().hasAtAllMarker(mAtIds, msgEntity.getMsgType());
        Log.i(getPresenterTag(), containsAtAllUser ? "containsAtAllUser包含@所有人" : "不包含@所有人");
        boolean isOwner = GroupManagerHelper.getInstance().isOwner(mConvId);
        boolean isAdmin = GroupManagerHelper.getInstance().isAdmin(mConvId);
        if (mIsAllowAtAll) {
            Log.i(getPresenterTag(), "mIsAllowAtAll=true");
            if (containsAtAllUser) {
                ChatMsgHelper.getInstance().wrapTextWithAtIdsAndAll(mAtIds, true, msgEntity);
            } else {
                ChatMsgHelper.getInstance().wrapTextWithAtIds(mAtIds, msgEntity);
            }
        } else {
            if (containsAtAllUser) {
                if (!isOwner && !isAdmin) {
                    if (mAtIds != null && mAtIds.size() > 1) {
                        ChatMsgHelper.getInstance().wrapTextWithAtIds(mAtIds, msgEntity);
                    }
                    postAtAllNotOpenNotice();
                } else {
                    ChatMsgHelper.getInstance().wrapTextWithAtIdsAndAll(mAtIds, true, msgEntity);
                }
            } else {
                ChatMsgHelper.getInstance().wrapTextWithAtIds(mAtIds, msgEntity);
            }
        }
    }

    /**
     * Entry point that has to run first: it fixes id, type and name, builds the ChatProvider and
     * CompositeDisposable, and starts per-type loading. A positive id from the Bundle is cached
     * for later screens; with no usable id, the cached one is restored and type and name come from
     * the stored conversation. A missing fixed-account conversation is created locally on either
     * path.
     */
    public void initFromBundle(Bundle b) {
        if (b != null) {
            // Missing keys give type 1, id 0, an empty name and no anchor.
            mConvType = b.getInt("conversatino_type", 1);
            mConvId = b.getLong("conversation_id", 0L);
            mConvName = b.getString("conversation_name", "");
            mAnchorTime = b.getLong("chat_anchor", 0L);
            mChatQueCardBean = b.getParcelable("chat_card");
        }
        if (mConvId > 0) {
            BusinessCacheUtils.getInstance().setChatFragmentConvId(mConvId);
            mConversation = ConversationManager.getInstance().getConversationById(mConvId);
            // 本地无对应固定账号会话时，在这里创建
            if (mConversation == null && mConvType == 3) {
                mConversation = ConversationManager.getInstance().addConversation(mConvId, mConvType, mConvName);
            }
        } else {
            mConvId = BusinessCacheUtils.getInstance().getChatFragmentConvId();
            mConversation = ConversationManager.getInstance().getConversationById(mConvId);
            if (mConversation != null) {
                mConvType = mConversation.getConvType();
                mConvName = mConversation.getConvName();
            }
            if (mConversation == null && mConvType == 3) {
                mConversation = ConversationManager.getInstance().addConversation(mConvId, mConvType, mConvName);
            }
        }
        // sendOfficialRead is called whenever the conversation has any unread messages.
        if (mConversation != null && mConversation.getUnreadCount() > 0) {
            ChatProvider.sendOfficialRead(mConversation);
        }
        // The unread count is kept only from 12 upward: 15 unread keeps 15, while 11 becomes 0;
        // the view reads it back through getUnreadCount.
        if (mConversation != null && mConversation.getUnreadCount() >= 12) {
            mUnreadCount = mConversation.getUnreadCount();
        } else {
            mUnreadCount = 0;
        }
        mUnreadOffset = 0;
        // Conversations whose id is in Constants.presetIds skip the sync message and the
        // unread-state sync.
        if (mConversation != null && !Arrays.asList(Constants.presetIds).contains(mConversation.getConvId())) {
            ConversationController.getInstance().sendSyncMessage(mConversation.getConvId(), mConversation.getLastMsgId(), mConversation.getUnreadCount());
            ChatProvider.syncUnreadState(mConversation, 6);
        }
        // The new provider is registered with ActionDealManager together with the id and type, so
        // actions dispatched there work on this conversation.
        mChatProvider = new ChatProvider();
        mChatProvider.setConvInfo(mConvId, mConvType);
        ActionDealManager.getInstance().setChatProvider(mChatProvider);
        ActionDealManager.getInstance().setConvId(mConvId);
        ActionDealManager.getInstance().setConvType(mConvType);
        mDisposables = new CompositeDisposable();

        // These run after mChatProvider and mDisposables exist, so anything they start can use
        // them; failed messages are resent last.
        enterChat();
        loadOfficialMenus();

        FailMsgUtils.getInstance().resendFailMsgs();
    }

    /**
     * 滚动到指定消息
     */
    public void scrollToMsgSvrId(long msgSvrId) {
        // Finds the first visible message with this server id and selects it, storing the id in
        // the static ChatActivity.clickedMsgSvrId before telling the view. If the id is not in
        // memory nothing happens; unlike locateAnchorMessage there is no database fallback.
        if(mConversation == null || mConversation.getChatMsgEntityList() == null || mConversation.getChatMsgEntityList().isEmpty()){
            return;
        }

        List<ChatMsgEntity> showChatMsgEntityList = MessageManager.getInstance().filterVisibleMsgs(mConversation.getChatMsgEntityList());
        if(showChatMsgEntityList == null || showChatMsgEntityList.isEmpty()){
            return;
        }

        for (int i = 0; i < showChatMsgEntityList.size(); i++) {
            ChatMsgEntity chatMsgEntity = showChatMsgEntityList.get(i);
            if (chatMsgEntity != null && chatMsgEntity.getMsgSvrId() == msgSvrId) {
                mAnchorIndex = i;
                if (isViewAttached()) {
                    ChatActivity.clickedMsgSvrId = msgSvrId;
                    view.selectToPosWithAdapter(mAnchorIndex);
                }
                return;
            }
        }
    }

    /**
     * Refuses with a toast naming the reason when offline, when a group chat was left or
     * dissolved, or when the message is older than a day; the checks run in that order, so the
     * first that fails picks the toast. Otherwise ChatProvider.recallMessage does the work, and
     * its onRecall callback posts 1003, which shows the recall-failed toast on the handler thread.
     */
    public void recallMessage(ChatMsgEntity chatMsgEntity) {

        if (!NetStatusUtil.isNetworkConnected(MainApplication.getInstance())) {
            view.showToast(R.string.message_recall_net_error);
            return;
        }

        if (mConvType == 2) {
            // 群已经退出
            if (GroupManager.getInstance().isGroupQuitById(mConvId)) {
                view.showToast(R.string.message_recall_group_exited_tips);
                return;
            }

            // 群被解散
            if (GroupManager.getInstance().isGroupDissolvedById(mConvId)) {
                view.showToast(R.string.message_recall_group_deleted_tips);
                return;
            }
        }

        if (CommonUtils.getInstance().isOverOneDay(chatMsgEntity.getCreateTime())) {
            view.showToast(R.string.message_recall_over_one_day);
            return;
        }
        ChatProvider.recallMessage(mConversation, chatMsgEntity, new MessageRecallListener() {
            @Override
            public void onRecall() {
                mHandler.sendEmptyMessage(1003);
            }
        });
    }

    /**
     * Replaces the poll list with own messages around the visible rows and restarts polling if any
     * qualify. The window is widened by 6 on each side and clamped: visible 10..15 in an 18-item
     * list scans 4..17, and visible 2..5 scans 0..11. A message qualifies when it is own, its send
     * state is neither 1 nor -1, its type takes receipts and it is under a week old.
     */
    public void queueSentMsgsForRange(int firstPosition, int lastPosition, List<ChatMsgEntity> chatMsgEntityList) {
        if (chatMsgEntityList == null || chatMsgEntityList.isEmpty()) {
            return;
        }

        if (mPullReceiptMsgList == null) {
            mPullReceiptMsgList = new ArrayList<>();
        } else {
            // Clearing first stops polling for rows that left the window; an empty result does not
            // cancel a poll already scheduled, which keeps running over the now empty list.
            mPullReceiptMsgList.clear();
        }

        int firstpos = firstPosition - 6; // 可见范围向前扩展6条
        if (firstpos <= 0) {
            firstpos = 0;
        }
        int endpos = lastPosition + 6; // 可见范围向后扩展6条
        if (endpos >= chatMsgEntityList.size()) {
            endpos = chatMsgEntityList.size() - 1;
        }
        for (int i = firstpos; i <= endpos; i++) {
            if (i < chatMsgEntityList.size()) {
                ChatMsgEntity tempChatMsgEntity = chatMsgEntityList.get(i);
                // 添加需要获取回执的消息
                if (tempChatMsgEntity.getSenderId() == AccountCacheInfo.getUin() &&
                        tempChatMsgEntity.getSendState() != 1 &&
                        tempChatMsgEntity.getSendState() != -1 &&
                        ReceiptUtils.getInstance().isReceiptMsgType(tempChatMsgEntity.getMsgType()) &&
                        CommonUtils.getInstance().isWithinWeek(tempChatMsgEntity.getCreateTime())) {//不到一周的消息

                    mPullReceiptMsgList.add(tempChatMsgEntity);
                }
            }
        }
        if (!mPullReceiptMsgList.isEmpty()) {
            startReceiptPull();
        }
    }

    /**
     * A positive time starts the locate at once; zero or less only stores it.
     */
    public void setAnchorTime(long anchorTime) {
        mAnchorTime = anchorTime;
        if (anchorTime > 0) {
            locateAnchorMessage();
        }
    }

    /**
     * Called by the provider when an outgoing message is added; 100 ms later, on the handler
     * thread and only while attached, the view shows it and scrolls to the bottom.
     */
    @Override
    public void onMessageAdded(final ChatMsgEntity entity) {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isViewAttached()) {
                    view.didSendMessage(entity);
                    view.scroll2Bottom();     //自己发消息滚到底部
                }
            }
        }, 100);
    }

    /**
     * Moves the queue on only while a forward is running; ordinary sends leave mSending false and
     * are ignored here.
     */
    @Override
    public void onSendSuccess() {
        if (mSending) {
            finishSending();
        }
    }

    @Override
    public void detachView() {
        super.detachView();
        mHandler.removeCallbacksAndMessages(null);
        if (!mIsKeepAlive) {
            MessageManager.getInstance().clearConvMsgs(mConvId);
        }
        //释放气泡
        StreamMessageHelper.getInstance().release();

    }

    /**
     * Sums unread counts of first-level conversations that are not muted and pass shouldShowConv;
     * two such conversations with 3 and 5 give 8. An empty collection leaves the view's badge
     * unchanged.
     */
    public void updateUnreadCount() {
        Collection<ConversationEntity> convs = ConversationManager.getInstance().getFirstConversations();
        if (convs == null || convs.isEmpty()) {
            return;
        }
        int unreadCount = 0;
        for (ConversationEntity conversationEntity : convs) {
            if (!conversationEntity.getMute() && ConversationHelper.getInstance().shouldShowConv(conversationEntity)) {
                unreadCount += conversationEntity.getUnreadCount();
            }
        }
        view.updateUnReadCount(unreadCount);
    }

    /**
     * Same as onSendSuccess: a failed copy does not stop the forward, the queue still moves to the
     * next message.
     */
    @Override
    public void onSendFailed() {
        if (mSending) {
            finishSending();
        }
    }

    @Override
    public String getPresenterTag() {
        return TAG;
    }

    /**
     * Binds event ids to handlers. The refresh events share one throttle: if the last refresh was
     * more than 1000 ms ago it runs now, otherwise any pending code 1001 is replaced by one 200 ms
     * out. Example: a refresh at 0 ms and events at 400 and 500 ms give a single delayed refresh
     * at 700 ms.
     */
    @Override
    protected void registerRunnableEvents(Map<Integer, EventHandler.RunnableEvent> map) {
        map.put(268435457, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (o == null) {
                    return;
                }
                if (o instanceof Long) {
                    // Only an event for this conversation refreshes the list, but the total unread
                    // badge is recomputed for any conversation id.
                    if ((Long) o == mConvId) {
                        if (System.currentTimeMillis() - mLastRefreshTime > 1000) {
                            refreshMessagesScroll(o);
                        } else {
                            Message message = Message.obtain();
                            message.obj = o;
                            message.what = 1001;
                            mHandler.removeMessages(1001);
                            mHandler.sendMessageDelayed(message, 200);
                        }
                    }
                    updateUnreadCount();
                }
            }
        });

        map.put(268435541, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (o != null && o instanceof Long)

                {
                    if ((Long) o == mConvId)

                    {
                        // Same throttle, without scrolling when it runs at once; the delayed path
                        // still goes through code 1001, which scrolls.
                        if (System.currentTimeMillis() - mLastRefreshTime > 1000) {
                            refreshMessagesNoScroll(o);
                        } else {
                            Message message = Message.obtain();
                            message.obj = o;
                            message.what = 1001;
                            mHandler.removeMessages(1001);
                            mHandler.sendMessageDelayed(message, 200);
                        }
                    }
                    updateUnreadCount();
                }
            }
        });

        map.put(268435542, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (o == null) {
                    return;
                }
                // The payload is a list of conversation ids, and only the first element's type is
                // checked before the cast. A match refreshes with the list itself, so
                // refreshMessages takes its list branch and at most scrolls to the bottom.
                if (o instanceof List && !((List) o).isEmpty()) {
                    if (((List) o).get(0) instanceof Long) {
                        List<Long> longList = (List<Long>) o;
                        Long temp;
                        for (int i = 0; i < longList.size(); i++) {
                            temp = longList.get(i);
                            if (temp == mConvId) {
                                android.util.Log.d(TAG, "event update offline ids :" + temp + " mConvId : " + mConvId);
                                if (System.currentTimeMillis() - mLastRefreshTime > 1000) {
                                    refreshMessagesScroll(o);
                                } else {
                                    Message message = Message.obtain();
                                    message.obj = o;
                                    message.what = 1001;
                                    mHandler.removeMessages(1001);
                                    mHandler.sendMessageDelayed(message, 200);
                                }
                            }
                        }
                    }
                }
            }
        });

        // 已读回执更新
        map.put(268435468, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (o != null && o instanceof Bundle) {
                    // Single chat: the payload lists server ids the peer has now read. Each
                    // matching adapter row gets its read flag set and is redrawn; ids not on
                    // screen are skipped.
                    if (mConvType == 1) {
                        Bundle b = (Bundle) o;
                        long convId = b.getLong("conversation_id");
                        long[] msgSvrIds = b.getLongArray("receipt_msg_ids");
                        if (msgSvrIds == null || msgSvrIds.length == 0) {
                            return;
                        }

                        if ((convId != mConvId) || (mConversation == null)) { // 不是当前会话
                            return;
                        }
                        if (view == null) {
                            return;
                        }
                        List<ChatMsgEntity> entityList = view.getAdapterMsgs();
                        if (entityList == null || entityList.isEmpty()) {
                            return;
                        }
                        for (Long id : msgSvrIds) {
                            for (ChatMsgEntity chatMsgEntity : entityList) {
                                if (id.longValue() == chatMsgEntity.getMsgSvrId()) {
                                    chatMsgEntity.setIsReadReceipt(true);
                                    view.updateItem(entityList.indexOf(chatMsgEntity));
                                    break;
                                }
                            }
                        }
                    } else if (mConvType == 2) {
                        // Group chat: the payload carries the updated message itself and only its
                        // row is redrawn; the row is found through indexOf, so it depends on
                        // ChatMsgEntity equality.
                        Bundle bundle = (Bundle) o;
                        long convId = bundle.getLong("conversation_id");
                        ChatMsgEntity chatMsgEntity = (ChatMsgEntity) bundle.getSerializable("extra_receipt_message");
                        if (chatMsgEntity == null) {
                            return;
                        }
                        if ((convId != mConvId) || (mConversation == null)) { // 不是当前会话
                            return;
                        }
                        if (view == null) {
                            return;
                        }
                        List<ChatMsgEntity> entityList = view.getAdapterMsgs();
                        if (entityList == null || entityList.isEmpty()) {
                            return;
                        }
                        view.updateItem(entityList.indexOf(chatMsgEntity));
                    }
                }
            }
        });

        // 群邀请回执
        map.put(268435513, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (!isViewAttached()) {
                    return;
                }
                if (o != null && o instanceof Bundle) {
                    try {
                        if (mConvType == 2) {
                            Bundle bundle = (Bundle) o;
                            ChatMsgEntity chatMsgEntity = (ChatMsgEntity) bundle.getSerializable("extra_invite_msg");
                            if (chatMsgEntity == null) {
                                return;
                            }
                            if (chatMsgEntity.getConvId() != mConvId || (mConversation == null)) { // 不是当前会话
                                return;
                            }
                            if (view == null) {
                                return;
                            }
                            List<ChatMsgEntity> entityList = view.getAdapterMsgs();
                            if (entityList == null || entityList.isEmpty()) {
                                return;
                            }
                            // Matches by server id instead of equality, copies the new content and
                            // mask flag onto the adapter's own object, and redraws that single
                            // row.
                            int index = 0;
                            for (ChatMsgEntity msg : entityList) {
                                if (chatMsgEntity.getMsgSvrId() == msg.getMsgSvrId()) {
                                    msg.setContent(chatMsgEntity.getContent());
                                    msg.setMaskGroup(chatMsgEntity.getMaskGroup());
                                    view.updateItemMsg(index);
                                    return;
                                }
                                index++;

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.printErrStackTrace(TAG, e, "");
                    }

                }
            }
        });

        map.put(268435475, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (!isViewAttached()) {
                    return;
                }
                view.sendCurScreenReadReceipt();
            }
        });

        // 发送单条消息的已读回执
        map.put(268435489, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                // The payload is cast without a type check; sendEntityReceipt returns early on
                // null.
                ChatMsgEntity chatMsgEntity = (ChatMsgEntity) o;
                sendEntityReceipt(chatMsgEntity);
            }
        });

        // 发送状态变化回调事件
        map.put(268435469, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (o != null && o instanceof ChatMsgEntity) {
                    // Each send-state change may add an own group message to the receipt poll
                    // list.
                    queueReceiptEntity((ChatMsgEntity) o);
                }
            }
        });

        map.put(268435472, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (o instanceof UserEntity) {
                    UserEntity userEntity = (UserEntity) o;
                    view.refreshAvatar(userEntity);
                }
            }
        });

        // 更新显示输入
        map.put(268435488, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (o != null) {
                    Log.i(getPresenterTag(), "from=" + o);
                    try {
                        String from = String.valueOf(o);
                        // Typing tips show only in single chat, and only when the payload string
                        // equals this conversation's id as formatted by TypeConvert.longToString.
                        if (mConversation != null && mConversation.getConvType() == 1
                                && TextUtils.equals(from, TypeConvert.longToString(mConvId))) {
                            if (view != null) {
                                view.showInputTips();
                            }
                        }
                    } catch (Exception e) {
                        Log.i(getPresenterTag(), "show input tips parse exception");
                        Log.printErrStackTrace(TAG, e, "");
                    }
                }
            }
        });


        map.put(268435490, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                if (view != null) {
                    view.refreshMultiView();
                }
            }
        });
        map.put(268435522, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                view.refreshWorkStateDisplay();
            }
        });

        map.put(268435545, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                // While a streamed reply is in progress, the typing refresh is skipped.
                if(StreamMessageHelper.getInstance().isStreaming()){
                    return;
                }
                ChatMsgEntity msgEntity = (ChatMsgEntity) o;
                view.refreshMsgAdapterTyping(msgEntity);
            }
        });
        map.put(268435554, new EventHandler.RunnableEvent() {
            @Override
            public void run(Object o) {
                view.scrollToViewBottom((ViewGroup) o);
            }
        });
        // The stream subscription is made only for a resolved conversation id. detachView
        // releases it.
        if (mConvId > 0) {
            //初始化流式消息订阅
            StreamMessageHelper.getInstance().start(String.valueOf(mConvId), new StreamMessageHelper.StreamChunkMessageCallback() {
                // The chunk, finish and failure callbacks do nothing here; only the start of a
                // stream is handled.
                @Override
                public void onChunk(StreamChunkMessage message) {
                }

                // Turns the start of a stream into a placeholder row. Keyboard and panel are
                // hidden before the conversation check, so this happens for any conversation. For
                // this conversation it builds a type 1100 entity keyed by the stream's message id,
                // copies sequence and sender from the helper's message, adds it if absent and
                // posts a data change for the conversation.
                @Override
                public void onStreamStarted(String convId, String msgId) {
                    view.hideKeyBoardAndPanel();
                    if (mConvId!= Long.parseLong(convId)){
                        return;
                    }
                    GGLLMMessage msgEntity= StreamMessageHelper.getInstance().getMessage(msgId);
                    if (msgEntity==null){
                        return;
                    }
                    ChatMsgEntity entity= ChatMsgHelper.getInstance().buildChatMsgEntity(mConvId,mConvType,Long.valueOf(msgId), 1100,System.currentTimeMillis(),"");
                    entity.setMsgSource(1);
                    entity.setServerSeq(msgEntity.getServerSeq());
                    entity.setSenderId(msgEntity.getSenderId());
                    entity.setSenderName(msgEntity.getSenderName());
                    MessageUtils.getInstance().fillSenderName(entity);
                    MessageManager.getInstance().addMsgIfAbsent(entity, mConversation);
                    DataManager.getInstance().postDataChanged(entity.getConvId());
                }

                @Override
                public void onStreamFinished(String convId, String msgId) {
                }

                @Override
                public void onChunkFailed(String convId, String msgId, int reason) {
                }
            });
        }
    }


    /**
     * Sends each picked item as its own message: type 1 goes through sendVideo with a thumbnail
     * from the view, anything else becomes a one-item image list sent as type 101, and null
     * entries are skipped. The permission check runs once here, and sendVideo checks again for
     * each video.
     */
    public void sendImages(List<IImageFile> images) {
        if (!allowSendMessage(mConvId)) {
            return;
        }
        if (images == null || images.isEmpty()) {
            return;
        }
        for (IImageFile image : images) {
            if (image == null) {
                continue;
            }
            if (image.getType() == 1) {
                String videoPath = image.getPath();
                sendVideo(videoPath, view.getVideoThumbnail(videoPath));
            } else {
                List<FileMsgEntity> photoMessages = new ArrayList<>();
                ImageBean imageBean = new ImageBean(image);

                // When the picker gave no size, only the bounds are decoded, which fills outWidth
                // and outHeight without loading pixels.
                if (imageBean.width <= 0 || imageBean.height <= 0) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imageBean.path, options); //此时只解析尺寸，返回为null
                    imageBean.width = options.outWidth;
                    imageBean.height = options.outHeight;
                }
                photoMessages.add(FileMsgHelper.getInstance().toFileMsgEntity(imageBean));
                mChatProvider.sendFileMessages(photoMessages, 101);
            }
        }
    }

    /**
     * Sends one copy per target id directly, without the queue, then shows the sent toast, clears
     * mSending and posts 1004 at once, before the provider reports any result.
     */
    public void forwardSingleMsgs(ChatMsgEntity chatMsgEntity, long[] msgSvrIds) {
        for (long msgSvrId : msgSvrIds) {
            ChatMsgEntity copyEntity = ChatMsgHelper.getInstance().copyMsgForConv(msgSvrId, chatMsgEntity);
            sendMessage(copyEntity);
        }
        view.showToast(R.string.has_been_sent);
        mSending = false;
        mHandler.sendEmptyMessage(1004);
    }

    /**
     * Forwards either a selection or one message to several targets. With a non-empty selection
     * the copies are built on a pool thread and drained one at a time through finishSending and
     * code 1005. With an empty selection the single message is copied per target and sent
     * directly, ending with the sent toast and no 1004.
     */
    public void multiForwardMsgs(List<ChatMsgEntity> chatEntitys,ChatMsgEntity chatMsg,long[] msgSvrIds) {
        int chatEntitySize = chatEntitys.size();
        //分享多条消息
        if (mPendingMsgQueue == null) {
            mPendingMsgQueue = new LinkedList<>();
        }
        if(chatEntitySize > 0) {
            ThreadPoolUtils.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // Sorts the caller's list in place on the pool thread. Target ids form the
                    // outer loop, so for 2 targets and 3 messages the queue holds the first
                    // target's three in time order, then the second target's three.
                    SortMsgUtils.getInstance().sortAscending(chatEntitys);
                    for (int i = 0; i < msgSvrIds.length; i++) {
                        for (int j = 0; j < chatEntitySize; j++) {
                            if (!chatEntitys.isEmpty() && j <= chatEntitys.size()) {
                                ChatMsgEntity confromEntity = chatEntitys.get(j);
                                ChatMsgEntity copyChatMsgEntity = ChatMsgHelper.getInstance().copyMsgForConv(msgSvrIds[i], confromEntity);
                                // Type 102 copies go out as type 100 with placeholder text as
                                // content.
                                if (copyChatMsgEntity.getMsgType() == 102) {
                                    copyChatMsgEntity.setMsgType(100);
                                    copyChatMsgEntity.setContent("[语音]");
                                }
                                //处理转发时@、撤销等文本
                                ChatMsgHelper.getInstance().normalizeMsgContent(copyChatMsgEntity);
                                if (EntityHelper.getInstance().isMediaType(copyChatMsgEntity.getMsgType())) { // 媒体类型
                                    FileMsgEntity fileMsgEntityParent = confromEntity.getFileMsg();
                                    // Media copies get a new FileMsgEntity built from the source's
                                    // file record and keyed by the copy's local id;
                                    // sendNextPendingMsg later re-keys it to the final id.
                                    FileMsgEntity fileMsgEntity = new FileMsgEntity(copyChatMsgEntity.getMsgLocalId(), fileMsgEntityParent);
                                    ChatMsgHelper.getInstance().attachFileMsg(fileMsgEntity, copyChatMsgEntity);
                                }
                                mPendingMsgQueue.offer(copyChatMsgEntity);
                            } else {
                                Log.w(TAG, "multiForwardMsgs.size: %d, j: %d", chatEntitys.size(), j);
                            }
                        }
                    }
                    // mSending has to be true before finishSending, so the provider callbacks move
                    // the queue on; 1006 shows the progress dialog and finishSending schedules the
                    // first send 100 ms later.
                    mSending = true;
                    mHandler.sendEmptyMessage(1006);
                    finishSending();
                }
            });
        }else{
            for (int i = 0; i < msgSvrIds.length; i++) {
                ChatMsgEntity entity= ChatMsgHelper.getInstance().copyMsgForConv(msgSvrIds[i], chatMsg);
                ChatMsgHelper.getInstance().normalizeMsgContent(entity);
                if (EntityHelper.getInstance().isMediaType(entity.getMsgType())) { // 媒体类型
                    // Here the file record is saved at once, because these copies never pass
                    // through sendNextPendingMsg.
                    ChatMsgHelper.getInstance().attachFileMsgAndSave(new FileMsgEntity(entity.getMsgLocalId(), chatMsg.getFileMsg()), entity);
                }
                sendMessage(entity);
            }
            view.showToast(R.string.has_been_sent);
        }
    }

    /**
     * Sends a type 113 message whose content is a JSON object such as
     * {"address":"x","lat":1.5,"lng":2.5}. A JSONException is logged and the message still goes
     * out with whatever keys were set.
     */
    public void sendLocation(String address, double lat, double lng) {
        if (!allowSendMessage(mConvId)) {
            return;
        }
        org.json.JSONObject contentObj = new org.json.JSONObject();
        try {
            contentObj.put("address", address);
            contentObj.put("lat", lat);
            contentObj.put("lng", lng);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.printErrStackTrace(TAG, e, "");
        }
        ChatMsgEntity chatMsgEntity = ChatMsgHelper.getInstance().createBaseMsg(mConvId);
        chatMsgEntity.setConvType(getConvType());
        chatMsgEntity.setContent(contentObj.toString());
        chatMsgEntity.setMsgType(113);
        sendMessage(chatMsgEntity);
    }

    /**
     * 发送会议邀请
     */
    public void sendMeetingInvitation(MeetingInvitationBean meetingInvitationBean) {
        // The bean is serialised with Gson into the content of a type 121 message; a refused
        // conversation is checked before the null bean.
        if (!allowSendMessage(mConvId)) {
            return;
        }
        if (meetingInvitationBean == null) {
            return;
        }
        ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(mConvId);
        msg.setConvType(getConvType());
        msg.setContent(GsonUtil.toJson(meetingInvitationBean));
        msg.setMsgType(121);
        sendMessage(msg);
    }

    /**
     * Every message passes through uploadAndSend. Types 101, 120 and 111 stop there; all other
     * types also go to the provider's sendMessage, after which the mention set is cleared so the
     * next message starts empty. A refused conversation sends nothing and keeps the mentions.
     */
    public void sendMessage(ChatMsgEntity chatMsgEntity) {
        if (!allowSendMessage(chatMsgEntity.getConvId())) {
            return;
        }
        mChatProvider.uploadAndSend(chatMsgEntity);
        if (chatMsgEntity.getMsgType() != 101 && chatMsgEntity.getMsgType() != 120
                && chatMsgEntity.getMsgType() != 111) {
            mChatProvider.sendMessage(chatMsgEntity);
            if (mAtIds != null) {
                mAtIds.clear();
            }
        }
    }

    /**
     * Posting 1009 moves the view callback onto the handler thread, whatever thread calls this.
     */
    public void previewForwardMsg(long svrId) {
        Message message = Message.obtain();
        message.what = 1009;
        message.obj = svrId;
        mHandler.sendMessage(message);
    }

    /**
     * Dispatches by conversation type: type 1 uses the helper that sends C2C receipts, type 2 the
     * one that sends C2G receipts, and other types send nothing.
     */
    public void sendRangeReceipts(int firstVisibleItem, int lastVisibleItem, List<ChatMsgEntity> chatMsgEntityList) {
        if (chatMsgEntityList == null || chatMsgEntityList.isEmpty()) {
            return;
        }
        if (mConvType == 1) {
            sendReadReceiptsForGroup(firstVisibleItem, lastVisibleItem, chatMsgEntityList);
        } else if (mConvType == 2) {
            sendReadReceiptsForConv(firstVisibleItem, lastVisibleItem, chatMsgEntityList);
        }
    }

    /**
     * 发送视频
     */
    public void sendVideo(String videoPath, String videoThumbnail) {
        // A video message carries path, file size, duration and thumbnail path, plus thumbnail
        // width and height from getImageSize. A null or empty path leaves the list empty, and the
        // empty list still goes to sendVideos.
        if (!allowSendMessage(mConvId)) {
            return;
        }
        List<FileMsgEntity> photoMessages = new ArrayList<>();
        if (videoPath != null && !TextUtils.isEmpty(videoPath)) {
            FileMsgEntity fileMessageEntity = new FileMsgEntity();
            fileMessageEntity.setFilePath(videoPath);
            fileMessageEntity.setSize(CommonUtils.getInstance().getFileSize(videoPath));
            fileMessageEntity.setVideoLenght(CommonUtils.getInstance().getVideoDuration(videoPath));
            fileMessageEntity.setVideoThumbnailFilePath(videoThumbnail);
            int frameSize[] = CommonUtils.getInstance().getImageSize(videoThumbnail);
            fileMessageEntity.setVideoThumbnailWidth(frameSize[0]);
            fileMessageEntity.setVideoThumbnailHeight(frameSize[1]);
            photoMessages.add(fileMessageEntity);
        }
        mChatProvider.sendVideos(photoMessages);
    }

    /**
     * 标记媒体消息为已读状态
     */
    public void markMediaRead(long msgSvrId) {
        // Marks the first adapter message with this server id as media-read and saves it. If it
        // came from someone else, is a read-state type and has no receipt yet, a receipt for that
        // one message is sent according to conversation type. Only the first match is handled.
        if(view == null){
            return;
        }
        List<ChatMsgEntity> entities = view.getAdapterMsgs();
        if(entities == null || entities.isEmpty()){
            return;
        }
        for(ChatMsgEntity entity : entities){
            if(msgSvrId == entity.getMsgSvrId()){
                entity.setIsMediaRead(true);
                // 存数据库
                DBHelper.getInstance().updateEntity(entity);
                if (entity.getSenderId() != AccountCacheInfo.getUin() &&
                        ReceiptUtils.getInstance().isReadStateMsg(entity) && (entity.getIsReadReceipt() == null || !entity.getIsReadReceipt())) {
                    List<ChatMsgEntity> chatMsgEntityList = new ArrayList<>();
                    chatMsgEntityList.add(entity);
                    if (mConvType == 1) {
                        mChatProvider.sendC2CReadReceipt(String.valueOf(mConvId), chatMsgEntityList);
                    } else if (mConvType == 2) {
                        mChatProvider.sendC2GReadReceipt(mConvId, chatMsgEntityList);
                    }
                }
                break;
            }
        }
    }

    /**
     * Numeric arguments are sent as decimal strings; on success the view gets error code 0 with an
     * empty message.
     */
    public void collectMessage(String avatar, String displayName, int msgType, String sourceId, int contentType, long sendTime, long msgId) {
        RemoteDataSourceManager.getInstance().addCollect(avatar, displayName, msgType + "", sourceId, contentType + "", sendTime + "", msgId + "", new BusinessApiCallback<Object>() {
            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                if(isViewAttached()){
                    view.addCollectByHttpCallBack(errorCode, errorMsg);
                }
            }

            @Override
            public void onSuccess(Object o) {
                if(isViewAttached()){
                    view.addCollectByHttpCallBack(0, "");
                }
            }
        });
    }

    /**
     * Sends one voice file through sendVoices, storing the duration argument in the entity's size
     * field; an empty path sends an empty list.
     */
    public void sendFile(String voicePath, long duration) {
        if (!allowSendMessage(mConvId)) {
            return;
        }
        List<FileMsgEntity> photoMessages = new ArrayList<>();
        if (voicePath != null && !TextUtils.isEmpty(voicePath)) {
            FileMsgEntity fileMessageEntity = new FileMsgEntity();
            fileMessageEntity.setFilePath(voicePath);
            fileMessageEntity.setSize(duration);
            photoMessages.add(fileMessageEntity);
        }
        mChatProvider.sendVoices(photoMessages);
    }

    /**
     * Fetches C2C read status for own messages in the visible range widened by 6 each side: 20..25
     * in a 30-item list scans 14..29. Unlike queueSentMsgsForRange it filters with
     * needsReadReceipt and fetches once instead of starting the poll.
     */
    public void sendSentReceipts(int firstVisibleItem, int lastVisibleItem, List<ChatMsgEntity> chatMsgEntityList) {
        if (chatMsgEntityList == null || chatMsgEntityList.isEmpty()) {
            return;
        }
        int firstpos = firstVisibleItem - 6; // 可见范围向前扩展6条
        if (firstpos <= 0) {
            firstpos = 0;
        }
        int endpos = lastVisibleItem + 6; // 可见范围向后扩展6条
        if (endpos >= chatMsgEntityList.size()) {
            endpos = chatMsgEntityList.size() - 1;
        }
        List<ChatMsgEntity> list = new ArrayList<>();
        for (int i = firstpos; i <= endpos; i++) {
            if (i < chatMsgEntityList.size()) {
                ChatMsgEntity chatMsgEntity = chatMsgEntityList.get(i);
                // 添加本人发送且需要获取回执的消息
                if (chatMsgEntity.getSenderId() == AccountCacheInfo.getUin() &&
                        ReceiptUtils.getInstance().needsReadReceipt(chatMsgEntity)) {
                    list.add(chatMsgEntity);
                }
            }
        }
        if (!list.isEmpty()) {
            ReceiptUtils.getInstance().fetchC2cReadStatus(mConvId, list);
        }
    }

    /**
     * Runs speech recognition on the voice file asynchronously. Recognised text is sent as a type
     * 100 message to this conversation; empty text or an error shows a toast instead. The duration
     * argument is not used.
     */
    public void recognizeSpeech(String voicePath, long duration) {
        SpeechUtils speechUtils = new SpeechUtils(null, new SpeechUtils.RecognizeListener() {
            @Override
            public void onRecognizeSuccess(ChatMsgEntity entity, String value) {
                if (TextUtils.isEmpty(value)) {
                    ToastUtil.showShortText(MainApplication.getInstance(), "未识别到语音");
                } else {
                    ChatMsgEntity msg = ChatMsgHelper.getInstance().createBaseMsg(getConvId());
                    msg.setMsgType(100);
                    msg.setContent(value);
                    sendMessage(msg);
                    view.scroll2Bottom();
                }
            }

            @Override
            public void onRecognizeError(ChatMsgEntity entity, int errorCode, String errorMessage) {
                ToastUtil.showShortText(MainApplication.getInstance(), "语音转换失败");
            }
        });
        speechUtils.decodeAndRecognizeAsync(voicePath);
    }

    /**
     * Asks the provider to persist the conversation; needs mChatProvider from initFromBundle.
     */
    public void flushProvider() {
        mChatProvider.saveConversation();
    }

    /*****************  以下是私有方法 ********************/

    private void postAtAllNotOpenNotice() {
        // 500 ms later, a local notice message with the @all-disabled text (type -1001, cmd 1012,
        // source 4, isShow 0) is written to the database and a data change is posted. It joins the
        // in-memory list only while MessageManager's current conversation is this one. Nothing is
        // sent to the server from here.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String content = MainApplication.getInstance().getString(R.string.at_all_not_open_notice);
                ChatMsgEntity atAllNoticeMsg = ChatMsgHelper.getInstance().createBaseMsg(mConvId);
                atAllNoticeMsg.setContent(content);
                atAllNoticeMsg.setMsgType(-1001);
                atAllNoticeMsg.setConvType(2);
                atAllNoticeMsg.setCmdId(1012);
                atAllNoticeMsg.setMsgSource(4);
                atAllNoticeMsg.setIsShow(0);
                if (MessageManager.getInstance().currentConvId == mConvId) {
                    MessageManager.getInstance().addMsgIfAbsent(atAllNoticeMsg, DataManager.getInstance().getConversation(mConvId));
                }
                DBHelper.getInstance().addData(atAllNoticeMsg);
                DataManager.getInstance().postDataChanged(mConvId);
                view.scroll2Bottom();
            }
        }, 500);
    }

    /**
     * Groups pull fresh group data, then retitle so the member count is current, and request robot
     * info; fixed-account conversations report an enter event; single chats do nothing.
     */
    private void enterChat() {
        if (mConvType == 2) {
            GroupManager.getInstance().pullGroupWithCallback(mConvId, new IPullGroupCallBack() {
                @Override
                public void onSuccess() {
                    updateConvTitle(DataManager.getInstance().getConversation(mConvId));
                }
            });
            //ping群助手
            GroupRobotUtils.getInstance().pullRobotInfo(mConvId,0,null);
        } else if (mConvType == 3) {
            reportEvent("enter", "", "");
        }
    }


    /**
     * Reports the event type, name and extra value for this conversation's id and name; the
     * outcome is only logged.
     */
    private void reportEvent(String eventType, String eventName, String extraValue) {
        RemoteDataSourceManager.getInstance().reportEvent(String.valueOf(mConvId), mConvName, eventType, eventName,
                extraValue, new BusinessApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.i(TAG, "上报成功");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Log.i(TAG, "上报失败：" + "errorCode==" + errorCode + "；" + "errorMsg==" + errorMsg);
                        super.onFailure(errorCode, errorMsg);
                    }
                });
    }

    /**
     * Only for fixed-account conversations: requests the account info, shows the input top menu
     * when a non-empty list comes back, and queries assistants. The change icon appears only for
     * code S00000 with more than one entry in data, so 2 entries show it and 1 does not.
     */
    private void loadOfficialMenus() {
        if (mConvType == 3) {
            PullOfficialGroupUtils.getInstance().getOfficialGroupInfo(String.valueOf(mConvId), null);
            RemoteDataSourceManager.getInstance().getSubscriptionsInputTopMenuByAppId(String.valueOf(mConvId), new BusinessApiCallback<List<OfficialInputTopMenuBean>>() {
                @Override
                public void onSuccess(List<OfficialInputTopMenuBean> inputTopMenuList) {
                    if (view == null || CollectionUtil.isListEmpty(inputTopMenuList)) {
                        return;
                    }
                    view.updateInputTopMenu(inputTopMenuList);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {

                }
            });
            AppQuery.queryAssistant(MainApplication.getInstance(),String.valueOf(mConvId),new com.altavio.eim.core.net.Callback<JSONObject>() {
                @Override
                public void onSuccess(int statusCode, String code, JSONObject resultValue) {
                    if("S00000".equals(code)){
                        JSONArray data = resultValue.getJSONArray("data");
                        if(!CollectionUtil.isListEmpty(data) && data.size()>1){
                            view.showChangeChatIcon();
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String code, String msg, @Nullable Object resultValue) {

                }
            });

        }
    }

    // 发送单聊已读回执
    private void sendReadReceiptsForGroup(int firstVisibleItem, int lastVisibleItem, List<ChatMsgEntity> chatMsgEntityList) {
        // Collects incoming messages in the exact visible range, without widening, that are
        // read-state types and have no receipt yet, and sends them as a C2C receipt; the list is
        // sent even when empty. Positions past the list end are skipped.
        List<ChatMsgEntity> updateMsgList = new ArrayList<>();
        ChatMsgEntity chatMsgEntity;
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if (i < chatMsgEntityList.size()) {
                chatMsgEntity = chatMsgEntityList.get(i);
                // 添加需要发送已读回执的消息 本人发送的消息，不给自己发已读回执
                if (chatMsgEntity.getSenderId() != AccountCacheInfo.getUin() &&
                        ReceiptUtils.getInstance().isReadStateMsg(chatMsgEntity) &&
                        (chatMsgEntity.getIsReadReceipt() == null || !chatMsgEntity.getIsReadReceipt())) {
                    // 已读回执
                    updateMsgList.add(chatMsgEntity);
                }
            }
        }
        if (mConversation != null && mChatProvider != null) {
            mChatProvider.sendC2CReadReceipt(String.valueOf(mConversation.getConvId()), updateMsgList);
        }
    }

    // 发送群聊已读回执
    private void sendReadReceiptsForConv(int firstVisibleItem, int lastVisibleItem, List<ChatMsgEntity> chatMsgEntityList) {
        // Same selection plus a one-week age limit, sent as a C2G receipt for the conversation.
        List<ChatMsgEntity> updateMsgList = new ArrayList<>();
        ChatMsgEntity chatMsgEntity;

        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            if (i < chatMsgEntityList.size()) {
                chatMsgEntity = chatMsgEntityList.get(i);
                // 添加需要发送已读回执的消息本人发送的消息，不给自己发已读回执
                if (chatMsgEntity.getSenderId() != AccountCacheInfo.getUin() &&
                        ReceiptUtils.getInstance().isReadStateMsg(chatMsgEntity) &&
                        (chatMsgEntity.getIsReadReceipt() == null || !chatMsgEntity.getIsReadReceipt())
                        && CommonUtils.getInstance().isWithinWeek(chatMsgEntity.getCreateTime())) {
                    // 已读回执
                    updateMsgList.add(chatMsgEntity);
                }
            }
        }
        if (mConversation != null && mChatProvider != null) {
            mChatProvider.sendC2GReadReceipt(mConversation.getConvId(), updateMsgList);
        }
    }

    /**
     * Updates and saves the message's read state first. Then, if it is incoming, a read-state type
     * and not yet receipted, a receipt for that message alone is sent according to conversation
     * type; type 3 sends none.
     */
    private void sendEntityReceipt(ChatMsgEntity chatMsgEntity) {
        if (chatMsgEntity == null) {
            return;
        }
        ReceiptUtils.getInstance().updateMsgReadState(chatMsgEntity);
        DBHelper.getInstance().updateEntity(chatMsgEntity);
        if (chatMsgEntity.getSenderId() != AccountCacheInfo.getUin() &&
                ReceiptUtils.getInstance().isReadStateMsg(chatMsgEntity) &&
                (chatMsgEntity.getIsReadReceipt() == null || !chatMsgEntity.getIsReadReceipt())) {

            List<ChatMsgEntity> updateMsgList = new ArrayList<>();
            updateMsgList.add(chatMsgEntity);

            if (mConvType == 1) {
                mChatProvider.sendC2CReadReceipt(String.valueOf(mConvId), updateMsgList);
            } else if (mConvType == 2) {
                mChatProvider.sendC2GReadReceipt(mConvId, updateMsgList);
            }
        }
    }

    /**
     * Adds an own group message to the poll list when its send state is neither -1 nor 1, its type
     * takes receipts and it is under a week old; contains skips duplicates. Every accepted call
     * restarts the poll and resets the back-off to 2 s.
     */
    private void queueReceiptEntity(ChatMsgEntity chatMsgEntity) {
        if (mConvType == 2 && chatMsgEntity != null &&
                chatMsgEntity.getSenderId() == AccountCacheInfo.getUin() &&
                chatMsgEntity.getSendState() != -1 &&
                chatMsgEntity.getSendState() != 1 &&
                ReceiptUtils.getInstance().isReceiptMsgType(chatMsgEntity.getMsgType()) &&
                CommonUtils.getInstance().isWithinWeek(chatMsgEntity.getCreateTime())) { // 不到一周的消息

            if (mPullReceiptMsgList == null) {
                mPullReceiptMsgList = new ArrayList<>();
                mPullReceiptMsgList.add(chatMsgEntity);
            } else {
                if (!mPullReceiptMsgList.contains(chatMsgEntity)) {
                    mPullReceiptMsgList.add(chatMsgEntity);
                }
            }
            if (!mPullReceiptMsgList.isEmpty()) {
                startReceiptPull();
            }
        }
    }


    /**
     * Shared refresh: stamps mLastRefreshTime for the throttle, reloads the conversation, records
     * the last row before replacing the adapter data, and updates the title. For a conversation-id
     * payload, the scroll depends on who sent the newest row; a list payload only scrolls to the
     * bottom when asked and messages exist.
     */
    private void refreshMessages(Object o, boolean scroll) {
        mLastRefreshTime = System.currentTimeMillis();

        // 获取conversation
        mConversation = ConversationManager.getInstance().getConversationById(mConvId);
        if (mConversation == null) {
            return;
        }

        updateLastMsg();
        view.refreshMsgAdapter(mConversation.getChatMsgEntityList());

        updateConvTitle(mConversation);
        boolean isSendMsg = false;
        if (o instanceof Long) {
            if ((Long) o == mConvId && view.hasMsgs()) {
                List<ChatMsgEntity> showChatMsgEntityList = view.getAdapterMsgs();
                long senderUin = -1;
                if (mConversation != null && showChatMsgEntityList != null && !showChatMsgEntityList.isEmpty()) {
                    ChatMsgEntity chatMsgEntity = showChatMsgEntityList.get(showChatMsgEntityList.size() - 1);
                    senderUin = chatMsgEntity.getSenderId();
                }
                // Sender 0 counts as an own message; own messages scroll to the bottom only when
                // scroll is true.
                if (senderUin == AccountCacheInfo.getUin() || senderUin == 0) { // 自己发的消息
                    isSendMsg = true;
                }
                if (isSendMsg) {
                    if (scroll) {
                        view.scroll2Bottom();
                    }
                } else {
                    // For others' messages, the view either repositions for its new-message
                    // pop-up, or the unread offset grows and a new-message marker is added. Screen
                    // read receipts are sent in both cases.
                    if (view.isPopNewMsg()) {
                        view.updateListViewPos();// 有新消息，更新未读信息定位
                    } else {
                        scrollToLastRead();
                        view.addNewMsg();
                    }
                }
                sendReadReceiptForScreen();
            }
        } else if (o instanceof List) {
            if (view.hasMsgs() && scroll) {
                view.scroll2Bottom();
            }
        }
    }

    /**
     * The attach check sits here, so a delayed 1001 that arrives after the view has gone does
     * nothing.
     */
    private void refreshMessagesScroll(Object o) {
        if (!isViewAttached()) {
            return;
        }
        refreshMessages(o, true);
    }

    private void refreshMessagesNoScroll(Object o) {
        if (!isViewAttached()) {
            return;
        }
        refreshMessages(o, false);
    }

    /**
     * Adds the number of rows after the remembered row to mUnreadOffset. Example: with 20 rows,
     * the remembered row at 15 and an offset of 2, the result is 20 - 1 - 15 + 2 = 6. When the row
     * is last nothing changes; when it is no longer in the list, indexOf gives -1 and the whole
     * list size is added.
     */
    private void scrollToLastRead() {
        if (mLastMsgEntity == null) {
            return;
        }
        List<ChatMsgEntity> chatEntities = view.getAdapterMsgs();
        if (chatEntities == null || chatEntities.isEmpty()) {
            return;
        }

        int lastPos = chatEntities.indexOf(mLastMsgEntity);
        if (lastPos < chatEntities.size() - 1) {
            setUnreadOffset(chatEntities.size() - 1 - lastPos + mUnreadOffset);
        }
    }
}
