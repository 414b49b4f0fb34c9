/*
 * Combines a chat input bar, an expression panel and an action grid in one view, and passes what
 * the user types, picks or records to an IMsgSender or IActionClickListener that the host
 * supplies. Panel state lives in the isShowKeyBoard, isShowExpPanel and isShowActionPanel flags
 * plus mLastShowPanel and mHideAll. If a panel is requested while the keyboard is up, the request
 * is held and shown only when onKeyBoardStateChange reports the keyboard closed. initActionPanel
 * reads mConv and keyboardConfig, so setConv and showWithConfig have to run before it for their
 * values to count. Voice input goes through a shared recorder whose progress callback drives a
 * popup countdown and a 60-second cap.
 */
package com.cylavik.im.main.widget.chatpanel;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torsavex.awesome.utils.CollectionUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cylavik.im.baselib.account.AccountCacheInfo;
import com.cylavik.im.baselib.permission.RxPermissionUtils;
import com.cylavik.im.baselib.utils.CameraTransform;
import com.cylavik.im.baselib.widget.CustomAlertDialog;
import com.cylavik.im.gallery.ui.ImageGridActivity;
import com.cylavik.im.httplib.util.GsonUtil;
import com.cylavik.im.image.ImageManager;
import com.cylavik.im.image.bean.ImageBean;
import com.cylavik.im.image.widget.RecentWindow;
import com.cylavik.im.main.R;
import com.cylavik.im.main.model.config.PullConfigUtils;
import com.cylavik.im.main.model.group.GroupNicknameUtils;
import com.cylavik.im.main.model.helper.ConversationHelper;
import com.cylavik.im.main.model.official.DBOfficialUtils;
import com.cylavik.im.main.model.source.local.database.DataManager;
import com.cylavik.im.main.model.source.local.sharedpreferences.BusinessCacheUtils;
import com.cylavik.im.main.newVersion.utils.DensityUtil;
import com.cylavik.im.main.ui.activity.AddMeetingActivity;
import com.cylavik.im.main.ui.activity.ChatActivity;
import com.cylavik.im.main.ui.activity.ChatHalfActivity;
import com.cylavik.im.main.ui.activity.ContactsActivity;
import com.cylavik.im.main.ui.activity.HalfWebViewActivity;
import com.cylavik.im.main.ui.activity.LocationActivity;
import com.cylavik.im.main.ui.activity.MainActivity;
import com.cylavik.im.main.ui.activity.WebviewActivity;
import com.cylavik.im.main.ui.widget.PopupWindowFactory;
import com.cylavik.im.main.utils.AudioRecorderUtils;
import com.cylavik.im.main.utils.CommonUtils;
import com.cylavik.im.main.utils.ExpressionUtils;
import com.cylavik.im.main.utils.TimeUtils;
import com.cylavik.im.main.utils.ToastUtils;
import com.cylavik.im.main.widget.chatpanel.adapter.ActionGridAdapter;
import com.cylavik.im.main.widget.chatpanel.adapter.IconGroupAdapter;
import com.cylavik.im.main.widget.chatpanel.adapter.PanelPagerAdapter;
import com.cylavik.im.main.widget.chatpanel.data.ActionItemData;
import com.cylavik.im.main.widget.chatpanel.data.IconGroupData;
import com.cylavik.im.main.widget.chatpanel.panelbuilder.BasePanelBuilder;
import com.cylavik.im.main.widget.chatpanel.panelbuilder.CaptainExpressionPanelBuilder;
import com.cylavik.im.main.widget.chatpanel.panelbuilder.ExpressionPanelBuilder;
import com.cylavik.im.main.widget.chatpanel.panelbuilder.GuaguaExpressionPanelBuilder;
import com.cylavik.im.main.widget.chatpanel.panelbuilder.IChatPanelBuilder;
import com.cylavik.im.main.widget.chatpanel.panelbuilder.IExpressionItemClickListener;
import com.cylavik.im.main.widget.chatpanel.panelbuilder.MogutouExpressionPanelBuilder;
import com.cylavik.im.main.widget.chatpanel.wdiget.DotsPagerController;
import com.cylavik.im.model.entity.ChatMsgEntity;
import com.cylavik.im.model.entity.ConversationEntity;
import com.cylavik.im.model.entity.OfficialGroupEntity;
import com.cylavik.im.model.entity.UserEntity;
import com.cylavik.im.model.remote.bean.KeyboardConfigBean;
import com.cylavik.im.model.remote.bean.OfficialInputTopMenuBean;
import com.cylavik.im.recorder.ui.VideoCaptureActivity;
import com.cylavik.im.rtc.RtcManager;
import com.cylavik.im.statistics.StatisticsManager;
import com.cylavik.im.statistics.annotation.StatisticsClick;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class ChatPanel extends LinearLayout {

    /**
     * Callbacks for action grid items. onStartIntent gets the intent and a request code that tells
     * the items apart: 501 short video, 100 album, 102 camera, 401 business card, 601 location,
     * 701 meeting, and 7 with a null intent for the call item. onActionTriggered is raised for
     * action type 6.
     */
    public interface IActionClickListener{
        void onStartIntent(Intent intent, int requestCode);

        void onActionTriggered();
    }

    /**
     * Receives the image picked in the recent-photo popup that popRecentPic shows.
     */
    public interface IRecentWindowClickListener{
        void onImageSelected(ImageBean imageBean);
    }

    /**
     * The edit layout's popup items use this type too; there the chosen text is sent as a message
     * after the mention check.
     */
    public interface IPopItemClickListener{
        void onPopItemClick(String contentMsg);
    }

    /**
     * Raised each time showExpPanel or showActionPanel makes a panel visible.
     */
    public interface IRefreshListener{
        void onRefresh();
    }

    /**
     * Gets the field's full text from just before and just after each edit, as captured by the
     * text watcher set up in initListener.
     */
    public interface IAfterTextChangeListener{
        void onAfterTextChange(String beforeText,String afterText);
    }

    /**
     * onChange fires on every recorder progress tick. onStop fires when a recording finishes,
     * before its length is checked.
     */
    public interface OnAudioChangeListener{
        void onChange();
        void onStop();
    }

    /**
     * Values of mLastShowPanel. 0 means no panel is remembered, and showPanel then does nothing.
     */
    private static final int EXP_PANEL = 1;
    private static final int ACTION_PANEL = 2;

    private ActionGridAdapter mAcitonGridAdapter;
    private ChatEditLayout mChatEditLayout;
    private FrameLayout mActionPanel;
    private GridView mActionGridView;
    private LinearLayout mExpPanel;
    private RecyclerView mIconGroup;
    private ViewPager mPanelViewPager;

    /**
     * The tab currently flagged as selected. It starts as the first tab added in
     * addExpressionPannel and is swapped in onPageSelected, so only one tab carries the flag at a
     * time.
     */
    private IconGroupData mLastSelectData;
    private IconGroupAdapter mIconAdapter = new IconGroupAdapter(R.layout.group_icon_item);
    private PanelPagerAdapter mPanelPagerAdapter;

    /**
     * Kept in step with the soft keyboard by hideKeyBoard, showKeyBoard and onKeyBoardStateChange.
     * toggleSoftInput flips whatever state the keyboard is in, so this flag must match the real
     * keyboard for either method to move it the intended way.
     */
    public boolean isShowKeyBoard;
    private boolean isShowExpPanel;
    private boolean isShowActionPanel;
    /**
     * The panel to restore (EXP_PANEL or ACTION_PANEL), either when the keyboard closes after a
     * held request or when showPanel is called.
     */
    private int mLastShowPanel;
    /**
     * False while a panel is waiting for the keyboard to close. onKeyBoardStateChange(false) then
     * shows mLastShowPanel and sets this back to true.
     */
    private boolean mHideAll = true;

    /**
     * Set while the finger has slid far enough up during recording. On release it picks
     * cancelRecording over stopRecording, and it keeps the countdown view from taking over.
     */
    private boolean mIsCanceled;
    private TextView mRecordingTime;
    private ImageView mRecordingIcon;
    /**
     * Whole seconds recorded so far. It is reset to 0 on each press and updated by the progress
     * callback, sent with the file, and checked against the 1, 50 and 60 second thresholds.
     */
    private int mAudioLength;
    private TextView mTvCountDown;
    private ImageView mRecordingCancel;
    /**
     * Sender id given to the edit layout by initQuestionMind. For conversation type 3 it becomes
     * the first other sender found in stored messages.
     */
    public String currentSenderId = "";
    /**
     * Y coordinate of the press that started recording; each move is compared with it to detect
     * the upward cancel swipe.
     */
    private float mDownY;
    private RecentWindow mRecentWindow;

    /**
     * Key under which the last chosen input mode, "text" or "voice", is stored and read back.
     * showWithConfig sets it, so the voice icon's save uses whatever key that call supplied.
     */
    private String defaultInputCacheKey;
    private boolean mIsAudio = false;
    /**
     * When true, showWithConfig stays in text mode regardless of the cached mode or the config's
     * voice default.
     */
    public boolean hasDraft = false;
    private OnAudioChangeListener mOnAudioChangeListener;
    private LinearLayout mInputTopMenuLayout;
    private LinearLayout mInputTopContainer;
    /**
     * Set by showWithConfig. It stays null when no config text was given or parsing returned null;
     * then no control is hidden by config and initActionPanel uses its built-in list.
     */
    private KeyboardConfigBean keyboardConfig;
    private ConversationEntity mConv;
    /**
     * The message being replied to. Only the entity is held here; the reply text lives in the edit
     * layout.
     */
    private ChatMsgEntity mEntity;
    private PopupWindowFactory mPop;
    private AudioRecorderUtils mAudioRecorderUtils;
    /**
     * Normal recording indicator inside the popup. It swaps places with the countdown and the
     * cancel image as time passes and the finger moves.
     */
    private View mLlRecording;

    /**
     * Receives sent text, expressions and finished voice files. The text and expression paths skip
     * sending while it is null.
     */
    private IMsgSender         mMsgSender;
    private IPopItemClickListener mPopItemClickListener;
    private IActionClickListener  mActionClickListener;
    private IRecentWindowClickListener mRecentWindowClickListener;
    private IRefreshListener      mRefreshListener;
    private IAfterTextChangeListener mAfterTextChangeListener;
    /**
     * Anchor view for the recording popup. Until it is set, presses on the voice button are
     * consumed and do nothing.
     */
    private View mLoctionPopView;

    /**
     * All three constructors end in init, so the layout and listeners exist before any setter is
     * used.
     */
    public ChatPanel(Context context) {
        super(context);
        init();
    }

    public ChatPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChatPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnAudioChangeListener(OnAudioChangeListener listener) {
        mOnAudioChangeListener = listener;
    }
    public void setReplyEntity(ChatMsgEntity entity) {
        this.mEntity = entity;
    }

    public ChatMsgEntity getReplyEntity() {
        return mEntity == null ? null : mEntity;
    }

    public void setConv(ConversationEntity conv) {
        this.mConv = conv;
    }

    public void setLoctionPopView(View view) {
        mLoctionPopView = view;
    }

    public String getReplyText(){
        return mChatEditLayout.getReplyText();
    }

    public boolean getReplyStatus(){
        return mChatEditLayout.getReplyStatus();
    }

    /**
     * Null or empty text is ignored, leaving any current reply text in place.
     */
    public void setReplyText(String text) {
        if(TextUtils.isEmpty(text)){
            return;
        }
        mChatEditLayout.setReplyText(text);
    }

    /**
     * Clears the reply shown in the edit layout and drops the stored entity, so getReplyEntity
     * returns null afterwards.
     */
    public void clearReply(){
        mChatEditLayout.clearReply();
        setReplyEntity(null);
    }

    /**
     * Inflates the panel layout into this view and wires the tab strip to the pager. It then
     * builds the expression pages, the recorder popup and the input listeners, in that order.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.panel_controller,this);
        mInputTopMenuLayout = findViewById(R.id.input_top_layout);
        mInputTopContainer = findViewById(R.id.input_top_container);
        mChatEditLayout = (ChatEditLayout) findViewById(R.id.chat_edit_layout);
        mExpPanel = (LinearLayout) findViewById(R.id.expression_panel);
        mIconGroup = (RecyclerView) findViewById(R.id.icon_group);
        // A horizontal layout manager, so the tab icons sit in one scrolling row.
        LinearLayoutManager linearLayout = new LinearLayoutManager(getContext());
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        mIconGroup.setLayoutManager(linearLayout);
        mIconAdapter.setOnItemClickListener(mIconGroupItemClickListener);
        mIconGroup.setAdapter(mIconAdapter);
        mPanelViewPager = (ViewPager) findViewById(R.id.panel_pager);
        mPanelPagerAdapter = new PanelPagerAdapter();
        // Keeps up to three pages on each side of the current one alive, so the four expression
        // pages added by initExpressionPanel are not rebuilt while swiping.
        mPanelViewPager.setOffscreenPageLimit(3);
        mPanelViewPager.setAdapter(mPanelPagerAdapter);
        mPanelViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // addExpressionPannel adds tabs and pages in pairs, so a page position also
                // indexes its tab; the size check skips positions that have no tab.
                List<IconGroupData> iconGroupData = mIconAdapter.getData();
                if(null != iconGroupData && iconGroupData.size() > position) {
                    // Clears the old highlight before setting the new one, so one tab stays
                    // selected. For example, moving from page 0 to page 2 unflags tab 0, flags tab
                    // 2 and redraws the strip.
                    mLastSelectData.selected = false;
                    iconGroupData.get(position).selected = true;
                    mLastSelectData = iconGroupData.get(position);
                    mIconAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mActionPanel = (FrameLayout) findViewById(R.id.action_panel);
        mActionGridView = (GridView) findViewById(R.id.action_grid);
        mAcitonGridAdapter = new ActionGridAdapter();
        mActionGridView.setAdapter(mAcitonGridAdapter);

        // Runs after both adapters are created above, because each addExpressionPannel call
        // appends to the tab adapter and the pager adapter.
        initExpressionPanel();
        initAudio();
        initListener();
    }

    /**
     * 初始化语音
     */
    private void initAudio() {
        // The recorder comes from a shared getInstance. Its progress and finish callbacks below
        // drive the popup inflated from layout_microphone.
        mAudioRecorderUtils = AudioRecorderUtils.getInstance();
        View view = View.inflate(getContext(), R.layout.layout_microphone, null);
        mPop = new PopupWindowFactory(getContext(),view);
        //录音显示的UI控件
        mRecordingIcon = (ImageView) view.findViewById(R.id.iv_recording_icon);
        mRecordingCancel = (ImageView) view.findViewById(R.id.iv_recording_cancel);
        mRecordingTime = (TextView) view.findViewById(R.id.tv_recording_time);
        mLlRecording = view.findViewById(R.id.ll_recording);
        mTvCountDown = (TextView) view.findViewById(R.id.tv_audio_count_down);
        mAudioRecorderUtils.setOnAudioStatusUpdateListener(new AudioRecorderUtils.OnAudioStatusUpdateListener() {
            /**
             * 录音中...db为声音分贝，time为录音时长
             * @param db    录音的分贝值
             * @param time  录音时长
             */
            @Override
            public void onRecordProgress(double db, long time) {
                // Elapsed time is turned into whole seconds, and the countdown shows what remains
                // of 60; for example, 52 seconds shows 8.
                mAudioLength = Integer.parseInt(TimeUtils.formatSeconds(time));
                mTvCountDown.setText(60 - mAudioLength + "");
                // From 50 seconds on, unless a cancel swipe is active, the countdown replaces the
                // level indicator. Below that, the microphone drawable's level follows loudness as
                // (db - 20) / 10 truncated, so 65 dB gives level 4.
                if (mAudioLength >= 50 && !mIsCanceled) {
                    mTvCountDown.setVisibility(VISIBLE);
                    mLlRecording.setVisibility(GONE);
                    mRecordingCancel.setVisibility(GONE);
                } else {
                    //根据分贝值来设置录音时话筒图标的上下波动
                    mRecordingIcon.getDrawable().setLevel((int) ((db - 20) / 10));
                }
                // At 60 seconds the popup is closed and the recorder is stopped rather than
                // cancelled. mIsCanceled is cleared first, and the button label is reset at the
                // same time.
                if (mAudioLength>=60) {
                    mIsCanceled = false;
                    mPop.dismiss();
                    mAudioRecorderUtils.stopRecording();
                    mChatEditLayout.audioBtn.setText("按住 说话");
                    Toast.makeText(getContext(), "录音时间过长，自动发送！", Toast.LENGTH_SHORT).show();
                }
                // Notified on every tick, after any automatic stop above.
                if (mOnAudioChangeListener!=null) {
                    mOnAudioChangeListener.onChange();
                }
            }

            /**
             * 录音结束，filePath为保存路径
             * @param filePath
             */
            @Override
            public void onRecordFinished(String filePath) {
                // onStop fires before the length check, so the host hears of the end even when a
                // short clip is discarded.
                if (mOnAudioChangeListener!=null) {
                    mOnAudioChangeListener.onStop();
                }
                // A clip under one whole second is cancelled with a toast. Anything longer goes to
                // the sender along with its length in seconds.
                if (mAudioLength < 1) {
                    Toast.makeText(getContext(), "录音时间过短，无法发送！", Toast.LENGTH_SHORT).show();
                    mAudioRecorderUtils.cancelRecording();
                }else{
                    mMsgSender.sendNotice(filePath,mAudioLength);
                }
            }
        });
    }

    /**
     * 初始化表情面板
     */
    private void initExpressionPanel() {
        // The first builder puts emoji text into the input field through mExpressionClickListener.
        // The other three send their picture expressions at once through
        // mBigExpressionClickListener.
        BasePanelBuilder emojiBuilder = new ExpressionPanelBuilder(getContext());
        emojiBuilder.setItemClickListener(mExpressionClickListener);

        BasePanelBuilder imgEmojiBuilder1 = new CaptainExpressionPanelBuilder(getContext());
        imgEmojiBuilder1.setItemClickListener(mBigExpressionClickListener);
        BasePanelBuilder imgEmojiBuilder2 = new MogutouExpressionPanelBuilder(getContext());
        imgEmojiBuilder2.setItemClickListener(mBigExpressionClickListener);

        BasePanelBuilder imgEmojiBuilder3 = new GuaguaExpressionPanelBuilder(getContext());
        imgEmojiBuilder3.setItemClickListener(mBigExpressionClickListener);
        // The order of these calls is the order of tabs and pages, so the emoji page is index 0
        // and starts out selected.
        addExpressionPannel(emojiBuilder);
        addExpressionPannel(imgEmojiBuilder1);
        addExpressionPannel(imgEmojiBuilder2);
        addExpressionPannel(imgEmojiBuilder3);
    }

    private void initListener() {

        // Stores the mode being switched to, the opposite of the current one, as the remembered
        // default; showWithConfig reads it back under the same key.
        mChatEditLayout.convertIcon.setOnClickListener(new OnClickListener() {
            @StatisticsClick(eventId = "CLICK_VOICE")
            @Override
            public void onClick(View v) {
                if(mIsAudio){
                    BusinessCacheUtils.getInstance().setDefaultInputPrefix(defaultInputCacheKey,"text");
                }else{
                    BusinessCacheUtils.getInstance().setDefaultInputPrefix(defaultInputCacheKey,"voice");
                }
                switchModel(!mIsAudio);
            }
        });

        // Popup items from the edit layout go through the same mention check and length-based type
        // choice as the send button.
        mChatEditLayout.setPopClickListener(new IPopItemClickListener() {
            @Override
            public void onPopItemClick(String contentMsg) {
                if(null != mMsgSender) {
                    checkAtPeople(contentMsg);
                    // Text longer than 1300 characters is sent with type 120 and anything shorter
                    // with type 100; for example, 1301 characters takes type 120.
                    if (!CommonUtils.getInstance().isEmptyString(contentMsg) && contentMsg.length() > 1300) {
                        mMsgSender.sendContent(contentMsg, 120);
                    } else {
                        mMsgSender.sendContent(contentMsg, 100);
                    }
                }
            }
        });
        // Toggles the action panel. If the conversation is input-limited, a toast is shown and
        // nothing else happens. An exception from the check, including one caused by a null mConv,
        // is printed and the click continues as if the chat were unlimited.
        mChatEditLayout.actionIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean colorFlag = PullConfigUtils.getInstance().isInputLimited(mConv.getConvId());
                    if (colorFlag) {
                        ToastUtils.showShortText(getContext(), getContext().getString(R.string.permission_limit_please_contact_the_operation));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // Voice mode and the expression panel are closed first, so only one input surface
                // is open at a time.
                if(mIsAudio){
                    hideAudioInput();
                }
                if(isShowExpPanel){
                    hideExpPanel();
                }
                // 点击后隐藏菜单红点
                mChatEditLayout.actionRedDot.setVisibility(GONE);
                // Opening while the keyboard is up is held back: the panel is remembered, mHideAll
                // is cleared, and onKeyBoardStateChange(false) shows it once the keyboard is gone.
                // The recent-photo popup is only offered when the panel opens at once.
                if(isShowActionPanel){
                    hideActionPanel();
                    showKeyBoard();
                }else{
                    if(isShowKeyBoard) {
                        //先隐藏键盘，键盘收起后再显示面板
                        mLastShowPanel = ACTION_PANEL;
                        mHideAll = false;
                        hideKeyBoard();
                    }else{
                        showActionPanel();
                        // 显示图库推荐图片
                        popRecentPic();
                    }
                }
            }
        });
        // Applies the same input-limit check as the action icon, then the shared send routine.
        mChatEditLayout.sendBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean colorFlag = PullConfigUtils.getInstance().isInputLimited(mConv.getConvId());
                    if (colorFlag) {
                        ToastUtils.showShortText(getContext(), getContext().getString(R.string.permission_limit_please_contact_the_operation));
                        return;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                clickSendBtn();
            }
        });

        // The keyboard's action key becomes Send. Returning false afterwards leaves the field's
        // default handling of the action in place.
        mChatEditLayout.editTextContent.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mChatEditLayout.editTextContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEND){
                    clickSendBtn();
                }
                return false;
            }
        });

        // On the first touch in an input-limited conversation the event is consumed, so the field
        // does not take focus or raise the keyboard. Other touches, and unlimited chats, fall
        // through.
        mChatEditLayout.editTextContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        boolean colorFlag = PullConfigUtils.getInstance().isInputLimited(mConv.getConvId());
                        if (colorFlag) {
                            ToastUtils.showShortText(getContext(), getContext().getString(R.string.permission_limit_please_contact_the_operation));
                            result = true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return result;
            }
        });

        // Snapshots the text before and during each change so the listener gets both versions. The
        // send button is swapped in as soon as the text becomes non-empty.
        mChatEditLayout.editTextContent.addTextChangedListener(new TextWatcher() {

            String beforeText;
            String afterText;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                beforeText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                switchButton(!TextUtils.isEmpty(s));
                afterText = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(mAfterTextChangeListener != null){
                    mAfterTextChangeListener.onAfterTextChange(beforeText,afterText);
                }
            }
        });
        mChatEditLayout.expressionIcon.setOnClickListener(mEmotionClickListener);
        // The voice button consumes every event so that it keeps receiving moves and the release.
        // A press starts recording only when the popup anchor is set, no call is active, and the
        // record permission is already held.
        mChatEditLayout.audioBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mLoctionPopView == null) {
                    return true;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (RtcManager.isInCall()) {
                            ToastUtils.showShortText(getContext(), "通话中不可录音!");
                            return true;
                        } else if (!canRecordAudio()) {
                            return true;
                        }

                        // Length is reset and the start Y is remembered before the popup is shown
                        // and the recorder started.
                        mDownY = event.getY();
                        mAudioLength = 0;
                        mPop.showAtLocation(mLoctionPopView, Gravity.CENTER,0,0);
                        mChatEditLayout.audioBtn.setText("松开 结束");
                        mAudioRecorderUtils.startRecording();
                        v.setSelected(true);
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float y = event.getY();
                        // Sliding up more than 200 pixels from the press enters cancel mode. For
                        // example, pressing at y = 900 and moving to 650 is 250 pixels up and
                        // cancels; moving back within 200 restores the normal view.
                        if (mDownY - y>200) {
                            mIsCanceled = true;
                            mRecordingCancel.setVisibility(VISIBLE);
                            mLlRecording.setVisibility(GONE);
                            mTvCountDown.setVisibility(GONE);
                            mRecordingTime.setText("松开手指，取消发送");
                            mRecordingTime.setBackgroundColor(getResources().getColor(R.color.colorRed));
                        } else {
                            mIsCanceled = false;
                            // When coming back from cancel mode, the view that fits the elapsed
                            // time returns: the level indicator before 50 seconds, the countdown
                            // after.
                            if (mAudioLength < 50) {
                                mLlRecording.setVisibility(VISIBLE);
                            } else {
                                mTvCountDown.setVisibility(VISIBLE);
                            }
                            mRecordingCancel.setVisibility(GONE);
                            mRecordingTime.setBackgroundColor(getResources().getColor(R.color.transparent));
                            mRecordingTime.setText("手指上划，取消发送");
                        }
                        break;
                    // Release and system cancel both end the recording, discarding it if cancel
                    // mode was active. The popup is then reset to its normal state for the next
                    // press.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (mIsCanceled) {
                            mAudioRecorderUtils.cancelRecording();
                        } else {
                            mAudioRecorderUtils.stopRecording();
                        }
                        mLlRecording.setVisibility(VISIBLE);
                        mRecordingCancel.setVisibility(GONE);
                        mRecordingTime.setBackgroundColor(getResources().getColor(R.color.transparent));
                        mPop.dismiss();
                        mChatEditLayout.audioBtn.setText(getResources().getString(R.string.audio_send));
                        v.setSelected(false);
                        break;
                }
                return true;
            }
        });
    }
    /**
     * Returns whether record permission is already granted. If it is not, the permission is
     * requested with an empty callback and false is returned, so nothing records from this press.
     */
    private boolean canRecordAudio() {
        // 动态申请录音权限
        boolean hasPermission = (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED);
        if (!hasPermission) {
            RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                }
            }, Manifest.permission.RECORD_AUDIO);
            return false;
        }
        return true;
    }


    /**
     * 检测@的人
     */
    private void checkAtPeople(String contentMsg) {
        // Removes mention ids whose text no longer appears in the message, so only people still
        // written as @name stay in the set. The id -1001 is kept only while the literal @所有人 is
        // present. For other ids, the group nickname is used, falling back to the user name when
        // blank. Ids whose user or conversation cannot be found are left in the set.
        Set<Long> atUserUins = getAtMemberSet();
        if (null != atUserUins && !atUserUins.isEmpty()) {
            for (Long aLong : atUserUins) {
                long id = aLong;
                if (id == -1001L && !contentMsg.contains("@所有人")) {
                    removeAtOthersId(id);
                    continue;
                }
                UserEntity user = DataManager.getInstance().getUser(id);
                if (null != user && null != mConv) {
                    String name = GroupNicknameUtils.getInstance().getUserName(mConv.getConvId(), user.getUin());
                    if(GroupNicknameUtils.getInstance().isBlank(name)){
                        name = user.getName();
                    }
                    if (!contentMsg.contains("@" + name)) {
                        removeAtOthersId(id);
                    }
                }
            }
        }
    }


    /**
     * Selects the expression page by index; onPageSelected then moves the tab highlight.
     */
    public void onControllItemSelect(int index){
        mPanelViewPager.setCurrentItem(index);
    }

    /*
     添加表情面板
    */
    public void addExpressionPannel(IChatPanelBuilder builder){
        // Adds one expression tab and its page together, keeping tab and page indexes aligned. A
        // null builder, or one that creates no pager, adds neither. The page wraps the builder's
        // pager above a dot indicator sized to the builder's page count.
        if(builder == null){
            return;
        }
        ViewPager viewPager = builder.createViewPager();
        if(viewPager == null){
            return;
        }
        LinearLayout pannelContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.panel_monitor_item,null);
        ViewGroup pageIndicatorContainer = pannelContainer.findViewById(R.id.pager_indicator);
        DotsPagerController pagerController = new DotsPagerController();
        pagerController.initIndicator(getContext(),builder.buildPagerData().pageCount,pageIndicatorContainer,viewPager);

        int iconId = builder.getTabIcon();
        IconGroupData data = new IconGroupData(iconId);
        // The first tab ever added becomes the tracked selection, which onPageSelected later
        // unflags.
        if(mIconAdapter.getData().isEmpty()){
            mLastSelectData = data;
        }
        mIconAdapter.addData(data);

        // Inflated with no parent, the container normally has no layout params, so the first
        // branch runs. Either way the pager is 135dp tall and inserted at index 0, above the dots.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) pannelContainer.getLayoutParams();

        if(lp == null){
            lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,(int)getResources().getDimension(R.dimen.dimen_135dp));
        }else{
            lp.weight = LayoutParams.MATCH_PARENT;
            lp.height = (int)getResources().getDimension(R.dimen.dimen_135dp);
        }
        pannelContainer.addView(viewPager,0,lp);
        mPanelPagerAdapter.addPage(pannelContainer);
    }

    public void setRecentWindowClickListener(ChatPanel.IRecentWindowClickListener recentWindowClickListener){this.mRecentWindowClickListener = recentWindowClickListener;}

    public void setRefreshListener(ChatPanel.IRefreshListener refreshListener){this.mRefreshListener = refreshListener;}

    public void setAfterTextChangeListener(ChatPanel.IAfterTextChangeListener afterTextChangeListener){this.mAfterTextChangeListener = afterTextChangeListener;}

    /**
     * Stops the recorder's player only while it is playing.
     */
    public void stopPlay(){
        if(mAudioRecorderUtils.player.isPlaying()){
            mAudioRecorderUtils.player.stop();
        }
    }

    /**
     * Follows the action icon's toggle pattern for the expression panel. It checks the input limit
     * and closes voice mode and the action panel. Then it either closes the panel and brings back
     * the keyboard, holds the panel until the keyboard closes, or shows it at once.
     */
    private OnClickListener mEmotionClickListener = new OnClickListener() {

        @Override
        @StatisticsClick(eventId = "CLICK_EXPRESSION")
        public void onClick(View v) {
            try {
                boolean colorFlag = PullConfigUtils.getInstance().isInputLimited(mConv.getConvId());
                if (colorFlag) {
                    ToastUtils.showShortText(getContext(), getContext().getString(R.string.permission_limit_please_contact_the_operation));
                    return;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            if(mIsAudio){
                hideAudioInput();
            }
            if(isShowActionPanel){
                hideActionPanel();
            }
            if(isShowExpPanel){
                hideExpPanel();
                showKeyBoard();
            }else{
                if(isShowKeyBoard) {
                    //先隐藏键盘，键盘收起后再显示面板
                    mLastShowPanel = EXP_PANEL;
                    mHideAll = false;
                    hideKeyBoard();
                }else{
                    showExpPanel();
                }
            }
        }
    };

    /**
     * Focus is cleared and then requested again, so the field stays focused while emoji inserts
     * use its selection. EXP_PANEL is recorded so showPanel can restore it, and the refresh
     * listener is told.
     */
    private void showExpPanel(){
                    /*
                    	清除焦点
						 */
        mChatEditLayout.editTextContent.clearFocus();
        mExpPanel.setVisibility(VISIBLE);
        mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_keyboard);
        isShowExpPanel = true;
        mLastShowPanel = EXP_PANEL;
        mChatEditLayout.editTextContent.requestFocus();
        if(mRefreshListener != null){
            mRefreshListener.onRefresh();
        }
    }

    private void hideExpPanel(){
        mExpPanel.setVisibility(GONE);
        mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_expression);
        isShowExpPanel = false;
    }

    /**
     * Unlike showExpPanel, this leaves the field unfocused. It records ACTION_PANEL for showPanel
     * and tells the refresh listener.
     */
    private void showActionPanel(){
                    /*
                    	清除焦点
						 */
        mChatEditLayout.editTextContent.clearFocus();
        mActionPanel.setVisibility(VISIBLE);
        isShowActionPanel = true;
        mLastShowPanel = ACTION_PANEL;
        mChatEditLayout.actionIcon.setImageResource(R.drawable.iv_keyboard);
        if(mRefreshListener != null){
            mRefreshListener.onRefresh();
        }
    }

    private void hideActionPanel() {
        mActionPanel.setVisibility(GONE);
        mChatEditLayout.actionIcon.setImageResource(R.drawable.show_func_panel);
        isShowActionPanel = false;
    }

    /**
     * Acts only when the flag says the keyboard is showing, because toggleSoftInput flips the
     * current state. The flag is cleared at once instead of waiting for onKeyBoardStateChange.
     */
    public void hideKeyBoard(){

        if(isShowKeyBoard) {
            InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            mChatEditLayout.editTextContent.clearComposingText();
            isShowKeyBoard = false;
        }
    }

    /**
     * Closes both panels. Focus is dropped only when the keyboard is not up, so a visible keyboard
     * keeps its field.
     */
    public void hidePanel(){
        if(!isShowKeyBoard){
            mChatEditLayout.clearFocus();
        }
        hideExpPanel();
        hideActionPanel();
    }

    /**
     * Restores the panel recorded in mLastShowPanel; any nonzero value other than EXP_PANEL shows
     * the action panel.
     */
    public void showPanel(){
        if(mLastShowPanel == 0){
            return;
        }
        if(mLastShowPanel == EXP_PANEL){
            showExpPanel();
        }else{
            showActionPanel();
        }
    }

    /**
     * Clearing mLastShowPanel first means a later showPanel has nothing to restore.
     */
    public void hideKeyBoardAndPanel(){
        mLastShowPanel = 0;
        hideKeyBoard();
        hidePanel();
    }

    /**
     * Opening waits 180 ms on the main thread. The flag is read when the wait ends, so a keyboard
     * reported open in the meantime is not toggled shut.
     */
    public void showKeyBoard(){
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isShowKeyBoard) {
                    InputMethodManager inputManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    isShowKeyBoard = true;
                    mChatEditLayout.editTextContent.requestFocus();
                }
            }
        },180);
    }

    /**
     * Keyboard changes reported from outside come through here. An opening keyboard closes any
     * open panel. A closing keyboard with a held request (mHideAll false) shows the remembered
     * panel once and sets mHideAll back. For example, tapping expressions while typing stores
     * EXP_PANEL and hides the keyboard, and this call with false then opens the expression panel.
     */
    public void onKeyBoardStateChange(boolean state){
        isShowKeyBoard = state;
        if(state && (isShowActionPanel||isShowExpPanel)){
            hidePanel();
        }else if(!state&&!mHideAll){
            showPanel();
            mHideAll = true;
        }
    }


    /**
     * Maps each action type to what it starts. Nothing happens for a null item, a grid marked
     * unclickable, or a missing action listener. Types 3, 1 and 5 proceed only inside the grant
     * callback for the permissions listed with them.
     */
    private AdapterView.OnItemClickListener mActionItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if(mAcitonGridAdapter.getData().get(position) == null || !mAcitonGridAdapter.isClickable() || null == mActionClickListener) {
                return;
            }

            switch (mAcitonGridAdapter.getData().get(position).actionType) {
                // Short video needs both record and camera permission, and is refused with a toast
                // while a call is active.
                case 3:
                    RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            if (RtcManager.isInCall()) {
                                ToastUtils.showShortText(getContext(), "通话中不可录制!");
                                return;
                            }
                            StatisticsManager.getInstance().onEvent(getContext(), "CLICK_SHORT_VIDEO_ICON");
                            Intent intent = new Intent(getContext(), VideoCaptureActivity.class);
                            mActionClickListener.onStartIntent(intent, 501);
                        }
                    },Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA);
                    break;
                // The album opens the image grid with video items allowed, without asking for any
                // permission here.
                case 2:
                    StatisticsManager.getInstance().onEvent(getContext(), "CLICK_SELECT_IMAGE");
                    Intent imageIntent = new Intent(getContext(), ImageGridActivity.class);
                    imageIntent.putExtra("extra_is_need_video",true);
                    mActionClickListener.onStartIntent(imageIntent,100);
                    break;
                // The camera event is logged before permission is asked; types 3 and 5 log theirs
                // only after the grant.
                case 1:
                    StatisticsManager.getInstance().onEvent(getContext(), "CLICK_TAKE_PHOTO");
                    RxPermissionUtils.getInstance().requestPermissionFromContext(getContext(), new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            Intent intent = CameraTransform.getInstance().createCaptureIntent(getContext());
                            mActionClickListener.onStartIntent(intent, 102);
                        }
                    }, Manifest.permission.CAMERA);
                    break;
                // Business card needs a known conversation; its id and the flag 1 go to the
                // contacts screen.
                case 4:
                    if(mConv != null) {
                        Intent businessCardIntent = new Intent();
                        businessCardIntent.setClass(getContext(), ContactsActivity.class);
                        businessCardIntent.putExtra("CONVID", mConv.getConvId());
                        businessCardIntent.putExtra("business_card", 1);
                        mActionClickListener.onStartIntent(businessCardIntent, 401);
                    }
                    break;
                case 6:
                    if (null != mActionClickListener) {
                        mActionClickListener.onActionTriggered();
                    }
                    break;
                case 5:
                    // Location asks for fine and coarse location plus phone state before opening.
                    RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                        @Override
                        public void onGranted() throws SecurityException {
                            StatisticsManager.getInstance().onEvent(getContext(), "CLICK_POSITION_ICON");
                            Intent locationIntent = new Intent(getContext(), LocationActivity.class);
                            mActionClickListener.onStartIntent(locationIntent, 601);
                        }
                    },Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
                    break;
                // Opening the meeting item also clears its red dot, both in the grid and in the
                // cached flag.
                case 8:
                    if (null != mActionClickListener) {
                        mAcitonGridAdapter.showRedDot(8, false);
                        BusinessCacheUtils.getInstance().setMeetingRedDot(false);
                        StatisticsManager.getInstance().onEvent(getContext(), "CLICK_CHAT_MEETING_BUTTON");
                        Intent meetingIntent = new Intent(getContext(), AddMeetingActivity.class);
                        mActionClickListener.onStartIntent(meetingIntent, 701);
                    }
                    break;
                // The call item passes a null intent with code 7, so the host must act on the code
                // alone.
                case 7:
                    if (null != mActionClickListener) {
                        StatisticsManager.getInstance().onEvent(getContext(), "CLICK_VOICE_CALL_BUTTON");
                        mActionClickListener.onStartIntent(null, 7);
                    }
                default:
                    break;

            }
        }
    };

    /**
     * Tapping a tab only moves the pager; onPageSelected does the highlighting.
     */
    private BaseQuickAdapter.OnItemClickListener mIconGroupItemClickListener = new BaseQuickAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            mPanelViewPager.setCurrentItem(position);
        }
    };



    /**
     * Picture expressions are sent at once as their content string with type 109.
     */
    private IExpressionItemClickListener mBigExpressionClickListener = new IExpressionItemClickListener() {
        @Override
        public void onExpressionClick(String content) {
            Log.e("test ",content);
            if(null != mMsgSender) {
                mMsgSender.sendContent(content, 109);
            }
        }
    };

    private IExpressionItemClickListener mImgExpressionClickListener = new IExpressionItemClickListener() {
        @Override
        public void onExpressionClick(String content) {
            Log.e("test ",content);
            if(null != mMsgSender) {
                mMsgSender.sendContent(content, 101);
            }
        }
    };
    /**
     * Emoji clicks edit the field instead of sending. The "delete" key removes from the last '['
     * to the end when the text ends in ']' and contains a '[', otherwise one character:
     * "hi[smile]" becomes "hi" and "ab" becomes "a". Any other value is inserted at the caret, or
     * appended when the caret is at the end or missing.
     */
    private IExpressionItemClickListener mExpressionClickListener = new IExpressionItemClickListener() {
        @Override
        public void onExpressionClick(String expression) {
            Log.e("test ", expression);
            if ("delete".equals(expression)) {
                if (!TextUtils.isEmpty(mChatEditLayout.editTextContent.getText())) {
                    Editable text = mChatEditLayout.editTextContent.getEditableText();
                    String s = text.toString().substring(text.length() - 1,text.length());
                    if("]".equals(s) && text.toString().lastIndexOf('[') >= 0) {
                        text.delete(text.toString().lastIndexOf('['), text.length());
                    }else{
                        text.delete(text.length() - 1, text.length());
                    }
                }
            } else {
                Editable editable = mChatEditLayout.editTextContent.getEditableText();
                int index = mChatEditLayout.editTextContent.getSelectionStart();
                if (index >= 0 && index < editable.length()) {
                    editable.insert(index, expression);
                } else {
                    editable.append(expression);
                }
            }
        }
    };

    /**
     * Always appends at the end, whatever the caret position.
     */
    public void appendText(String text){
        if(mChatEditLayout != null) {
            mChatEditLayout.editTextContent.append(text);
        }
    }

    public void addAtMember(long uin,String text){
        int index = mChatEditLayout.editTextContent.getSelectionStart();
        Editable editable = mChatEditLayout.editTextContent.getEditableText();
        if (index >= 0 && index < editable.length()) {
            editable.insert(index, text+ " ");
        } else {
            editable.append(text+ " ");
        }
        index = index - 1;
        addAtMember(uin,index,index + text.length() + 2);

    }

    /**
     * The edit field keeps the ranges itself; this only forwards them when the layout exists.
     */
    public void addAtMember(long uin,int start,int end){
        if(mChatEditLayout != null) {
            mChatEditLayout.editTextContent.addAtMember(uin,start,end);
        }
    }

    /**
     * Returns the field's own set when the layout exists, otherwise a new empty set.
     */
    public Set<Long> getAtMemberSet(){
        if(mChatEditLayout != null) {
            Set<Long> atList = mChatEditLayout.editTextContent.getAtMemberSet();
            return atList;
        }
        return new LinkedHashSet<>();
    }

    public Set<Long> atMemberListToSet(){
        if(mChatEditLayout != null) {
            Set<Long> atList = mChatEditLayout.editTextContent.getAtMemberSet();
            return atList;
        }
        return new LinkedHashSet<>();
    }

    public void removeAtOthersId(long uin){
        if(mChatEditLayout != null) {
            mChatEditLayout.editTextContent.removeAtOthersId(uin);
        }
    }

    /**
     * Returns a new empty list when there is no layout.
     */
    public List<Long> getAtOhersList(){
        if(mChatEditLayout != null) {
            List<Long> atList = mChatEditLayout.editTextContent.getAtOhersList();
            return atList;
        }
        return new LinkedList<>();
    }

    public String getText() {
        if(mChatEditLayout != null) {
            return mChatEditLayout.editTextContent.getText().toString();
        }
        return "";
    }

    public void setText(String text) {
        if(mChatEditLayout != null) {
            mChatEditLayout.editTextContent.setText(text);
        }
    }

    public void clearText() {
        if(mChatEditLayout != null) {
            mChatEditLayout.editTextContent.setText("");
        }
    }

    /**
     * Mute blanks the text, centres a grey hint, hides the send button, and disables typing,
     * voice, expressions and actions with greyed icons.
     */
    public void setMute() {
        mChatEditLayout.editTextContent.setHint("禁言中");
        mChatEditLayout.editTextContent.setHintTextColor(Color.parseColor("#ffcccdcf"));
        mChatEditLayout.editTextContent.setText("");
        mChatEditLayout.editTextContent.setGravity(Gravity.CENTER);
        mChatEditLayout.editTextContent.setEnabled(false);
        mChatEditLayout.sendBtnLayout.setVisibility(GONE);

        mChatEditLayout.convertIcon.setImageResource(R.drawable.iv_voice_bar_mute);
        mChatEditLayout.convertIcon.setEnabled(false);

        mChatEditLayout.expressionIcon.setEnabled(false);
        mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_expression_mute);

        mChatEditLayout.actionIcon.setEnabled(false);
        mChatEditLayout.actionIcon.setImageResource(R.drawable.show_func_panel_mute);
    }

    /**
     * Restores enabled state and normal icons. The send button stays hidden until a text change
     * brings it back through switchButton.
     */
    public void setUnMute() {
        mChatEditLayout.editTextContent.setEnabled(true);
        mChatEditLayout.editTextContent.setGravity(Gravity.CENTER | Gravity.LEFT);
        mChatEditLayout.editTextContent.setHint("请输入消息...");
        mChatEditLayout.editTextContent.setTextColor(Color.parseColor("#000000"));

        mChatEditLayout.convertIcon.setImageResource(R.drawable.iv_voice_bar);
        mChatEditLayout.convertIcon.setEnabled(true);

        mChatEditLayout.expressionIcon.setEnabled(true);
        mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_expression);

        mChatEditLayout.actionIcon.setEnabled(true);
        mChatEditLayout.actionIcon.setImageResource(R.drawable.show_func_panel);
    }

    /**
     * Non-empty text shows the send button in place of the plus layout. Empty text hides send and
     * shows the plus layout, unless the config's hiddenPlus is 1.
     */
    private void switchButton(boolean status) {
        if (status) {
            mChatEditLayout.actionLayout.setVisibility(View.GONE);
            mChatEditLayout.sendBtnLayout.setVisibility(View.VISIBLE);
        } else {
            mChatEditLayout.sendBtnLayout.setVisibility(View.GONE);
            /**
             * 控制加号是否隐藏
             */
            if(null != keyboardConfig && keyboardConfig.getHiddenPlus() == 1) {
                mChatEditLayout.actionLayout.setVisibility(View.GONE);
            }else{
                mChatEditLayout.actionLayout.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sets the cache key, then applies the starting mode and any hidden controls. A cached "voice"
     * choice opens in voice mode; with nothing cached, a config defaultVoice of 1 does the same; a
     * draft blocks both. Config values equal to 1 hide the voice, emoji and plus controls.
     */
    public void showWithConfig(String config,String defaultInputType){
        defaultInputCacheKey = defaultInputType;
        String lastType = BusinessCacheUtils.getInstance().getDefaultInputPrefix(defaultInputCacheKey);
        if (!hasDraft && !TextUtils.isEmpty(lastType) && lastType.equals("voice")) {
            mChatEditLayout.convertIcon.setImageResource(R.drawable.iv_keyboard);
            mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_expression);
            mChatEditLayout.editTextContent.setVisibility(GONE);
            mChatEditLayout.audioBtn.setVisibility(VISIBLE);
            mChatEditLayout.sendBtnLayout.setVisibility(View.GONE);
            mIsAudio = true;
        }

        if(TextUtils.isEmpty(config)){
            return;
        }

        // Kept for initActionPanel and switchButton, which read it later.
        keyboardConfig = GsonUtil.toBean(config, KeyboardConfigBean.class);
        if(null == keyboardConfig){
            return;
        }

        // Applies only when nothing was cached, so an earlier explicit choice wins over the config
        // default.
        if (!hasDraft && TextUtils.isEmpty(lastType) && keyboardConfig.getDefaultVoice() == 1) {
            mChatEditLayout.convertIcon.setImageResource(R.drawable.iv_keyboard);
            mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_expression);
            mChatEditLayout.editTextContent.setVisibility(GONE);
            mChatEditLayout.audioBtn.setVisibility(VISIBLE);
            mChatEditLayout.sendBtnLayout.setVisibility(View.GONE);
            mIsAudio = true;
        }

        if(keyboardConfig.getHiddenVoice() == 1){
            mChatEditLayout.convertIcon.setVisibility(GONE);
        }
        if(keyboardConfig.getHiddenEmoji() == 1){
            mChatEditLayout.expressionIcon.setVisibility(GONE);
        }
        if(keyboardConfig.getHiddenPlus() == 1){
            mChatEditLayout.actionLayout.setVisibility(GONE);
        }
    }


    /**
     * Back to text mode. The send button reappears only if the field already holds text.
     */
    private void hideAudioInput(){
        mChatEditLayout.convertIcon.setImageResource(R.drawable.iv_voice_bar);
        mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_expression);
        mChatEditLayout.editTextContent.setVisibility(VISIBLE);
        mChatEditLayout.audioBtn.setVisibility(GONE);
        if (mChatEditLayout.editTextContent.getText().toString().isEmpty()) {
            mChatEditLayout.sendBtnLayout.setVisibility(GONE);
        } else {
            mChatEditLayout.sendBtnLayout.setVisibility(VISIBLE);
        }
        mIsAudio = false;
    }




    /**
     * Switches between voice and text input after the input-limit check. Voice mode is entered
     * only in the permission grant callback, which also clears any reply and closes the keyboard
     * and panels. Text mode brings the keyboard back after showKeyBoard's 180 ms wait.
     */
    public void switchModel(boolean voice) {
        try {
            boolean colorFlag = PullConfigUtils.getInstance().isInputLimited(mConv.getConvId());
            if (colorFlag) {
                ToastUtils.showShortText(getContext(), getContext().getString(R.string.permission_limit_please_contact_the_operation));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (voice) {
            RxPermissionUtils.getInstance().requestPermissionsIfActive(getContext(), new RxPermissionUtils.PermissionCallBack() {
                @Override
                public void onGranted() throws SecurityException {
                    mChatEditLayout.convertIcon.setImageResource(R.drawable.iv_keyboard);
                    mChatEditLayout.expressionIcon.setImageResource(R.drawable.iv_expression);
                    mChatEditLayout.editTextContent.setVisibility(GONE);
                    mChatEditLayout.audioBtn.setVisibility(VISIBLE);
                    mChatEditLayout.sendBtnLayout.setVisibility(GONE);
                    mChatEditLayout.clearReply();
                    hideKeyBoardAndPanel();
                    mIsAudio = true;
                }
            }, Manifest.permission.RECORD_AUDIO);
        } else {
            hideAudioInput();
            showKeyBoard();
        }
    }

    /**
     * Decides the sender id passed to the edit layout, and only looks further for conversation
     * type 3. There, no stored group means nothing is set. A group whose input flag is off, or
     * whose app type is not 1, gets the current id unchanged. Otherwise stored messages are
     * scanned in returned order for the first sender that isMyself rejects. Other conversation
     * types pass the current id straight through.
     */
    private void initQuestionMind() {

        long convId = mConv != null ? mConv.getConvId() : 0;

        if(null != mConv && mConv.getConvType() == 3){
            OfficialGroupEntity entity = DataManager.getInstance().getOfficialGroup(mConv.getConvId());
            if(entity==null){
                return;
            }
            if(!entity.getInputFlag() || entity.getAppType()!=1){
                mChatEditLayout.setSenderUid(currentSenderId);
                return;
            }

            List<ChatMsgEntity> chatMsgEntities = DBOfficialUtils.getInstance().getChatMsgsByConvId(convId);

            if(null != chatMsgEntities && !chatMsgEntities.isEmpty()){

                for (ChatMsgEntity chatMsgEntity : chatMsgEntities) {
                    if(!isMyself(chatMsgEntity.getSenderId())){
                        currentSenderId = String.valueOf(chatMsgEntity.getSenderId());
                        break;
                    }
                }
            }
        }

        mChatEditLayout.setSenderUid(currentSenderId);
    }

    /**
     * 判断发送者是否为当前用户
     */
    protected boolean isMyself(long senderId) {
        // Sender 0 counts as the current user, as does the cached account uin.
        return senderId == 0 || senderId == AccountCacheInfo.getUin();
    }

    /**
     * Clears the shared expression caches.
     */
    public void onDestroy(){
        ExpressionUtils.clearCaches();
    }

    /**
     * Rebuilds the menu row from scratch on each call; a null or empty list hides the row. Every
     * entry but the last shares one wrap-content params object, and the last gets its own with a
     * 12dp right margin.
     */
    public void updateInputTopMenu(List<OfficialInputTopMenuBean> topMenuList) {
        //显示菜单内容
        if(CollectionUtil.isListEmpty(topMenuList)){
            mInputTopMenuLayout.setVisibility(GONE);
            return;
        }
        mInputTopMenuLayout.setVisibility(VISIBLE);
        mInputTopContainer.removeAllViews();
        LinearLayout.LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int len = topMenuList.size();
        for (int i=0;i<len;i++) {
            OfficialInputTopMenuBean bean = topMenuList.get(i);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.panel_input_top_item, null);
            ImageView iconImg = itemView.findViewById(R.id.menu_icon);
            TextView nameText = itemView.findViewById(R.id.menu_title);
            nameText.setText(bean.getLabelName());
            // The icon view is shown only when an image URL is present.
            if(!TextUtils.isEmpty(bean.getImgUrl())){
                iconImg.setVisibility(VISIBLE);
                ImageManager.loadImageAutoSize(getContext(),bean.getImgUrl(),iconImg);
            }
            if(i == len -1) {
                params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                params.setMargins(0,0, DensityUtil.dpToPx(12.0F),0);
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    menuClick(bean);
                }
            });
            mInputTopContainer.addView(itemView, params);
        }
    }

    /**
     * Reads "type" from the callback JSON. For "open_webpage" it takes url, title and display from
     * "parameters": display "page" opens HalfWebViewActivity, anything else WebviewActivity, and a
     * ChatHalfActivity host is finished first. For "open_local", "approval" finishes the chat
     * screens and opens the approval view through MainActivity, and "chat" parses chatId as a long
     * and chatType as an int, opening that chat only when hosted in a ChatActivity.
     */
    private void menuClick(OfficialInputTopMenuBean menu) {
        JSONObject callback =  JSON.parseObject(menu.getCallback());
        String clickType = callback.getString("type");
        if("open_webpage".equals(clickType)){
            JSONObject parameterJson = callback.getJSONObject("parameters");
            String url = parameterJson.getString("url");
            String title = parameterJson.getString("title");
            String display = parameterJson.getString("display");
            if(getContext() instanceof ChatHalfActivity){
                ((ChatHalfActivity) getContext()).finish();
            }
            if(display!=null && "page".equals(display)){
                HalfWebViewActivity.startActivity(getContext(),url,title);
            }else{
                WebviewActivity.startActivity(getContext(),url,title);
            }

        }else if("open_local".equals(clickType)){
            JSONObject parameterJson = callback.getJSONObject("parameters");
            String type = parameterJson.getString("type");
            if("approval".equals(type)){
                String approvalType = parameterJson.getString("approvalType");
                String displayCode = parameterJson.getString("displayCode");
                if(getContext() instanceof ChatHalfActivity){
                    ((ChatHalfActivity) getContext()).finish();
                }
                if(getContext() instanceof ChatActivity){
                    ((ChatActivity) getContext()).finish();
                }
                MainActivity.getInstance().gotoApprovalFragment(approvalType,displayCode);
            }else if("chat".equals(type)){
                String chatId = parameterJson.getString("chatId");
                String chatType = parameterJson.getString("chatType");
                if(getContext() instanceof ChatHalfActivity){
                    ((ChatHalfActivity) getContext()).finish();
                }
                if(getContext() instanceof ChatActivity){
                    Context context = getContext();
                    Intent chatIntent = new Intent(context, ChatActivity.class);
                    chatIntent.putExtra("conversation_id", Long.parseLong(chatId));
                    chatIntent.putExtra("conversatino_type", Integer.parseInt(chatType));
                    ((ChatActivity)context).startActivity(chatIntent);
                    ((ChatActivity)context).overridePendingTransition(R.anim.enter_in, R.anim.enter_out);
                }
            }
        }
    }

    /**
     * type is an action type, as used with 8 for the meeting item.
     */
    public void showActionRedDot(int type, boolean isRedDotVisable){
        if(null != mAcitonGridAdapter) {
            mAcitonGridAdapter.showRedDot(type,isRedDotVisable);
        }
    }

    public void showChatEditLayoutRedDot(boolean isRedDotVisable) {
        if(null != mChatEditLayout) {
            mChatEditLayout.showActionRedDot(isRedDotVisable);
        }
    }

    /**
     * Builds the action grid. Without a keyboard config, the order is album, camera, short video,
     * business card, call, location and meeting. Call is added only for a known conversation that
     * is neither file transfer nor type 3, and meeting only for a known conversation that is not
     * type 3. With a config, the list is rebuilt from its plus flags alone, in the same order and
     * without the conversation checks.
     */
    public void initActionPanel(){
        List<ActionItemData> actionItemDataList = new ArrayList<>();
        ActionItemData pictureAction = new ActionItemData(2,getResources().getString(R.string.album),R.drawable.chat_photo_new);
        actionItemDataList.add(pictureAction);
        ActionItemData cameraAction = new ActionItemData(1,getResources().getString(R.string.take_photo),R.drawable.icon_selector_take_photo_new);
        actionItemDataList.add(cameraAction);
        ActionItemData shortVideoAction = new ActionItemData(3,getResources().getString(R.string.short_video),R.drawable.icon_chat_video);
        actionItemDataList.add(shortVideoAction);
        ActionItemData businessCard = new ActionItemData(4,getResources().getString(R.string.business_card),R.drawable.icon_business_card);
        actionItemDataList.add(businessCard);
        //音视频入口
        ActionItemData callAction = new ActionItemData(7,getResources().getString(R.string.chat_call),R.drawable.icon_chat_call);
        if(mConv != null && !ConversationHelper.getInstance().isFileTransferConv(mConv.getConvId()) &&
                mConv.getConvType() != 3) {
            actionItemDataList.add(callAction);
        }
        ActionItemData locationAction = new ActionItemData(5,getResources().getString(R.string.location),R.drawable.icon_position);
        actionItemDataList.add(locationAction);
        ActionItemData meetingAction = new ActionItemData(8,getResources().getString(R.string.meeting_invitation),R.drawable.icon_chat_meeting);
        if(mConv != null && mConv.getConvType() != 3) {
            actionItemDataList.add(meetingAction);
        }

        if(null != keyboardConfig){
            actionItemDataList.clear();
            if(keyboardConfig.getPlusAlbum() == 1){
                actionItemDataList.add(pictureAction);
            }
            if(keyboardConfig.getPlusPhoto() == 1){
                actionItemDataList.add(cameraAction);
            }
            if(keyboardConfig.getPlusVideo() == 1){
                actionItemDataList.add(shortVideoAction);
            }
            if(keyboardConfig.getPlusVCard() == 1){
                actionItemDataList.add(businessCard);
            }
            if(keyboardConfig.getPlusCall() == 1){
                actionItemDataList.add(callAction);
            }
            if(keyboardConfig.getPlusLocation() == 1){
                actionItemDataList.add(locationAction);
            }
            if(keyboardConfig.getPlusMeeting() == 1){
                actionItemDataList.add(meetingAction);
            }
        }

        mAcitonGridAdapter.setData(actionItemDataList);
        // Grid clicks do nothing until this listener is attached. The sender id is resolved right
        // after.
        mActionGridView.setOnItemClickListener(mActionItemClickListener);
        initQuestionMind();
    }

    /**
     * 点击发送按钮
     */
    public void clickSendBtn() {
        // The trimmed text is what gets sent. Whitespace-only input counts as empty: it opens a
        // one-button dialog and clears the field.
        String contentMsg= mChatEditLayout.editTextContent.getText().toString().trim();
        if (contentMsg.length() > 0 && !contentMsg.trim().equals("")) {
            // The send button is hidden before sending. Clearing the field afterwards also runs
            // the text watcher.
            switchButton(false);
            if(null != mMsgSender) {
                checkAtPeople(contentMsg);
                // Same 1300-character split as the popup path; for example, 1200 characters go as
                // type 100.
                if (!CommonUtils.getInstance().isEmptyString(contentMsg) && contentMsg.length() > 1300) {
                    mMsgSender.sendContent(contentMsg, 120);
                    // Text over 100 * 1000 characters is refused with a toast and not sent, so it
                    // stays in the field.
                    if (contentMsg.length() > 100 * 1000) {
                        return;
                    }
                } else {
                    mMsgSender.sendContent(contentMsg, 100);
                }
            }
            mChatEditLayout.editTextContent.setText("");
        }else{
            CustomAlertDialog alertDialog = new CustomAlertDialog(getContext(), CustomAlertDialog.Style.ONE_BUTTON);
            alertDialog.setContentText("不能输入空消息");
            alertDialog.setOkTextColor("#2ED0BF");
            alertDialog.setOkText("确定");
            alertDialog.show();
            mChatEditLayout.editTextContent.setText("");
        }
    }

    public  void clearTextFocus(){
        mChatEditLayout.editTextContent.clearFocus();
    }

    public void requestTextFocus(){
        mChatEditLayout.editTextContent.requestFocus();
    }

    /**
     * 图库扫描，推荐图片最新的一张
     */
    public void popRecentPic(){
        // Returns without a popup when storage read permission is denied or the action icon is
        // missing.
        if(ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_DENIED){
            return;
        }
        if(getContext() == null){
            return;
        }

        if(mChatEditLayout.actionIcon == null){
            return;
        }

        // Posting to the icon defers building the window to a later turn of the main loop. A new
        // RecentWindow replaces the stored one on each call, and the image callback is wired only
        // when a listener was set.
        mChatEditLayout.actionIcon.post(new Runnable() {
            @Override
            public void run() {
                mRecentWindow = new RecentWindow(getContext());
                if(mRecentWindowClickListener != null) {
                    mRecentWindow.setRecentWindowClickListener(new RecentWindow.RecentWindowClickListener() {
                        @Override
                        public void onImageSelected(ImageBean bean) {
                            mRecentWindowClickListener.onImageSelected(bean);
                        }
                    });
                }
                mRecentWindow.recommendPhoto(getContext(),mChatEditLayout.actionIcon);
            }
        });

    }

    public void setMsgSender(IMsgSender msgSender){
        this.mMsgSender = msgSender;
    }

    public void setActionClickListener(IActionClickListener actionClickListener){
        this.mActionClickListener = actionClickListener;
    }

    /**
     * Replaces any focus listener already set on the field.
     */
    public void setOnEditFocusChangeListener(OnFocusChangeListener onFocusChangeListener){
        mChatEditLayout.editTextContent.setOnFocusChangeListener(onFocusChangeListener);
    }

    /**
     * Dismisses the recent-photo window and the location window, then stops playback. The recent
     * window is dropped, so a later popRecentPic builds a new one.
     */
    public void onStop() {
        if(null != mRecentWindow) {
            mRecentWindow.dismiss();
            mRecentWindow = null;
        }
        if(null != mChatEditLayout) {
            mChatEditLayout.dismissLocationWindow();
        }
        stopPlay();
    }

    public void popMsgNotice() {
        if(null != mChatEditLayout) {
            mChatEditLayout.popMsgNotice();
        }
    }
}
