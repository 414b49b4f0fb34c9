/*
 * Shows a detail screen for one peer, either an official group or a micro app, built from
 * arguments that renderViewTree reads and hands to the presenter. It then draws the screen.
 * refreshUI picks the layout from the runtime type of the presenter's peer entity. For micro apps
 * it also asks the presenter to look up owner users, tagging each request with a code (2, 3 or 4).
 * The presenter replies through updateOfficialUI or handleError under the same code, which fills
 * the matching owner row. In conversation mode, the pin and mute rows act on the stored
 * conversation through ConversationController.
 */
package com.cylavik.im.main.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.conv.ConversationController;
import com.cylavik.im.main.model.conv.ConversationManager;
import com.cylavik.im.main.model.helper.AvatarHelper;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.presenter.contract.fragment.OfficialGroupInfoContract;
import com.cylavik.im.main.presenter.fragment.OfficialGroupInfoPresenter;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.utils.WaterMarkUtils;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.MicroAppEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.wrapper.util.TypeConvert;

public class OfficialGroupInfoFragment extends SuperiorFragment<OfficialGroupInfoPresenter> implements OfficialGroupInfoContract.View {
    /**
     * Static, so all instances share it; it stays null until the first renderViewTree call assigns
     * it from the string resource.
     */
    public static String DEFAULT_DESC;

    private String mId;
    private String mName;
    private int mType;

    /**
     * False when the "is_conv" argument is absent; only true shows and wires the pin and mute
     * rows.
     */
    private boolean mIsConv;

    /**
     * Kept from the micro app entity so handleError can show the raw id when the owner lookup
     * fails.
     */
    private String mSysProductId;
    private String mSysTechId;
    private String mOrgProductId;



    @BindView(R.id.iv_avatar)
    AppCompatImageView mIvAvater;
    @BindView(R.id.iv_conn_pm)
    AppCompatImageView mIvConnPM;
    @BindView(R.id.iv_conn_tech)
    AppCompatImageView mIvConnTech;
    @BindView(R.id.iv_conn_org_owner)
    AppCompatImageView mIvConnOrg;

    @BindView(R.id.tv_name)
    AppCompatTextView mTvName;
    @BindView(R.id.tv_type)
    AppCompatTextView mTvType;
    @BindView(R.id.tv_type_label)
    AppCompatTextView mTvTypeLabel;
    @BindView(R.id.tv_desc)
    AppCompatTextView mTvDesc;
    @BindView(R.id.tv_pm_owner)
    AppCompatTextView mTvPMOwner;
    @BindView(R.id.tv_tech_owner)
    AppCompatTextView mTvTechOwner;
    @BindView(R.id.tv_org_owner)
    AppCompatTextView mTvOrgOwner;
    @BindView(R.id.layout_org)
    LinearLayout mLayoutOrg;
    @BindView(R.id.layout_micro_app)
    LinearLayout mLayoutMicroApp;
    @BindView(R.id.layout_top)
    LinearLayout mLayoutTop;

    @BindView(R.id.layout_top_conv)
    LinearLayout mLayoutTopConv;
    @BindView(R.id.cb_top_conv)
    CheckBox mTopCb;

    @BindView(R.id.layout_mute)
    LinearLayout mLayoutMuteConv;
    @BindView(R.id.cb_mute)
    CheckBox mMuteCb;


    /**
     * 公众号构造函数
     */
    public static OfficialGroupInfoFragment newInstance(String officialId, String officialName, int officialType) {
        // Puts no "is_conv" key, so this instance runs in non-conversation mode with the pin and
        // mute rows hidden.
        OfficialGroupInfoFragment fragment = new OfficialGroupInfoFragment();
        Bundle args = new Bundle();
        args.putString("user_id", officialId);
        args.putString("username", officialName);
        args.putInt("user_type", officialType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 公众号构造函数
     */
    public static OfficialGroupInfoFragment newInstance(String officialId, String officialName, int officialType, boolean isConv) {
        OfficialGroupInfoFragment fragment = new OfficialGroupInfoFragment();
        Bundle args = new Bundle();
        args.putString("user_id", officialId);
        args.putString("username", officialName);
        args.putInt("user_type", officialType);
        args.putBoolean("is_conv", isConv);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The bundle should carry the keys read in renderViewTree: "user_id", "username", "user_type"
     * and, optionally, "is_conv".
     */
    public static OfficialGroupInfoFragment newInstance(Bundle data) {
        OfficialGroupInfoFragment fragment = new OfficialGroupInfoFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_official_group_and_microapp_info;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected void renderViewTree() {
        // Must be set before initViews, because refreshUI uses it as the description fallback.
        DEFAULT_DESC = getString(R.string.lbl_default_desc);

        // Every factory sets arguments, so data is non-null here; a missing "user_type" reads as
        // 0.
        Bundle data = getArguments();
        mId = data.getString("user_id");
        mName = data.getString("username", "");
        mType = data.getInt("user_type");

        mIsConv = data.getBoolean("is_conv", false);

        // Must run before initViews, because refreshUI immediately reads the presenter's peer
        // entity.
        mPresenter.setOfficial(mId, mName, mType);
        initViews();
    }


    @Override
    protected void executeBtnLeftEvent() {
        getActivity().onBackPressed();
    }

    private void initViews() {
        showTitleBar(MainApplication.getInstance().getString(R.string.lbl_title_detail), "", "", R.drawable.icon_back_new, 0);
        WaterMarkUtils waterMarkUtils = new WaterMarkUtils();
        // Overlays the top section with the current account's user name on a white colour.
        waterMarkUtils.applyWatermark(mLayoutTop, getActivity(), AccountCacheInfo.getUserName(), R.color.white);
        refreshUI();

        // Listeners are attached only in conversation mode; otherwise refreshUI hides both rows.
        if (mIsConv) {
            mLayoutTopConv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the conversation anew on each click by parsing mId, so it acts on
                    // the current stored state.
                    ConversationController.getInstance()
                            .topConversation(
                                    ConversationManager.getInstance().getConversationById(TypeConvert.parseLong(getId(OfficialGroupInfoFragment.this))),
                                    mActivity
                            );
                }
            });

            mLayoutMuteConv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ConversationController.getInstance()
                            .muteConversation(
                                    ConversationManager.getInstance().getConversationById(TypeConvert.parseLong(getId(OfficialGroupInfoFragment.this))),
                                    mActivity
                            );
                }
            });
        }
    }

    /**
     * 刷新选择框
     */
    private void refreshCheckBox(ConversationEntity conversationEntity) {
        // With no stored conversation the pin checkbox keeps its existing state; the mute checkbox
        // is set separately in refreshUI.
        if (conversationEntity != null) {
            mTopCb.setChecked(conversationEntity.getTopConv());
        }
    }

    @Override
    public void refreshUI() {
        if (mIsConv) {
            mLayoutTopConv.setVisibility(View.VISIBLE);
            // The conversation is looked up by the same numeric id as the peer.
            ConversationEntity conversationEntity = DataManager.getInstance().getConversation(TypeConvert.parseLong(mId));
            refreshCheckBox(conversationEntity);

            //免打扰设置
            if (mPresenter.getPeerEntity() instanceof OfficialGroupEntity) {
                OfficialGroupEntity officialGroupEntity = (OfficialGroupEntity) mPresenter.getPeerEntity();
                // A true mute flag hides the row, so the mute checkbox is refreshed only when the
                // row is shown.
                if (officialGroupEntity.getMuteFlag()) {
                    //不支持免扰
                    mLayoutMuteConv.setVisibility(View.GONE);
                } else {
                    mLayoutMuteConv.setVisibility(View.VISIBLE);
                    //支持免扰
                    if (conversationEntity != null) {
                        mMuteCb.setChecked(conversationEntity.getMute());
                    }
                }
            }

        } else {
            mLayoutTopConv.setVisibility(View.GONE);
            mLayoutMuteConv.setVisibility(View.GONE);
        }

        // If the peer is neither type, avatar, name and description are left as they are.
        if (mPresenter.getPeerEntity() instanceof OfficialGroupEntity) {
            mLayoutOrg.setVisibility(View.GONE);
            mLayoutMicroApp.setVisibility(View.GONE);
            mTvType.setVisibility(View.GONE);
            mTvTypeLabel.setVisibility(View.GONE);

            OfficialGroupEntity officialGroupEntity = (OfficialGroupEntity) mPresenter.getPeerEntity();

            ImageManager.loadDefaultCircleAvatar(getActivity(), AvatarHelper.getInstance().getPeerAvatar(officialGroupEntity), mIvAvater);
            mTvName.setText(officialGroupEntity.getAppName());
            if (!TextUtils.isEmpty(officialGroupEntity.getAppDesc())) {
                mTvDesc.setText(officialGroupEntity.getAppDesc());
            } else {
                mTvDesc.setText(DEFAULT_DESC);
            }

        } else if (mPresenter.getPeerEntity() instanceof MicroAppEntity) {
            // Micro apps keep the type label visible and fill it from the branch below.
            MicroAppEntity olaEntity = (MicroAppEntity) mPresenter.getPeerEntity();
            ImageManager.loadDefaultCircleAvatar(getActivity(), olaEntity.getIconUrl(), mIvAvater);
            mTvName.setText(olaEntity.getServiceName());
            if (!TextUtils.isEmpty(olaEntity.getServiceDesc())) {
                mTvDesc.setText(olaEntity.getServiceDesc());
            } else {
                mTvDesc.setText(DEFAULT_DESC);
            }

            //产品和技术构成的不同类型
            if (olaEntity.isOrg()) {
                mLayoutOrg.setVisibility(View.VISIBLE);
                mLayoutMicroApp.setVisibility(View.GONE);
                WaterMarkUtils waterMarkUtils = new WaterMarkUtils();
                waterMarkUtils.applyWatermark(mLayoutOrg, getActivity(), AccountCacheInfo.getUserName(), R.color.white);
                mTvType.setText(R.string.lbl_type_org);

                mOrgProductId = olaEntity.getProduBy();
                // Code 2 links this lookup's reply to the org owner row in updateOfficialUI and
                // handleError.
                mPresenter.loadOfficialUser(mOrgProductId, 2);
            } else {
                mLayoutOrg.setVisibility(View.GONE);
                mLayoutMicroApp.setVisibility(View.VISIBLE);
                WaterMarkUtils waterMarkUtils = new WaterMarkUtils();
                waterMarkUtils.applyWatermark(mLayoutMicroApp, getActivity(), AccountCacheInfo.getUserName(), R.color.white);
                mTvType.setText(R.string.lbl_type_system);

                mSysProductId = olaEntity.getProduBy();
                // Code 3 fills the product owner row; code 4, below, fills the tech owner row.
                mPresenter.loadOfficialUser(mSysProductId, 3);
                mSysTechId = olaEntity.getTechBy();
                mPresenter.loadOfficialUser(mSysTechId, 4);
            }

        }


    }

    /**
     * 错误处理
     */
    @Override
    public void handleError(int type) {
        // Shows the id itself if one is known, else the default text; e.g. a failed code 3 lookup
        // with mSysProductId "p1" shows "p1", while an empty id shows DEFAULT_DESC. Unknown codes
        // change nothing.
        String unknown = DEFAULT_DESC;
        switch (type) {
            case 2:
                if (!TextUtils.isEmpty(mOrgProductId)) {
                    unknown = mOrgProductId;
                }
                mTvOrgOwner.setText(unknown);
                break;

            case 3:
                if (!TextUtils.isEmpty(mSysProductId)) {
                    unknown = mSysProductId;
                }
                mTvPMOwner.setText(unknown);
                break;

            case 4:
                if (!TextUtils.isEmpty(mSysTechId)) {
                    unknown = mSysTechId;
                }
                mTvTechOwner.setText(unknown);
                break;
        }
    }

    @Override
    public void updateOfficialUI(final long uin, final String name, int type) {
        // Each call sets the row text and replaces that row's connect-icon listener, so a later
        // reply for the same code wins.
        switch (type) {
            case 2:
                mTvOrgOwner.setText(name);
                // The listener captures uin and name, so the chat opens with the user from this
                // reply.
                mIvConnOrg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChatActivity(uin, name);
                    }
                });
                break;

            case 3:
                mTvPMOwner.setText(name);
                mIvConnPM.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChatActivity(uin, name);
                    }
                });
                break;

            case 4:
                mTvTechOwner.setText(name);
                mIvConnTech.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openChatActivity(uin, name);
                    }
                });
                break;
        }
    }

    /**
     * Thin wrapper; both owner-row buttons route through here to startChatActivity.
     */
    private void openChatActivity(long id, String name) {
        startChatActivity(id, name);
    }

    private void startChatActivity(long conversationId, String name) {
        // Opens ChatActivity with the owner's uin as the conversation id and a fixed type of 1.
        // The custom transition is applied after startActivity so it affects this launch.
        Intent intent = new Intent(getActivity(), ChatActivity.class);
        intent.putExtra("conversation_id", conversationId);
        intent.putExtra("conversation_name", name);
        intent.putExtra("conversatino_type", 1);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
    }

    /**
     * Static accessor the anonymous click listeners use to read the current mId.
     */
    private static String getId(OfficialGroupInfoFragment ai) {
        return ai.mId;
    }
}
