/*
 * Shows a group's avatar and name for the conversation id from the launch intent, and links to the
 * avatar, QR-code and rename screens. refreshName loads the conversation and its peer entity into
 * mConv and mPeerEntity. onCreate calls it before initViews so the views can be filled, and
 * onResume calls it again together with refreshAvatar so changes made on the linked screens appear
 * on return. A conversation id of 0 loads nothing.
 */
package com.cylavik.im.main.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.BaseActivity;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.ui.widget.AvatarView;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.PeerEntity;
import com.cylavik.im.ui.base.NavigationBar;

public class GroupInfoActivity extends BaseActivity {

    public static final String TAG = "GroupInfoActivity";
    private AvatarView mAvatar;
    private LinearLayout mAvatarLayout;
    private TextView mGroupName;
    private LinearLayout mQrLayout;
    private LinearLayout mGroupNameLayout;
    private NavigationBar mNavi;

    ConversationEntity mConv;
    PeerEntity mPeerEntity;

    /**
     * 0 when the extra is missing, which refreshName treats as no conversation.
     */
    long convId;

    public static final String EXTRA_CONV_ID = "extra_conv_id";

    @Override
    protected Object getLayoutResource() {
        return R.layout.fragment_group_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        // Runs before initViews, so mGroupName is still null here and only the data fields are
        // loaded.
        refreshName();
        initViews();
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            convId = intent.getLongExtra(EXTRA_CONV_ID, 0);
        }
    }

    private void initViews() {

        mNavi = findViewById(R.id.navigation_bar);
        mNavi.setTitle("群信息");
        mNavi.showTitleBar("群信息", "", "", R.drawable.icon_back_new, 0);
        mNavi.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing() || !isDestroyed()) {
                    finish();
                }
            }
        });

        mAvatar = findViewById(R.id.avatar_group_info_image);
        mAvatarLayout = findViewById(R.id.ll_group_avatar);
        mGroupName = findViewById(R.id.tv_group_info_name);
        mQrLayout = findViewById(R.id.ll_group_info_qr);
        mGroupNameLayout = findViewById(R.id.ll_group_name_layout);

        // Initial avatar from the peer entity. onResume, which follows onCreate, replaces it with
        // the conversation icon.
        if (mPeerEntity != null) {
            mAvatar.setAvatar(mPeerEntity.getAvatar());
        }

        if (mConv != null) {
            mGroupName.setText(mConv.getConvName());
        }

        mAvatarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPeerEntity != null) {
                    // The avatar and QR screens are keyed by the peer entity id, while the rename
                    // screen uses convId.
                    GroupAvatarActivity.startGroupAvatarActivity(GroupInfoActivity.this, mPeerEntity.getEntityId());
                }
            }
        });

        mQrLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPeerEntity != null) {
                    GroupQrcodeActivity.startGroupQrcodeActivity(GroupInfoActivity.this, mPeerEntity.getEntityId());
                }
            }
        });

        mGroupNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens even when convId is 0 and nothing was loaded.
                GroupChangeNameActivity.startGroupChangNameActivity(GroupInfoActivity.this, convId);
            }
        });
    }

    @Override
    protected void renderViewTree() {

    }

    private void refreshAvatar() {
        if (mConv != null) {
            mAvatar.setAvatar(mConv.getConvIcon());
        }
    }

    private void refreshName() {
        if (convId == 0) {
            return;
        }

        mConv = ConversationManager.getInstance().getConversationById(convId);
        mPeerEntity = ConversationManager.getInstance().loadPeerEntity(mConv);
        if (mConv != null) {
            // Needed because the first call comes before initViews assigns the view.
            if (mGroupName != null) {
                mGroupName.setText(mConv.getConvName());
            }

        }
    }

    public static void startGroupInfoActivity(Context context, long convId) {
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra(EXTRA_CONV_ID, convId);
        context.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reading again on each resume picks up a name saved by GroupChangeNameActivity.
        refreshName();
        // Uses the conversation icon, overriding the peer avatar set in initViews.
        refreshAvatar();
    }
}
