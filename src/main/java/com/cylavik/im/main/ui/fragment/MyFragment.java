/*
 * Shows the signed-in user's profile page: name, category, email, user number, a gender icon, a
 * badge chosen by political status, the app version and the cache size, with actions to clear the
 * cache, check for upgrades, view the avatar, open settings and edit personal info. The uin
 * constructor reads the user from DataManager into the argument bundle, falling back to
 * AccountCacheInfo. onCreate copies the bundle into fields, and renderViewTree writes those fields
 * to the bound views and wires the click handlers. onResume refreshes the cache size and starts a
 * version check that reports back through onNewVersion. The host must implement
 * OnListItemInteractionListener, which receives the back action.
 */
package com.cylavik.im.main.ui.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.newVersion.entity.home.MyInfoCard;
import com.cylavik.im.main.presenter.fragment.MyPresenter;
import com.cylavik.im.main.ui.activity.AvatarDisplayActivity;
import com.cylavik.im.main.ui.activity.CollectedMsgActivity;
import com.cylavik.im.main.ui.activity.SettingsActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.listener.CheckVersionListener;
import com.cylavik.im.main.ui.listener.OnListItemInteractionListener;
import com.cylavik.im.main.ui.widget.GGDialog;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.FileHelper;
import com.cylavik.im.main.utils.upgrade.GuaGuaUpgradeUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.statistics.annotation.StatisticsClick;
import com.tencent.mars.comm.NetStatusUtil;

/**
 * user info
 */
public class MyFragment extends SuperiorFragment<MyPresenter> implements CheckVersionListener {

    /**
     * Used both as the request code for the avatar screen and as the result code checked in
     * onActivityResult; only the result code is compared there.
     */
    public static final int RESULT_UPDATE_AVATAR = 1000;

    @BindView(R.id.back)
    protected ImageView mBack;
    @BindView(R.id.viewSetting)
    protected ImageView mViewSetting;
    @BindView(R.id.user_avatar)
    protected ImageView mTvAvatar;
    @BindView(R.id.user_department)
    protected TextView mTvCategory;
    @BindView(R.id.user_num)
    protected TextView mTvEmployeeId;
    @BindView(R.id.user_name)
    protected TextView mTvName;
    @BindView(R.id.btn_clear)
    protected RelativeLayout mBtnClear;
    @BindView(R.id.user_email)
    protected TextView mTvEmail;
    @BindView(R.id.btn_upgrade)
    protected ViewGroup mTvUpgrade;
    @BindView(R.id.tv_version)
    protected TextView mTvVersion;
    @BindView(R.id.tv_cache_size)
    protected TextView mTvCacheSize;
    @BindView(R.id.iv_gender_male)
    protected ImageView mGenderMale;
    @BindView(R.id.iv_gender_female)
    protected ImageView mGenderFemale;
    @BindView(R.id.new_version_img)
    protected ImageView mNewVersionImg;
    @BindView(R.id.viewCollectLayout)
    protected RelativeLayout mViewCollectLayout;
    @BindView(R.id.person_info)
    protected ViewGroup mPersonInfo;
    @BindView(R.id.slice_img)
    protected ImageView mSliceImg;

    /**
     * Last size string shown, such as "0M"; clearCache reads it to decide between the "no cache"
     * toast and the confirm dialog.
     */
    private String cacheSize = "0M";
    private String mAccount;
    private String mName;
    private String mCategory;
    private String mAvatar;
    private String mEmail;
    private String mGender;
    private String mUserNo;

    private String mPoliticalStatus;
    private String mWorkState;
    /**
     * Kept so the avatar click can re-read the latest user from the presenter rather than relying
     * on the bundle.
     */
    private long mUin;
    private UserEntity mUser;

    private OnListItemInteractionListener mListener;

    /**
     * Profile data goes into the argument bundle because Android restores arguments when it
     * recreates a fragment through the empty constructor.
     */
    @SuppressLint("ValidFragment")
    public MyFragment(long uin) {
        Bundle args = new Bundle();
        mUin = uin;
        mUser = DataManager.getInstance().getUser(uin);
        if (mUser != null) {
            args.putString("name", mUser.getName());
            args.putString("account", mUser.getAccount());
            args.putString("category", mUser.getCategoryName());
            args.putString("email", mUser.getEmail());
            args.putString("avatar", mUser.getAvatar());
            args.putString("gender", mUser.getGender());
            args.putString("user_number", mUser.getUserNo());
            args.putString("user_political", mUser.getPoliticalStatus());
            args.putString("work_state", mUser.getWorkState());
        } else {
            args.putString("name", AccountCacheInfo.getAccountName());
            args.putString("account", AccountCacheInfo.getUserName());
            args.putString("category", "未知");
            args.putString("email", AccountCacheInfo.getUserName() + "@corp.example");
        }
        setArguments(args);
    }

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_my;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A returned 1000 means the avatar may have changed, so it is reloaded from the
        // presenter's current user, and nothing is reloaded if that user is null.
        if (resultCode == RESULT_UPDATE_AVATAR) {
            UserEntity userEntity = mPresenter.getCurrentUser();
            if (userEntity != null) {
                ImageManager.loadDefaultCircleAvatar(mActivity, userEntity.getAvatar(), mTvAvatar);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here at attach time guarantees mListener is non-null when the back button is
        // pressed.
        if (context instanceof OnListItemInteractionListener) {
            mListener = (OnListItemInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListItemInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Arguments are null when the empty constructor is used without setArguments; the fields
        // then stay null and the text views show empty text.
        if (null != args) {
            mAccount = args.getString("account");
            mName = args.getString("name");
            mCategory = args.getString("category");
            mEmail = args.getString("email");
            mAvatar = args.getString("avatar");
            mGender = args.getString("gender");
            mUserNo = args.getString("user_number");
            mPoliticalStatus = args.getString("user_political");
            mWorkState = args.getString("work_state");
        }
    }

    @Override
    public void onNewVersion(boolean show) {
        // The version check answers later, possibly after the fragment is detached or the views
        // are cleared by unbind, so the call is ignored then.
        if (isDetached() || mNewVersionImg == null) {
            return;
        }
        mNewVersionImg.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the cache size and the new-version marker are refreshed each
        // time the page returns to the front.
        if (mActivity != null && !mActivity.isFinishing()) {
            FileHelper fileHelper = new FileHelper();
            setCacheSize(fileHelper.getCacheSize(mActivity));
            GuaGuaUpgradeUtils.getInstance().checkVersion(mActivity, this);
        }
    }

    @OnClick(R.id.viewCollectLayout)
    public void onViewClicked(View view) {
        // The switch has a single case because this id is the only one the binding routes to
        // onViewClicked.
        switch (view.getId()) {
            case R.id.viewCollectLayout:
                Intent intent = new Intent(getActivity(), CollectedMsgActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void renderViewTree() {

        ImageManager.loadDefaultCircleAvatar(getActivity(), mAvatar, mTvAvatar);
        hideNavigationBar();
        mTvName.setText(mName);
        mTvCategory.setText(mCategory);
        mTvEmail.setText(mEmail);
        mTvEmployeeId.setText(mUserNo);
        // "1" shows the male icon and "2" the female icon; any other value, null included, leaves
        // both icons as the layout sets them.
        if ("1".equals(mGender)) {
            mGenderMale.setVisibility(View.VISIBLE);
            mGenderFemale.setVisibility(View.GONE);
        } else if ("2".equals(mGender)) {
            mGenderMale.setVisibility(View.GONE);
            mGenderFemale.setVisibility(View.VISIBLE);
        }
        // The badge shows only when CommonUtils accepts the political status code, and is hidden
        // otherwise, null included.
        if (CommonUtils.getInstance().isSpecialCode(mPoliticalStatus)) {
            mSliceImg.setVisibility(View.VISIBLE);
        } else {
            mSliceImg.setVisibility(View.GONE);
        }

        mBtnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearCache();
            }
        });
        mTvUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            @StatisticsClick(eventId = "CLICK_CHECK_VERSION")
            public void onClick(View view) {
                // Without a network connection a toast is shown and no check is started.
                if (!NetStatusUtil.isNetworkConnected(mActivity)) {
                    showToast(R.string.obtain_error_try_later);
                    return;
                }
                GuaGuaUpgradeUtils.getInstance().checkLatestVersion(getActivity(), false);
            }
        });
        mTvVersion.setText(CommonUtils.getInstance().getVersion());

        // open the avatar viewer
        mTvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefers the avatar stored for mUin and falls back to the bundle value when that
                // user is missing or has an empty avatar; the result comes back to
                // onActivityResult.
                UserEntity userEntity = mPresenter.getUserById(mUin);
                Intent intent = new Intent();
                intent.setClass(getActivity(), AvatarDisplayActivity.class);
                if (userEntity != null && !TextUtils.isEmpty(userEntity.getAvatar())) {
                    intent.putExtra("avatar", userEntity.getAvatar());
                } else {
                    intent.putExtra("avatar", mAvatar);
                }
                startActivityForResult(intent, RESULT_UPDATE_AVATAR);
            }
        });

        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInfoCard myInfoCard = new MyInfoCard();
                myInfoCard.setShow(false);
                // The back button sends a MyInfoCard with show set to false at position 0, leaving
                // the host to hide this page.
                mListener.onItemClick(0, myInfoCard);
            }
        });

        mViewSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        mPersonInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            @StatisticsClick(eventId = "CLICK_MODIFY_PERSON_INFO")
            public void onClick(View v) {
                WebviewActivity.startActivity(mContext, "https://portal.example/workspace/myInfo.html#index", "");
            }
        });
    }

    private void clearCache() {
        final FileHelper fileHelper = new FileHelper();
        // The size is recomputed before the check, so the test uses the current disk state: for
        // example "0.0M" becomes "0.0", drops every 0 and dot to become empty and shows the toast,
        // while "12.5M" leaves "125" and opens the dialog.
        setCacheSize(fileHelper.getCacheSize(getContext()));
        // A size whose number before the unit is zero, such as "0M", shows the toast and no dialog
        // opens. Strings shorter than 2 characters skip this check.
        if (this.cacheSize.length() >= 2 && this.cacheSize.substring(0, this.cacheSize.length() - 1).replaceAll("[0.]", "").isEmpty()) {
            Toast.makeText(getContext(), "当前没有缓存", Toast.LENGTH_SHORT).show();
            return;
        }
        // The current size is appended to the dialog message, and the Runnable runs only when the
        // user confirms.
        GGDialog.showConfirmDialog(getContext(), "图片、语音、文件等缓存会被清除，为您节省手机存储空间" + this.cacheSize, new Runnable() {
            @Override
            public void run() {
                ProgressDialog progressDialog = GGDialog.showMessageProgressDialog(getContext(), "清除中");
                // Both callbacks dismiss the progress dialog, so it closes whether the clear
                // succeeds or fails.
                fileHelper.clearCacheAsync(() -> {
                    Toast.makeText(getContext(), "清除完成", Toast.LENGTH_SHORT).show();
                    GGDialog.dismissProgressDialog(progressDialog);
                    // Set only on success, so a failed clear keeps the current size.
                    setCacheSize("0M");
                }, () -> {
                    Toast.makeText(getContext(), "清除失败", Toast.LENGTH_SHORT).show();
                    GGDialog.dismissProgressDialog(progressDialog);
                });
            }
        });
    }

    /**
     * The view may already be cleared when this runs from an async callback or before binding, so
     * only the field is updated then.
     */
    private void setCacheSize(String cacheSize) {
        this.cacheSize = cacheSize;
        if (mTvCacheSize != null) {
            mTvCacheSize.setText(cacheSize);
        }
    }
}
