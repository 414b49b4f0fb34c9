/*
 * Shows one collected chat message in detail and offers to forward or delete it. The message
 * arrives as a serializable argument built by newInstance and is read in renderViewTree. It drives
 * both the type-specific card added to llCard and the sender and time line. The title bar's right
 * button opens a bottom menu: forwarding stores the message on the host activity when that is a
 * CollectedDetailActivity and starts ForwardMsgActivity, while deleting goes through the
 * presenter, whose delMessageCallBack closes the activity on success. onStop stops playback in any
 * voice card.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.helper.ChatMsgHelper;
import com.cylavik.im.main.presenter.contract.fragment.CollectedDetailsContract;
import com.cylavik.im.main.presenter.fragment.CollectedDetailPresenter;
import com.cylavik.im.main.ui.activity.CollectedDetailActivity;
import com.cylavik.im.main.ui.activity.ForwardMsgActivity;
import com.cylavik.im.main.ui.widget.BottomMenuDialog;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedBigExpView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedBusinessCardView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedCardMessageView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedFileView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedImageView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedLocationView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedLongTextView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedMeetingShowView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedMergeForwardView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedMultiGraphicView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedTextView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedUnSupportView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedVideoShowView;
import com.cylavik.im.main.ui.widget.msgCollectedRow.view.CollectedVoiceView;
import com.cylavik.im.main.utils.DateFormatHelper;
import com.cylavik.im.model.entity.ChatMsgEntity;

public class CollectedDetailFragment extends SuperiorFragment<CollectedDetailPresenter> implements CollectedDetailsContract.View {

    Unbinder unbinder;

    /**
     * Container that receives one card view per call of chealTypeLayout; onStop scans its children
     * for voice cards.
     */
    @BindView(R.id.ll_card)
    LinearLayout llCard;

    /**
     * Line holding the sender name and creation time, filled in renderViewTree.
     */
    @BindView(R.id.viewSenderName)
    TextView mViewSenderName;

    /**
     * Most recently built bottom menu; each showForwardDialog call replaces it with a new one.
     */
    private BottomMenuDialog dialog;
    /**
     * Message shown and acted on, taken from the "data" argument; it stays null when no arguments
     * were set, and in that case chealTypeLayout and showForwardDialog do nothing.
     */
    private ChatMsgEntity mMessage;

    /**
     * Layout the base fragment inflates; it must contain ll_card and viewSenderName, because the
     * view binding requires both.
     */
    @Override
    protected int getFragmentView() {
        return R.layout.fragment_collecteddetail_textmsg;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    /**
     * Reads the message argument first, because chealTypeLayout and the sender line both depend on
     * it. It then sets up the title bar with back and more icons, hides the bar's divider, adds
     * the card, and fills the sender line.
     */
    @Override
    protected void renderViewTree() {
        Bundle bundle = getArguments();
        if(bundle != null)
            mMessage = (ChatMsgEntity) bundle.getSerializable("data");
        showTitleBar(getString(R.string.collect_details), "", "", R.drawable.back, R.drawable.iv_more);
        mNavBar.showDivider(false);

        chealTypeLayout();

        // Sender line: a fixed prefix and two spaces, the sender name, two spaces, then the
        // creation time formatted relative to today by DateFormatHelper.
        mViewSenderName.setText("来自  "+mMessage.getSenderName() + "  " + DateFormatHelper.formatRelativeDateTimeWithToday(mMessage.getCreateTime()));
    }

    @Override
    protected void executeBtnLeftEvent() {
        if(mActivity != null){
            mActivity.onBackPressed();
        }
    }

    /**
     * Right title-bar button opens the forward/delete menu.
     */
    @Override
    protected void executeBtnRightEvent() {
        showForwardDialog();
    }

    // Adds the card view matching the message type code
    private void chealTypeLayout(){
        // Returns without adding anything when there is no message or the container is not bound.
        if(mMessage == null || llCard == null){
            return;
        }

        // Only text (100), image (101), voice (102), merge-forward (135), long text (120) and 114
        // cards get setClickListener; the rest are display only. For example, a 118 message reuses
        // CollectedVoiceView but gets no click listener, and an unlisted code such as 104 falls
        // through to the unsupported card.
        switch (mMessage.getMsgType()){
            case 100:
                CollectedTextView collectedTextView = new CollectedTextView(mContext);
                collectedTextView.initData(mMessage);
                collectedTextView.setClickListener();
                llCard.addView(collectedTextView);
                break;
            case 101:
                CollectedImageView collectedImageView = new CollectedImageView(mContext);
                // The image card is the only one whose initData takes a second argument, passed
                // here as true.
                collectedImageView.initData(mMessage, true);
                collectedImageView.setClickListener();
                llCard.addView(collectedImageView);
                break;
            case 102:
                CollectedVoiceView collectedVoiceView = new CollectedVoiceView(mContext);
                collectedVoiceView.initData(mMessage);
                collectedVoiceView.setClickListener();
                llCard.addView(collectedVoiceView);
                break;
            case 103:
                CollectedFileView collectedFileView = new CollectedFileView(mContext);
                collectedFileView.initData(mMessage);
                llCard.addView(collectedFileView);
                break;
            case 111:
                CollectedVideoShowView collectedVideoShowView = new CollectedVideoShowView(mContext);
                collectedVideoShowView.initData(mMessage);
                llCard.addView(collectedVideoShowView);
                break;
            case 106:
                CollectedBusinessCardView collectedBusinessCard = new CollectedBusinessCardView(mContext);
                collectedBusinessCard.initData(mMessage);
                llCard.addView(collectedBusinessCard);
                break;
            case 112:
                CollectedMultiGraphicView collectedMultiGraphicView = new CollectedMultiGraphicView(mContext);
                collectedMultiGraphicView.initData(mMessage);
                llCard.addView(collectedMultiGraphicView);
                break;
            case 109:
                CollectedBigExpView collectedBigExpView = new CollectedBigExpView(mContext);
                collectedBigExpView.initData(mMessage);
                llCard.addView(collectedBigExpView);
                break;
            case 113:
                CollectedLocationView collectedLocationView = new CollectedLocationView(mContext);
                collectedLocationView.initData(mMessage);
                llCard.addView(collectedLocationView);
                break;
            case 121:
                CollectedMeetingShowView collectedMeetingShowView = new CollectedMeetingShowView(mContext);
                collectedMeetingShowView.initData(mMessage);
                llCard.addView(collectedMeetingShowView);
                break;
            case 135:
                CollectedMergeForwardView collectedMergeForwardView = new CollectedMergeForwardView(mContext);
                collectedMergeForwardView.initData(mMessage);
                collectedMergeForwardView.setClickListener();
                llCard.addView(collectedMergeForwardView);
                break;
            case 120:
                CollectedLongTextView collectedLongTextView = new CollectedLongTextView(mContext);
                collectedLongTextView.initData(mMessage);
                collectedLongTextView.setClickListener();
                llCard.addView(collectedLongTextView);
                break;
            case 118:
                CollectedVoiceView collectedVoiceViewTalk = new CollectedVoiceView(mContext);
                collectedVoiceViewTalk.initData(mMessage);
                llCard.addView(collectedVoiceViewTalk);
                break;
            case 123:
                CollectedCardMessageView cardMessageView = new CollectedCardMessageView(mContext);
                cardMessageView.initData(mMessage);
                llCard.addView(cardMessageView);
                break;
            // 114 builds the same view as 135, click listener included; the braces only scope the
            // local variable.
            case 114:{
                CollectedMergeForwardView collectedMergeForwardViewNoDis = new CollectedMergeForwardView(mContext);
                collectedMergeForwardViewNoDis.initData(mMessage);
                collectedMergeForwardViewNoDis.setClickListener();
                llCard.addView(collectedMergeForwardViewNoDis);
                break;
            }
            default:
                CollectedUnSupportView collectedUnSupportView = new CollectedUnSupportView(mContext);
                collectedUnSupportView.initData(mMessage);
                llCard.addView(collectedUnSupportView);
        }
    }

    /**
     * super.onStop runs first, then stopVoice is called on every voice card in llCard, 118 ones
     * included. Other card types are left alone, and nothing happens when llCard is not bound.
     */
    @Override
    public void onStop() {
        super.onStop();
        if(llCard == null){
            return;
        }
        for(int i = 0; i < llCard.getChildCount(); i++){
            View view = llCard.getChildAt(i);
            if(view instanceof CollectedVoiceView){
                ((CollectedVoiceView) view).stopVoice();
            }
        }
    }

    /**
     * Builds a new two-item menu on each call. Index 0 forwards the message, index 1 asks the
     * presenter to delete it by id, and any other index does nothing. Nothing is shown when there
     * is no message.
     */
    private void showForwardDialog(){
        if(mMessage == null){
            return;
        }
        dialog = new BottomMenuDialog(getActivity(), new String[]{"转发","删除"});
        dialog.setOnItemClickListener(new BottomMenuDialog.ItemClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index){
                    case 0:
                        jump2ForwardPage(mMessage);
                        break;
                    case 1:
                        // The empty-string concatenation turns the numeric id into a String, for
                        // example id 42 becomes "42"; the outcome comes back through
                        // delMessageCallBack.
                        mPresenter.deleteCollect("" + mMessage.getId());
                        break;
                }

            }
        });
        dialog.show();
    }

    /**
     * Starts ForwardMsgActivity from the host activity with request code 301, so the host's
     * onActivityResult gets the outcome. When the host is a CollectedDetailActivity, msg is stored
     * on it first.
     */
    private void jump2ForwardPage(final ChatMsgEntity msg) {
        if (mActivity != null && mActivity instanceof CollectedDetailActivity) {
            ((CollectedDetailActivity) mActivity).setCurForwardMsg(msg);
        }

        // Preview text for the forward screen. File messages (103) use a fixed prefix plus the
        // file name. Types 111, 113, 114, 121 and 118 each use a fixed bracketed label. Every
        // other type, apart from 106, goes through getSupportedMsgText.
        String msgContent;
        if (msg.getMsgType() == 106) {
            // For type 106 the content must be a numeric user id, since Long.parseLong throws
            // NumberFormatException otherwise. A user not found gives the bare label.
            msgContent = ChatMsgHelper.getInstance().getMsgPreview(msg);
        } else if (msg.getMsgType() == 103) {
            // getFileMsg must be non-null for a 103 message, since its name is read directly.
            msgContent = "[文件]" + msg.getFileMsg().getName();
        } else if (msg.getMsgType() == 111) {
            msgContent = "" + "[短视频]";
        } else if (msg.getMsgType() == 113) {
            msgContent = "" + "[位置]";
        } else if (msg.getMsgType() == 114) {
            msgContent = "" + "[聊天记录]";
        } else if (msg.getMsgType() == 121) {
            msgContent = "" + "[会议邀请]";
        } else if (msg.getMsgType() == 118) {
            msgContent = "" + "[语音通话]";
        } else {
            msgContent = ChatMsgHelper.getInstance().getSupportedMsgText(msg);
        }

        // Extras sent to the forward screen: the source conversation id, the preview text, and the
        // SINGLE_FORWARD mode for a one-message forward.
        Intent forwardIntent = new Intent(mActivity, ForwardMsgActivity.class);
        forwardIntent.putExtra("conversation_id", msg.getConvId());
        forwardIntent.putExtra("msg_content", msgContent);
        forwardIntent.putExtra("forward_type", "SINGLE_FORWARD");
        mActivity.startActivityForResult(forwardIntent, 301);
    }

    /**
     * Stores msg under the "data" key that renderViewTree reads. Passing it in the arguments
     * Bundle, not through a setter, lets it come back when Android recreates the fragment from its
     * saved arguments.
     */
    public static CollectedDetailFragment newInstance(ChatMsgEntity msg) {
        CollectedDetailFragment fragment = new CollectedDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", msg);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Presenter result for the delete request. A code of 0 finishes the host activity; any other
     * code leaves the screen open. The result is ignored once the fragment is detached or has no
     * activity.
     */
    @Override
    public void delMessageCallBack(int code) {
        if(mActivity == null || isDetached()){
            return;
        }

        if(code == 0){
            mActivity.finish();
        }
    }
}
