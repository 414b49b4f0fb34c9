/*
 * Screen for composing a custom work state from one emoji and a line of text, then sending it
 * through the presenter. renderViewTree loads the current user and sets up the title bar, prefills
 * the editor from an earlier customized state and fills a six-column emoji grid; tapping the emoji
 * image slides that grid up from the bottom. Picking an emoji stores its text in mEmoji and shows
 * its icon. The title bar's right button runs save, which checks the input and passes the combined
 * string to the presenter, and the presenter reports back through setWorkStateSuccess, which
 * closes the work state screens.
 */
package com.cylavik.im.main.ui.fragment;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.main.R;
import com.cylavik.im.main.app.MainApplication;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.newVersion.utils.NetWorkUtil;
import com.cylavik.im.main.presenter.contract.fragment.CustomWorkStateContract;
import com.cylavik.im.main.presenter.fragment.CustomWorkStatePresenter;
import com.cylavik.im.main.ui.activity.WorkStateActivity;
import com.cylavik.im.main.ui.adapter.WorkStateEmojiAdapter;
import com.cylavik.im.main.utils.ActivityCollector;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.push.utils.LogUtils;

public class CustomWorkStateFragment extends SuperiorFragment<CustomWorkStatePresenter> implements
        View.OnClickListener, CustomWorkStateContract.View {

    private static final String TAG = "CustomWorkStateFragment";

    @BindView(R.id.emoji_recycler_view)
    RecyclerView mEmojiRecyclerView;

    @BindView(R.id.emoji_img)
    ImageView mEmojiImg;

    @BindView(R.id.bottom_layout)
    LinearLayout mBottomLayout;

    @BindView(R.id.work_state_edit)
    EditText mWorkStateEdit;

    WorkStateEmojiAdapter mAdapter;

    /**
     * Text of the chosen emoji; null until the user picks one from the grid or a customized state
     * is loaded, and save refuses to run while it is empty.
     */
    private String mEmoji;

    /**
     * Current account's user record, read once in renderViewTree; when it is null the editor
     * simply starts blank.
     */
    private UserEntity mUser;

    public CustomWorkStateFragment() {
        // Required empty public constructor
    }

    private void emojiPanelDisplay() {
        // Six columns per row, so for example 13 emoji texts would fill three rows of 6, 6 and 1.
        int count = 6;
        GridLayoutManager manager = new GridLayoutManager(mActivity, count);
        mAdapter = new WorkStateEmojiAdapter(mActivity, ExpressionUtils.expressionTexts);
        mAdapter.setItemClickedListener(new WorkStateEmojiAdapter.OnItemClickedListener() {
            @Override
            public void onItemClicked(int position, String text) {
                LogUtils.log(TAG, "emoji=" + text);
                CommonUtils.getInstance().hideKeyboard(mActivity);
                // The text is kept even when no icon resource matches it; a zero resId leaves the
                // previous image in place.
                mEmoji = text;
                int resId = ExpressionUtils.getExpressionResId(text);
                if (resId != 0) {
                    mEmojiImg.setImageResource(resId);
                }
            }
        });
        mEmojiRecyclerView.setLayoutManager(manager);
        mEmojiRecyclerView.setAdapter(mAdapter);

    }

    private void initDisplay() {
        showTitleBar(getString(R.string.custom_work_state), "",
                getString(R.string.save), R.drawable.icon_back_new, 0);
        initWordStateDisplay();
        emojiPanelDisplay();
    }

    private void initWordStateDisplay() {
        if (mUser == null) {
            return;
        }
        String workStateStr = mUser.getWorkState();
        if (CommonUtils.getInstance().isEmptyString(workStateStr)) {
            return;
        }
        // [0] = customized flag, [1] = emoji, [2] = state text
        String[] workState = CommonUtils.getInstance().parseEmojiText(workStateStr);
        // Only a state flagged "1" is prefilled; any other flag leaves mEmoji null and the editor
        // empty, so the user must pick an emoji before saving.
        boolean isCustomized = workState[0].equals("1");
        String emojiStr = workState[1];
        String state = workState[2];
        if (!CommonUtils.getInstance().isEmptyString(workStateStr)) {
            if (isCustomized) {
                mEmoji = emojiStr;
                int resId = ExpressionUtils.getExpressionResId(emojiStr);
                if (resId != 0) {
                    mEmojiImg.setImageResource(resId);
                }
                mWorkStateEdit.setText(state);
                if (!CommonUtils.getInstance().isEmptyString(state)) {
                    // Moves the cursor to the end of the restored text, e.g. after the 7th
                    // character of a 7-character state.
                    mWorkStateEdit.setSelection(state.length());
                }
            }
        }
    }

    public static CustomWorkStateFragment newInstance() {
        CustomWorkStateFragment fragment = new CustomWorkStateFragment();
        return fragment;
    }

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_custom_work_state;
    }

    @Override
    protected void renderViewTree() {
        // Both steps run ahead of initDisplay, whose prefill reads mUser and whose emoji lookups
        // go through ExpressionUtils.
        ExpressionUtils.initExpressions(MainApplication.getInstance());
        mUser = DataManager.getInstance().getUser(AccountCacheInfo.getUin());
        initDisplay();
        mEmojiRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtils.getInstance().hideKeyboard(mActivity);
                // Returning false lets the RecyclerView still handle the touch, so scrolling and
                // item clicks keep working after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    @Override
    protected void executeBtnRightEvent() {
        save();
    }

    /**
     * Checks run in the order network, emoji, text; the first failure shows its toast and returns
     * before the presenter is called.
     */
    private void save() {
        if (!NetWorkUtil.isNetworkConnected(getContext())) {
            ToastUtils.showResId(mActivity, R.string.ResponseStateNetworkException);
            return;
        }
        if (CommonUtils.getInstance().isEmptyString(mEmoji)) {
            ToastUtils.showResId(mActivity, R.string.work_state_no_emoji_notice);
            return;
        }
        String stateString = mWorkStateEdit.getText().toString();
        if (TextUtils.isEmpty(stateString)) {
            ToastUtils.showResId(mActivity, R.string.work_state_no_state);
            return;
        }
        // Joins a fixed prefix literal, then the emoji text, then the typed state, with no
        // separator; for emoji text E and state "busy" the result is the prefix followed by
        // "Ebusy".
        StringBuffer stringBuffer = new StringBuffer().append("[自定义]").append(mEmoji).append(stateString);
        mPresenter.setWorkState(stringBuffer.toString());
    }

    @Override
    @OnClick({R.id.emoji_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emoji_img:
                showEmojiLayout();
        }
    }

    private void showEmojiLayout() {
        CommonUtils.getInstance().hideKeyboard(mActivity);
        // An already open grid is left as it is, so repeated taps do not restart the animation.
        if (mBottomLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        // Starts one full own height below the resting position (Y of 1.0 relative to self) and
        // slides up to 0 over 400 ms.
        final TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(400);
        // Visibility change and animation are posted to the layout's queue so both run together
        // after the current click has been handled.
        mBottomLayout.post(new Runnable() {
            @Override
            public void run() {
                mBottomLayout.setVisibility(View.VISIBLE);
                mBottomLayout.startAnimation(animation);
            }
        });

    }


    @Override
    public void setWorkStateSuccess() {
        // Closes the work state activity tracked by ActivityCollector as well as the hosting
        // activity, then replaces the transition with no enter animation and slow_exit_out on
        // exit.
        ActivityCollector.finishActivity(WorkStateActivity.class);
        mActivity.finish();
        mActivity.overridePendingTransition(0, R.anim.slow_exit_out);
    }
}
