/*
 * Shows files in a ViewPager of typed tabs, built from the arguments that newInstance packs.
 * initViews reads those arguments and sets up the title, then initDisplay passes them on to the
 * pager adapter. The header toggles between list and grid mode. For conversation types other than
 * 1, the title opens a dialog that switches mFromMe. Both changes are broadcast through
 * LocalEventManager instead of being passed to the pages. HttpEngine is started in
 * onActivityCreated and stopped in onDestroy.
 */
package com.cylavik.im.main.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cylavik.im.main.R;
import com.cylavik.im.main.base.SuperiorFragment;
import com.cylavik.im.main.event.LocalEventManager;
import com.cylavik.im.main.model.source.remote.download.engine.HttpEngine;
import com.cylavik.im.main.presenter.fragment.ChatFilePresenter;
import com.cylavik.im.main.ui.adapter.FileManagerPagerAdapter;
import com.cylavik.im.main.ui.widget.ChatFileDialog;
import com.cylavik.im.main.ui.widget.NoneScrollViewPager;
import com.cylavik.im.main.ui.widget.PagerSlidingTabStrip;
import com.tencent.mars.xlog.Log;

public class ChatFileFragment extends SuperiorFragment<ChatFilePresenter> implements View.OnClickListener {
    private static final String TAG = ChatFileFragment.class.getSimpleName();
    @BindView(R.id.arrow_img)
    ImageView mArrowImg;

    @BindView(R.id.view_pager)
    protected NoneScrollViewPager mViewPager;

    @BindView(R.id.type_tab)
    protected PagerSlidingTabStrip mTypeTab;

    @BindView(R.id.file_mode_img)
    protected ImageView mFileModeImg;

    /**
     * Read from func_type with a default of 1. A value of 1 titles the screen as chat files, 2 as
     * the cloud disk.
     */
    private int mFuncType;

    /**
     * Starts at 1, but initViews overwrites it with 0 when the bundle lacks conv_type; only 1
     * hides the filter arrow.
     */
    private int mConvType = 1;

    private long mConvId;

    /**
     * Holds 1 or 2 and starts at 2; switchFileMode swaps between the two values.
     */
    private int mListMode = 2;

    private long mSelectedImageId;

    /**
     * Changed only through switchFromMe, which ignores calls that would not change it.
     */
    private boolean mFromMe = false;

    private FileManagerPagerAdapter mFileManagerPagerAdapter;

    @Override
    protected void inject() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected int getFragmentView() {
        return R.layout.fragment_chat_file;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Started here and stopped in onDestroy, so the engine runs from activity creation until
        // the fragment is destroyed.
        HttpEngine.getInstance().start();
    }

    @Override
    protected void renderViewTree() {
        initViews();
        initDisplay();
    }

    /**
     * These keys must match the ones initViews reads; selectedImageId is stored under
     * "selectedImageUrl".
     */
    public static ChatFileFragment newInstance(int funcType, int convType, long convId, long selectedImageId) {
        ChatFileFragment fragment = new ChatFileFragment();
        Bundle args = new Bundle();
        args.putInt("func_type" , funcType);
        args.putInt("conv_type", convType);
        args.putLong("conv_id", convId);
        args.putLong("selectedImageUrl", selectedImageId);
        fragment.setArguments(args);
        return fragment;
    }

    private void initViews() {
        Bundle bundle = getArguments();
        // Without arguments the title bar is never set up, yet initDisplay still builds the pager
        // from the default field values.
        if (bundle == null) {
            return;
        }
        mFuncType = bundle.getInt("func_type", 1);
        mConvType = bundle.getInt("conv_type");
        mConvId = bundle.getLong("conv_id");
        mSelectedImageId = bundle.getLong("selectedImageUrl", 0);
        // Any func type other than 1 or 2 keeps the chat-file title.
        String title = getString(R.string.chat_file);
        if (mFuncType == 1) {
            title = getString(R.string.chat_file);
        } else if (mFuncType == 2) {
            title = getString(R.string.my_cloud_disk);
        }
        showTitleBar(title, "", "", R.drawable.icon_back_new, 0);
        // Only conversation type 1 has no sender filter dialog
        if (mConvType == 1) {
            mNavBar.setTitleClickListener(null);
        } else {
            // For other types both the title and the arrow open the dialog; the arrow points up
            // while the dialog is open and is reset after a choice is made.
            mArrowImg.setImageResource(R.drawable.ic_file_arrow_down);
            mArrowImg.setVisibility(View.VISIBLE);
            mNavBar.setArrowImgClickListener();
            mNavBar.setTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mArrowImg.setImageResource(R.drawable.ic_file_arrow_up);
                    showChooseDialog();
                }
            });

            mArrowImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mArrowImg.setImageResource(R.drawable.ic_file_arrow_up);
                    showChooseDialog();
                }
            });
        }
    }

    private void initDisplay() {
        mViewPager.setCanScroll(true);
        String[] title = getResources().getStringArray(R.array.file_list_type);
        mFileManagerPagerAdapter = new FileManagerPagerAdapter(getChildFragmentManager(), title, mFuncType, mConvType, mConvId, mSelectedImageId);
        mViewPager.setAdapter(mFileManagerPagerAdapter);
        // Keeps three pages on either side of the current one alive instead of recreating them on
        // each tab switch.
        mViewPager.setOffscreenPageLimit(3);
        mTypeTab.setViewPager(mViewPager);
        mViewPager.setCurrentItem(0);
    }

    @Override
    protected void executeBtnLeftEvent() {
        mActivity.onBackPressed();
    }

    private void showChooseDialog() {
        ChatFileDialog dialog = new ChatFileDialog(getActivity(), mFromMe);
        dialog.setOnItemClickListener(new ChatFileDialog.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Position 0 turns mFromMe off and 1 turns it on; any other position changes
                // nothing but still resets the arrow.
                switch (position) {
                    case 0:
                        switchFromMe(false);
                        break;
                    case 1:
                        switchFromMe(true);
                        break;
                }
                mArrowImg.setImageResource(R.drawable.ic_file_arrow_down);
            }
        });
        dialog.show();
    }

    @OnClick(R.id.file_mode_img)
    @Override
    public void onClick(View v) {
        // Reached through the binding's click listener on file_mode_img; only that id does
        // anything.
        switch (v.getId()) {
            case R.id.file_mode_img:
                switchFileMode();
                break;

            default:
                break;
        }
    }

    private void switchFileMode() {
        // Trace: the value starts at 2, so a tap sets 1 with the grid icon, and the next tap sets
        // 2 with the list icon. Any value other than 1 moves to 1.
        if (mListMode == 1) {
            mListMode = 2;
            mFileModeImg.setImageResource(R.drawable.ic_file_list_mode);
        } else {
            mListMode = 1;
            mFileModeImg.setImageResource(R.drawable.ic_file_grid_mode);
        }
        // Broadcasts the new mode as a local event under a numeric code, rather than calling the
        // pages directly.
        LocalEventManager.getInstance().postEvent(268435479, mListMode);
    }

    private void switchFromMe(boolean fromMe) {
        // Returning early on no change means no title redraw and no event are sent.
        if (fromMe == mFromMe) {
            Log.i(TAG, "fromMe == mFromMe 无需切换");
            return;
        }
        mFromMe = fromMe;
        updateTitleDisplay();
        Log.i(TAG, "mFromMe=" + mFromMe + "需要切换");
        LocalEventManager.getInstance().postEvent(268435480, mFromMe);
    }

    private void updateTitleDisplay() {
        // The rebuilt title bar also sets the left text to back, whereas initViews left that text
        // empty.
        showTitleBar(getString(mFromMe ? R.string.my_send: R.string.chat_file), getString(R.string.back), "", R.drawable.icon_back_new, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpEngine.getInstance().stop();
    }
}
