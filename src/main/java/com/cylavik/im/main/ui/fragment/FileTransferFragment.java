/*
 * Shows the settings screen for one conversation, whose id arrives as the CONVID argument.
 * renderViewTree passes the arguments to the presenter, then reads that conversation from the
 * local database to set the pin checkbox. A tap on the pin row reads the conversation again and
 * hands it to ConversationController to pin it. refreshCheckBox is the presenter-facing callback
 * that syncs the checkbox, and it ignores a null conversation.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationController;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.FileTransferContract;
import com.cylavik.im.main.presenter.fragment.FileTransferPresenter;
import com.cylavik.im.model.entity.ConversationEntity;

public class FileTransferFragment extends SuperiorFragment<FileTransferPresenter> implements FileTransferContract.View, View.OnClickListener {
    @BindView(R.id.desc_tv)
    TextView mDescTv;
    @BindView(R.id.top_conv_layout)
    RelativeLayout mTopConvLayout;
    @BindView(R.id.top_conv_chk)
    CheckBox mTopConvChk;

    public static FileTransferFragment newInstance(long convId) {
        FileTransferFragment fragment = new FileTransferFragment();
        Bundle args = new Bundle();
        args.putLong("CONVID", convId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_file_transfer;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // The arguments must be loaded first, because initViews reads the conversation id from the
        // presenter.
        mPresenter.loadArguments(getArguments());
        initViews();
    }

    private void initViews() {
        mNavBar.setTitle(getString(R.string.file_transfer_helper));

        // If no conversation is found, the checkbox keeps the state it has in the layout.
        ConversationEntity conv = DataManager.getInstance().getConversation(mPresenter.getConvId());
        refreshCheckBox(conv);
    }

    @OnClick(R.id.top_conv_layout)
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.top_conv_layout: // 置顶
                ConversationEntity entity = DataManager.getInstance().getConversation(mPresenter.getConvId());
                // Pinning is left to the controller with a freshly read entity; this handler does
                // not toggle the checkbox, which changes only through refreshCheckBox.
                ConversationController.getInstance().topConversation(entity, mActivity);
                break;
            default:
                break;
        }
    }

    @Override
    protected void executeBtnLeftEvent() {
        // The nav bar's left button acts as back.
        mActivity.onBackPressed();
    }


    @Override
    public void refreshCheckBox(ConversationEntity conversationEntity) {
        if (conversationEntity != null) {
            mTopConvChk.setChecked(conversationEntity.getTopConv());
        }
    }
}
